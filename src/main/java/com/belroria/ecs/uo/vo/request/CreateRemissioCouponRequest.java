/*
 * Holds the parameters of a new coupon on top of the MerchantRequest fields: a service type code,
 * a face value, an expiry time and a limit amount. Every field is a boxed type, so any of them can
 * be null when the caller leaves it unset.
 */
package com.belroria.ecs.uo.vo.request;

/**
 * 商家id
 * 操作类型符
 * 签发时间
 * 商家公司名称
 * token
 *
 * serviceType 服务项目(0为充电 1为加油)
 * faceValue 面值(最高金额)
 * expiryTime 购买的时间（流水时间，毫秒值）
 * limitAmount 限额
 */
public class CreateRemissioCouponRequest extends MerchantRequest{
    /**
     * 服务项目(0为充电 1为加油)
     */
    private Integer serviceType;
    /**
     * 面值(最高金额)
     */
    private Double faceValue;
    /**
     * 购买的时间（流水时间，毫秒值）
     */
    private String expiryTime;
    /**
     * 限额
     */
    private Double limitAmount;

    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * A Double amount is subject to binary rounding; for example, 0.1 is not held exactly.
     */
    public Double getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(Double faceValue) {
        this.faceValue = faceValue;
    }

    /**
     * The millisecond value comes back as a String, so callers must parse it to a long themselves.
     */
    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public Double getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(Double limitAmount) {
        this.limitAmount = limitAmount;
    }
}
