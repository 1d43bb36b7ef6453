/*
 * A BaseResponse whose payload type is String; nothing else is added here.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;

public class ChangePasswordResponse extends BaseResponse<String>{

}
