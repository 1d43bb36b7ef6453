// Stand-in for Alipay (com.alipay.sdk.app.PayTask): billing that answers unpaid (6001, user cancel).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean nextPayPaid;

	/** Test hook: the next pay answers paid (9000); used once. */
	public static void setNextPayPaid(boolean paid) {
		nextPayPaid = paid;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		boolean paid = nextPayPaid;
		nextPayPaid = false;
		return paid ? "resultStatus={9000};result={" + orderInfo + "};memo={}" : "resultStatus={6001};result={};memo={用户取消}";
	}
}
