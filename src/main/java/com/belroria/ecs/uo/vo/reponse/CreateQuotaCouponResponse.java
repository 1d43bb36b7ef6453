/*
 * A BaseResponse carrying a Coupon payload, with no extra fields or methods.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.uo.vo.Coupon;

public class CreateQuotaCouponResponse extends BaseResponse<Coupon> {

}
