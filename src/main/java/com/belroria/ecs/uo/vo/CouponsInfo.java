/*
 * Wraps a list of Coupon objects. The list starts empty, so the getter returns a list until the
 * setter replaces it.
 */
package com.belroria.ecs.uo.vo;

import java.util.ArrayList;
import java.util.List;

public class CouponsInfo {

	private List<Coupon> coupons = new ArrayList<Coupon>();

	public List<Coupon> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
	}
}
