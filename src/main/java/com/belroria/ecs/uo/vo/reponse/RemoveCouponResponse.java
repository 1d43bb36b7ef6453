/*
 * Specializes BaseResponse with a String payload; nothing else is declared.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;

public class RemoveCouponResponse extends BaseResponse<String>{

	
}
