/*
 * Fixes BaseResponse's payload type to Finance and adds no members.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.uo.vo.Finance;

public class GetFinanceResponse extends BaseResponse<Finance>{

}
