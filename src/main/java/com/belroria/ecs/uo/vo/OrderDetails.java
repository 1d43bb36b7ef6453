/*
 * Holds one order's record: two Integer values and ten text fields, including amounts, times and
 * review text, set through the twelve-argument constructor or setters with no parsing or checks.
 * The amounts are independent strings and the class does not relate them to one another. Equality
 * and hashing cover all twelve fields plus a mutable extra-properties map.
 */
package com.belroria.ecs.uo.vo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class OrderDetails {

    /*
    * 营业额
    */
    private String turnover;

    /*
    * 订单id
    */
    private Integer orderId;

    /*
    * 订单编号
    */
    private String orderNo;

    /*
    * 营业时间
    */
    private String turnoverTime;

    /*
    * 会员编号
    */
    private String memberNo;

    /*
    * 消费项目
    */
    private String serviceName;

    /*
    * 项目收入
    */
    private String totalAmount;

    /*
    * 优惠金额
    */
    private String discountAmount;

    /*
    * 实收金额
    */
    private String fixedAmount;

    /*
    * 评价时间
    */
    private String evaluateTime;

    /*
    * 评论内容
    */
    private String evaluationContent;

    /*
    * 评论星级
    */
    private Integer evaluationLevel;

    /**
     * Never reassigned after construction, so callers holding the map from getAdditionalProperties
     * keep seeing this object's extra values.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public OrderDetails() {
    }

    /**
     * Ten of the twelve parameters are Strings, so the compiler cannot catch a swapped pair such
     * as totalAmount and fixedAmount; check the call order against the field order here.
     */
    public OrderDetails(String turnover, Integer orderId, String orderNo, String turnoverTime, String memberNo, String serviceName, String totalAmount, String discountAmount, String fixedAmount, String evaluateTime, String evaluationContent, Integer evaluationLevel) {
        super();
        this.turnover = turnover;
        this.orderId = orderId;
        this.orderNo = orderNo;
        this.turnoverTime = turnoverTime;
        this.memberNo = memberNo;
        this.serviceName = serviceName;
        this.totalAmount = totalAmount;
        this.discountAmount = discountAmount;
        this.fixedAmount = fixedAmount;
        this.evaluateTime = evaluateTime;
        this.evaluationContent = evaluationContent;
        this.evaluationLevel = evaluationLevel;
    }


    /**
     * 
     * 营业额
     * 
     */
    public String getTurnover() {
        return turnover;
    }

    /**
     * 
     * 营业额
     * 
     */
    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }


    /**
     * 
     * 订单id
     * 
     */
    public Integer getOrderId() {
        return orderId;
    }

    /**
     * 
     * 订单id
     * 
     */
    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }


    /**
     * 
     * 订单编号
     * 
     */
    public String getOrderNo() {
        return orderNo;
    }

    /**
     * 
     * 订单编号
     * 
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }


    /**
     * 
     * 营业时间
     * 
     */
    public String getTurnoverTime() {
        return turnoverTime;
    }

    /**
     * 
     * 营业时间
     * 
     */
    public void setTurnoverTime(String turnoverTime) {
        this.turnoverTime = turnoverTime;
    }


    /**
     * 
     * 会员编号
     * 
     */
    public String getMemberNo() {
        return memberNo;
    }

    /**
     * 
     * 会员编号
     * 
     */
    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }


    /**
     * 
     * 消费项目
     * 
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * 
     * 消费项目
     * 
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }


    /**
     * 
     * 项目收入
     * 
     */
    public String getTotalAmount() {
        // Returns the stored text unchanged; values are not normalized, so "100" in one record and
        // "100.00" in another make the two unequal.
        return totalAmount;
    }

    /**
     * 
     * 项目收入
     * 
     */
    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }


    /**
     * 
     * 优惠金额
     * 
     */
    public String getDiscountAmount() {
        return discountAmount;
    }

    /**
     * 
     * 优惠金额
     * 
     */
    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }


    /**
     * 
     * 实收金额
     * 
     */
    public String getFixedAmount() {
        // Not derived from totalAmount and discountAmount: with total "100" and discount "20" this
        // still returns whatever was stored, not "80", unless a caller set it so.
        return fixedAmount;
    }

    /**
     * 
     * 实收金额
     * 
     */
    public void setFixedAmount(String fixedAmount) {
        this.fixedAmount = fixedAmount;
    }


    /**
     * 
     * 评价时间
     * 
     */
    public String getEvaluateTime() {
        return evaluateTime;
    }

    /**
     * 
     * 评价时间
     * 
     */
    public void setEvaluateTime(String evaluateTime) {
        this.evaluateTime = evaluateTime;
    }


    /**
     * 
     * 评论内容
     * 
     */
    public String getEvaluationContent() {
        return evaluationContent;
    }

    /**
     * 
     * 评论内容
     * 
     */
    public void setEvaluationContent(String evaluationContent) {
        this.evaluationContent = evaluationContent;
    }


    /**
     * 
     * 评论星级
     * 
     */
    public Integer getEvaluationLevel() {
        // Returned as stored, with no range check, so any Integer or null may come back.
        return evaluationLevel;
    }

    /**
     * 
     * 评论星级
     * 
     */
    public void setEvaluationLevel(Integer evaluationLevel) {
        this.evaluationLevel = evaluationLevel;
    }

    @Override
    public String toString() {
        // Reflection picks up all declared fields, so the review text and the extra map both
        // appear in the output.
        return ToStringBuilder.reflectionToString(this);
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        // A second call with the same name overwrites the first value; every entry here changes
        // equals and hashCode.
        this.additionalProperties.put(name, value);
    }

    @Override
    public int hashCode() {
        // Builds the hash from all twelve fields and the map in the same order equals compares
        // them, so objects equal under equals get the same hash code.
        return new HashCodeBuilder().append(turnover).append(orderId).append(orderNo).append(turnoverTime).append(memberNo).append(serviceName).append(totalAmount).append(discountAmount).append(fixedAmount).append(evaluateTime).append(evaluationContent).append(evaluationLevel).append(additionalProperties).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // A null argument fails this check and returns false; an instance of a subclass passes it.
        if ((other instanceof OrderDetails) == false) {
            return false;
        }
        OrderDetails rhs = ((OrderDetails) other);
        // Each pair is compared with its own equals, nulls on both sides count as equal, and the
        // result is true only when every pair matches.
        return new EqualsBuilder().append(turnover, rhs.turnover).append(orderId, rhs.orderId).append(orderNo, rhs.orderNo).append(turnoverTime, rhs.turnoverTime).append(memberNo, rhs.memberNo).append(serviceName, rhs.serviceName).append(totalAmount, rhs.totalAmount).append(discountAmount, rhs.discountAmount).append(fixedAmount, rhs.fixedAmount).append(evaluateTime, rhs.evaluateTime).append(evaluationContent, rhs.evaluationContent).append(evaluationLevel, rhs.evaluationLevel).append(additionalProperties, rhs.additionalProperties).isEquals();
    }

}
