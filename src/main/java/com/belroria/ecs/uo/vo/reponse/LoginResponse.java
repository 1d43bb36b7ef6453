/*
 * A BaseResponse carrying a MerchantBaseInfo payload, with an empty body.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.uo.vo.MerchantBaseInfo;

public class LoginResponse extends BaseResponse<MerchantBaseInfo>{

}
