// Stand-in for the merchant server: the member center (list, filters, search, add, remark, expenses, coupon use).
package com.belroria.ecs.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MemberApi {
	static void register(Map<String, Rop.Api> m) {
		m.put("getMembers", MemberApi::getMembers);
		m.put("searchMemberByKey", MemberApi::search);
		m.put("shopAddMember", MemberApi::add);
		m.put("updateMemberMemo", MemberApi::memo);
		m.put("getExpenseCalendar", MemberApi::expenses);
		m.put("getMemberCouponUseStatus", MemberApi::couponUse);
	}

	static Map<String, Object> member(State s, State.Person p) {
		int used = 0;
		for (State.Allot a : s.allots) if (a.person == p.id && a.usedTime > 0) used++;
		return Rop.map("memberId", p.id, "memberNo", p.no, "plateNumber", p.plate, "carStrain", p.car, "regTime", State.fmt(p.regTime, "yyyy-MM-dd"),
				"cumulativeAmount", State.money(s.spent(p)), "consumeNum", String.valueOf(s.ordersOf(p).size()), "useTicket", String.valueOf(used),
				"merchantToRemark", p.remark == null ? "" : p.remark);
	}

	static Object membersInfo(Rop r, List<State.Person> list) {
		double total = 0;
		for (State.Person p : list) total += r.s.spent(p);
		List<Object> rows = new ArrayList<>();
		for (State.Person p : r.page(list)) rows.add(member(r.s, p));
		return Rop.map("memberAmount", String.valueOf(list.size()), "totalAmount", State.money(total), "members", rows);
	}

	static boolean matches(State.Person p, String key) {
		String k = key.toUpperCase();
		return p.no.contains(k) || p.plate != null && p.plate.toUpperCase().contains(k) || p.name != null && p.name.contains(key);
	}

	/** choice 1 all, 2 below lo, 3 from lo below hi, 4 hi and above. */
	static boolean in(int choice, double v, double lo, double hi) {
		return choice == 2 ? v < lo : choice == 3 ? v >= lo && v < hi : choice != 4 || v >= hi;
	}

	static Object getMembers(Rop r) {
		r.auth();
		State s = r.s;
		boolean member = r.num("isMember", 1) == 1;
		int couponId = r.num("couponId", 0), collation = r.num("collation", 1);
		String condition = r.str("condition");
		long month1 = State.millis(LocalDateTime.now().minusMonths(1)), month3 = State.millis(LocalDateTime.now().minusMonths(3));
		int[] pick = {1, 1, 1, 1};
		if (condition != null && condition.startsWith("[")) {
			for (JsonElement e : JsonParser.parseString(condition).getAsJsonArray()) {
				JsonObject kv = e.getAsJsonObject();
				if (kv.has("key") && kv.has("value") && kv.get("key").getAsInt() >= 1 && kv.get("key").getAsInt() <= 3)
					pick[kv.get("key").getAsInt()] = Integer.parseInt(kv.get("value").getAsString().trim());
			}
			condition = null;
		}
		List<State.Person> list = new ArrayList<>();
		for (State.Person p : s.people) {
			int visits = s.ordersOf(p).size();
			double age = p.regTime >= month1 ? 0 : p.regTime >= month3 ? 2 : 3;
			boolean holds = false;
			for (State.Allot a : s.allots) holds |= a.coupon == couponId && a.person == p.id;
			if (p.member == member && (member || visits > 0) && !holds && (condition == null || matches(p, condition))
					&& in(pick[1], s.spent(p), 200, 500) && in(pick[2], visits, 10, 50) && in(pick[3], age, 1, 3)) list.add(p);
		}
		Comparator<State.Person> order = collation == 2 ? Comparator.comparingDouble(s::spent)
				: collation == 3 ? Comparator.comparingInt((State.Person p) -> s.ordersOf(p).size())
				: collation == 4 ? Comparator.comparingLong((State.Person p) -> p.regTime)
				: Comparator.comparingLong((State.Person p) -> s.ordersOf(p).isEmpty() ? 0 : s.ordersOf(p).get(0).time);
		list.sort(order.reversed().thenComparingInt(p -> p.id));
		return membersInfo(r, list);
	}

	static Object search(Rop r) {
		r.auth();
		String key = r.str("key");
		List<State.Person> list = new ArrayList<>();
		for (State.Person p : r.s.people) if (p.member && key != null && matches(p, key)) list.add(p);
		return membersInfo(r, list);
	}

	static Object add(Rop r) {
		r.auth();
		String no = r.need("memberNo");
		if (!no.matches("1\\d{10}")) throw r.fail("ERR_PHONE", "请输入正确的手机号");
		State.Person p = r.s.byNo(no);
		if (p != null && p.member) throw r.fail("ERR_EXISTS", "该会员已存在");
		if (p == null) {
			p = new State.Person();
			p.no = no;
			for (State.Person o : r.s.people) p.id = Math.max(p.id, o.id + 1);
			r.s.people.add(p);
		}
		p.member = true;
		p.regTime = System.currentTimeMillis();
		p.remark = r.str("userRemark");
		if (r.str("userPlates") != null) p.plate = r.str("userPlates");
		return "OK";
	}

	static State.Person person(Rop r, String param) {
		State.Person p = r.s.person(r.num(param, 0));
		if (p == null) throw r.fail("ERR_MEMBER", "会员不存在");
		return p;
	}

	static Object memo(Rop r) {
		r.auth();
		r.need("mid");
		State.Person p = person(r, "mid");
		p.remark = r.p.getOrDefault("memo", "").trim();
		return "OK";
	}

	static Object expenses(Rop r) {
		r.auth();
		r.need("memberId");
		State.Person p = person(r, "memberId");
		List<Object> rows = new ArrayList<>();
		for (State.Order o : r.page(r.s.ordersOf(p)))
			rows.add(Rop.map("serviceName", o.svc, "serviceTime", State.fmt(o.time, "yyyy-MM-dd HH:mm"), "expenseMoney", State.money(o.fixed())));
		return Rop.map("totalAmount", State.money(r.s.spent(p)), "expenses", rows);
	}

	static Object couponUse(Rop r) {
		r.auth();
		r.need("memberId");
		State.Person p = person(r, "memberId");
		List<Object> used = new ArrayList<>(), unused = new ArrayList<>();
		for (State.Allot a : r.s.allots) {
			State.Coupon c = r.s.coupon(a.coupon);
			if (a.person == p.id && c != null) (a.usedTime > 0 ? used : unused).add(Rop.map("serviceType", c.type, "couponType", c.kind,
					"couponRemark", c.remark, "faceValue", c.face, "receiveTime", State.fmt(a.time, "yyyy-MM-dd"), "usedTime", State.fmt(a.usedTime, "yyyy-MM-dd")));
		}
		return Rop.map("usedAmount", String.valueOf(used.size()), "unusedAmount", String.valueOf(unused.size()),
				"usedCoupons", Rop.orNull(r.page(used)), "unusedCoupons", Rop.orNull(r.page(unused)));
	}
}
