/*
 * Specializes BaseResponse with a SaleFlowInfo payload and adds nothing else.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.uo.vo.SaleFlowInfo;

public class GetFinancialSaleFlowResponse extends BaseResponse<SaleFlowInfo>{

	
}
