/*
 * Adds a single safe password string to MerchantRequest and stores it unchanged, with no checks.
 */
package com.belroria.ecs.uo.vo.request;

public class ApplyWithdrawDepositRequest extends MerchantRequest {
    /**
     * 安全密码
     */
    private String safe;


    public String getSafe() {
        return safe;
    }

    public void setSafe(String safe) {
        this.safe = safe;
    }
}
