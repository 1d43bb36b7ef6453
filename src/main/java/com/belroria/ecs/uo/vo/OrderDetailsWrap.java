/*
 * Wraps a single OrderDetails under the name orderDetails. It is null until set.
 */
package com.belroria.ecs.uo.vo;

public class OrderDetailsWrap {

	private OrderDetails orderDetails;

	public OrderDetails getOrderDetails() {
		return orderDetails;
	}

	public void setOrderDetails(OrderDetails orderDetails) {
		this.orderDetails = orderDetails;
	}
}
