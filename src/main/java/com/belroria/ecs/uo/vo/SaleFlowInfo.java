/*
 * Implements IMoneyFlowInfo over a list of SaleFlow entries, a text total and a time title, where
 * getMoneyFlows hands out the same list that getSaleFlows returns rather than a copy. The total is
 * stored as set and is not computed from the entries. Equality and hashing take in the list,
 * total, time title and an extra-properties map.
 */
package com.belroria.ecs.uo.vo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class SaleFlowInfo implements IMoneyFlowInfo {

    /*
    * 销售流水
    */
    private List<SaleFlow> saleFlows = new ArrayList<SaleFlow>();

    /*
    * 流水总金额
    */
    private String totalAmount;

    private String timeTitle;

    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * 销售流水
     * 
     */
    public List<SaleFlow> getSaleFlows() {
        return saleFlows;
    }

    /**
     * 
     * 销售流水
     * 
     */
    public void setSaleFlows(List<SaleFlow> saleFlows) {
        // A null argument is stored, after which getMoneyFlows also returns null.
        this.saleFlows = saleFlows;
    }


    /**
     * 
     * 流水总金额
     * 
     */
    @Override
    public String getTotalAmount() {
        return totalAmount;
    }

    /**
     * 
     * 流水总金额
     * 
     */
    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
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
        // Includes timeTitle, so two otherwise identical flow sets with different titles hash
        // differently.
        return new HashCodeBuilder().append(saleFlows).append(totalAmount).append(timeTitle).append(additionalProperties).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof SaleFlowInfo) == false) {
            return false;
        }
        SaleFlowInfo rhs = ((SaleFlowInfo) other);
        return new EqualsBuilder().append(saleFlows, rhs.saleFlows).append(totalAmount, rhs.totalAmount).append(timeTitle, rhs.timeTitle).append(additionalProperties, rhs.additionalProperties).isEquals();
    }

    @Override
    public List<? extends MoneyFlow> getMoneyFlows() {
        // The wildcard return type lets callers read entries as MoneyFlow but not add to the list
        // through this view; changes made through getSaleFlows are visible here.
        return this.getSaleFlows();
    }

    @Override
    public String getTimeTitle() {
        return timeTitle;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }
}
