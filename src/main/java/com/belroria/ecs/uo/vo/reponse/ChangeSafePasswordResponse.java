/*
 * Fixes BaseResponse's type parameter to String and adds no further members.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;

public class ChangeSafePasswordResponse extends BaseResponse<String>{

}
