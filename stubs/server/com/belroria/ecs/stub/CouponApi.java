// Stand-in for the merchant server: coupon campaigns (lists, create, remove, allot to members and customers, usage).
package com.belroria.ecs.stub;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CouponApi {
	static void register(Map<String, Rop.Api> m) {
		m.put("getCoupons", CouponApi::coupons);
		m.put("createQuotaCoupon", r -> create(r, 1));
		m.put("createRemissioCoupon", r -> create(r, 2));
		m.put("removeCoupon", CouponApi::remove);
		m.put("allotCoupon", CouponApi::allot);
		m.put("getCouponMemberAllot", CouponApi::allotted);
	}

	static List<State.Allot> allotsOf(State s, State.Coupon c) {
		List<State.Allot> list = new ArrayList<>();
		for (State.Allot a : s.allots) if (a.coupon == c.id) list.add(a);
		return list;
	}

	static int canDel(State s, State.Coupon c) {
		return c.canDel == 1 && allotsOf(s, c).isEmpty() ? 1 : 0;
	}

	static boolean expired(State.Coupon c) {
		return LocalDate.parse(c.expiry).isBefore(LocalDate.now());
	}

	static Map<String, Object> coupon(State s, State.Coupon c) {
		int used = 0;
		List<State.Allot> allots = allotsOf(s, c);
		for (State.Allot a : allots) if (a.usedTime > 0) used++;
		return Rop.map("couponId", c.id, "faceValue", c.face, "serviceType", c.type, "couponType", c.kind, "expiryTime", c.expiry,
				"shopUseLimit", s.merchant.name, "couponRemark", c.remark, "sendedUsedAmount", used + "/" + allots.size(),
				"canDel", canDel(s, c), "expire", expired(c) ? 1 : 0);
	}

	static State.Coupon find(Rop r) {
		State.Coupon c = r.s.coupon(r.num("couponId", 0));
		if (c == null) throw r.fail("ERR_COUPON", "活动不存在");
		return c;
	}

	static Object coupons(Rop r) {
		r.auth();
		int type = r.num("serviceType", 0);
		List<State.Coupon> list = new ArrayList<>(r.s.coupons);
		list.removeIf(c -> type != 0 && c.type != type);
		list.sort(Comparator.comparingInt((State.Coupon c) -> c.id).reversed());
		List<Object> rows = new ArrayList<>();
		for (State.Coupon c : r.page(list)) rows.add(coupon(r.s, c));
		return Rop.map("coupons", rows);
	}

	static String plain(double v) {
		return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
	}

	/** kind 1 quota (amount off), 2 remission (discount up to faceValue); limitAmount is the spending threshold. */
	static Object create(Rop r, int kind) {
		r.auth();
		int type = r.num("serviceType", 0);
		if (type != 1 && type != 2) throw r.fail("ERR_TYPE", "请选择服务类型");
		double face = r.amount("faceValue"), limit = r.str("limitAmount") == null ? 0 : r.amount("limitAmount");
		if (face <= 0) throw r.fail("ERR_FACE", "请输入正确的金额");
		LocalDate expiry;
		try {
			expiry = r.str("expiryTime") == null ? LocalDate.now().plusDays(30) : LocalDate.parse(r.str("expiryTime"));
		} catch (DateTimeParseException e) {
			throw r.fail("ERR_EXPIRY", "有效期格式不正确");
		}
		if (expiry.isBefore(LocalDate.now())) throw r.fail("ERR_EXPIRY", "有效期不能早于今天");
		State.Coupon c = new State.Coupon();
		for (State.Coupon o : r.s.coupons) c.id = Math.max(c.id, o.id + 1);
		c.type = type;
		c.kind = kind;
		c.canDel = 1;
		c.face = plain(face);
		c.expiry = expiry.toString();
		String text = r.str("couponRemark") != null ? r.str("couponRemark") : r.str("activityDesc") != null ? r.str("activityDesc") : r.str("activityName");
		String head = limit > 0 ? "满" + plain(limit) + "元" : "";
		c.remark = text != null ? text : kind == 1 ? head + "减" + c.face + "元" : head + "享折扣,最高减" + c.face + "元";
		r.s.coupons.add(c);
		return coupon(r.s, c);
	}

	static Object remove(Rop r) {
		r.auth();
		State.Coupon c = find(r);
		if (canDel(r.s, c) == 0) throw r.fail("ERR_DELETE", "该活动已发放或不可删除");
		r.s.coupons.remove(c);
		return "OK";
	}

	/** memberIds (members tab) and noMemberIds (customers tab), comma separated; one unused allotment per new holder. */
	static Object allot(Rop r) {
		r.auth();
		State.Coupon c = find(r);
		r.safe();
		if (expired(c)) throw r.fail("ERR_EXPIRED", "该活动已过期");
		Set<Integer> ids = new LinkedHashSet<>();
		for (String id : (r.p.getOrDefault("memberIds", "") + "," + r.p.getOrDefault("noMemberIds", "")).split(",")) {
			if (id.trim().isEmpty()) continue;
			State.Person p = id.trim().matches("\\d+") ? r.s.person(Integer.parseInt(id.trim())) : null;
			if (p == null) throw r.fail("ERR_MEMBER", "会员不存在");
			ids.add(p.id);
		}
		if (ids.isEmpty()) throw r.fail("ERR_NONE", "请选择发放对象");
		for (State.Allot a : allotsOf(r.s, c)) ids.remove(a.person);
		for (int id : ids) {
			State.Allot a = new State.Allot();
			a.coupon = c.id;
			a.person = id;
			a.time = System.currentTimeMillis();
			r.s.allots.add(a);
		}
		return "OK";
	}

	/** The whole lists, not pages, each sent even when empty: the app asks once and shows their sizes as its tab counts. */
	static Object allotted(Rop r) {
		r.auth();
		State.Coupon c = find(r);
		List<Object> all = new ArrayList<>(), used = new ArrayList<>(), unused = new ArrayList<>();
		for (State.Allot a : allotsOf(r.s, c)) {
			String no = r.s.person(a.person).no;
			all.add(Rop.map("memberNo", no, "time", State.fmt(a.time, "yyyy-MM-dd HH:mm")));
			(a.usedTime > 0 ? used : unused).add(Rop.map("memberNo", no, "time", State.fmt(a.usedTime > 0 ? a.usedTime : a.time, "yyyy-MM-dd HH:mm")));
		}
		return Rop.map("allottedMembers", all, "usedMembers", used, "unusedMembers", unused);
	}
}
