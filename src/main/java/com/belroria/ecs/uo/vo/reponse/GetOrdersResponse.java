/*
 * Specializes BaseResponse with an OrdersWrap payload and adds no members.
 */
package com.belroria.ecs.uo.vo.reponse;

import com.belroria.ecs.uo.vo.BaseResponse;
import com.belroria.ecs.uo.vo.OrdersWrap;

public class GetOrdersResponse extends BaseResponse<OrdersWrap>{

}
