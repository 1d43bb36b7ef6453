/*
 * Drives the order screens reached from the home screen's orders tile: the paged order list with
 * its type and time filters, details shown in place, search by order number or member phone, and
 * the evaluations list. Expected rows come from server state: newest() filters orders and sorts
 * them newest first under the state lock, and expected() renders each order into the same five
 * space-joined fields that rows() reads from the list adapter, so whole lists compare as strings.
 * Rows are built through the adapter's getView instead of laid-out children, after unwrapping the
 * header adapter the pull-to-refresh list adds. pullUp() uses reflection on the library's private
 * mode, state and listener to run a pull-up refresh without touch events.
 */
package com.belroria.ecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belroria.ecs.stub.State;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import org.junit.Test;

/** Orders and evaluations (issue 5), from the home screen's orders tile. */
@SuppressWarnings("unchecked")
public class OrderTest extends AppTest {

	@Test
	public void listShowsNewestFirstAndPagesOnPullUp() throws Exception {
		State s = server.state();
		synchronized (s) {
			// Five orders for people 2 to 6, dated 2, 11, 20, 29 and 38 days plus one hour back
			// (i*9+2 days), all inside three months; phone() later needs those people to exist.
			for (int i = 0; i < 5; i++) {
				State.Order o = new State.Order();
				o.id = 100 + i; o.person = 2 + i; o.type = 1; o.svc = "普通洗车"; o.amt = 30; o.no = "YC9" + o.id;
				o.time = System.currentTimeMillis() - (i * 9 + 2) * 86400000L - 3600000L;
				s.orders.add(o);
			}
		}
		Activity main = orderList(login());
		PullToRefreshListView list = main.findViewById(R.id.list_view_orders);
		List<String> all = expected(o -> o.time >= monthsAgo(3));
		// Thirteen orders fall inside three months: a first page of 10, then three more on the
		// pull-up.
		assertEquals(13, all.size());
		assertEquals(all.subList(0, 10), rows(list));
		pullUp(list);
		assertEquals(all, rows(list));
		// A second pull-up at the end changes nothing and adds no duplicate rows.
		pullUp(list);
		assertEquals(all, rows(list));
	}

	@Test
	public void typeAndTimeFiltersNarrowTheList() throws Exception {
		Activity main = orderList(login());
		PullToRefreshListView list = main.findViewById(R.id.list_view_orders);
		assertEquals(expected(o -> o.time >= monthsAgo(3)), rows(list));
		// Time box position 2 is checked against a 12-month window; its first page holds the first
		// 10 orders.
		choose(main, R.id.radio_btn_1, 2);
		assertEquals("一年", text(main, R.id.radio_btn_1));
		List<String> year = expected(o -> o.time >= monthsAgo(12));
		assertEquals(year.subList(0, 10), rows(list));
		pullUp(list);
		assertEquals(year, rows(list));
		// Type box positions 1 and 2 are checked against order types 1 and 2, combined with the
		// time window still chosen.
		choose(main, R.id.radio_btn_0, 1);
		assertEquals(expected(o -> o.type == 1 && o.time >= monthsAgo(12)), rows(list));
		choose(main, R.id.radio_btn_0, 2);
		assertEquals(expected(o -> o.type == 2 && o.time >= monthsAgo(12)), rows(list));
		// Time positions 1 and 0 are checked against 6 and 3 months, keeping type 2.
		choose(main, R.id.radio_btn_1, 1);
		assertEquals(expected(o -> o.type == 2 && o.time >= monthsAgo(6)), rows(list));
		choose(main, R.id.radio_btn_1, 0);
		assertEquals(expected(o -> o.type == 2 && o.time >= monthsAgo(3)), rows(list));
		// With all type-1 orders removed, choosing that type must give an empty list; type
		// position 0 is then checked against no type filter at all.
		synchronized (server.state()) { server.state().orders.removeIf(o -> o.type == 1); }
		choose(main, R.id.radio_btn_0, 1);
		assertEquals(List.of(), rows(list));
		choose(main, R.id.radio_btn_0, 0);
		assertEquals(expected(o -> o.time >= monthsAgo(3)), rows(list));
	}

	@Test
	public void tappingAnOrderShowsItsDetailsInPlace() throws Exception {
		Activity home = login();
		Activity main = orderList(home);
		PullToRefreshListView list = main.findViewById(R.id.list_view_orders);
		List<State.Order> newest = newest(o -> o.time >= monthsAgo(3));
		// Tapping row 0 shows the details on the same activity: the title changes and btn_add is
		// hidden.
		tap(list, 0);
		assertEquals("订单详情", text(main, R.id.label_title));
		assertEquals(View.GONE, main.findViewById(R.id.btn_add).getVisibility());
		assertDetails(main, newest.get(0));
		// Back from the details returns to the list with the title and btn_add restored.
		click(main, R.id.btn_back);
		assertEquals("订单查询", text(main, R.id.label_title));
		assertTrue(list.isShown() && main.findViewById(R.id.btn_add).isShown());
		// An unrated order (lv 0) checks that the evaluation fields stay empty.
		State.Order plain = newest.stream().filter(o -> o.lv == 0).findFirst().get();
		tap(list, newest.indexOf(plain));
		assertDetails(main, plain);
		click(main, R.id.btn_back);
		// A second back, now on the list, finishes the activity.
		click(main, R.id.btn_back);
		assertTrue(main.isFinishing());

		// The home screen's orders table opens a separate details activity, expected to show the
		// newest order.
		click(home, R.id.table_order);
		Activity detail = next();
		assertEquals("订单详情", text(detail, R.id.label_title));
		assertDetails(detail, newest.get(0));
	}

