/*
 * Robolectric tests of the coupon campaign screens against the local merchant server. Expected
 * values are computed from the server state (coupons, allots, people, orders) and compared with
 * row texts read through each list's adapter. Type 1 is wash and type 2 is maintenance. The tests
 * cover listing with usage counts, creating quota and remission coupons, allotting to members and
 * customers behind the safe password, deleting, and the usage tabs. Each test starts at
 * activities(), which logs in and sets the safe-verify flag. Some tests change server state and
 * then reload the screen with a pause and resume or a simulated pull-to-refresh.
 */
package com.belroria.ecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belroria.ecs.stub.State;
import com.belroria.ecs.ui.activity.ActiviteActivity;
import com.belroria.ecs.ui.activity.ActivitePersonSelectActivity;
import com.belroria.ecs.ui.activity.ActiviteUseDetailActivity;
import com.belroria.ecs.ui.activity.CouPonDetailsActivity;
import com.belroria.ecs.ui.fragment.ActiveCouponPromptDialogFragment;
import com.belroria.ecs.ui.fragment.ActiveExpensedSelectFragment;
import com.belroria.ecs.ui.fragment.ActiveMaintainListFragment;
import com.belroria.ecs.ui.fragment.ActiveMemberSelectFragment;
import com.belroria.ecs.ui.fragment.ActiveQuotaCreateFragment;
import com.belroria.ecs.ui.fragment.ActiveRemissionCreateFragment;
import com.belroria.ecs.ui.fragment.ActiveWashListFragment;
import com.belroria.ecs.ui.fragment.CouponUseFragment;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Coupon campaigns (活动推广): lists, create, delete, allot, usage. */
public class CouponTest extends AppTest {

	/**
	 * The controller of the activities screen, kept so tests can pause and resume it after
	 * changing server data and then check the lists again.
	 */
	private ActivityController<ActiviteActivity> home;

