/*
 * Adds a text type to the member, time and money fields inherited from MoneyFlow.
 */
package com.belroria.ecs.uo.vo;

/**
 * 余额流水
 */
public class BalanceFlow extends MoneyFlow {

	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
