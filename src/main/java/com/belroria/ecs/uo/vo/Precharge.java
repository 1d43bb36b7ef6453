/*
 * Bean for a recharge order's number, time and sign. Each is kept as plain text with no parsing.
 */
package com.belroria.ecs.uo.vo;

/**
 * 充值订单 (sign: 支付参数)
 */
public class Precharge {

	private String no;
	private String time;
	private String sign;

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
