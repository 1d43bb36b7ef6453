/*
 * A BaseResponse typed to a MerchantBaseInfo payload; its body is empty.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.uo.vo.MerchantBaseInfo;

public class GetBaseInfoResponse extends BaseResponse<MerchantBaseInfo>{
	

}
