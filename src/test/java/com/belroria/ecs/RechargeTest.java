/*
 * Drives the top-up flow: the home scan tile opens a scanner activity that finishes and leads to
 * the form, the form leads to the pay screen, and paying by Alipay or WeChat records a recharge on
 * the test server, whose pay type, status and member balance are then checked. The scan reading
 * and each payment SDK's next result are set through static calls before the click that uses them.
 * Pay screens are built with Robolectric from the started intent so a test can pause and resume
 * them or hand them a new intent, as the WeChat result needs. receipt() runs a paid WeChat top-up
 * to its receipt for two logins and returns the merchant number shown.
 */
package com.belroria.ecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belroria.ecs.stub.State;
import com.belroria.ecs.ui.activity.RechargeActivity;
import com.belroria.ecs.ui.activity.RechargeOKActivity;
import com.belroria.ecs.ui.activity.RechargePayActivity;
import com.belroria.ecs.wxapi.WXPayEntryActivity;
import com.google.zxing.client.android.CaptureActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class RechargeTest extends AppTest {

	/**
	 * The first person flagged as a member, in server order; fails when there is none.
	 */
	private State.Person member() {
		for (State.Person p : server.state().people) if (p.member) return p;
		throw new AssertionError("no member in the data file");
	}

	private List<State.Recharge> records() {
		// Copies the recharge map's values under the state lock; each test makes a single
		// recharge, so get(0) is that one.
		synchronized (server.state()) { return new ArrayList<>(server.state().recharges.values()); }
	}

	/** The scan tile on home: the scanner stand-in (reading scanned, if not null) opens the top-up form. */
	private Activity form(Activity home, String scanned) throws Exception {
		// Set before the click, so the scanner activity that opens returns this reading; null
		// gives an empty member field.
		CaptureActivity.setNextScan(scanned);
		click(home, R.id.image_btn_recharge);
		Activity scanner = next();
		// The scanner must already be finishing; the form is the activity after it.
		assertTrue(scanner instanceof CaptureActivity && scanner.isFinishing());
		return next();
	}

	/** The form filled with a member and amount, OK: the pay screen (its controller, for the WeChat answer). */
	private ActivityController<RechargePayActivity> pay(Activity home, String memberNo, String money) throws Exception {
		Activity form = form(home, memberNo);
		type(form, R.id.edit_money, money);
		click(form, R.id.btn_ok);
		// The pay screen is built from the intent the form started, so the test keeps its
		// controller.
		ActivityController<RechargePayActivity> pay = Robolectric.buildActivity(RechargePayActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		idle();
		return pay;
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void scanTileOpensFormAndScanLinkKeepsTypedAmount() throws Exception {
		Activity form = form(login(), null);
		assertTrue(form instanceof RechargeActivity);
		assertEquals("", text(form, R.id.edit_member_no));
		type(form, R.id.edit_money, "150");
		String phone = member().no;
		CaptureActivity.setNextScan(phone);
		// The form's scan link finishes the form and runs the scanner again; the form opened after
		// it must carry both the scanned phone and the amount typed earlier.
		click(form, R.id.label_scan_code);
		assertTrue(form.isFinishing());
		// Skips the scanner activity.
		next();
		Activity again = next();
		assertEquals(phone, text(again, R.id.edit_member_no));
		assertEquals("150", text(again, R.id.edit_money));
	}

	@Test
	public void okNeedsMemberAndAmountThenShowsThemOnPayScreen() throws Exception {
		Activity form = form(login(), null);
		type(form, R.id.edit_money, "200");
		click(form, R.id.btn_ok);
		assertEquals("请输入完整的信息", toast());
		// Nothing was started after the refused OK.
		assertNull(shadowOf(app).getNextStartedActivity());
		String phone = member().no;
		type(form, R.id.edit_member_no, phone);
		click(form, R.id.btn_ok);
		Activity pay = next();
		assertTrue(pay instanceof RechargePayActivity);
		assertEquals(phone, text(pay, R.id.label_member_no));
		assertEquals("200", text(pay, R.id.label_money));
	}

	@Test
	public void alipayUnpaidShowsFailureAndEnablesOk() throws Exception {
		State.Person m = member();
		double balance = m.balance;
		RechargePayActivity pay = pay(login(), m.no, "200").get();
		// Alipay is the selected row when the pay screen opens.
		assertTrue(pay.findViewById(R.id.row_ali_pay).isSelected());
		click(pay, R.id.btn_ok);
		State.Recharge r = records().get(0);
		assertEquals(m.no, r.memberNo);
		// The record's pay type is "3" for Alipay here and "4" for WeChat in the cancel test.
		assertEquals("3", r.payType);
		assertEquals(200, r.money, 0);
		// With no paid result set, the payment fails: a toast, OK enabled again, the record still
		// WAIT and the balance unchanged.
		assertEquals("支付失败,请稍后重试", toast());
		assertTrue(pay.findViewById(R.id.btn_ok).isEnabled());
		assertEquals("WAIT", r.status);
		assertEquals(balance, m.balance, 0);
	}

	@Test
	public void wechatCancelComesBackAsCancelAndPayScreenIsUsable() throws Exception {
		ActivityController<RechargePayActivity> c = pay(login(), member().no, "80");
		RechargePayActivity pay = c.get();
		click(pay, R.id.row_wx_pay);
		assertTrue(pay.findViewById(R.id.row_wx_pay).isSelected());
		assertFalse(pay.findViewById(R.id.row_ali_pay).isSelected());
		click(pay, R.id.btn_ok);
		assertEquals("4", records().get(0).payType);
		// OK stays disabled while the WeChat payment is pending.
		assertFalse(pay.findViewById(R.id.btn_ok).isEnabled());
		// Pausing the pay screen lets the WeChat entry activity come forward; it shows a cancel
		// toast, finishes and starts nothing.
		c.pause();
		Activity wx = next();
		assertTrue(wx instanceof WXPayEntryActivity);
		assertEquals("取消支付", toast());
		assertTrue(wx.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		// On resume the pay screen stays open with OK enabled, and the record is still WAIT.
		c.resume();
		assertFalse(pay.isFinishing());
		assertTrue(pay.findViewById(R.id.btn_ok).isEnabled());
		assertEquals("WAIT", records().get(0).status);
	}

	@Test
	public void paidAndNotifiedTopUpShowsReceipt() throws Exception {
		// After a normal login, the receipt's merchant number is the merchant's phone.
		assertEquals(server.state().merchant.phone, receipt(login()));
	}

	/** Logged in by an SMS password reset, so no login answer is cached: the receipt still opens. */
	@Test
	public void receiptAfterSmsPasswordReset() throws Exception {
		String phone = server.state().merchant.phone, pwd = "reset1357";
		click(launch(), R.id.label_forget_password);
		ShadowDialog.getLatestDialog().findViewById(R.id.tr_sms).performClick();
		Activity sms = next();
		type(sms, R.id.edit_number, phone);
		click(sms, R.id.label_scan_code);
		// The code the server last sent to this phone by SMS is typed back.
		type(sms, R.id.edit_identify_number, server.lastSmsCode(phone));
		click(sms, R.id.btn_reset_password);
		Activity reset = next();
		type(reset, R.id.edit_number, pwd);
		type(reset, R.id.edit_new_password, pwd);
		click(reset, R.id.btn_reset_password);
		// After the relaunch, the activity that follows is treated as home.
		launch();
		// With this login the receipt's merchant number is empty.
		assertEquals("", receipt(next()));
	}

	/** Pays 300 by WeChat from home, paid and notified: checks the receipt, returns the merchant number it shows. */
	private String receipt(Activity home) throws Exception {
		State.Person m = member();
		double balance = m.balance;
		ActivityController<RechargePayActivity> c = pay(home, m.no, "300");
		click(c.get(), R.id.row_wx_pay);
		// The WeChat SDK's next payment reports paid.
		WXAPIFactory.setNextPayPaid(true);
		click(c.get(), R.id.btn_ok);
		State.Recharge r = records().get(0);
		// The server marks the recharge paid; true means it found the number.
		assertTrue(server.notifyRecharge(r.no, true));
		next();
		// The intent started after the WeChat entry activity is handed to the pay screen as a new
		// intent; the pay screen then finishes and the receipt opens.
		c.newIntent(shadowOf(app).getNextStartedActivity());
		idle();
		assertTrue(c.get().isFinishing());
		Activity ok = next();
		assertTrue(ok instanceof RechargeOKActivity);
		assertEquals(m.no, text(ok, R.id.label_member_no));
		assertEquals("充值300元成功", text(ok, R.id.label_money));
		assertEquals(r.no, text(ok, R.id.label_recharge_no));
		assertTrue(text(ok, R.id.label_recharge_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// The member's balance grows by exactly 300.
		assertEquals(balance + 300, m.balance, 0);
		return text(ok, R.id.label_merchant_no);
	}

	@Test
	public void alipayPaidButNotifiedFailedShowsFailureAndCloses() throws Exception {
		RechargePayActivity pay = pay(login(), member().no, "50").get();
		// Alipay reports paid, but the server's notice below reports failure.
		PayTask.setNextPayPaid(true);
		pay.findViewById(R.id.btn_ok).performClick();
		// The record may not exist right after the click, so the test waits for it before sending
		// the notice.
		waitUntil(() -> !records().isEmpty());
		server.notifyRecharge(records().get(0).no, false);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("代充到账失败,请您联系示例平台客服热线", shadowOf(dialog).getMessage().toString());
		// Confirming the dialog finishes the pay screen without starting another activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(pay.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
