/*
 * Specializes BaseResponse with a String payload; it declares no fields or methods.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;

public class ApplyWithdrawDepositResponse extends BaseResponse<String>{
}
