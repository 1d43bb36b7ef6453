/*
 * Base bean for a money flow record: member number, time and amount, all strings. BalanceFlow
 * extends it with a type.
 */
package com.belroria.ecs.uo.vo;

/**
 * 流水
 */
public class MoneyFlow {

	private String memberNo;
	private String time;
	private String money;

	public String getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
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
