/*
 * A BaseResponse carrying a BonusFlowInfo payload, with an empty body.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.uo.vo.BonusFlowInfo;

public class GetFinancialBonusFlowResponse extends BaseResponse<BonusFlowInfo>{

}
