// Stand-in for the merchant server: member top-up records (create with payment parameters, status, the provider's paid notice).
package com.belroria.ecs.stub;

import java.util.Map;
import java.util.TreeMap;

final class RechargeApi {
	static void register(Map<String, Rop.Api> m) {
		m.put("createPrechargeRecord", RechargeApi::create);
		m.put("getRechargeStatus", RechargeApi::status);
	}

	/** payType "3" Alipay (sign = order string), "4" WeChat (sign = JSON map of the pay request). */
	static Object create(Rop r) {
		r.auth();
		String payType = r.need("payType");
		if (!payType.equals("3") && !payType.equals("4")) throw r.fail("ERR_PAY_TYPE", "不支持的支付方式");
		State.Person p = r.s.byNo(r.need("memberNo"));
		if (p == null) throw r.fail("ERR_MEMBER", "会员不存在");
		double money = r.amount("money");
		if (money <= 0) throw r.fail("ERR_MONEY", "请输入正确的充值金额");
		State.Recharge c = new State.Recharge();
		c.time = System.currentTimeMillis();
		c.no = "CZ" + State.fmt(c.time, "yyyyMMddHHmmss") + String.format("%03d", r.s.recharges.size() + 1);
		c.memberNo = p.no;
		c.money = money;
		c.payType = payType;
		r.s.recharges.put(c.no, c);
		String fee = State.money(money), sign;
		if (payType.equals("4")) {
			Map<String, Object> pay = new TreeMap<>(Rop.map("appid", "WX_APP_ID_PLACEHOLDER", "partnerid", r.s.merchant.no, "prepayid", "wx" + c.no,
					"noncestr", Rop.hex("MD5", c.no).substring(0, 16), "timestamp", String.valueOf(c.time / 1000), "package", "Sign=WXPay"));
			StringBuilder sb = new StringBuilder();
			pay.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
			pay.put("sign", Rop.hex("MD5", sb + "key=" + Rop.SECRET));
			sign = Rop.GSON.toJson(pay);
		} else {
			String order = "partner=\"" + r.s.merchant.no + "\"&out_trade_no=\"" + c.no + "\"&subject=\"会员充值\"&body=\"会员" + p.no + "充值" + fee
					+ "元\"&total_fee=\"" + fee + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
			// The sign value here is an upper-case SHA-1 hex digest of the order string with
			// SECRET appended, even though sign_type says RSA, whereas Alipay expects an RSA
			// signature in this field.
			sign = order + "&sign=\"" + Rop.hex("SHA-1", order + Rop.SECRET) + "\"&sign_type=\"RSA\"";
		}
		return Rop.map("no", c.no, "time", State.fmt(c.time, "yyyy-MM-dd HH:mm:ss"), "sign", sign);
	}

	static Object status(Rop r) {
		r.auth();
		State.Recharge c = r.s.recharges.get(r.need("rechargeNo"));
		if (c == null) throw r.fail("ERR_RECHARGE", "充值记录不存在");
		return c.status;
	}

	static boolean notify(State s, String no, boolean paid) {
		State.Recharge c = s.recharges.get(no);
		if (c == null || !c.status.equals("WAIT")) return false;
		c.status = paid ? "OK" : "FAIL";
		if (paid) {
			s.byNo(c.memberNo).balance += c.money;
			s.balance += c.money;
			State.Flow f = new State.Flow();
			f.type = "会员充值";
			f.money = "+" + State.money(c.money);
			f.time = System.currentTimeMillis();
			s.flows.add(f);
		}
		return true;
	}
}
