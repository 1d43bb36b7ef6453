/*
 * Covers the login screen, the home screen's figures and the safe-password prompt guarding three
 * home tiles, run under Robolectric against the stub server. Tests first change the server's State
 * or stored preferences, then launch or log in, and compare the screen with values computed from
 * State. assertFigures sums the last thirty days of orders and looks up the latest order. The auth
 * key is read and seeded through the preference named in KEY. prompt() finds the dialog by the
 * home activity's class name.
 */
package com.belroria.ecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belroria.ecs.commons.ServiceUrl;
import com.belroria.ecs.controler.ViewDataBindUtils;
import com.belroria.ecs.stub.State;
import com.belroria.ecs.ui.activity.ActiviteActivity;
import com.belroria.ecs.ui.activity.FinanceActivity;
import com.belroria.ecs.ui.activity.LoginActivity;
import com.belroria.ecs.ui.activity.MemberCenterActivity;
import com.belroria.ecs.ui.activity.NavActivity;
import com.belroria.ecs.ui.activity.OrderDetailActivity;
import com.belroria.ecs.ui.widget.ClearableEditText;
import com.belroria.ecs.utils.reflect.ConvertUtils;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.belroria.ecs.uo.vo.Coupon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Issue 2 (the app starts, empty login) and issue 3: log in, the home screen, the safe-password gate. */
public class HomeTest extends AppTest {
	/**
	 * This preference holds the auth key; tests seed it, read it and expect it cleared after a
	 * failed login or logout.
	 */
	private static final String KEY = "APP_AUTHKEY_CACHE";

	@Test
	public void appStartsOnLoginScreen() throws Exception {
		Activity login = launch();
		assertTrue(login instanceof LoginActivity);
		assertTrue(login.findViewById(R.id.edit_username) instanceof ClearableEditText);
		assertTrue(login.findViewById(R.id.edit_password) instanceof ClearableEditText);
		assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
		String screen = screen(login);
		// The whole screen's text is searched, so the two links may sit in any view.
		assertTrue(screen, screen.contains(login.getString(R.string.forget_password)) && screen.contains("联系客服"));
	}

