/*
 * Binds BaseResponse to an OrdersWrap payload, the same payload type that GetOrdersResponse uses.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.uo.vo.OrdersWrap;

public class GetSearchOrdersResponse extends BaseResponse<OrdersWrap>{

}
