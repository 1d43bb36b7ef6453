/*
 * Groups coupon entries into two lists with a text total for each; the totals are stored as given
 * and are not computed from the lists, so a caller that changes a list must also update the
 * matching total itself. Both lists start empty, but the four-argument constructor and the setters
 * store whatever list reference they receive, including null.
 */
package com.belroria.ecs.uo.vo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class MemberCouponUseStatus {

    /**
     * 已使用金额合计
     */
    private String usedAmount;

    /**
     * 未使用金额合计
     */
    private String unusedAmount;

    /**
     * 已使用(已核销)
     */
    private List<UseCoupon> usedCoupons = new ArrayList<UseCoupon>();

    /**
     * 未使用
     */
    private List<UseCoupon> unusedCoupons = new ArrayList<UseCoupon>();

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public MemberCouponUseStatus() {
    }

    /**
     * Replaces the empty default lists with the caller's lists, so later changes the caller makes
     * to those lists are seen here, and a null argument leaves that list null.
     */
    public MemberCouponUseStatus(String usedAmount, String unusedAmount, List<UseCoupon> usedCoupons, List<UseCoupon> unusedCoupons) {
        super();
        this.usedAmount = usedAmount;
        this.unusedAmount = unusedAmount;
        this.usedCoupons = usedCoupons;
        this.unusedCoupons = unusedCoupons;
    }


    /**
     * 
     * 已使用金额合计
     * 
     */
    public String getUsedAmount() {
        return usedAmount;
    }

    /**
     * 
     * 已使用金额合计
     * 
     */
    public void setUsedAmount(String usedAmount) {
        this.usedAmount = usedAmount;
    }


    /**
     * 
     * 未使用金额合计
     * 
     */
    public String getUnusedAmount() {
        return unusedAmount;
    }

    /**
     * 
     * 未使用金额合计
     * 
     */
    public void setUnusedAmount(String unusedAmount) {
        this.unusedAmount = unusedAmount;
    }


    /**
     * 
     * 已使用(已核销)
     * 
     */
    public List<UseCoupon> getUsedCoupons() {
        // Returns the live list; adding a coupon through it changes equals and hashCode but leaves
        // usedAmount untouched.
        return usedCoupons;
    }

    /**
     * 
     * 已使用(已核销)
     * 
     */
    public void setUsedCoupons(List<UseCoupon> usedCoupons) {
        this.usedCoupons = usedCoupons;
    }


    /**
     * 
     * 未使用
     * 
     */
    public List<UseCoupon> getUnusedCoupons() {
        return unusedCoupons;
    }

    /**
     * 
     * 未使用
     * 
     */
    public void setUnusedCoupons(List<UseCoupon> unusedCoupons) {
        this.unusedCoupons = unusedCoupons;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public int hashCode() {
        // List fields hash by their elements in order, so the same coupons in a different order
        // give a different result.
        return new HashCodeBuilder().append(usedAmount).append(unusedAmount).append(usedCoupons).append(unusedCoupons).append(additionalProperties).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof MemberCouponUseStatus) == false) {
            return false;
        }
        MemberCouponUseStatus rhs = ((MemberCouponUseStatus) other);
        // A null list and an empty list are not equal here, so an object built by the constructor
        // with null differs from one keeping the default empty list.
        return new EqualsBuilder().append(usedAmount, rhs.usedAmount).append(unusedAmount, rhs.unusedAmount).append(usedCoupons, rhs.usedCoupons).append(unusedCoupons, rhs.unusedCoupons).append(additionalProperties, rhs.additionalProperties).isEquals();
    }

}
