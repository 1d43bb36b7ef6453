/*
 * Drives the account screen and its sub-screens under Robolectric against the stub server, and
 * compares what they show with figures computed from the server's State. Each test starts from
 * finance(), which marks the safe-password check as passed, logs in and taps the account tile.
 * text(), rows() and cell() read labels and list rows. eventually() idles the main looper until a
 * value appears, because server replies arrive asynchronously. A test that changes State does so
 * under its lock, before the screen that reads it loads. drillDown holds the month/day/record walk
 * shared by the sale and bonus lists.
 */
package com.belroria.ecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belroria.ecs.commons.PrfeKey;
import com.belroria.ecs.stub.State;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Issue 7: account totals, balance flow, sale and bonus drill-down, withdrawal. */
public class FinanceTest extends AppTest {

	/** Logs in and opens the account screen from the home screen's tile (the safe-password gate passed through its setting). */
	private Activity finance() throws Exception {
		// Setting this flag before login lets the home tile open the account screen at once,
		// instead of the safe-password prompt that HomeTest.safePasswordGate exercises.
		StorePrfeUtils.putBoolean(app, PrfeKey.CACHE_APP_SAFE_VERIFY, true);
		Activity nav = login();
		click(nav, R.id.view_finance);
		return next();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits (for requests under load) until actual gives expected, then asserts it. */
	private <T> void eventually(T expected, Supplier<T> actual) {
		// The wait is bounded at 15 s. actual is read once more after the loop, so a timeout fails
		// with the last value seen.
		long end = System.currentTimeMillis() + 15000;
		while (!expected.equals(actual.get()) && System.currentTimeMillis() < end) idle();
		assertEquals(expected, actual.get());
	}

	private static String money(double v) {
		// Locale.ROOT keeps the decimal point a dot whatever the default locale is. For example,
		// 12.5 gives "12.50" and 3.456 rounds to "3.46", matching the two-decimal labels.
		return String.format(Locale.ROOT, "%.2f", v);
	}

	/** The list's own rows (without pull-to-refresh's header and footer). */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Header and footer views make ListView wrap its adapter in a HeaderViewListAdapter.
		// Unwrapping it keeps indices and counts to data rows, so row 0 is the first record rather
		// than a loading header.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static TextView cell(ListView list, int row, int id) {
		// Builds a fresh row view from the adapter, with null as convertView so no other row's
		// view is reused. Rows outside the visible area can therefore be checked too.
		return (TextView) rows(list).getView(row, null, list).findViewById(id);
	}

	/** Drags the list up, as a finger does, until it is at its end and the drag starts a refresh. */
	private void pullUp(PullToRefreshListView ptr) {
		// Up to five attempts are made. Each one presses 10 px above the bottom, moves up 60 px
		// per step to 600 px over 100 ms and releases. It then checks isRefreshing and advances
		// the looper half a second before any retry.
		boolean pulled = false;
		for (int n = 0; n < 5 && !pulled; n++) {
			long t = SystemClock.uptimeMillis();
			float x = ptr.getWidth() / 2f, y = ptr.getHeight() - 10;
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 10; i++) ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
			pulled = ptr.isRefreshing();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		assertTrue("the drag started no refresh", pulled);
		idle();
	}

	@Test
	public void accountShowsServerTotals() throws Exception {
		Activity a = finance();
		State s = server.state();
		// The totals here cover every order in State, with no date filter. Sale adds fixed() per
		// order, and bonus adds the bonus field.
		double sale = 0, bonus = 0;
		for (State.Order o : s.orders) {
			sale += o.fixed();
			bonus += o.bonus;
		}
		assertEquals("账户管理", text(a, R.id.label_title));
		// Only the sale total is waited for. The remaining labels are asserted directly, so they
		// must be filled by the time it is.
		eventually(money(sale), () -> text(a, R.id.label_total_sale));
		assertEquals(money(bonus), text(a, R.id.label_total_bonus));
		assertEquals(money(s.balance), text(a, R.id.label_account_balance));
		assertEquals(money(s.withdrawable), text(a, R.id.label_money));
		// With enough to withdraw, the hint is empty and the arrow shows;
		// nothingToWithdrawShowsHint checks the opposite.
		assertEquals("", text(a, R.id.label_withdraw_info));
		assertEquals(View.VISIBLE, a.findViewById(R.id.image_arrow).getVisibility());
	}

