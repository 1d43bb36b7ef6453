/*
 * Splits an Alipay result string of key={value} items joined by ';' into resultStatus, result and
 * memo. Unknown keys are skipped, a repeated key keeps its last value, and a missing key or null
 * input leaves the field null.
 */
package com.belroria.ecs.uo.po;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果: resultStatus={..};result={..};memo={..}
 */
public class PayResult {

	/**
	 * A value ends only at a '}' followed by ';key={' or by the end of input, and DOTALL lets
	 * values span lines. So result={a}b};memo={} gives result a}b and an empty memo.
	 */
	private static final Pattern ITEM = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String raw) {
		if (raw == null) {
			return;
		}
		Matcher m = ITEM.matcher(raw);
		while (m.find()) {
			if ("resultStatus".equals(m.group(1))) {
				resultStatus = m.group(2);
			} else if ("result".equals(m.group(1))) {
				result = m.group(2);
			} else if ("memo".equals(m.group(1))) {
				memo = m.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