	@Test
	public void emptyUsernameOrPasswordSendsNothing() throws Exception {
		Activity login = launch();
		type(login, R.id.edit_username, server.state().merchant.username);
		click(login, R.id.btn_login);
		assertEquals("请输入用户名密码!", toast());
		type(login, R.id.edit_username, "");
		type(login, R.id.edit_password, server.state().merchant.password);
		// The first toast is cleared so the next assertion cannot pass on it. Zero server calls
		// shows that neither attempt sent a request.
		ShadowToast.reset();
		click(login, R.id.btn_login);
		assertEquals("请输入用户名密码!", toast());
		assertEquals(0, server.calls());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Job 1. */
	@Test
	public void loginShowsMerchantsFigures() throws Exception {
		NavActivity nav = login();
		String key = StorePrfeUtils.getText(app, KEY);
		// The stored key must be one the server issued; authKeys is read under the State lock.
		synchronized (server.state()) { assertTrue(server.state().authKeys.contains(key)); }
		assertFigures(nav);
	}

	/** Job 2. */
	@Test
	public void wrongPasswordShowsServersMessage() throws Exception {
		Activity login = launch();
		type(login, R.id.edit_username, server.state().merchant.username);
		// The username stays valid and the password gets a character appended, so the message
		// comes from the server's reply.
		type(login, R.id.edit_password, server.state().merchant.password + "0");
		click(login, R.id.btn_login);
		assertEquals("用户名或密码错误", toast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(StorePrfeUtils.getText(app, KEY));
	}

	/** Job 3. */
	@Test
	public void storedKeyGoesStraightHome() throws Exception {
		// A key is registered on the server and also stored locally. Launching should then skip
		// the form: login finishes itself and the next activity shows the figures.
		String key = UUID.randomUUID().toString();
		synchronized (server.state()) { server.state().authKeys.add(key); }
		StorePrfeUtils.putText(app, KEY, key);
		Activity login = launch();
		assertTrue(login.isFinishing());
		assertFigures(next());
	}

	/** Job 4. */
	@Test
	public void latestOrderOpensItsDetail() throws Exception {
		Activity nav = login();
		click(nav, R.id.table_order);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The intent must carry the latest order's id under "orderId".
		assertEquals(latest().id, intent.getIntExtra("orderId", -1));
	}

	/** Job 5. */
	@Test
	public void safePasswordGate() throws Exception {
		Activity nav = login();
		int calls = server.calls();
		// Cancelling the prompt for each guarded tile opens nothing and sends no request.
		for (int tile : new int[] { R.id.view_member_center, R.id.view_activite, R.id.view_finance }) {
			click(nav, tile);
			prompt(nav).getView().findViewById(R.id.btn_cancel).performClick();
			idle();
			assertNull(prompt(nav));
		}
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(calls, server.calls());
		// A wrong password shows the error and opens nothing. The right one opens the member
		// centre, after which the other two tiles open without a prompt.
		verify(nav, R.id.view_member_center, server.state().merchant.safe + "1");
		assertEquals("安全密码错误", toast());
		assertNull(shadowOf(app).getNextStartedActivity());
		verify(nav, R.id.view_member_center, server.state().merchant.safe);
		assertOpened(MemberCenterActivity.class);
		click(nav, R.id.view_activite);
		assertNull(prompt(nav));
		assertOpened(ActiviteActivity.class);
		click(nav, R.id.view_finance);
		assertOpened(FinanceActivity.class);
	}

	/** Job 6: the key and the safe-password pass go with the logout. */
	@Test
	public void staleKeyLogsOut() throws Exception {
		Activity nav = login();
		verify(nav, R.id.view_finance, server.state().merchant.safe);
		assertOpened(FinanceActivity.class);
		// Once the server drops every key, the relaunch uses a stale stored key. The app must
		// return to login in a cleared new task and remove the key and the safe-password pass.
		server.invalidateAuthKeys();
		launch();
		next();
		assertEquals("登录已失效,请重新登录", toast());
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertNull(StorePrfeUtils.getText(app, KEY));
		assertFalse(StorePrfeUtils.getBoolean(app, "APP_SAFE_VERIFY_CACHE"));
		// The login screen reached this way stays open, and a fresh login still works.
		Activity login = start(intent);
		assertFalse(login.isFinishing());
		assertTrue(login(login) instanceof NavActivity);
	}

	/** Job 7: presses 1.2 s apart only hint; two within a second close the home screen, without the hint. */
	@Test
	public void backTwiceCloses() throws Exception {
		Activity nav = login();
		back(nav);
		assertEquals("再按一次返回桌面", toast());
		// 1.2 s exceeds the one-second window, so the second press only hints again and the toast
		// count is 2. The third press follows at once, closes the screen and shows no toast.
		Thread.sleep(1200);
		back(nav);
		assertFalse(nav.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		back(nav);
		assertTrue(nav.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
	}

	/** No order in the period: zero figures, an empty order row that opens nothing. */
	@Test
	public void noOrdersShowsZeros() throws Exception {
		// The orders are cleared under the lock before login, so the home screen loads with none.
		synchronized (server.state()) { server.state().orders.clear(); }
		Activity nav = login();
		assertEquals("0.00|0|0.00", label(nav, R.id.label_total_turnover) + "|" + label(nav, R.id.label_person_time) + "|"
				+ label(nav, R.id.label_fee_splitting));
		assertEquals("-|-|-", label(nav, R.id.label_member_no) + "|" + label(nav, R.id.label_turnover_time) + "|" + label(nav, R.id.label_turnover));
		click(nav, R.id.table_order);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Server unreachable: the home screen shows the figures it cached. */
	@Test
	public void homeFallsBackToCachedFigures() throws Exception {
		login();
		// A successful login comes first. Then port 1 on loopback points the app where no reply is
		// expected, so it must fall back to cached figures.
		StorePrfeUtils.putText(app, "APP_SERVICE_URL_CACHE", "http://127.0.0.1:1/ECS/services/core");
		assertFigures(start(new Intent(app, NavActivity.class)));
	}

	/** A setting that lists several addresses logs in through the first; without a setting the default is https. */
	@Test
	public void firstOfSeveralServiceAddressesIsUsed() throws Exception {
		StorePrfeUtils.putText(app, "APP_SERVICE_URL_CACHE", server.serviceUrl() + "," + server.serviceUrl());
		assertFigures(login());
		StorePrfeUtils.putText(app, "APP_SERVICE_URL_CACHE", "");
		assertTrue(ServiceUrl.getCurrentServiceUrl(app).startsWith("https://"));
	}

	/** Binding shows numbers, reads a typed tag's getter, skips tags without "$"; typed values convert. */
	@Test
	public void bindingShowsNumbersAndTypedTagsAndSkipsPlainTags() throws Exception {
		Coupon coupon = new Coupon();
		coupon.setCouponId(7);
		coupon.setFaceValue("20");
		List<TextView> views = new ArrayList<>();
		LinearLayout row = new LinearLayout(app);
		// The tags are plain text with no "$", a getter name, and a getter name with a ".d"
		// suffix; the plain one must keep "x".
		for (String tag : new String[] { "plain", "$couponId", "$faceValue.d" }) {
			TextView view = new TextView(app);
			view.setTag(tag);
			view.setText("x");
			row.addView(view);
			views.add(view);
		}
		ViewDataBindUtils.dataBindTextView(views, coupon);
		assertEquals("x|7|20", label(views.get(0)) + "|" + label(views.get(1)) + "|" + label(views.get(2)));
		// Retagging the second view makes bindTextViewData copy its text "7" into couponRemark.
		views.get(1).setTag("$couponRemark");
		ViewDataBindUtils.bindTextViewData(views, coupon);
		assertEquals("7", coupon.getCouponRemark());
		// The type codes "l", "f" and "b" must yield Long, Float and Boolean.
		assertEquals(Long.valueOf(12), ConvertUtils.defaultConvert("l", "12"));
		assertEquals(Float.valueOf(1.5f), ConvertUtils.defaultConvert("f", "1.5"));
		assertEquals(Boolean.TRUE, ConvertUtils.defaultConvert("b", "true"));
	}

	private void assertFigures(Activity nav) {
		State s = server.state();
		double turnover = 0, bonus = 0;
		int n = 0;
		synchronized (s) {
			// 30L makes the product long, because 30 days is 2,592,000,000 ms, which exceeds
			// Integer.MAX_VALUE.
			long from = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
			for (State.Order o : s.orders) {
				if (o.time < from) continue;
				turnover += o.fixed();
				bonus += o.bonus;
				n++;
			}
		}
		State.Order o = latest();
		String member = null;
		// The member number is that of the person whose id matches the latest order.
		for (State.Person p : s.people) if (p.id == o.person) member = p.no;
		assertEquals(money(turnover), label(nav, R.id.label_total_turnover));
		assertEquals(String.valueOf(n), label(nav, R.id.label_person_time));
		assertEquals(money(bonus), label(nav, R.id.label_fee_splitting));
		assertEquals(member, label(nav, R.id.label_member_no));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.time)), label(nav, R.id.label_turnover_time));
		assertEquals(money(o.fixed()), label(nav, R.id.label_turnover));
	}

	private State.Order latest() {
		State.Order latest = null;
		synchronized (server.state()) {
			// The strict > keeps the first of several orders that share the latest time.
			for (State.Order o : server.state().orders) if (latest == null || o.time > latest.time) latest = o;
		}
		return latest;
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static String label(Activity activity, int id) {
		return label((TextView) activity.findViewById(id));
	}

	private static String label(TextView view) {
		return view.getText().toString();
	}

	private static DialogFragment prompt(Activity nav) {
		// The prompt is looked up by the home activity's class name; it is null when the prompt is
		// not shown.
		return (DialogFragment) nav.getFragmentManager().findFragmentByTag(NavActivity.class.getName());
	}

	private void verify(Activity nav, int tile, String safe) {
		click(nav, tile);
		DialogFragment prompt = prompt(nav);
		assertNotNull("no safe-password prompt", prompt);
		((EditText) prompt.getView().findViewById(R.id.edit_safe_pwd)).setText(safe);
		prompt.getView().findViewById(R.id.btn_submit).performClick();
		idle();
	}

	private void assertOpened(Class<?> cls) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("nothing opened", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}

	private static void back(Activity activity) {
		// onKeyDown is called directly with a back key-down event, so only the activity's own
		// handling runs.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