	/** Logs in and opens the activities tile on the home screen, the safe-password gate already passed. */
	private ActiviteActivity activities() throws Exception {
		Activity nav = login();
		// Set before the tap, so opening the tile shows no safe-password dialog.
		StorePrfeUtils.putBoolean(app, "APP_SAFE_VERIFY_CACHE", true);
		click(nav, R.id.view_activite);
		// Built through a controller rather than next(), so the controller is kept in home.
		home = Robolectric.buildActivity(ActiviteActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		idle();
		return home.get();
	}

	private static View frag(Activity a, Class<?> c) {
		// Fragments are added with their class name as tag; if the fragment is missing this throws
		// a NullPointerException.
		return a.getFragmentManager().findFragmentByTag(c.getName()).getView();
	}

	private void tap(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static ListView list(View root, int id) {
		View v = root.findViewById(id);
		// Pull-to-refresh wrappers hold the real ListView inside; a plain ListView is used as it
		// is.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** The view of data row i (list headers not counted), as the list shows it. */
	private static View row(ListView lv, int i) {
		// Adapter positions count header views first, so with one header, data row 0 is adapter
		// position 1. A null convertView makes the adapter build a new view.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	private static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<>();
		ListAdapter a = lv.getAdapter();
		// Data rows are the adapter count minus headers and footers; with no adapter the result is
		// empty.
		for (int i = 0; a != null && i < a.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount(); i++)
			out.add(String.join("|", texts(row(lv, i))));
		return out;
	}

	/** The first text of each data row: the member number on the holder and picker lists. */
	private static List<String> firstTexts(ListView lv) {
		List<String> out = new ArrayList<>();
		// split takes a regex, so the pipe is escaped.
		for (String r : rows(lv)) out.add(r.split("\\|")[0]);
		return out;
	}

	private void clickRow(ListView lv, int i) {
		// Clicks through the list's item listener with no view, the position shifted past the
		// headers.
		lv.performItemClick(null, i + lv.getHeaderViewsCount(), 0);
		idle();
	}

	/** What the library does when the user pulls the list down at its top, or up past its end, and lets go. */
	@SuppressWarnings("unchecked")
	private void pull(View root, boolean down) throws Exception {
		PullToRefreshListView list = root.findViewById(R.id.list_view_members);
		// The current mode, refresh listener and setState are reached by reflection with
		// setAccessible.
		Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode"), listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		Method state = PullToRefreshBase.class.getDeclaredMethod("setState", PullToRefreshBase.State.class, boolean[].class);
		mode.setAccessible(true);
		listener.setAccessible(true);
		state.setAccessible(true);
		// Picks the direction first, so the listener callback and setState see a pull from the
		// start (down) or from the end (up).
		mode.set(list, down ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.PULL_FROM_END);
		// Enters REFRESHING as the library would, then calls the registered listener directly, and
		// idles until the reload has returned.
		state.invoke(list, PullToRefreshBase.State.REFRESHING, new boolean[] { true });
		PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(list);
		if (down) l.onPullDownToRefresh(list);
		else l.onPullUpToRefresh(list);
		idle();
	}

	/** Taps send on the first wash coupon that nobody holds and that has not expired; returns its row. */
	private int sendFirstUnsentWash(ActiviteActivity a) {
		click(a, R.id.view_type_wash);
		List<State.Coupon> wash = coupons(1);
		int i = 0;
		while (!allots(wash.get(i)).isEmpty() || expired(wash.get(i))) i++;
		// The list and coupons(1) are both newest first, so the same index selects the same
		// coupon.
		row(couponList(a, 1), i).findViewById(R.id.btn_send).performClick();
		return i;
	}

	private static boolean checked(ListView lv, int i) {
		// A chosen row shows its check-box image as selected.
		return row(lv, i).findViewById(R.id.image_check_box_member).isSelected();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View root, Class<T> c) {
		// Depth-first search that returns the first view of the class, or null if there is none.
		if (c.isInstance(root)) return (T) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T t = find(((ViewGroup) root).getChildAt(i), c);
				if (t != null) return t;
			}
		return null;
	}

	private void pickDate(Activity a, View form, LocalDate day) {
		tap(form, R.id.label_expiry_time);
		AlertDialog dialog = (AlertDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag(DatePickerDialog.class.getName())).getDialog();
		// DatePicker months start at zero, so 2 March becomes updateDate(year, 2, 2); the positive
		// button then confirms the choice.
		find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The server's coupons of a service type, newest first (the list's order). */
	private List<State.Coupon> coupons(int type) {
		List<State.Coupon> out = new ArrayList<>();
		for (State.Coupon c : server.state().coupons) if (c.type == type) out.add(c);
		// y.id - x.id puts higher ids first: ids 3, 7, 5 become 7, 5, 3.
		out.sort((x, y) -> y.id - x.id);
		return out;
	}

	private List<State.Allot> allots(State.Coupon c) {
		List<State.Allot> out = new ArrayList<>();
		for (State.Allot al : server.state().allots) if (al.coupon == c.id) out.add(al);
		return out;
	}

	private static boolean expired(State.Coupon c) {
		// Expiry is an ISO date; a coupon expiring today does not count as expired, which
		// createRefuses... relies on.
		return LocalDate.parse(c.expiry).isBefore(LocalDate.now());
	}

	private State.Person person(int id) {
		// Returns null for an unknown id.
		for (State.Person p : server.state().people) if (p.id == id) return p;
		return null;
	}

	private State.Coupon newest() {
		List<State.Coupon> all = server.state().coupons;
		// The coupon appended last to the server list.
		return all.get(all.size() - 1);
	}

	/** Opens a tile's coupon list, then its create form. */
	private Activity createForm(Activity a, int tile) throws Exception {
		click(a, tile);
		click(a, R.id.btn_add);
		return next();
	}

	private ListView couponList(Activity a, int type) {
		// Type 1 reads the wash fragment's list; any other type reads the maintenance one.
		return list(frag(a, type == 1 ? ActiveWashListFragment.class : ActiveMaintainListFragment.class), R.id.list_view_actives);
	}

	@Test
	public void tilesListTheirTypesCouponsWithCounts() throws Exception {
		ActiviteActivity a = activities();
		for (int type = 1; type <= 2; type++) {
			click(a, type == 1 ? R.id.view_type_wash : R.id.view_type_maintain);
			assertTrue(screen(a).contains(type == 1 ? "洗车券管理" : "保养券管理"));
			List<String> rows = rows(couponList(a, type));
			List<State.Coupon> expected = coupons(type);
			assertEquals(expected.size(), rows.size());
			for (int i = 0; i < rows.size(); i++) {
				State.Coupon c = expected.get(i);
				int used = 0;
				// Used means usedTime above zero; the row shows used/total, e.g. "2/5" for two
				// used out of five allots.
				for (State.Allot al : allots(c)) if (al.usedTime > 0) used++;
				String row = rows.get(i);
				for (String part : new String[] {c.face, c.remark, "有效期至:" + c.expiry, used + "/" + allots(c).size(), type == 1 ? "洗车券" : "保养券",
						"仅限" + server.state().merchant.name + "使用"})
					assertTrue(row + " lacks " + part, row.contains(part));
				// Each row must show the expired marker exactly when the coupon has expired, and
				// the send text exactly when it has not.
				assertEquals(row, expired(c), row.contains("已过期"));
				assertEquals(row, !expired(c), row.contains("发放"));
			}
			// Back returns to the tiles before the next type's tile is tapped.
			click(a, R.id.btn_back);
		}
	}

	@Test
	public void createsQuotaAndRemissionCouponsThenChoosesRecipients() throws Exception {
		ActiviteActivity a = activities();
		Activity create = createForm(a, R.id.view_type_maintain);
		View quota = frag(create, ActiveQuotaCreateFragment.class);
		type(create, R.id.edit_face_value, "12");
		type(create, R.id.edit_activity_name, "春季保养");
		type(create, R.id.edit_activity_desc, "保养满300元减12元");
		LocalDate day = LocalDate.now().plusDays(40);
		pickDate(create, quota, day);
		assertEquals(day.toString(), text(quota, R.id.label_expiry_time));
		tap(quota, R.id.btn_submit);
		State.Coupon c = newest();
		// Expected fields: type 2 (maintenance), kind 1 (quota), face 12, the picked expiry and
		// the description typed above.
		assertEquals("2 1 12 " + day + " 保养满300元减12元", c.type + " " + c.kind + " " + c.face + " " + c.expiry + " " + c.remark);
		// A successful create closes the form and opens the recipient picker.
		assertTrue(create.isFinishing());
		Activity pick = next();
		assertTrue(pick instanceof ActivitePersonSelectActivity);
		assertFalse(rows(list(frag(pick, ActiveMemberSelectFragment.class), R.id.list_view_members)).isEmpty());

		click(a, R.id.btn_add);
		create = next();
		// The second radio button swaps in the remission form, whose own fields are typed into
		// directly.
		click(create, R.id.radio_btn_1);
		View remission = frag(create, ActiveRemissionCreateFragment.class);
		((EditText) remission.findViewById(R.id.edit_face_value)).setText("30");
		((EditText) remission.findViewById(R.id.edit_limit_amount)).setText("200");
		day = LocalDate.now().plusDays(75);
		pickDate(create, remission, day);
		tap(remission, R.id.btn_submit);
		c = newest();
		// The remission remark is built from the limit and face values, not typed.
		assertEquals("2 2 30 " + day + " 满200元享折扣,最高减30元", c.type + " " + c.kind + " " + c.face + " " + c.expiry + " " + c.remark);
		assertTrue(next() instanceof ActivitePersonSelectActivity);
	}

	@Test
	public void createRefusesBadFaceValueAndPastExpiryAndStaysOnTheForm() throws Exception {
		Activity create = createForm(activities(), R.id.view_type_wash);
		View quota = frag(create, ActiveQuotaCreateFragment.class);
		int before = server.state().coupons.size();
		// An empty face value is refused, then a past date is refused; neither adds a coupon or
		// leaves the form.
		tap(quota, R.id.btn_submit);
		assertEquals("请输入正确的金额", toast());
		type(create, R.id.edit_face_value, "8");
		pickDate(create, quota, LocalDate.now().minusDays(1));
		tap(quota, R.id.btn_submit);
		assertEquals("有效期不能早于今天", toast());
		assertEquals(before, server.state().coupons.size());
		assertFalse(create.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		pickDate(create, quota, LocalDate.now());
		tap(quota, R.id.btn_submit);
		// Today's date is accepted, and the quota remark is built from the face value.
		assertEquals("1 1 8 减8元", newest().type + " " + newest().kind + " " + newest().face + " " + newest().remark);
	}

	@Test
	public void allotsToChosenMembersAndCustomersWithTheSafePassword() throws Exception {
		ActiviteActivity a = activities();
		int i = sendFirstUnsentWash(a);
		State.Coupon c = coupons(1).get(i);
		Activity pick = next();
		ListView members = list(frag(pick, ActiveMemberSelectFragment.class), R.id.list_view_members);
		int memberCount = 0;
		// The member tab must list every person marked as a member.
		for (State.Person p : server.state().people) if (p.member) memberCount++;
		assertEquals(memberCount, rows(members).size());

		// btn_add toggles select-all; its label switches between the two texts and every row's
		// check follows it.
		click(pick, R.id.btn_add);
		assertEquals("取消全选", text(pick, R.id.btn_add));
		for (int r = 0; r < memberCount; r++) assertTrue(row(members, r).findViewById(R.id.image_check_box_member).isSelected());
		click(pick, R.id.btn_add);
		assertEquals("全选", text(pick, R.id.btn_add));
		for (int r = 0; r < memberCount; r++) assertFalse(row(members, r).findViewById(R.id.image_check_box_member).isSelected());
		clickRow(members, 0);
		clickRow(members, 2);
		Set<String> chosen = new HashSet<>();
		chosen.add(text(row(members, 0), R.id.label_member_no));
		chosen.add(text(row(members, 2), R.id.label_member_no));

		// The second radio button opens the customer tab, where btn_add selects every customer;
		// customer rows show only the number, so their joined text is used as the number.
		click(pick, R.id.radio_btn_1);
		ListView customers = list(frag(pick, ActiveExpensedSelectFragment.class), R.id.list_view_members);
		click(pick, R.id.btn_add);
		for (String no : rows(customers)) chosen.add(no);
		assertEquals(5, chosen.size());

		String safe = server.state().merchant.safe;
		// First a wrong password (safe with "0" appended), then the right one; the prompt each
		// time must show the face value, the wash type and a count of 5.
		for (String pwd : new String[] {safe + "0", safe}) {
			click(pick, R.id.btn_submit);
			View prompt = frag(pick, ActiveCouponPromptDialogFragment.class);
			String shown = String.join("|", texts(prompt));
			assertTrue(shown, shown.contains("￥" + c.face) && shown.contains("洗车券") && text(prompt, R.id.label_coupon_count).equals("5"));
			((EditText) prompt.findViewById(R.id.edit_safe_pwd)).setText(pwd);
			tap(prompt, R.id.btn_submit);
			if (!pwd.equals(safe)) {
				assertEquals("安全密码错误", toast());
				// A refused password must write no allot.
				assertTrue(allots(c).isEmpty());
			}
		}
		assertEquals("优惠券划拨成功", toast());
		assertTrue(pick.isFinishing());
		Set<String> got = new HashSet<>();
		for (State.Allot al : allots(c)) got.add(person(al.person).no);
		assertEquals(chosen, got);
		// After pause and resume the row shows 0/5 and no delete button, because the coupon now
		// has holders.
		home.pause().resume();
		idle();
		String row = rows(couponList(a, 1)).get(i);
		assertTrue(row, row.contains("0/5") && !row.contains("删除"));
	}

	@Test
	public void pickersLeaveOutHoldersAndSubmitNeedsAChoiceAndAPassword() throws Exception {
		ActiviteActivity a = activities();
		click(a, R.id.view_type_wash);
		List<State.Coupon> wash = coupons(1);
		int i = 0;
		while (allots(wash.get(i)).isEmpty() || expired(wash.get(i))) i++;
		row(couponList(a, 1), i).findViewById(R.id.btn_send).performClick();
		Activity pick = next();
		click(pick, R.id.btn_submit);
		assertEquals("请选择会员", toast());
		// Submitting with nothing chosen toasts and opens no prompt.
		assertNull(pick.getFragmentManager().findFragmentByTag(ActiveCouponPromptDialogFragment.class.getName()));

		Set<Integer> holders = new HashSet<>(), buyers = new HashSet<>();
		for (State.Allot al : allots(wash.get(i))) holders.add(al.person);
		for (State.Order o : server.state().orders) buyers.add(o.person);
		List<String> members = new ArrayList<>(), customers = new ArrayList<>();
		for (State.Person p : server.state().people)
			if (!holders.contains(p.id) && (p.member || buyers.contains(p.id))) (p.member ? members : customers).add(p.no);
		ListView lv = list(frag(pick, ActiveMemberSelectFragment.class), R.id.list_view_members);
		List<String> shown = firstTexts(lv);
		assertEquals(new HashSet<>(members), new HashSet<>(shown));
		assertEquals(members.size(), shown.size());

		View filters = frag(pick, ActiveMemberSelectFragment.class);
		tap(filters, R.id.radio_btn_0);
		ListView choices = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(android.R.id.list);
		// The first filter's popup item 2 limits members to a total fixed() spend from 200 up to
		// but not including 500.
		choices.performItemClick(choices.getChildAt(2), 2, 2);
		idle();
		List<String> filtered = new ArrayList<>();
		for (State.Person p : server.state().people) {
			double spent = 0;
			for (State.Order o : server.state().orders) if (o.person == p.id) spent += o.fixed();
			if (members.contains(p.no) && spent >= 200 && spent < 500) filtered.add(p.no);
		}
		// Guards that the filter really narrows the list, so the comparison below means something.
		assertTrue(filtered.size() > 0 && filtered.size() < members.size());
		shown = firstTexts(lv);
		assertEquals("200-500", text(filters, R.id.radio_btn_0));
		assertEquals(new HashSet<>(filtered), new HashSet<>(shown));
		clickRow(lv, 0);
		click(pick, R.id.radio_btn_1);
		assertEquals(new HashSet<>(customers), new HashSet<>(rows(list(frag(pick, ActiveExpensedSelectFragment.class), R.id.list_view_members))));

		click(pick, R.id.btn_submit);
		View prompt = frag(pick, ActiveCouponPromptDialogFragment.class);
		// With a row chosen the prompt opens; submitting with no password is refused, the prompt
		// stays and no allot is added.
		tap(prompt, R.id.btn_submit);
		assertEquals("请输入安全密码", toast());
		assertTrue(prompt.isShown());
		assertEquals(holders.size(), allots(wash.get(i)).size());
		// After recreation the prompt dialog is shown again with the coupon's type and price.
		pick.recreate();
		idle();
		String again = String.join("|", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		assertTrue(again, again.contains("洗车券") && again.contains("￥"));
	}

	/** Issue 20: a pull-up keeps the choices; rows replaced by a filter or a pull-down drop them and the select-all state. */
	@Test
	public void pickerChoicesFollowTheirRows() throws Exception {
		State s = server.state();
		synchronized (s) {
			// Adds 200 members, ids 1000 to 1199, each registered a minute earlier than the one
			// before, numbered "1360000" plus the id.
			for (int n = 0; n < 200; n++) {
				State.Person p = new State.Person();
				p.id = 1000 + n;
				p.no = "1360000" + p.id;
				p.member = true;
				p.regTime = System.currentTimeMillis() - n * 60000L;
				s.people.add(p);
			}
		}
		ActiviteActivity a = activities();
		int i = sendFirstUnsentWash(a);
		State.Coupon c = coupons(1).get(i);
		Activity pick = next();
		View tab = frag(pick, ActiveMemberSelectFragment.class);
		ListView members = list(tab, R.id.list_view_members);
		// The first page holds 200 rows; a pull-up appends the rest to reach 208, and row 0 stays
		// checked.
		assertEquals(200, rows(members).size());
		clickRow(members, 0);
		pull(tab, false);
		assertEquals(208, rows(members).size());
		assertTrue(checked(members, 0));

		click(pick, R.id.btn_add);
		assertEquals("取消全选", text(pick, R.id.btn_add));
		tap(tab, R.id.radio_btn_1);
		ListView choices = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(android.R.id.list);
		// The second filter's item 3 leaves no rows, and the select-all label resets to its first
		// text.
		choices.performItemClick(choices.getChildAt(3), 3, 3);
		idle();
		assertEquals("50及以上", text(tab, R.id.radio_btn_1));
		assertTrue(rows(members).isEmpty());
		assertEquals("全选", text(pick, R.id.btn_add));
		click(pick, R.id.btn_submit);
		assertEquals("请选择会员", toast());

		click(pick, R.id.radio_btn_1);
		View customers = frag(pick, ActiveExpensedSelectFragment.class);
		ListView lv = list(customers, R.id.list_view_members);
		List<String> shown = rows(lv);
		assertTrue(shown.size() > 1);
		// Chooses the last customer, then makes the first customer a holder on the server so a
		// pull-down drops that row.
		clickRow(lv, shown.size() - 1);
		State.Allot al = new State.Allot();
		al.coupon = c.id;
		for (State.Person p : s.people) if (p.no.equals(shown.get(0))) al.person = p.id;
		synchronized (s) { s.allots.add(al); }
		pull(customers, true);
		assertEquals(shown.subList(1, shown.size()), rows(lv));
		// Rows replaced by the pull-down lose their choices, including the one chosen before the
		// reload.
		for (int r = 0; r < shown.size() - 1; r++) assertFalse(checked(lv, r));
		// Clears earlier toasts so the assertion below sees this submit's toast.
		ShadowToast.reset();
		click(pick, R.id.btn_submit);
		assertEquals("请选择会员", toast());
		// With every non-member removed, the customer tab reloads empty.
		synchronized (s) { s.people.removeIf(p -> !p.member); }
		pull(customers, true);
		assertTrue(rows(lv).isEmpty());
	}

	@Test
	public void deletesACouponFromServerAndList() throws Exception {
		ActiviteActivity a = activities();
		click(a, R.id.view_type_maintain);
		ListView lv = couponList(a, 2);
		List<State.Coupon> list = coupons(2);
		int i = 0;
		while (!allots(list.get(i)).isEmpty()) i++;
		State.Coupon gone = list.get(i);
		// Only row i may show the delete text.
		for (int r = 0; r < list.size(); r++) assertEquals(r == i, rows(lv).get(r).contains("删除"));
		row(lv, i).findViewById(R.id.btn_del).performClick();
		// Confirms the delete dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(server.state().coupons.contains(gone));
		assertEquals(list.size() - 1, rows(lv).size());
		assertFalse(String.join("", rows(lv)).contains(gone.remark));
		List<State.Coupon> kept = coupons(2);
		// Emptying and then restoring the server list, each followed by a pause and resume, must
		// empty the list and then refill it.
		synchronized (server.state()) { server.state().coupons.removeAll(kept); }
		home.pause().resume();
		idle();
		assertTrue(rows(lv).isEmpty());
		synchronized (server.state()) { server.state().coupons.addAll(kept); }
		home.pause().resume();
		idle();
		assertEquals(kept.size(), rows(lv).size());
	}

	@Test
	public void tappingACouponShowsWhoReceivedUsedAndNotUsedIt() throws Exception {
		ActiviteActivity a = activities();
		click(a, R.id.view_type_wash);
		List<State.Coupon> wash = coupons(1);
		int i = 0;
		while (allots(wash.get(i)).isEmpty()) i++;
		Set<Integer> holders = new HashSet<>();
		for (State.Allot al : allots(wash.get(i))) holders.add(al.person);
		for (State.Person p : server.state().people)
			if (holders.add(p.id)) {
				State.Allot al = new State.Allot();
				al.coupon = wash.get(i).id;
				al.person = p.id;
				al.time = System.currentTimeMillis();
				server.state().allots.add(al);
			}
		clickRow(couponList(a, 1), i);
		Activity details = next();
		assertTrue(details instanceof CouPonDetailsActivity);
		View use = frag(details, CouponUseFragment.class);
		List<String> all = new ArrayList<>(), used = new ArrayList<>(), unused = new ArrayList<>();
		for (State.Allot al : allots(wash.get(i))) {
			all.add(person(al.person).no);
			(al.usedTime > 0 ? used : unused).add(person(al.person).no);
		}
		assertTrue(all.size() > 10);
		// Each triple is radio, count label and list; in this order the tabs show all holders,
		// used and unused.
		int[][] tabs = {{R.id.radio_tab_2, R.id.tab_lable_2, R.id.list_view_coupon_use_2}, {R.id.radio_tab_0, R.id.tab_lable_0, R.id.list_view_coupon_use_0},
				{R.id.radio_tab_1, R.id.tab_lable_1, R.id.list_view_coupon_use_1}};
		List<List<String>> expected = List.of(all, used, unused);
		for (int t = 0; t < 3; t++) {
			tap(use, tabs[t][0]);
			assertEquals(String.valueOf(expected.get(t).size()), text(use, tabs[t][1]));
			// Only the selected tab's list is visible.
			for (int[] tab : tabs) assertEquals(tab == tabs[t], use.findViewById(tab[2]).getVisibility() == View.VISIBLE);
			assertEquals(expected.get(t), firstTexts(list(use, tabs[t][2])));
		}
	}

	/** A coupon nobody has used: its 未使用 and 已发放 tabs list every holder. */
	@Test
	public void usageOfAnUnusedCouponCountsItsHolders() throws Exception {
		ActiviteActivity a = activities();
		click(a, R.id.view_type_wash);
		List<State.Coupon> wash = coupons(1);
		int i = 0;
		while (allots(wash.get(i)).isEmpty()) i++;
		// Clears every holder's usedTime under the lock, so the labels read 0 used, n unused and n
		// in all.
		synchronized (server.state()) { for (State.Allot al : allots(wash.get(i))) al.usedTime = 0; }
		clickRow(couponList(a, 1), i);
		View use = frag(next(), CouponUseFragment.class);
		String n = String.valueOf(allots(wash.get(i)).size());
		assertEquals("0 " + n + " " + n, text(use, R.id.tab_lable_0) + " " + text(use, R.id.tab_lable_1) + " " + text(use, R.id.tab_lable_2));
		List<String> holders = new ArrayList<>();
		for (State.Allot al : allots(wash.get(i))) holders.add(person(al.person).no);
		for (int[] tab : new int[][] {{R.id.radio_tab_1, R.id.list_view_coupon_use_1}, {R.id.radio_tab_2, R.id.list_view_coupon_use_2}}) {
			tap(use, tab[0]);
			assertEquals(holders, firstTexts(list(use, tab[1])));
		}
	}

	@Test
	public void useDetailScreenOpensWithItsExtraAndSwitchesTabs() throws Exception {
		login();
		// Starts the detail screen directly with coupon id 1 as its extra.
		Activity d = start(new Intent(app, ActiviteUseDetailActivity.class).putExtra(ActiviteUseDetailActivity.ACTIVITE_ID_KEY, 1));
		assertTrue(screen(d).contains("优惠券详情"));
		int[] radios = {R.id.radio_tab_0, R.id.radio_tab_1, R.id.radio_tab_2}, labels = {R.id.tab_lable_0, R.id.tab_lable_1, R.id.tab_lable_2};
		assertFalse(rows(list(d.getWindow().getDecorView(), R.id.list_view_coupon_use)).isEmpty());
		for (int t : new int[] {1, 2, 0}) {
			click(d, radios[t]);
			// Only the clicked tab's label is selected.
			for (int k = 0; k < 3; k++) assertEquals(k == t, d.findViewById(labels[k]).isSelected());
		}
	}
}
