/*
 * Holds one coupon's record: two Integer codes and four text fields, set through the six-argument
 * constructor or setters with no checks, plus a mutable map of extra named values. Equality and
 * hashing cover every declared field except couponRemark, so two coupons that differ only in their
 * remark are equal and hash alike. toString, working by reflection, still shows the remark.
 */
package com.belroria.ecs.uo.vo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class UseCoupon{

    /*
    * 服务类型
    */
    private Integer serviceType;

    /**
     * 卡券类型
     */
    private Integer couponType;

    /*
    * 卡券备注
    */
    private String couponRemark;

    /**
     * 面值
     */
    private String faceValue;

    /**
     * 领取时间
     */
    private String receiveTime;

    /*
    * 使用核销时间
    */
    private String usedTime;

    /**
     * Stays the same instance for the object's life; entries put here take part in equals and
     * hashCode.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public UseCoupon() {
    }

    /**
     * Parameter order matches field order; the remark comes third, between the two type codes and
     * the face value.
     */
    public UseCoupon(Integer serviceType, Integer couponType, String couponRemark, String faceValue, String receiveTime, String usedTime) {
        super();
        this.serviceType = serviceType;
        this.couponType = couponType;
        this.couponRemark = couponRemark;
        this.faceValue = faceValue;
        this.receiveTime = receiveTime;
        this.usedTime = usedTime;
    }


    /**
     * 
     * 服务类型
     * 
     */
    public Integer getServiceType() {
        return serviceType;
    }

    /**
     * 
     * 服务类型
     * 
     */
    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }


    /**
     * 卡券类型
     */
    public Integer getCouponType() {
        return couponType;
    }

    /**
     * 卡券类型
     */
    public void setCouponType(Integer CouponType) {
        // The capitalized parameter name does not shadow the field, and the explicit this keeps
        // the assignment pointing at the field either way.
        this.couponType = CouponType;
    }


    /**
     * 
     * 卡券备注
     * 
     */
    public String getCouponRemark() {
        return couponRemark;
    }

    /**
     * 
     * 卡券备注
     * 
     */
    public void setCouponRemark(String couponRemark) {
        this.couponRemark = couponRemark;
    }


    /**
     * 面值
     */
    public String getFaceValue() {
        return faceValue;
    }

    /**
     * 面值
     */
    public void setFaceValue(String faceValue) {
        // Stored as text with no parsing, so "5" and "5.0" are different face values for equals.
        this.faceValue = faceValue;
    }


    /**
     * 领取时间
     */
    public String getReceiveTime() {
        return receiveTime;
    }

    /**
     * 领取时间
     */
    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }


    /**
     * 
     * 使用核销时间
     * 
     */
    public String getUsedTime() {
        return usedTime;
    }

    /**
     * 
     * 使用核销时间
     * 
     */
    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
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
        // Leaves couponRemark out, matching equals, so equal objects still share a hash code.
        return new HashCodeBuilder().append(serviceType).append(couponType).append(faceValue).append(receiveTime).append(usedTime).append(additionalProperties).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof UseCoupon) == false) {
            return false;
        }
        UseCoupon rhs = ((UseCoupon) other);
        // With couponRemark skipped, a HashSet of UseCoupon keeps only one of two coupons that
        // differ just in remark.
        return new EqualsBuilder().append(serviceType, rhs.serviceType).append(couponType, rhs.couponType).append(faceValue, rhs.faceValue).append(receiveTime, rhs.receiveTime).append(usedTime, rhs.usedTime).append(additionalProperties, rhs.additionalProperties).isEquals();
    }

}
