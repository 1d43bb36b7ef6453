/*
 * Adds a search parameter named key to a merchant request.
 */
package com.belroria.ecs.uo.vo.request;

public class SearchInfoByKeyRequest extends MerchantRequest {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
