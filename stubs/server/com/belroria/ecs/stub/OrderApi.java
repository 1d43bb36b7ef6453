// Stand-in for the merchant server: orders (list, filters, search, details) and their evaluations.
package com.belroria.ecs.stub;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class OrderApi {
	static void register(Map<String, Rop.Api> m) {
		m.put("getOrders", OrderApi::orders);
		m.put("searchOrderByKey", OrderApi::search);
		m.put("getOrderDetails", OrderApi::details);
		m.put("getEvaluates", OrderApi::evaluates);
	}

	static String evaluateTime(State.Order o) {
		return o.lv > 0 ? State.fmt(o.time + 7200000, "yyyy-MM-dd HH:mm") : "";
	}

	static Map<String, Object> details(State s, State.Order o) {
		State.Person p = s.person(o.person);
		return Rop.map("orderId", o.id, "orderNo", o.no, "turnover", State.money(o.fixed()), "turnoverTime", State.fmt(o.time, "yyyy-MM-dd HH:mm"),
				"memberNo", p == null ? "" : p.no, "serviceName", o.svc, "totalAmount", State.money(o.amt), "discountAmount", State.money(o.disc),
				"fixedAmount", State.money(o.fixed()), "evaluateTime", evaluateTime(o), "evaluationContent", o.lv > 0 ? o.eval : "",
				"evaluationLevel", o.lv > 0 ? o.lv : null);
	}

	static Object wrap(Rop r, List<State.Order> list) {
		List<Object> rows = new ArrayList<>();
		for (State.Order o : r.page(list)) rows.add(details(r.s, o));
		return Rop.map("orders", rows);
	}

	/** orderType 1 all, 2 wash, 3 maintenance; timeCondition 1 three months, 2 six months, 3 a year, else any time. */
	static Object orders(Rop r) {
		r.auth();
		int type = r.num("orderType", 1), months = new int[]{0, 3, 6, 12, 0}[Math.max(0, Math.min(4, r.num("timeCondition", 0)))];
		long from = months == 0 ? Long.MIN_VALUE : State.millis(LocalDateTime.now().minusMonths(months));
		List<State.Order> list = r.s.newest();
		list.removeIf(o -> o.time < from || type > 1 && o.type != type - 1);
		return wrap(r, list);
	}

	static Object search(Rop r) {
		r.auth();
		String key = r.str("key");
		List<State.Order> list = r.s.newest();
		list.removeIf(o -> key == null || !o.no.contains(key.toUpperCase()) && !(r.s.person(o.person) != null && r.s.person(o.person).no.contains(key)));
		return wrap(r, list);
	}

	static Object details(Rop r) {
		r.auth();
		int id = r.num("orderId", 0);
		for (State.Order o : r.s.orders) if (o.id == id) return Rop.map("orderDetails", details(r.s, o));
		throw r.fail("ERR_ORDER", "订单不存在");
	}

	static Object evaluates(Rop r) {
		r.auth();
		List<State.Order> list = r.s.newest();
		list.removeIf(o -> o.lv <= 0);
		int sum = 0;
		for (State.Order o : list) sum += o.lv;
		List<Object> rows = new ArrayList<>();
		for (State.Order o : r.page(list)) {
			State.Person p = r.s.person(o.person);
			rows.add(Rop.map("evaluatePhone", p == null ? "" : p.no, "evaluateTime", evaluateTime(o), "evaluationContent", o.eval, "evaluationLevel", o.lv));
		}
		return Rop.map("evaluateAmount", String.valueOf(list.size()), "evaluationLevel", list.isEmpty() ? 0 : Math.round((float) sum / list.size()), "evaluates", rows);
	}
}
