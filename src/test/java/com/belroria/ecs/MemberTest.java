package com.belroria.ecs;

import static org.junit.Assert.assertEquals;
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
import java.util.function.ToDoubleFunction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The member center (issue 4): list and paging, sorting, search, adding, details with remark, expenses and coupons. */
@Config(qualifiers = "h3000dp")
public class MemberTest extends AppTest {

	private ActivityController<MemberCenterActivity> center;

	/** Logs in and opens the member center (the safe-password gate already passed). */
	private Activity center() throws Exception {
		Activity login = launch();
		type(login, R.id.edit_username, server.state().merchant.username);
		type(login, R.id.edit_password, server.state().merchant.password);
		click(login, R.id.btn_login);
		shadowOf(app).getNextStartedActivity();
		StorePrfeUtils.putBoolean(app, "APP_SAFE_VERIFY_CACHE", true);
		center = Robolectric.buildActivity(MemberCenterActivity.class, new android.content.Intent(app, MemberCenterActivity.class)).setup();
		idle();
		return center.get();
	}

	private static ListView list(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
	}

	/** The texts of one label in every shown row, top to bottom. */
	private static List<String> column(ListView list, int labelId) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView label = list.getChildAt(i).findViewById(labelId);
			if (label != null && list.getChildAt(i).getVisibility() == View.VISIBLE) out.add(label.getText().toString());
		}
		return out;
	}

	/** A finger drags the pull-to-refresh list down (from the top) or up (at the end) and lets go. */
	private void pull(Activity activity, int id, boolean down) {
		View list = activity.findViewById(id);
		int x = list.getWidth() / 2, y = list.getHeight() / 2, d = down ? 1 : -1;
		long t = SystemClock.uptimeMillis();
		int[][] steps = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}};
		for (int[] step : steps) {
			MotionEvent e = MotionEvent.obtain(t, t, step[0], x, y + d * step[1], 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
		idle();
	}

	private void tapRow(ListView list, int labelId, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView label = list.getChildAt(i).findViewById(labelId);
			if (label != null && text.equals(label.getText().toString())) {
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private List<State.Person> members() {
		List<State.Person> out = new ArrayList<>();
		for (State.Person p : server.state().people) if (p.member) out.add(p);
		return out;
	}

	private double spent(State.Person p) {
		double sum = 0;
		for (State.Order o : server.state().orders) if (o.person == p.id) sum += o.fixed();
		return sum;
	}

	private List<String> nos(List<State.Person> people) {
		List<String> out = new ArrayList<>();
		for (State.Person p : people) out.add(p.no);
		return out;
	}

	@Test
	public void listPagesUpAndReloadsDown() throws Exception {
		State s = server.state();
		synchronized (s) {
			for (int i = 0; i < 5; i++) {
				State.Person p = new State.Person();
				p.id = 100 + i;
				p.no = "1360000000" + i;
				p.member = true;
				p.regTime = System.currentTimeMillis();
				s.people.add(p);
			}
		}
		Activity activity = center();
		ListView list = list(activity, R.id.list_view_members);
		List<State.Person> all = members();
		double total = 0;
		for (State.Person p : all) total += spent(p);
		assertEquals(String.valueOf(all.size()), ((TextView) activity.findViewById(R.id.label_member_amount)).getText().toString());
		assertEquals(String.format(java.util.Locale.ROOT, "%.2f", total), ((TextView) activity.findViewById(R.id.label_total_amount)).getText().toString());
		List<String> first = column(list, R.id.label_member_no);
		assertEquals(10, first.size());
		pull(activity, R.id.list_view_members, false);
		List<String> rows = column(list, R.id.label_member_no);
		assertEquals(all.size(), rows.size());
		assertTrue(rows.containsAll(nos(all)));
		pull(activity, R.id.list_view_members, true);
		assertEquals(first, column(list, R.id.label_member_no));
	}

	@Test
	public void sortPopupReordersList() throws Exception {
		Activity activity = center();
		click(activity, R.id.radio_btn_0);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView choices = popup.getContentView().findViewById(android.R.id.list);
		System.out.println("choices " + texts(choices) + " children " + choices.getChildCount());
		choices.performItemClick(choices.getChildAt(1), 1, 1);
		idle();
		List<State.Person> expected = members();
		expected.sort(Comparator.comparingDouble((ToDoubleFunction<State.Person>) this::spent).reversed());
		System.out.println("after " + screen(activity));
		assertEquals(nos(expected), column(list(activity, R.id.list_view_members), R.id.label_member_no));
	}

	@Test
	public void searchListsMatchesByPhonePlateOrName() throws Exception {
		click(center(), R.id.radio_btn_1);
		Activity search = next();
		ListView list = list(search, R.id.list_member_search);
		State.Person p = members().get(2);
		for (String key : new String[]{p.no.substring(7), p.plate.substring(2), p.name}) {
			type(search, R.id.edit_searche_text, key);
			click(search, R.id.btn_search_member);
			assertEquals(key, List.of(p.no), column(list, R.id.label_member_no));
		}
		type(search, R.id.edit_searche_text, "无此会员");
		click(search, R.id.btn_search_member);
		assertEquals(0, list.getCount());
	}

	@Test
	public void addMemberNeedsPhoneAndShowsInList() throws Exception {
		Activity activity = center();
		click(activity, R.id.btn_add);
		center.pause().stop();
		Activity add = next();
		int people = server.state().people.size();
		click(add, R.id.btn_submit);
		assertEquals("请输入手机号码", toast());
		assertEquals(people, server.state().people.size());
		type(add, R.id.edit_member_no, "13600000099");
		type(add, R.id.edit_user_plates, "粤B99999");
		type(add, R.id.edit_user_remark, "新客户");
		click(add, R.id.btn_submit);
		assertEquals("会员添加成功", toast());
		State.Person p = members().get(members().size() - 1);
		assertEquals("13600000099", p.no);
		assertEquals("粤B99999", p.plate);
		click(add, R.id.btn_back);
		assertTrue(add.isFinishing());
		center.restart().resume();
		idle();
		assertTrue(column(list(activity, R.id.list_view_members), R.id.label_member_no).contains("13600000099"));
	}

	@Test
	public void detailsShowInfoRemarkExpensesAndCoupons() throws Exception {
		State.Person p = members().get(1);
		Activity activity = center();
		tapRow(list(activity, R.id.list_view_members), R.id.label_member_no, p.no);
		Activity details = next();
		String info = screen(details);
		assertTrue(info, info.contains(p.no) && info.contains(p.plate) && info.contains(p.car));
		click(details, R.id.label_merchant_to_remark);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.mark_text)).setText("只洗不保养");
		dialog.findViewById(R.id.btn_submit).performClick();
		idle();
		assertEquals("备注修改成功", toast());
		assertEquals("只洗不保养", p.remark);
		assertEquals("只洗不保养", ((TextView) details.findViewById(R.id.label_merchant_to_remark)).getText().toString());

		click(details, R.id.radio_btn_1);
		double total = 0;
		List<String> services = new ArrayList<>();
		for (State.Order o : server.state().orders) {
			if (o.person != p.id) continue;
			total += o.fixed();
			services.add(o.svc);
		}
		assertEquals(services, column(list(details, R.id.list_view_expenses), R.id.label_service_name));
		assertEquals(String.format(java.util.Locale.ROOT, "%.2f", total), ((TextView) details.findViewById(R.id.label_total_amount)).getText().toString());

		click(details, R.id.radio_btn_2);
		List<String> used = new ArrayList<>(), unused = new ArrayList<>();
		for (State.Allot a : server.state().allots)
			if (a.person == p.id) for (State.Coupon c : server.state().coupons) if (c.id == a.coupon) (a.usedTime > 0 ? used : unused).add(c.remark);
		assertEquals(used, column(list(details, R.id.list_view_coupon_use_0), R.id.label_coupon_remark));
		click(details, R.id.radio_tab_1);
		assertEquals(unused, column(list(details, R.id.list_view_coupon_use_1), R.id.label_coupon_remark));
		assertEquals(String.valueOf(unused.size()), ((TextView) details.findViewById(R.id.tab_lable_1)).getText().toString());
	}
}
