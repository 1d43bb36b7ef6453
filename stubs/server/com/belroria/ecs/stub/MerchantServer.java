// Stand-in for the merchant server: HTTP on 127.0.0.1 (ROP service, shop files, version, update package) and the hooks tests use.
package com.belroria.ecs.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MerchantServer {
	private static final String PREFIX = "ecs.merchant.";
	private final State state = State.load();
	private final Map<String, Rop.Api> methods = new HashMap<>();
	private HttpServer http;
	private final AtomicInteger calls = new AtomicInteger();

	public MerchantServer() {
		HomeApi.register(methods);
		MemberApi.register(methods);
		OrderApi.register(methods);
		CouponApi.register(methods);
		FinanceApi.register(methods);
		RechargeApi.register(methods);
	}

	public MerchantServer start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.start();
		return this;
	}

	public String serviceUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/ECS/services/core";
	}

	public void stop() {
		http.stop(0);
	}

	/** The live state; synchronize on it while reading or changing it beside running requests. */
	public State state() {
		return state;
	}

	/** The last SMS code sent to this phone, or null. */
	public String lastSmsCode(String phone) {
		synchronized (state) { return state.smsOutbox.get(phone); }
	}

	/** The payment provider's notification: marks the waiting recharge record paid (crediting the member) or failed. */
	public boolean notifyRecharge(String rechargeNo, boolean paid) {
		synchronized (state) { return RechargeApi.notify(state, rechargeNo, paid); }
	}

	/** How many ROP calls have come in. */
	public int calls() {
		return calls.get();
	}

	/** Makes every issued auth key stale. */
	public void invalidateAuthKeys() {
		synchronized (state) { state.authKeys.clear(); }
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			if (path.equals("/ECS/services/core")) {
				calls.incrementAndGet();
				send(ex, 200, "application/json;charset=UTF-8", rop(params(ex)).getBytes(StandardCharsets.UTF_8));
			} else synchronized (state) { FileRoutes.serve(ex, path, state); }
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}

	private String rop(Map<String, String> p) {
		String method = p.get("method");
		try {
			Rop.require(p, "appKey", "22");
			if (!Rop.APP_KEY.equals(p.get("appKey"))) throw new Rop.Error("23", "无效的应用键", "isv.invalid-paramete:appKey", "应用键无效");
			Rop.require(p, "sign", "24");
			if (!Rop.sign(p).equals(p.get("sign"))) throw new Rop.Error("25", "无效签名", "isv.invalid-signature", "签名校验失败");
			Rop.require(p, "method", "26");
			Rop.Api api = method.startsWith(PREFIX) ? methods.get(method.substring(PREFIX.length())) : null;
			if (api == null) throw new Rop.Error("27", "不存在的方法名", "isv.invalid-method:" + method, "不存在的方法名");
			Rop.require(p, "v", "28");
			if (!"1.0".equals(p.get("v"))) throw new Rop.Error("30", "不支持的版本号", "isv.unsupported-version:" + p.get("v"), "不支持的版本号");
			if (p.get("format") != null && !"json".equalsIgnoreCase(p.get("format"))) throw new Rop.Error("31", "无效的报文格式", "isv.invalid-format:" + p.get("format"), "只支持json格式");
			synchronized (state) { return Rop.ok(method, api.call(new Rop(method, p, state))); }
		} catch (Rop.Error e) {
			return e.json();
		} catch (RuntimeException e) {
			e.printStackTrace();
			return new Rop.Error("1", "服务不可用", "isp." + method + "-service-unavailable", "服务暂时不可用").json();
		}
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		parse(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, p);
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Charset cs = type.contains("charset=") ? Charset.forName(type.replaceAll(".*charset=\"?([\\w-]+).*", "$1")) : StandardCharsets.UTF_8;
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), cs, p);
		}
		return p;
	}

	private static void parse(String s, Charset cs, Map<String, String> p) {
		if (s == null) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (!kv.isEmpty()) p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), cs), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), cs));
		}
	}
}
