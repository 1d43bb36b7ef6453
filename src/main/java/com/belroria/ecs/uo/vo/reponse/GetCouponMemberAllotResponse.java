/*
 * Binds BaseResponse to a CouponMemberAllot payload; no members are declared.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.uo.vo.CouponMemberAllot;

public class GetCouponMemberAllotResponse extends BaseResponse<CouponMemberAllot>{

}
