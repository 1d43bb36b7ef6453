/*
 * Drives the member center screens end to end under Robolectric against the test server's State.
 * Each test logs in and reaches MemberCenterActivity through center(), then works the list, the
 * sort popup, search, the add screen or the details screen. What they show is checked against the
 * server's people, orders, allots and coupons, with expected values rebuilt from that state:
 * spent() sums a member's fixed() order amounts for the totals and the spending sort. The tall
 * screen qualifier matters because column() and tapRow() read only laid-out child rows, not the
 * adapter. center() keeps the activity's controller in a field so a test can drive its lifecycle.
 */
package com.belroria.ecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belroria.ecs.stub.State;
import com.belroria.ecs.ui.activity.MemberCenterActivity;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Issue 4, the member center: list and paging, sorting, search, adding, details with remark, expenses and coupons. */
@Config(qualifiers = "h3000dp")
public class MemberTest extends AppTest {

	/**
	 * Controller of the member center that center() built; addMemberThenListShowsIt pauses, stops,
	 * restarts and resumes the center through it around the add screen.
	 */
	private ActivityController<MemberCenterActivity> center;

	/** Logs in and taps the home screen's member tile; through the safe-password prompt or with the gate already passed. */
	private Activity center(boolean prompt) throws Exception {
		Activity nav = login();
		// With this cached flag stored before the tap, no prompt is handled below and the tile is
		// expected to start the center directly.
		if (!prompt) StorePrfeUtils.putBoolean(app, "APP_SAFE_VERIFY_CACHE", true);
		click(nav, R.id.view_member_center);
		if (prompt) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			((TextView) dialog.findViewById(R.id.edit_safe_pwd)).setText(server.state().merchant.safe);
			dialog.findViewById(R.id.btn_submit).performClick();
			idle();
		}
		// The center is built from the intent the app started rather than fetched another way, so
		// the test holds its controller; setup() runs it through create, start and resume.
		center = Robolectric.buildActivity(MemberCenterActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		idle();
		return center.get();
	}

	private static ListView list(Activity activity, int id) {
		View view = activity.findViewById(id);
		// The pull-to-refresh widget wraps a ListView, and rows are read from that inner list; a
		// plain ListView is returned as it is.
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** One label's text in every shown row, top to bottom. */
	private static List<String> column(ListView list, int labelId) {
		List<String> out = new ArrayList<>();
		// Only children are read, that is rows currently laid out; a child without the label adds
		// nothing, so non-row children are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView label = list.getChildAt(i).findViewById(labelId);
			if (label != null) out.add(label.getText().toString());
		}
		return out;
	}

	/** A finger drags the pull-to-refresh list down (at its top) or up (at its end) and lets go. */
	private void pull(Activity activity, int id, boolean down) {
		View list = activity.findViewById(id);
		// The touch starts at the widget's centre; d flips the sign, so the offsets move the
		// finger down for a pull at the top and up for a pull at the end.
		int x = list.getWidth() / 2, y = list.getHeight() / 2, d = down ? 1 : -1;
		long t = SystemClock.uptimeMillis();
		// Two short moves, then a long one: with down false the finger goes from y to y-40, y-60,
		// y-400 and lifts at y-400.
		int[][] steps = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 60},
				{MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
		for (int[] step : steps) {
			MotionEvent e = MotionEvent.obtain(t, t, step[0], x, y + d * step[1], 0);
			list.dispatchTouchEvent(e);
			// Each event comes from MotionEvent.obtain(), which draws from a shared pool, so it is
			// recycled right after dispatch.
			e.recycle();
		}
		idle();
	}