	@Test
	public void balanceFlowPagesByPullingUp() throws Exception {
		Activity a = finance();
		click(a, R.id.view_balance);
		State s = server.state();
		// The list is copied before sorting so the server's own list keeps its order. The
		// comparator puts the newest time first, matching the screen's row order.
		List<State.Flow> flows = new ArrayList<>(s.flows);
		flows.sort((f, g) -> Long.compare(g.time, f.time));
		assertEquals("余额明细", text(a, R.id.label_title));
		eventually(money(s.balance), () -> text(a, R.id.label_total_amount));
		PullToRefreshListView ptr = a.findViewById(R.id.list_view_balance_flows);
		ListView list = ptr.getRefreshableView();
		// The first page holds exactly ten rows, and one pull is expected to load every remaining
		// flow in State.
		assertEquals(10, rows(list).getCount());
		pullUp(ptr);
		eventually(flows.size(), () -> rows(list).getCount());
		pullUp(ptr);
		// Waiting for the refresh to end ensures the second pull's request finished before the
		// count is compared.
		eventually(false, ptr::isRefreshing);
		assertEquals("a pull past the end adds nothing", flows.size(), rows(list).getCount());
		// Amounts with a leading "+" must be orange and all others green. The colours are read
		// from resources.
		int orange = a.getResources().getColor(R.color.keynote_orange), green = a.getResources().getColor(R.color.keynote_green);
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
		for (int i = 0; i < flows.size(); i++) {
			State.Flow f = flows.get(i);
			assertEquals(f.type, cell(list, i, R.id.label_type).getText().toString());
			assertEquals(fmt.format(new Date(f.time)), cell(list, i, R.id.label_time).getText().toString());
			TextView m = cell(list, i, R.id.label_money);
			assertEquals(f.money, m.getText().toString());
			assertEquals(f.money.startsWith("+") ? orange : green, m.getCurrentTextColor());
		}
		// Back from the flow list returns to the account panel in the same activity rather than
		// finishing it.
		click(a, R.id.btn_back);
		assertEquals("账户管理", text(a, R.id.label_title));
		assertTrue(a.findViewById(R.id.view_balance).isShown());
		assertFalse(a.isFinishing());
	}

	/** Expected sums of the sale (or bonus) per key: key = the first len characters of "yyyy-MM-dd HH:mm", for times from..to. */
	private Map<String, String> sums(boolean bonus, int len, String from, String to) {
		// Times are formatted as zero-padded strings and compared lexically, which orders them
		// like dates. Passing "9" as to admits every later time, since each formatted year begins
		// with a lower digit.
		Map<String, Double> sum = new TreeMap<>();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
		for (State.Order o : server.state().orders) {
			String at = fmt.format(new Date(o.time));
			// merge with Double::sum adds amounts that share a key. len 7, 10 or 16 groups by
			// month, day or minute.
			if (at.compareTo(from) >= 0 && at.compareTo(to) <= 0) sum.merge(at.substring(0, len), bonus ? o.bonus : o.fixed(), Double::sum);
		}
		Map<String, String> out = new TreeMap<>();
		// Each sum is rounded to two decimals only after all its orders are added.
		sum.forEach((k, v) -> out.put(k, money(v)));
		return out;
	}

	private Map<String, String> shown(ListView list, int keyId) {
		Map<String, String> out = new TreeMap<>();
		// Maps each row's key label to its amount label, so equality with sums() checks both the
		// keys and the amounts.
		for (int i = 0; i < rows(list).getCount(); i++) out.put(cell(list, i, keyId).getText().toString(), cell(list, i, R.id.label_money).getText().toString());
		return out;
	}

