/*
 * Groups a total amount, kept as a string, with a list of BalanceFlow records.
 */
package com.belroria.ecs.uo.vo;

import java.util.ArrayList;
import java.util.List;

public class BalanceFlowInfo {

	private String totalAmount;
	/**
	 * Starts as an empty list, so getBalanceFlows returns a list unless setBalanceFlows stores
	 * null.
	 */
	private List<BalanceFlow> balanceFlows = new ArrayList<BalanceFlow>();

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public List<BalanceFlow> getBalanceFlows() {
		return balanceFlows;
	}

	public void setBalanceFlows(List<BalanceFlow> balanceFlows) {
		this.balanceFlows = balanceFlows;
	}
}
