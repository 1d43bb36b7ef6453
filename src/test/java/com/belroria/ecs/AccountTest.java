/*
 * Robolectric screen tests of account features, run against a local merchant server whose state
 * the tests read and change while holding that state object's lock. They cover SMS password reset,
 * the contact dialer, personal info and logout, the shop QR code, and login and safe password
 * changes. Helpers drive the login form, the latest dialog and settings rows. Each test then
 * checks toasts, started intents and the auth key kept in preferences. Logging in again from a
 * clean login screen shows which passwords the server accepts.
 */
package com.belroria.ecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belroria.ecs.controler.DialogFragmentProgress;
import com.belroria.ecs.stub.State;
import com.belroria.ecs.ui.activity.FinanceActivity;
import com.belroria.ecs.ui.activity.LoginActivity;
import com.belroria.ecs.ui.activity.NavActivity;
import com.belroria.ecs.utils.store.StorePrfeUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Issue 9: forgotten password by SMS (sheet re-created, a failed send retried), contact, personal info and logout, shop QR, login and safe passwords. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTest {
	/**
	 * Preference key under which the app keeps the auth key; while it is set, launching skips the
	 * login form and opens the home screen, as forgottenPasswordBySms checks.
	 */
	private static final String KEY = "APP_AUTHKEY_CACHE";

	private State.Merchant merchant() {
		return server.state().merchant;
	}

	private boolean serverKnows(String authKey) {
		// Reads the key set under the same lock the tests hold when changing server state.
		synchronized (server.state()) { return server.state().authKeys.contains(authKey); }
	}

	/** Logs in from a fresh login screen (no stored key) with this password; true when the home screen opens. */
	private boolean logsIn(String password) throws Exception {
		// Without the stored key the launcher shows the login form instead of forwarding straight
		// to home.
		StorePrfeUtils.remove(app, KEY);
		// Drops earlier started intents, so the check below sees only what this login started and
		// a stale home intent cannot give a false true.
		shadowOf(app).clearNextStartedActivities();
		Activity login = launch();
		type(login, R.id.edit_username, merchant().username);
		type(login, R.id.edit_password, password);
		click(login, R.id.btn_login);
		Intent next = shadowOf(app).getNextStartedActivity();
		// A refused login starts nothing, so next is null and the result is false.
		return next != null && NavActivity.class.getName().equals(next.getComponent().getClassName());
	}

	private void inDialog(int id, String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A null text means tap the view; otherwise the text is typed into the field. Both act on
		// the most recent dialog.
		if (text != null) ((EditText) dialog.findViewById(id)).setText(text);
		else dialog.findViewById(id).performClick();
		idle();
	}

	/**
	 * Opens settings from home, taps the given row and returns the screen that row started.
	 */
	private Activity fromSettings(NavActivity home, int row) throws Exception {
		click(home, R.id.view_setting);
		Activity settings = next();
		click(settings, row);
		return next();
	}

	/**
	 * The confirm field gets the same new password, so only the old password decides the outcome.
	 */
	private void changePassword(Activity screen, String old, String neu) {
		type(screen, R.id.edit_old_password, old);
		type(screen, R.id.edit_new_password, neu);
		type(screen, R.id.edit_re_new_password, neu);
		click(screen, R.id.btn_ok);
	}

	private Bitmap shown(Activity activity, int id) {
		ImageView view = activity.findViewById(id);
		// Polls until the view holds a bitmap wider than 64 pixels, so a non-bitmap drawable or a
		// narrower bitmap is not taken as the loaded image.
		waitUntil(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() > 64);
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private byte[] serverFile(String path) throws Exception {
		// Swaps the "services/core" part of the service URL for the file path, so a URL ending in
		// ".../services/core" becomes ".../files/shoplogo/s_<logo>".
		try (InputStream in = new URL(server.serviceUrl().replace("services/core", path)).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void forgottenPasswordBySms() throws Exception {
		String phone = merchant().phone, old = merchant().password, neu = "reset2468";
		Activity login = launch();
		click(login, R.id.label_forget_password);
		// Recreating while the forgotten-password sheet is open checks that the sheet survives,
		// because the next step taps inside the latest dialog.
		login.recreate();
		idle();
		inDialog(R.id.tr_sms, null);
		Activity sms = next();
		type(sms, R.id.edit_number, phone);
		// While smsDown is set the server fails the send; the first tap must toast the failure,
		// and the second tap, after clearing the flag, must get a code.
		synchronized (server.state()) { server.state().smsDown = true; }
		click(sms, R.id.label_scan_code);
		assertEquals("验证码发送失败", toast());
		synchronized (server.state()) { server.state().smsDown = false; }
		click(sms, R.id.label_scan_code);
		String code = server.lastSmsCode(phone);
		assertNotNull(code);
		// Advancing the main looper by one second must show 59 seconds on the countdown link and
		// make it unclickable until the countdown ends.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TextView link = sms.findViewById(R.id.label_scan_code);
		assertEquals("59秒", link.getText().toString());
		assertFalse(link.isClickable());

		// A wrong code is the real one plus one, wrapped to six digits: "012345" becomes "012346"
		// and "999999" becomes "000000".
		type(sms, R.id.edit_identify_number, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
		click(sms, R.id.btn_reset_password);
		assertEquals("验证码错误或已失效", toast());
		// A rejected code must not open the reset screen.
		assertNull(shadowOf(app).getNextStartedActivity());

		type(sms, R.id.edit_identify_number, code);
		click(sms, R.id.btn_reset_password);
		Activity reset = next();
		// Both fields on the reset screen take the new password.
		type(reset, R.id.edit_number, neu);
		type(reset, R.id.edit_new_password, neu);
		click(reset, R.id.btn_reset_password);
		assertTrue(reset.isFinishing());
		// After a reset the app holds an auth key the server recognises, so the following launch
		// goes straight to home.
		assertTrue(serverKnows(StorePrfeUtils.getText(app, KEY)));
		launch();
		assertEquals(NavActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The old password must now be refused and the new one accepted.
		assertFalse(logsIn(old));
		assertTrue(logsIn(neu));
	}

	/** Opens the SMS screen from the login screen's forgotten-password sheet and types the phone. */
	private Activity smsScreen(String phone) throws Exception {
		Activity login = launch();
		click(login, R.id.label_forget_password);
		inDialog(R.id.tr_sms, null);
		Activity sms = next();
		type(sms, R.id.edit_number, phone);
		return sms;
	}

	@Test
	public void unboundPhoneGetsNoCode() throws Exception {
		// This number belongs to no merchant, so the server records no code for it.
		Activity sms = smsScreen("13911112222");
		click(sms, R.id.label_scan_code);
		assertEquals("该手机号未绑定商户", toast());
		assertNull(server.lastSmsCode("13911112222"));
		// One second later the link still shows its first text and stays clickable, because a
		// refused number starts no countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TextView link = sms.findViewById(R.id.label_scan_code);
		assertEquals("获取验证码", link.getText().toString());
		assertTrue(link.isClickable());
	}

	/** A second tap on the code link before the answer replaces the request; neither progress dialog stays. */
	@Test
	public void doubleTapOnCodeLinkLeavesNoProgressDialog() throws Exception {
		Activity sms = smsScreen(merchant().phone);
		// Two taps with no idle between them, so the second request starts before the first answer
		// arrives.
		sms.findViewById(R.id.label_scan_code).performClick();
		sms.findViewById(R.id.label_scan_code).performClick();
		idle();
		assertNotNull(server.lastSmsCode(merchant().phone));
		// Once both answers are in, no progress dialog fragment is left under its class-name tag.
		assertNull(sms.getFragmentManager().findFragmentByTag(DialogFragmentProgress.class.getName()));
	}

	/**
	 * Opens the contact screen the app just started and checks that its contact row starts
	 * ACTION_DIAL with the merchant's tel: URI.
	 */
	private void dials(String tel) throws Exception {
		Activity contact = next();
		click(contact, R.id.tr_contact);
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(tel, dial.getDataString());
	}

	@Test
	public void contactOpensTheDialer() throws Exception {
		String tel = "tel:" + merchant().contact;
		Activity login = launch();
		// The dialer is reached from three places: the login link, the forgotten-password sheet
		// and the about row in settings.
		click(login, R.id.contact_custom_service);
		dials(tel);
		click(login, R.id.label_forget_password);
		inDialog(R.id.tr_contact, null);
		dials(tel);
		// login() launches a fresh login screen, so the earlier one is not reused.
		NavActivity home = login();
		click(home, R.id.view_setting);
		click(next(), R.id.view_about);
		dials(tel);
	}

	@Test
	public void personalInfoAndLogout() throws Exception {
		State.Merchant m = merchant();
		NavActivity home = login();
		click(home, R.id.view_baseinfo);
		Activity user = next();
		String screen = screen(user);
		assertTrue(screen, screen.contains(m.name));
		// The bank line is the bank name followed by the account's last four digits in full-width
		// parentheses, e.g. an account ending 5678 shows "（尾号5678）".
		assertTrue(screen, screen.contains(m.bankName + "（尾号" + m.bankAccount.substring(m.bankAccount.length() - 4) + "）"));
		// Fetches the logo file from the server under the s_ prefix to compare it with what the
		// screen shows.
		byte[] file = serverFile("files/shoplogo/s_" + m.logo);
		Bitmap logo = BitmapFactory.decodeByteArray(file, 0, file.length), shown = shown(user, R.id.image_logo);
		assertEquals(logo.getWidth(), shown.getWidth());
		// Compares pixel (2,2) of both bitmaps; shifts 0, 8 and 16 take the blue, green and red
		// bytes of the ARGB int, each must differ by under 8, and alpha is not compared.
		int a = logo.getPixel(2, 2), b = shown.getPixel(2, 2);
		for (int shift = 0; shift < 24; shift += 8) assertTrue(Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF)) < 8);

		click(user, R.id.btn_logout);
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		// peekNextStartedActivity leaves the intent queued, so next() below still opens the login
		// screen.
		assertEquals(flags, shadowOf(app).peekNextStartedActivity().getFlags() & flags);
		// Logging out must remove the stored auth key.
		assertNull(StorePrfeUtils.getText(app, KEY));
		assertTrue(user.isFinishing());
		Activity login = next();
		assertTrue(login instanceof LoginActivity);
		assertFalse(login.isFinishing());
		assertTrue(login(login) instanceof NavActivity);
	}

	@Test
	public void shopQrDecodesToShopNumber() throws Exception {
		NavActivity home = login();
		click(home, R.id.image_btn_qrcode);
		Bitmap qr = shown(next(), R.id.img_shop_qrcode);
		int w = qr.getWidth(), h = qr.getHeight();
		// Copies the ARGB pixels into a ZXing luminance source, binarises them and decodes the QR
		// code; the text must equal the merchant number.
		int[] pixels = new int[w * h];
		qr.getPixels(pixels, 0, w, 0, 0, w, h);
		BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
		assertEquals(merchant().no, new QRCodeReader().decode(bits).getText());
	}

	@Test
	public void changeLoginPassword() throws Exception {
		String old = merchant().password, neu = old + "new";
		NavActivity home = login();
		// The key before the change, compared below with the key issued afterwards.
		String key = StorePrfeUtils.getText(app, KEY);
		Activity screen = fromSettings(home, R.id.view_change_pwd);
		// Appending "x" makes the old password wrong, so the screen must stay open.
		changePassword(screen, old + "x", neu);
		assertEquals("原密码错误", toast());
		assertFalse(screen.isFinishing());
		changePassword(screen, old, neu);
		assertEquals("修改密码成功", toast());
		assertTrue(screen.isFinishing());
		String newKey = StorePrfeUtils.getText(app, KEY);
		// A successful change stores a new auth key, and the server knows it.
		assertNotEquals(key, newKey);
		assertTrue(serverKnows(newKey));
		assertFalse(logsIn(old));
		assertTrue(logsIn(neu));
	}

	@Test
	public void changeSafePassword() throws Exception {
		String old = merchant().safe, neu = "135790";
		NavActivity home = login();
		changePassword(fromSettings(home, R.id.view_change_spwd), old, neu);
		assertEquals("修改密码成功", toast());
		click(home, R.id.view_finance);
		// The finance tile asks for the safe password in a dialog; the old password must now be
		// refused and start no screen, and the new one opens FinanceActivity.
		inDialog(R.id.edit_safe_pwd, old);
		inDialog(R.id.btn_submit, null);
		assertEquals("安全密码错误", toast());
		assertNull(shadowOf(app).getNextStartedActivity());
		click(home, R.id.view_finance);
		inDialog(R.id.edit_safe_pwd, neu);
		inDialog(R.id.btn_submit, null);
		assertEquals(FinanceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
