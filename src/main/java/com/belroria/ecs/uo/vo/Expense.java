/*
 * Plain bean for one expense entry: service name, service time and amount. All three are strings,
 * with no parsing or checking.
 */
package com.belroria.ecs.uo.vo;

/**
 * 消费记录
 */
public class Expense {

	private String serviceName;
	private String serviceTime;
	private String expenseMoney;

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getExpenseMoney() {
		return expenseMoney;
	}

	public void setExpenseMoney(String expenseMoney) {
		this.expenseMoney = expenseMoney;
	}
}
