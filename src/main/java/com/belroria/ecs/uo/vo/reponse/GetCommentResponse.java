/*
 * Specializes BaseResponse with an EvaluatesInfo payload and adds nothing further.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.uo.vo.EvaluatesInfo;

public class GetCommentResponse extends BaseResponse<EvaluatesInfo> {

}
