/*
 * Binds BaseResponse to a CouponsInfo payload; the class body is empty.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.uo.vo.CouponsInfo;

public class CouponsResponse extends BaseResponse<CouponsInfo>{

}
