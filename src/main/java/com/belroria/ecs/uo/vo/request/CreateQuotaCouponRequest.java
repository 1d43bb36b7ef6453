/*
 * Carries the fields for creating a coupon: service type, face value, expiry date text, and an
 * activity name and description. The inherited merchant fields are sent with them, and any field
 * left null is not sent.
 */
package com.belroria.ecs.uo.vo.request;

/**
 * expiryTime yyyy-MM-dd; activityName/activityDesc 仅保养券
 */
public class CreateQuotaCouponRequest extends MerchantRequest {

    private Integer serviceType;
    /**
     * Sent through Double.toString, so a face value of 50 goes out as the text 50.0.
     */
    private Double faceValue;
    private String expiryTime;
    private String activityName;
    private String activityDesc;

    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public Double getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(Double faceValue) {
        this.faceValue = faceValue;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }
}
