/*
 * Binds BaseResponse's payload type to String and adds no members of its own.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;

public class AllotCouponResponse extends BaseResponse<String>{
}
