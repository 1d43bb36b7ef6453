/*
 * Fixes BaseResponse's payload type to MemberCouponUseStatus; the class declares no members of its
 * own.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.uo.vo.MemberCouponUseStatus;

public class GetMemberCouponUseStatusResponse extends BaseResponse<MemberCouponUseStatus>{
	

}
