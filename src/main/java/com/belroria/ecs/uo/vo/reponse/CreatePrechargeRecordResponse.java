/*
 * Specializes BaseResponse so that its payload is a Precharge; it adds no members.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.uo.vo.Precharge;

public class CreatePrechargeRecordResponse extends BaseResponse<Precharge>{

}
