// Stand-in for the merchant server: finance (totals, balance flow, sale and bonus drill-down, withdrawal).
package com.belroria.ecs.stub;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FinanceApi {
	static void register(Map<String, Rop.Api> m) {
		m.put("getFinance", FinanceApi::finance);
		m.put("applyWithdrawDeposit", FinanceApi::withdraw);
		m.put("getFinancialBalanceFlow", FinanceApi::balanceFlow);
		m.put("getFinancialSaleFlow", r -> moneyFlow(r, false));
		m.put("getFinancialBonusFlow", r -> moneyFlow(r, true));
	}

	/** withdrawMoney is "0" while the withdrawable amount is under the minimum; minMoney is then the hint. */
	static Object finance(Rop r) {
		r.auth();
		State s = r.s;
		double sale = 0, bonus = 0;
		for (State.Order o : s.orders) {
			sale += o.fixed();
			bonus += o.bonus;
		}
		return Rop.map("totalSale", State.money(sale), "totalBonus", State.money(bonus), "accountBalance", State.money(s.balance),
				"withdrawMoney", s.withdrawable >= s.minWithdraw && s.withdrawable > 0 ? State.money(s.withdrawable) : "0",
				"minMoney", "满" + CouponApi.plain(s.minWithdraw) + "元可提现");
	}

	static Object withdraw(Rop r) {
		r.auth();
		r.safe();
		State s = r.s;
		if (s.withdrawable < s.minWithdraw || s.withdrawable <= 0) throw r.fail("ERR_AMOUNT", "可提现金额不足" + CouponApi.plain(s.minWithdraw) + "元");
		double amount = s.withdrawable;
		s.balance -= amount;
		s.withdrawable = 0;
		State.Flow f = new State.Flow();
		f.type = "提现";
		f.money = "-" + State.money(amount);
		f.time = System.currentTimeMillis();
		s.flows.add(f);
		return "提现申请已提交,金额" + State.money(amount) + "元";
	}

	static Object balanceFlow(Rop r) {
		r.auth();
		List<State.Flow> list = new ArrayList<>(r.s.flows);
		list.sort(Comparator.comparingLong((State.Flow f) -> f.time).reversed());
		List<Object> rows = new ArrayList<>();
		for (State.Flow f : r.page(list)) rows.add(Rop.map("type", f.type, "time", State.fmt(f.time, "yyyy-MM-dd HH:mm"), "money", f.money));
		return Rop.map("totalAmount", State.money(r.s.balance), "balanceFlows", rows);
	}

	/** type 1: the 12 months up to time's month (rows yyyy-MM); 2: time's month by day (yyyy-MM-dd); 3: time's day, one row per order. */
	static Object moneyFlow(Rop r, boolean bonus) {
		r.auth();
		int type = r.num("type", 0);
		LocalDate day;
		try {
			day = LocalDate.parse(r.need("time"), DateTimeFormatter.BASIC_ISO_DATE);
		} catch (DateTimeParseException e) {
			throw r.fail("ERR_TIME", "时间格式不正确");
		}
		if (type < 1 || type > 3) throw r.fail("ERR_TYPE", "查询类型不正确");
		String from = type == 1 ? day.minusMonths(11).toString().substring(0, 7) : type == 2 ? day.toString().substring(0, 7) : day.toString();
		String to = type == 1 ? day.toString().substring(0, 7) : from;
		Map<String, Double> sums = new LinkedHashMap<>();
		List<Object> rows = new ArrayList<>();
		double total = 0;
		for (State.Order o : r.s.newest()) {
			String at = State.fmt(o.time, "yyyy-MM-dd HH:mm"), key = at.substring(0, type == 2 ? 10 : 7);
			if (at.substring(0, from.length()).compareTo(from) < 0 || at.substring(0, to.length()).compareTo(to) > 0) continue;
			double v = bonus ? o.bonus : o.fixed();
			total += v;
			if (type == 3) rows.add(Rop.map("memberNo", r.s.person(o.person).no, "time", at, "money", State.money(v)));
			else sums.merge(key, v, Double::sum);
		}
		sums.forEach((k, v) -> rows.add(Rop.map("time", k, "money", State.money(v))));
		String title = type == 1 ? from + "至" + to : type == 2 ? day.getYear() + "年" + day.getMonthValue() + "月"
				: day.getYear() + "年" + day.getMonthValue() + "月" + day.getDayOfMonth() + "日";
		return Rop.map(bonus ? "bonusFlows" : "saleFlows", rows, "totalAmount", State.money(total), "timeTitle", title);
	}
}