	private void tapRow(ListView list, int labelId, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView label = list.getChildAt(i).findViewById(labelId);
			if (label != null && text.equals(label.getText().toString())) {
				// Child index i counts from the first visible row, so the adapter position adds
				// getFirstVisiblePosition(): child 2 with first visible position 5 is position 7.
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				idle();
				return;
			}
		}
		// Reached only when no laid-out row shows the text, which fails the test.
		throw new AssertionError("no row " + text);
	}

	/** Opens the sort popup and picks a choice; returns the popup's rows. */
	private ListView sortBy(Activity activity, String choice) {
		click(activity, R.id.radio_btn_0);
		// The popup is taken as the app's latest popup window, so no other popup may open between
		// the click and this read.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView choices = popup.getContentView().findViewById(android.R.id.list);
		int i = texts(choices).indexOf(choice);
		// The row's index serves as position and as id for the item click.
		choices.performItemClick(choices.getChildAt(i), i, i);
		idle();
		// Returned so a test can reopen the popup and check which row is marked selected.
		return choices;
	}

	private List<State.Person> members() {
		List<State.Person> out = new ArrayList<>();
		// Keeps server order, which the search and details tests rely on when they pick members by
		// index.
		for (State.Person p : server.state().people) if (p.member) out.add(p);
		return out;
	}

	private double spent(State.Person p) {
		double sum = 0;
		// Sums fixed() over every order whose person id matches; a member with no orders spends 0.
		for (State.Order o : server.state().orders) if (o.person == p.id) sum += o.fixed();
		return sum;
	}

	private static List<String> nos(List<State.Person> people) {
		List<String> out = new ArrayList<>();
		for (State.Person p : people) out.add(p.no);
		return out;
	}

	/** Members beyond the first page of 10. */
	private void addMembers(int n) {
		State s = server.state();
		// Changes server data under the state's lock, as the other tests do whenever they touch
		// it.
		synchronized (s) {
			for (int i = 0; i < n; i++) {
				State.Person p = new State.Person();
				// n of 5 gives ids 100 to 104 and numbers ending 0 to 4; regTime steps back one
				// minute per person, so each later one counts as registered earlier.
				p.id = 100 + i;
				p.no = "1360000000" + i;
				p.member = true;
				p.regTime = System.currentTimeMillis() - i * 60000L;
				s.people.add(p);
			}
		}
	}

	/** Job 1 (through the safe-password prompt): the list with its totals, pull up for the next page, pull down for the first. */
	@Test
	public void listPagesUpAndReloadsDown() throws Exception {
		// Five extra members push the list past one page of 10, so the first load lays out 10 rows
		// and the pull-up adds the rest.
		addMembers(5);
		Activity activity = center(true);
		ListView list = list(activity, R.id.list_view_members);
		List<State.Person> all = members();
		double total = 0;
		for (State.Person p : all) total += spent(p);
		// Header totals: the member count, and the sum of spent() over all members formatted with
		// two decimals in the root locale.
		assertEquals(String.valueOf(all.size()), text(activity, R.id.label_member_amount));
		assertEquals(String.format(Locale.ROOT, "%.2f", total), text(activity, R.id.label_total_amount));
		List<String> first = column(list, R.id.label_member_no);
		assertEquals(10, first.size());
		// Pull-up at the end loads the next page; after it, every member's number must be laid
		// out.
		pull(activity, R.id.list_view_members, false);
		List<String> rows = column(list, R.id.label_member_no);
		assertEquals(all.size(), rows.size());
		assertTrue(rows.containsAll(nos(all)));
		// Pull-down reloads from the first page, so the rows match the first load again.
		pull(activity, R.id.list_view_members, true);
		assertEquals(first, column(list, R.id.label_member_no));
	}

	/** Job 2: a sort choice from the title popup reloads the list in the server's order. */
	@Test
	public void sortPopupReordersList() throws Exception {
		Activity activity = center(false);
		ListView choices = sortBy(activity, "消费金额高");
		assertEquals("消费金额高", text(activity, R.id.radio_btn_0));
		List<State.Person> expected = members();
		// The expected order is spent() descending, highest spender first; reversed() turns the
		// ascending comparator around.
		expected.sort(Comparator.comparingDouble(this::spent).reversed());
		assertEquals(nos(expected), column(list(activity, R.id.list_view_members), R.id.label_member_no));
		// Reopening the popup checks the marking: row 1, the choice just picked, is selected and
		// row 0 is not.
		click(activity, R.id.radio_btn_0);
		assertTrue(choices.getChildAt(1).findViewById(R.id.label_condition).isSelected());
		assertFalse(choices.getChildAt(0).findViewById(R.id.label_condition).isSelected());
	}

	/** Job 3: search by part of the phone, the plate or the name; no match leaves the list empty. */
	@Test
	public void searchListsMatches() throws Exception {
		click(center(false), R.id.radio_btn_1);
		Activity search = next();
		ListView list = list(search, R.id.list_member_search);
		State.Person p = members().get(2);
		// Three keys taken from member 2: the phone from character 7 on, the plate from character
		// 2 on, and the whole name; each must list only that member.
		for (String key : new String[]{p.no.substring(7), p.plate.substring(2), p.name}) {
			type(search, R.id.edit_searche_text, key);
			click(search, R.id.btn_search_member);
			// The key is the assertion message, so a failure names which search missed.
			assertEquals(key, List.of(p.no), column(list, R.id.label_member_no));
		}
		type(search, R.id.edit_searche_text, "无此会员");
		click(search, R.id.btn_search_member);
		// With no match there are no row children to read, so the adapter's count is checked
		// instead.
		assertEquals(0, list.getCount());
	}

	/** Job 4: without a phone a toast and no request; with one the member is created and shows in the list. */
	@Test
	public void addMemberThenListShowsIt() throws Exception {
		Activity activity = center(false);
		click(activity, R.id.btn_add);
		// The center is paused and stopped while the add screen is in front; restart and resume
		// below bring it back, and its list is then expected to hold the new member.
		center.pause().stop();
		Activity add = next();
		// Call count before submitting; the same count afterwards shows that the missing phone
		// stopped the request from being sent.
		int calls = server.calls();
		click(add, R.id.btn_submit);
		assertEquals("请输入手机号码", toast());
		assertEquals(calls, server.calls());
		type(add, R.id.edit_member_no, "13600000099");
		type(add, R.id.edit_user_plates, "粤B99999");
		type(add, R.id.edit_user_remark, "新客户");
		click(add, R.id.btn_submit);
		assertEquals("会员添加成功", toast());
		// The new person is taken as the last member in the server's list.
		State.Person p = members().get(members().size() - 1);
		assertEquals(List.of("13600000099", "粤B99999", "新客户"), List.of(p.no, p.plate, p.remark));
		click(add, R.id.btn_back);
		assertTrue(add.isFinishing());
		// The center is restarted only after the add screen finishes, the order the platform
		// follows on back.
		center.restart().resume();
		idle();
		assertTrue(column(list(activity, R.id.list_view_members), R.id.label_member_no).contains(p.no));
	}

	/** Job 5: the info tab, the remark edited and saved, the expense tab with its total, the used and unused coupons. */
	@Test
	public void detailsShowInfoRemarkExpensesAndCoupons() throws Exception {
		State.Person p = members().get(1);
		// The row is found by member 1's phone number and tapped to open the details screen.
		tapRow(list(center(false), R.id.list_view_members), R.id.label_member_no, p.no);
		Activity details = next();
		String info = screen(details);
		// screen() is the info tab's text; phone, plate and car must all appear in it, and the
		// text is the failure message.
		assertTrue(info, info.contains(p.no) && info.contains(p.plate) && info.contains(p.car));
		click(details, R.id.label_merchant_to_remark);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.mark_text)).setText("只洗不保养");
		dialog.findViewById(R.id.btn_submit).performClick();
		idle();
		assertEquals("备注修改成功", toast());
		// The remark reaches the server's person object and also replaces the label on the details
		// screen.
		assertEquals("只洗不保养", p.remark);
		assertEquals("只洗不保养", text(details, R.id.label_merchant_to_remark));

		click(details, R.id.radio_btn_1);
		double total = 0;
		List<String> services = new ArrayList<>();
		// Expected expense rows are this member's orders in server order, with the fixed() total
		// shown to two decimals.
		for (State.Order o : server.state().orders) {
			if (o.person != p.id) continue;
			total += o.fixed();
			services.add(o.svc);
		}
		assertEquals(services, column(list(details, R.id.list_view_expenses), R.id.label_service_name));
		assertEquals(String.format(Locale.ROOT, "%.2f", total), text(details, R.id.label_total_amount));

		click(details, R.id.radio_btn_2);
		List<String> used = new ArrayList<>(), unused = new ArrayList<>();
		for (State.Allot a : server.state().allots)
			for (State.Coupon c : server.state().coupons) if (a.person == p.id && c.id == a.coupon) (a.usedTime > 0 ? used : unused).add(c.remark);
		assertEquals(used, column(list(details, R.id.list_view_coupon_use_0), R.id.label_coupon_remark));
		assertEquals(String.valueOf(used.size()), text(details, R.id.tab_lable_0));
		// The second coupon tab shows its own list and its own count.
		click(details, R.id.radio_tab_1);
		assertEquals(unused, column(list(details, R.id.list_view_coupon_use_1), R.id.label_coupon_remark));
		assertEquals(String.valueOf(unused.size()), text(details, R.id.tab_lable_1));
	}

	/** A member whose coupons are all used: the server leaves the unused list out. */
	@Test
	public void couponsOfAMemberWithNoneUnused() throws Exception {
		State.Person p = members().get(0);
		List<String> used = new ArrayList<>();
		for (State.Allot a : server.state().allots)
			for (State.Coupon c : server.state().coupons) if (a.person == p.id && c.id == a.coupon && a.usedTime > 0) used.add(c.remark);
		tapRow(list(center(false), R.id.list_view_members), R.id.label_member_no, p.no);
		Activity details = next();
		click(details, R.id.radio_btn_2);
		assertEquals(used, column(list(details, R.id.list_view_coupon_use_0), R.id.label_coupon_remark));
		// Both tab counts in one string: 2 used coupons must give "2 0".
		assertEquals(used.size() + " 0", text(details, R.id.tab_lable_0) + " " + text(details, R.id.tab_lable_1));
	}

	/** After a sort choice the list still pages up, in the chosen order. */
	@Test
	public void sortedListPagesUp() throws Exception {
		addMembers(5);
		Activity activity = center(false);
		sortBy(activity, "最新注册");
		List<State.Person> expected = members();
		// Newest registration first, by regTime descending; the first page is the first 10 of that
		// order, and after the pull-up the whole list follows it.
		expected.sort(Comparator.comparingLong((State.Person p) -> p.regTime).reversed());
		ListView list = list(activity, R.id.list_view_members);
		assertEquals(nos(expected.subList(0, 10)), column(list, R.id.label_member_no));
		pull(activity, R.id.list_view_members, false);
		assertEquals(nos(expected), column(list, R.id.label_member_no));
	}

	/** Adding a phone that is already a member shows the server's refusal and creates nothing. */
	@Test
	public void addExistingMemberIsRefused() throws Exception {
		click(center(false), R.id.btn_add);
		Activity add = next();
		// Count of people before the submit; the same count after it shows no person was created.
		int people = server.state().people.size();
		type(add, R.id.edit_member_no, members().get(0).no);
		click(add, R.id.btn_submit);
		assertEquals("该会员已存在", toast());
		assertEquals(people, server.state().people.size());
	}

	/** A blank remark is not sent: a toast asks for one and the dialog stays, with the text, also when re-created. */
	@Test
	public void blankRemarkIsNotSent() throws Exception {
		State.Person p = members().get(0);
		tapRow(list(center(false), R.id.list_view_members), R.id.label_member_no, p.no);
		Activity details = next();
		click(details, R.id.label_merchant_to_remark);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.mark_text)).setText("  ");
		int calls = server.calls();
		dialog.findViewById(R.id.btn_submit).performClick();
		idle();
		assertEquals("请输入备注信息", toast());
		// No request reached the server.
		assertEquals(calls, server.calls());
		// The dialog stays open and the details label keeps the old remark.
		assertTrue(dialog.isShowing());
		assertEquals(p.remark, text(details, R.id.label_merchant_to_remark));
		// recreate() rebuilds the activity; the dialog is expected to come back showing, with the
		// typed spaces kept.
		details.recreate();
		idle();
		Dialog again = ShadowDialog.getLatestDialog();
		// A different dialog instance shows it was rebuilt rather than the old one still open.
		assertTrue(again != dialog && again.isShowing());
		assertEquals("  ", ((TextView) again.findViewById(R.id.mark_text)).getText().toString());
	}
}
