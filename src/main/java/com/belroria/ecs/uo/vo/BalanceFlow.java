package com.belroria.ecs.uo.vo;

/**
 * 余额流水
 */
public class BalanceFlow {

	private String type;
	private String time;
	private String money;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
