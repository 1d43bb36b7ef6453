/*
 * Narrows a merchant's coupon query by serviceType. A null type is left out of the parameters.
 */
package com.belroria.ecs.uo.vo.request;

public class GetCouponsRequest extends MerchantRequest {

    private Integer serviceType;

    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }
}
