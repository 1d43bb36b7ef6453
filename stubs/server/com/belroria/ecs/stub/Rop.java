// Stand-in for the merchant server: the ROP protocol pieces (one call's params, auth, paging, errors, sign, JSON).
package com.belroria.ecs.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Rop {
	interface Api { Object call(Rop r); }

	static final String APP_KEY = "YOUR_APP_KEY", SECRET = "YOUR_APP_SECRET";
	static final String KEY_ERROR = "isv.ecs-merchant-keyverify-service-error:ERR_0";
	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	final String method;
	final Map<String, String> p;
	final State s;

	Rop(String method, Map<String, String> p, State s) {
		this.method = method;
		this.p = p;
		this.s = s;
	}

	static final class Error extends RuntimeException {
		final String code, sub, subMessage;

		Error(String code, String message, String sub, String subMessage) {
			super(message);
			this.code = code;
			this.sub = sub;
			this.subMessage = subMessage;
		}

		String json() {
			return GSON.toJson(map("code", code, "message", getMessage(), "solution", "请根据子错误调整请求",
					"subErrors", Collections.singletonList(map("code", sub, "message", subMessage))));
		}
	}

	/** A business error of this method: sub-error code isv.<method with dashes>-service-error:<code>. */
	Error fail(String code, String message) {
		return new Error("9", "业务处理失败", "isv." + method.replace('.', '-') + "-service-error:" + code, message);
	}

	static void require(Map<String, String> p, String name, String code) {
		String v = p.get(name);
		if (v == null || v.trim().isEmpty()) throw new Error(code, "缺少必选参数", "isv.missing-parameter:" + name, "缺少参数" + name);
	}

	String str(String name) {
		String v = p.get(name);
		return v == null || v.trim().isEmpty() ? null : v.trim();
	}

	String need(String name) {
		require(p, name, "32");
		return p.get(name).trim();
	}

	private Error invalid(String name) {
		return new Error("33", "非法的参数", "isv.invalid-paramete:" + name, "参数" + name + "无效");
	}

	int num(String name, int def) {
		try {
			return str(name) == null ? def : (int) Double.parseDouble(str(name));
		} catch (NumberFormatException e) {
			throw invalid(name);
		}
	}

	double amount(String name) {
		try {
			return Double.parseDouble(need(name));
		} catch (NumberFormatException e) {
			throw invalid(name);
		}
	}

	void auth() {
		if (!s.authKeys.contains(p.get("authKey"))) throw new Error("9", "授权无效", KEY_ERROR, "登录已失效,请重新登录");
	}

	void safe() {
		if (!s.merchant.safe.equals(need("safe"))) throw fail("ERR_SAFE", "安全密码错误");
	}

	/** One 1-based page of the list (page, pageSize; 10 by default); empty past the end. */
	<T> List<T> page(List<T> all) {
		int size = Math.max(1, num("pageSize", 10)), from = (Math.max(1, num("page", 1)) - 1) * size;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** A list as the real server answers it: an empty one is absent (null). */
	static <T> List<T> orNull(List<T> list) {
		return list.isEmpty() ? null : list;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String ok(String method, Object result) {
		return GSON.toJson(map("servTime", System.currentTimeMillis(), "servLog", method + " v1.0 done", "servUrl", null, "result", result));
	}

	static String sign(Map<String, String> p) {
		StringBuilder sb = new StringBuilder(SECRET);
		new TreeMap<>(p).forEach((k, v) -> { if (!k.equals("sign")) sb.append(k).append(v); });
		return hex("SHA-1", sb.append(SECRET).toString());
	}

	static String hex(String algorithm, String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