	@Test
	public void anOrderGoneFromTheServerShowsItsError() throws Exception {
		Activity main = orderList(login());
		synchronized (server.state()) {
			// The newest order is removed after the list has loaded, so tapping its row asks for
			// an order the server no longer has; a toast appears and the order number label stays
			// empty.
			server.state().orders.remove(newest(o -> true).get(0));
		}
		tap(main.findViewById(R.id.list_view_orders), 0);
		assertEquals("订单不存在", toast());
		assertEquals("", text(main, R.id.label_order_no));
	}

	@Test
	public void searchByOrderNumberOrMemberPhone() throws Exception {
		Activity main = orderList(login());
		click(main, R.id.btn_add);
		Activity search = next();
		ListView found = search.findViewById(R.id.list_member_search);
		// An empty key gives a toast.
		click(search, R.id.btn_search_member);
		assertEquals("请输入搜索的内容", toast());
		// The third newest unrated order; searching its number must list exactly that order.
		State.Order order = newest(o -> o.lv == 0).get(2);
		type(search, R.id.edit_searche_text, order.no);
		click(search, R.id.btn_search_member);
		assertEquals(expected(o -> o == order), rows(found));
		// Tapping the found row opens its details in a new activity.
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		assertDetails(next(), order);

		State.Person member = server.state().people.get(0);
		type(search, R.id.edit_searche_text, member.no);
		click(search, R.id.btn_search_member);
		// Member 0's phone must list all of that member's orders newest first; requiring more than
		// one makes the check cover several rows.
		List<String> his = expected(o -> o.person == member.id);
		assertTrue(his.size() > 1);
		assertEquals(his, rows(found));

		// A number no order has: an empty adapter and a toast.
		type(search, R.id.edit_searche_text, "YC00000000");
		click(search, R.id.btn_search_member);
		assertEquals(0, found.getAdapter().getCount());
		assertEquals("没有匹配条件记录", toast());
	}

	@Test
	public void evaluationsShowCountAverageAndEach() throws Exception {
		Activity nav = orderNav(login());
		click(nav, R.id.view_evaluate_query);
		Activity comments = next();
		assertEquals("评价", text(comments, R.id.label_title));
		List<State.Order> rated = newest(o -> o.lv > 0);
		int sum = rated.stream().mapToInt(o -> o.lv).sum();
		assertEquals("共" + rated.size() + "条评论", text(comments, R.id.label_all_comments));
		// The stars show the average rating rounded to the nearest whole number: ratings 5, 4, 4
		// give 13/3 = 4.33, shown as 4.
		assertEquals(Math.round((float) sum / rated.size()), ((RatingBar) comments.findViewById(R.id.rb)).getRating(), 0);
		PullToRefreshListView list = comments.findViewById(R.id.list_view_comments);
		Adapter adapter = adapter(list.getRefreshableView());
		assertEquals(rated.size(), adapter.getCount());
		// "9" sorts after any date string starting with a lower digit, so the first row passes;
		// each later time must compare no greater than the one before, that is newest first.
		String last = "9";
		for (int i = 0; i < rated.size(); i++) {
			View row = adapter.getView(i, null, list.getRefreshableView());
			State.Order o = rated.get(i);
			assertEquals(phone(o), text(row, R.id.label_phone));
			assertEquals(o.eval, text(row, R.id.label_evaluation_content));
			assertEquals(o.lv, ((RatingBar) row.findViewById(R.id.rb)).getRating(), 0);
			String time = text(row, R.id.label_evaluate_Time);
			// In this fixed-width yyyy-MM-dd HH:mm format, string order equals time order.
			assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d") && time.compareTo(last) <= 0);
			last = time;
		}
	}

	// ---- helpers

	/** The home screen's orders tile. */
	private Activity orderNav(Activity home) throws Exception {
		click(home, R.id.view_order);
		return next();
	}

	private Activity orderList(Activity home) throws Exception {
		Activity nav = orderNav(home);
		click(nav, R.id.view_order_query);
		Activity main = next();
		assertEquals("订单查询", text(main, R.id.label_title));
		return main;
	}

