/*
 * Pairs a total amount string with a list of Expense entries. The list starts empty, so
 * getExpenses returns a list unless setExpenses stores null.
 */
package com.belroria.ecs.uo.vo;

import java.util.ArrayList;
import java.util.List;

public class ExpensesInfo {

	private String totalAmount;
	private List<Expense> expenses = new ArrayList<Expense>();

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public List<Expense> getExpenses() {
		return expenses;
	}

	public void setExpenses(List<Expense> expenses) {
		this.expenses = expenses;
	}
}
