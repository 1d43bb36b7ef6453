/*
 * Binds BaseResponse to a FocusInfo payload and adds no members.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.uo.vo.FocusInfo;

public class FocusInfoResponse extends BaseResponse<FocusInfo>{

}
