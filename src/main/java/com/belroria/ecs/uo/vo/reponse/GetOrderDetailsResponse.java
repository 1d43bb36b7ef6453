/*
 * Binds BaseResponse to an OrderDetailsWrap payload; the class body is empty.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.uo.vo.OrderDetailsWrap;

public class GetOrderDetailsResponse extends BaseResponse<OrderDetailsWrap> {

}
