// Stand-in for the merchant server: its state, seeded from merchant-data.json (times there are days ago) and changed by the calls.
package com.belroria.ecs.stub;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class State {
	public static class Merchant { public String username, password, safe, phone, no, name, bankName, bankAccount, logo, contact; }
	/** A member (member=true) or a non-member customer; no is the phone. */
	public static class Person { public int id, reg; public boolean member; public String no, name, plate, car, remark; public double balance; public long regTime; }
	/** type 1 wash, 2 maintenance; lv 1-5 with eval, 0 without. */
	public static class Order {
		public int id, person, type, d, lv; public String svc, t, eval, no; public double amt, disc, bonus; public long time;
		public double fixed() { return amt - disc; }
	}
	/** type 1 wash, 2 maintenance; kind 1 quota, 2 remission; expiry yyyy-MM-dd. */
	public static class Coupon { public int id, type, kind, exp, canDel; public String face, remark, expiry; }
	/** A coupon given to a person; usedTime 0 while unused. */
	public static class Allot { public int coupon, person, d, used = -1; public long time, usedTime; }
	public static class Flow { public String type, money; public int d; public long time; }
	public static class Recharge { public String no, memberNo, payType, status = "WAIT"; public double money; public long time; }

	public Merchant merchant;
	public List<Person> people;
	public List<Order> orders;
	public List<Coupon> coupons;
	public List<Allot> allots;
	public List<Flow> flows;
	public double balance, withdrawable, minWithdraw;
	public int currentVersion, newestVersion;
	public final Set<String> authKeys = new HashSet<>(), verifyKeys = new HashSet<>();
	/** phone -> last SMS code sent (the SMS gateway's log). */
	public final Map<String, String> smsOutbox = new HashMap<>();
	/** Set by a test: the SMS gateway is down, so getVerificationCode sends nothing and answers "FAIL". */
	public boolean smsDown;
	/** phone -> when its unspent code was sent. */
	public final Map<String, Long> smsSent = new HashMap<>();
	public final Map<String, Recharge> recharges = new LinkedHashMap<>();

	static State load() {
		try (Reader in = new InputStreamReader(State.class.getResourceAsStream("merchant-data.json"), StandardCharsets.UTF_8)) {
			State s = new Gson().fromJson(in, State.class);
			for (Person p : s.people) p.regTime = p.member ? ago(p.reg, "09:00") : 0;
			for (Order o : s.orders) {
				o.time = ago(o.d, o.t);
				o.no = "YC" + fmt(o.time, "yyyyMMdd") + String.format("%04d", o.id);
			}
			for (Coupon c : s.coupons) c.expiry = LocalDate.now().plusDays(c.exp).toString();
			for (Allot a : s.allots) {
				a.time = ago(a.d, "10:00");
				a.usedTime = a.used < 0 ? 0 : ago(a.used, "16:00");
			}
			for (Flow f : s.flows) f.time = ago(f.d, "18:00");
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static long ago(int days, String hhmm) {
		return millis(LocalDate.now().minusDays(days).atTime(LocalTime.parse(hhmm)));
	}

	static long millis(LocalDateTime t) {
		return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	static String fmt(long t, String pattern) {
		return t == 0 ? "" : DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()));
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	String newKey() {
		String key = UUID.randomUUID().toString().replace("-", "");
		authKeys.add(key);
		return key;
	}

	Person person(int id) {
		for (Person p : people) if (p.id == id) return p;
		return null;
	}

	Person byNo(String no) {
		for (Person p : people) if (p.no.equals(no)) return p;
		return null;
	}

	Coupon coupon(int id) {
		for (Coupon c : coupons) if (c.id == id) return c;
		return null;
	}

	/** All orders, newest first. */
	List<Order> newest() {
		List<Order> list = new ArrayList<>(orders);
		list.sort(Comparator.comparingLong((Order o) -> o.time).reversed());
		return list;
	}

	List<Order> ordersOf(Person p) {
		List<Order> list = newest();
		list.removeIf(o -> o.person != p.id);
		return list;
	}

	double spent(Person p) {
		double sum = 0;
		for (Order o : ordersOf(p)) sum += o.fixed();
		return sum;
	}
}
