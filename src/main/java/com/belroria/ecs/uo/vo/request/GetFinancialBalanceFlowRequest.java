/*
 * A distinct request type that inherits MerchantRequest as-is and declares no members.
 */
package com.belroria.ecs.uo.vo.request;

public class GetFinancialBalanceFlowRequest extends MerchantRequest {
}
