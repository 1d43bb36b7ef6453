/*
 * Binds BaseResponse to a BalanceFlowInfo payload; the class adds no fields or methods.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BalanceFlowInfo;
import com.belroria.ecs.uo.vo.BaseResponse;

public class GetFinancialBalanceFlowResponse extends BaseResponse<BalanceFlowInfo>{

	
}