	/** Picks a row of the filter popup that the check box opens; the list reloads through its refresh header. */
	private void choose(Activity main, int box, int position) {
		click(main, box);
		// The popup's rows live in android.R.id.list inside the app's latest popup window.
		ListView pop = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(android.R.id.list);
		// A fresh row from getView is clicked, with the position also used as id.
		pop.performItemClick(pop.getAdapter().getView(position, null, pop), position, position);
		idle();
	}

	/** What the library does when the user pulls the list up past its end and lets go. */
	private void pullUp(PullToRefreshListView list) throws Exception {
		// Fails early when the list's mode has no footer loading layout, as pull from the end
		// would then be off.
		assertTrue("pull-up is off", list.getMode().showFooterLoadingLayout());
		Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode"), listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		Method state = PullToRefreshBase.class.getDeclaredMethod("setState", PullToRefreshBase.State.class, boolean[].class);
		mode.setAccessible(true);
		listener.setAccessible(true);
		state.setAccessible(true);
		// The current mode is set to pull-from-end before the REFRESHING state is applied, and the
		// refresh listener is then called for a pull-up.
		mode.set(list, PullToRefreshBase.Mode.PULL_FROM_END);
		state.invoke(list, PullToRefreshBase.State.REFRESHING, new boolean[] { true });
		((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(list)).onPullUpToRefresh(list);
		idle();
	}

	private void tap(PullToRefreshListView list, int row) {
		ListView lv = list.getRefreshableView();
		// Header views come before data rows in the ListView, so the row is offset by their count:
		// with one header, row 0 is position 1.
		int position = row + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		idle();
	}

	private static Adapter adapter(ListView lv) {
		// The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter; the wrapped
		// adapter holds the data rows only.
		return lv.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
	}

	private List<String> rows(PullToRefreshListView list) {
		return rows(list.getRefreshableView());
	}

	private List<String> rows(ListView lv) {
		List<String> out = new ArrayList<>();
		Adapter adapter = adapter(lv);
		// A null adapter gives an empty list.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, lv);
			// Phone, time, service, amount and turnover, in the same order that expected() joins
			// them.
			out.add(String.join(" ", text(v, R.id.label_member_no), text(v, R.id.label_turnover_time), text(v, R.id.label_service_name),
					text(v, R.id.label_total_amount), text(v, R.id.label_turnover)));
		}
		return out;
	}

	private List<State.Order> newest(Predicate<State.Order> filter) {
		synchronized (server.state()) {
			List<State.Order> list = new ArrayList<>(server.state().orders);
			// Works on a copy, so the server's list keeps its contents and order.
			list.removeIf(filter.negate());
			list.sort(Comparator.comparingLong((State.Order o) -> o.time).reversed());
			return list;
		}
	}

	/** The rows the server's orders should give, newest first. */
	private List<String> expected(Predicate<State.Order> filter) {
		List<String> out = new ArrayList<>();
		// Turnover is amt minus disc: amt 30 with disc 5 gives "25.00".
		for (State.Order o : newest(filter)) out.add(String.join(" ", phone(o), time(o.time), o.svc, money(o.amt), money(o.amt - o.disc)));
		return out;
	}

	private void assertDetails(Activity a, State.Order o) {
		// Eight labels: number, time, phone, service, amount, discount, then the net amount twice,
		// for the fixed amount and for the turnover.
		String[] want = {o.no, time(o.time), phone(o), o.svc, money(o.amt), money(o.disc), money(o.amt - o.disc), money(o.amt - o.disc)};
		int[] ids = {R.id.label_order_no, R.id.label_turnover_time, R.id.label_member_no, R.id.label_service_name, R.id.label_total_amount,
				R.id.label_face_value, R.id.label_fixed_amount, R.id.label_turnover};
		// The details fragment is looked up on the platform FragmentManager by its class-name tag.
		View details = a.getFragmentManager().findFragmentByTag("com.belroria.ecs.ui.fragment.OrderDetailsFragment").getView();
		for (int i = 0; i < ids.length; i++) assertEquals(want[i], text(details, ids[i]));
		// An unrated order (lv 0) shows no evaluation text, no evaluation time and zero stars.
		assertEquals(o.lv > 0 ? o.eval : "", text(details, R.id.label_evaluation_content));
		assertEquals(o.lv > 0, text(details, R.id.label_evaluate_Time).length() > 0);
		assertEquals(o.lv, ((RatingBar) details.findViewById(R.id.rb)).getRating(), 0);
	}

	private String phone(State.Order o) {
		// Optional.get() throws NoSuchElementException when no person has the order's person id.
		return server.state().people.stream().filter(p -> p.id == o.person).findFirst().get().no;
	}

	private static long monthsAgo(int months) {
		// Calendar months back from now in the system zone; from a 31st, minusMonths lands on the
		// last valid day of the target month.
		return LocalDateTime.now().minusMonths(months).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	private static String time(long t) {
		// Minute precision in the system zone, the format the list and details time labels are
		// checked against.
		return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()));
	}

	private static String money(double v) {
		// The root locale keeps '.' as the decimal separator whatever the device locale.
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
