// Stand-in for the merchant server: log in, SMS codes and passwords, merchant info, the home screen's figures, the safe-password gate.
package com.belroria.ecs.stub;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class HomeApi {
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(Map<String, Rop.Api> m) {
		m.put("login", HomeApi::login);
		m.put("getBaseInfo", r -> { r.auth(); return baseInfo(r.s, r.p.get("authKey")); });
		m.put("getFocusInfo", HomeApi::focusInfo);
		m.put("safeVerify", r -> { r.auth(); r.safe(); return "OK"; });
		m.put("getVerificationCode", HomeApi::sendCode);
		m.put("verificationSmsCode", HomeApi::checkCode);
		m.put("rechangePassword", HomeApi::resetPassword);
		m.put("changePassword", HomeApi::changePassword);
		m.put("changeSavePassword", HomeApi::changeSafe);
	}

	static Object login(Rop r) {
		State.Merchant m = r.s.merchant;
		if (!m.username.equals(r.need("username")) || !m.password.equals(r.need("pwd"))) throw r.fail("ERR_LOGIN", "用户名或密码错误");
		return baseInfo(r.s, r.s.newKey());
	}

	static Map<String, Object> baseInfo(State s, String key) {
		State.Merchant m = s.merchant;
		return Rop.map("authKey", key, "no", m.no, "name", m.name, "phone", m.phone, "bankName", m.bankName,
				"bankAccount", m.bankAccount.substring(m.bankAccount.length() - 4), "imageUrl", m.logo, "contact", m.contact);
	}

	/** The current period is the last 30 days; orderDetails is the latest order. */
	static Object focusInfo(Rop r) {
		r.auth();
		long from = State.millis(LocalDateTime.now().minusDays(30));
		double turnover = 0, bonus = 0;
		int n = 0;
		for (State.Order o : r.s.orders) {
			if (o.time < from) continue;
			turnover += o.fixed();
			bonus += o.bonus;
			n++;
		}
		List<State.Order> all = r.s.newest();
		return Rop.map("totalTurnover", State.money(turnover), "feeSplitting", State.money(bonus), "personTime", String.valueOf(n),
				"orderDetails", all.isEmpty() ? null : OrderApi.details(r.s, all.get(0)));
	}

	static Object sendCode(Rop r) {
		String phone = r.need("phoneNum");
		if (!phone.equals(r.s.merchant.phone)) throw r.fail("ERR_PHONE", "该手机号未绑定商户");
		if (r.s.smsDown) return "FAIL";
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		r.s.smsOutbox.put(phone, code);
		r.s.smsSent.put(phone, System.currentTimeMillis());
		// No SMS is sent here, unlike a real SMS gateway, which delivers the message: the
		// six-digit code is only printed to standard output and kept in smsOutbox, where tests
		// read it through MerchantServer.lastSmsCode.
		System.out.println("[merchant server] SMS to " + phone + ": " + code);
		return "OK";
	}

	static Object checkCode(Rop r) {
		String phone = r.need("phoneNum"), code = r.need("code");
		Long sent = r.s.smsSent.get(phone);
		if (sent == null || sent < System.currentTimeMillis() - 600000 || !code.equals(r.s.smsOutbox.get(phone))) throw r.fail("ERR_SMS", "验证码错误或已失效");
		r.s.smsSent.remove(phone);
		String key = UUID.randomUUID().toString().replace("-", "");
		r.s.verifyKeys.add(key);
		return key;
	}

	static Object resetPassword(Rop r) {
		String password = r.need("newPassword");
		if (!r.s.verifyKeys.remove(r.need("code"))) throw r.fail("ERR_VERIFY", "验证已失效,请重新获取验证码");
		r.s.merchant.password = password;
		r.s.authKeys.clear();
		return baseInfo(r.s, r.s.newKey());
	}

	static Object changePassword(Rop r) {
		r.auth();
		String password = r.need("newPassword");
		if (!r.s.merchant.password.equals(r.need("oldPassword"))) throw r.fail("ERR_PASSWORD", "原密码错误");
		r.s.merchant.password = password;
		r.s.authKeys.clear();
		return r.s.newKey();
	}

	static Object changeSafe(Rop r) {
		r.auth();
		String safe = r.need("newPassword");
		if (!r.s.merchant.safe.equals(r.need("oldPassword"))) throw r.fail("ERR_SAFE", "原安全密码错误");
		if (!safe.matches("\\d+")) throw r.fail("ERR_SAFE_FORMAT", "安全密码只能是数字");
		r.s.merchant.safe = safe;
		return "OK";
	}
}
