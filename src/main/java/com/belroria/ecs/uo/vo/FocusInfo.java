/*
 * Holds three text figures plus one nested OrderDetails record, filled either through the
 * four-argument constructor or through setters, with no validation or conversion. Extra named
 * values go into a mutable map that callers reach directly. Equality and hashing cover every
 * declared field and that map, so two instances match only when all of them match.
 */
package com.belroria.ecs.uo.vo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class FocusInfo {

    /*
    * 本期营业额
    */
    private String totalTurnover;

    /*
    * 本期进帐
    */
    private String feeSplitting;

    /*
    * 人次
    */
    private String personTime;

    /*
    * 订单明细
    */
    private OrderDetails orderDetails;

    /**
     * No setter replaces this map, so it stays the same instance for the object's life; a second
     * put under the same name overwrites the earlier value.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public FocusInfo() {
    }

    /**
     * Stores the given references as they are; a null orderDetails is kept and later compares
     * equal only to another null.
     */
    public FocusInfo(String totalTurnover, String feeSplitting, String personTime, OrderDetails orderDetails) {
        super();
        this.totalTurnover = totalTurnover;
        this.feeSplitting = feeSplitting;
        this.personTime = personTime;
        this.orderDetails = orderDetails;
    }


    /**
     * 
     * 本期营业额
     * 
     */
    public String getTotalTurnover() {
        return totalTurnover;
    }

    /**
     * 
     * 本期营业额
     * 
     */
    public void setTotalTurnover(String totalTurnover) {
        this.totalTurnover = totalTurnover;
    }


    /**
     * 
     * 本期进帐
     * 
     */
    public String getFeeSplitting() {
        return feeSplitting;
    }

    /**
     * 
     * 本期进帐
     * 
     */
    public void setFeeSplitting(String feeSplitting) {
        this.feeSplitting = feeSplitting;
    }

    /**
     * 
     * 人次
     * 
     */
    public String getPersonTime() {
        return personTime;
    }

    /**
     * 
     * 人次
     * 
     */
    public void setPersonTime(String personTime) {
        this.personTime = personTime;
    }

    /**
     * 
     * 订单明细
     * 
     */
    public OrderDetails getOrderDetails() {
        return orderDetails;
    }

    /**
     * 
     * 订单明细
     * 
     */
    public void setOrderDetails(OrderDetails orderDetails) {
        this.orderDetails = orderDetails;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so changes made by the caller show up in equals, hashCode and
        // toString.
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public int hashCode() {
        // Every field and the map feed the hash, so changing any of them after the object is
        // placed in a hash-based set, or used as a map key, changes its hash and the entry can no
        // longer be found.
        return new HashCodeBuilder().append(totalTurnover).append(feeSplitting).append(personTime).append(orderDetails).append(additionalProperties).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof FocusInfo) == false) {
            return false;
        }
        FocusInfo rhs = ((FocusInfo) other);
        return new EqualsBuilder().append(totalTurnover, rhs.totalTurnover).append(feeSplitting, rhs.feeSplitting).append(personTime, rhs.personTime).append(orderDetails, rhs.orderDetails).append(additionalProperties, rhs.additionalProperties).isEquals();
    }

}
