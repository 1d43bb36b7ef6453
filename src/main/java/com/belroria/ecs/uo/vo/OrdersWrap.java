/*
 * Holds a list of OrderDetails under the name orders, starting as an empty list.
 */
package com.belroria.ecs.uo.vo;

import java.util.ArrayList;
import java.util.List;

public class OrdersWrap {

	private List<OrderDetails> orders = new ArrayList<OrderDetails>();

	public List<OrderDetails> getOrders() {
		return orders;
	}

	public void setOrders(List<OrderDetails> orders) {
		this.orders = orders;
	}
}