	/** Drills down to a day's record and back, then to another month's 1st (first, yyyy-MM-dd), which has a record of its own. */
	private void drillDown(Activity a, int tile, String title, boolean bonus, String first) throws Exception {
		click(a, tile);
		Activity f = next();
		assertEquals(title, text(f, R.id.label_title));
		ListView list = f.findViewById(R.id.list_view_moeny_flows);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -11);
		// Going back eleven months from the current one gives a window of twelve calendar months.
		Map<String, String> months = sums(bonus, 7, new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(c.getTime()), "9");
		eventually(months, () -> shown(list, R.id.label_time));
		// The member column is hidden at month and day level and appears only at record level.
		assertEquals(View.GONE, cell(list, 0, R.id.label_member_no).getVisibility());
		String month = cell(list, 0, R.id.label_time).getText().toString();
		// Opens the first month shown, through the list's item-click listener as a tap would.
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle();
		// month + "~" bounds the query to that month, because '~' sorts after every digit, hyphen
		// and space in the formatted time.
		Map<String, String> days = sums(bonus, 10, month, month + "~");
		eventually(days, () -> shown(list, R.id.label_time));
		String day = cell(list, 0, R.id.label_time).getText().toString();
		// At day level the header total is the selected month's sum.
		assertEquals(months.get(month), text(f, R.id.label_total_amount));
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle();
		eventually(View.VISIBLE, () -> cell(list, 0, R.id.label_member_no).getVisibility());
		TextView member = cell(list, 0, R.id.label_member_no);
		State.Order order = null;
		for (State.Order o : server.state().orders) {
			// The last order in State on the chosen day is taken as the first record's order. The
			// member number shown must equal that order's person's no.
			if (new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(o.time)).equals(day)) order = o;
		}
		for (State.Person p : server.state().people) if (p.id == order.person) assertEquals(p.no, member.getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle();
		// Tapping a record goes no deeper; the member column staying visible shows the list kept
		// its level.
		assertEquals("a record is the last level", View.VISIBLE, cell(list, 0, R.id.label_member_no).getVisibility());
		click(f, R.id.btn_back);
		// Each back press steps up one level in the same activity and restores that level's rows
		// exactly.
		assertEquals(days, shown(list, R.id.label_time));
		click(f, R.id.btn_back);
		assertEquals(months, shown(list, R.id.label_time));
		// Finds and taps the month of first, then its day. substring(0, 7) turns "yyyy-MM-dd" into
		// "yyyy-MM".
		for (String key : new String[] {first.substring(0, 7), first}) {
			int row = 0;
			while (!cell(list, row, R.id.label_time).getText().toString().equals(key)) row++;
			list.performItemClick(list.getChildAt(row), row, 0);
			idle();
		}
		// At record level the keys are whole minutes, so the expected map includes the order the
		// caller added at 10:00 on that day.
		eventually(sums(bonus, 16, first, first + "~"), () -> shown(list, R.id.label_time));
		click(f, R.id.btn_back);
		click(f, R.id.btn_back);
		assertFalse(f.isFinishing());
		// The first two presses only climb levels; this third one, from the month level, finishes
		// the activity.
		click(f, R.id.btn_back);
		assertTrue(f.isFinishing());
	}

	@Test
	public void saleAndBonusDrillDownByMonthDayRecord() throws Exception {
		Activity a = finance();
		// Places an order on the 1st of the month three months back, at 10:00, inside the
		// twelve-month window. Minutes and seconds keep the clock's current values.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -3);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 10);
		State.Order order = new State.Order();
		order.person = server.state().people.get(0).id;
		order.amt = 66;
		order.bonus = 6;
		order.time = c.getTimeInMillis();
		// The order is added while holding the lock that other code here also takes on State.
		synchronized (server.state()) { server.state().orders.add(order); }
		String first = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
		// The same order is checked in both lists. drillDown reopens each tile from the account
		// screen, because the previous call finished its activity.
		drillDown(a, R.id.view_sale, "销售明细", false, first);
		drillDown(a, R.id.view_bonus, "分润明细", true, first);
	}

	/** A relay on port to the server, for a service URL that is unreachable until the relay starts. */
	private HttpServer relay(int port) throws Exception {
		// The relay binds only loopback and forwards each request's query string to the stub's
		// service URL. It returns the body and content type with status 200. The method, path and
		// request body are not forwarded.
		HttpServer relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		relay.createContext("/", ex -> {
			HttpURLConnection c = (HttpURLConnection) new URL(server.serviceUrl() + "?" + ex.getRequestURI().getRawQuery()).openConnection();
			byte[] body = c.getInputStream().readAllBytes();
			ex.getResponseHeaders().set("Content-Type", c.getContentType());
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		relay.start();
		return relay;
	}

	@Test
	public void failedFirstLoadRetriesTheMonths() throws Exception {
		Activity a = finance();
		int port;
		// Opening and closing a socket on port 0 yields a port that was free a moment ago. Nothing
		// listens there until relay() binds it, so the first load fails to connect.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		StorePrfeUtils.putText(app, PrfeKey.CACHE_APP_SERVICE_URL, "http://127.0.0.1:" + port + "/ECS/services/core");
		click(a, R.id.view_sale);
		Activity f = next();
		// The error panel must be showing before the relay starts, so the first request is known
		// to have failed.
		waitUntil(() -> f.findViewById(R.id.ll_error).isShown());
		HttpServer relay = relay(port);
		try {
			// Tapping the error panel retries. The months must then match the twelve-month sums
			// fetched through the relay.
			click(f, R.id.ll_error);
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MONTH, -11);
			ListView list = f.findViewById(R.id.list_view_moeny_flows);
			eventually(sums(false, 7, new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(c.getTime()), "9"), () -> shown(list, R.id.label_time));
		} finally {
			// Stopping with no delay frees the port even when an assertion fails.
			relay.stop(0);
		}
	}

	private void enterSafe(Activity w, String safe) {
		click(w, R.id.btn_ok);
		// The prompt is a dialog fragment tagged with the activity's class name. The test fills
		// its field, submits, and idles so the reply is handled.
		Dialog d = ((DialogFragment) w.getFragmentManager().findFragmentByTag(w.getClass().getName())).getDialog();
		((EditText) d.findViewById(R.id.edit_safe_pwd)).setText(safe);
		d.findViewById(R.id.btn_submit).performClick();
		idle();
	}

	@Test
	public void withdrawWithSafePassword() throws Exception {
		Activity a = finance();
		State s = server.state();
		// These starting values are read before withdrawing; later checks compare State and the
		// screens against them.
		double balance = s.balance, amount = s.withdrawable;
		eventually(money(amount), () -> text(a, R.id.label_money));
		click(a, R.id.view_withdraw);
		// The request is captured now so the withdraw screen's result can be fed back later with
		// receiveResult.
		ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		Activity w = next();
		assertEquals("提现", text(w, R.id.label_title));
		assertEquals(money(amount), text(w, R.id.label_money));
		String account = s.merchant.bankAccount;
		// The card label is a fixed prefix followed by the account's last four characters.
		assertEquals("尾号" + account.substring(account.length() - 4), text(w, R.id.label_blank));

		// A wrong password (the real one with "9" appended) leaves the screen open and
		// withdrawable unchanged.
		enterSafe(w, s.merchant.safe + "9");
		eventually("安全密码错误", this::toast);
		assertFalse(w.isFinishing());
		assertEquals(amount, s.withdrawable, 0);

		enterSafe(w, s.merchant.safe);
		eventually(true, w::isFinishing);
		assertTrue(toast(), toast().contains(money(amount)));
		// The 0.001 tolerance absorbs floating-point error in the balance subtraction.
		assertEquals(balance - amount, s.balance, 0.001);
		shadowOf(a).receiveResult(request.intent, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
		idle();
		eventually(money(balance - amount), () -> text(a, R.id.label_account_balance));
		// After the whole sum is withdrawn, the withdrawable label reads "0" rather than "0.00".
		assertEquals("0", text(a, R.id.label_money));
		click(a, R.id.view_balance);
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.list_view_balance_flows)).getRefreshableView();
		eventually(money(balance - amount), () -> text(a, R.id.label_total_amount));
		// The newest flow, in row 0, is the withdrawal, shown as a minus amount.
		assertEquals("-" + money(amount), cell(list, 0, R.id.label_money).getText().toString());
	}

	@Test
	public void nothingToWithdrawShowsHint() throws Exception {
		State s = server.state();
		// The sum is set under the lock and before finance(), so the first load sees one below the
		// minimum.
		synchronized (s) { s.withdrawable = s.minWithdraw - 1; }
		Activity a = finance();
		// stripTrailingZeros and toPlainString print a whole minimum without decimals; for
		// example, 100.0 gives "100".
		eventually("满" + new BigDecimal(s.minWithdraw).stripTrailingZeros().toPlainString() + "元可提现", () -> text(a, R.id.label_withdraw_info));
		assertEquals(View.GONE, a.findViewById(R.id.image_arrow).getVisibility());
		a.findViewById(R.id.view_withdraw).performClick();
		// Below the minimum, tapping the tile starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
