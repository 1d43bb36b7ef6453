/*
 * Tests the app's version check and update download against the test server held by the AppTest
 * base class. Each test sets the server's newest version relative to its current one, under a lock
 * on the server state. It then drives the app's screens and checks the prompts, the settings
 * version row, the failure toast and the download. Robolectric only records started services, so
 * the tests build and run the GetVersionService and UpdateVersionService the app asked for by
 * hand.
 */
package com.belroria.ecs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belroria.ecs.appservice.GetVersionService;
import com.belroria.ecs.appservice.UpdateVersionService;
import com.belroria.ecs.ui.activity.NavActivity;
import com.belroria.ecs.utils.store.StoreFileUtils;
import com.belroria.ecs.utils.store.StorePrfeUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 10: the version check at start-up and in settings, the update download. */
public class VersionTest extends AppTest {

	/**
	 * Makes the newest version equal the current one, so a check made with that version code finds
	 * nothing newer.
	 */
	private void newestIsInstalled() {
		synchronized (server.state()) { server.state().newestVersion = server.state().currentVersion; }
	}

	/** The service the app started last, checked to be of this class. */
	private Intent startedService(Class<?> cls) {
		// Takes only the last started service, so an earlier one of the asked class is not found
		// if another was started after it; a different class fails the test.
		List<Intent> all = shadowOf(app).getAllStartedServices();
		Intent intent = all.get(all.size() - 1);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Runs the version service the app started on start-up, as the system would. */
	private void runVersionService() {
		// handleIntent runs the service's work on the test thread, so its result is in place when
		// this returns.
		Robolectric.buildIntentService(GetVersionService.class, startedService(GetVersionService.class)).create().handleIntent();
	}

	private AlertDialog prompt() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog can return a dialog already dismissed, so only a showing one
		// counts; null means no prompt is up.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static Context owner(AlertDialog dialog) {
		Context context = dialog.getContext();
		while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
		return context;
	}

	private Activity settings() throws Exception {
		NavActivity home = login();
		click(home, R.id.view_setting);
		return next();
	}

	@Test
	public void storedNewerVersionPromptsOnLoginAndHome() throws Exception {
		newestIsInstalled();
		runVersionService();
		login();
		assertNull(prompt());

		// Drops the cached auth key before relaunching; the prompt is then checked on the screen
		// launch() returns.
		StorePrfeUtils.remove(app, "APP_AUTHKEY_CACHE");
		synchronized (server.state()) { server.state().newestVersion = server.state().currentVersion + 1; }
		runVersionService();
		Activity login = launch();
		AlertDialog onLogin = prompt();
		assertSame(login, owner(onLogin));
		assertEquals(app.getString(R.string.new_version_prompt), shadowOf(onLogin).getTitle().toString());
		// Dismissed so that prompt() after login finds the home screen's dialog and not this one
		// still showing.
		onLogin.dismiss();
		NavActivity home = login();
		AlertDialog onHome = prompt();
		assertSame(home, owner(onHome));
		assertEquals(app.getString(R.string.now_update_prompt), onHome.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void settingsVersionRow() throws Exception {
		// The test expects the server's starting state to offer an update, which shows as this
		// text and a visible arrow.
		Activity settings = settings();
		TextView label = settings.findViewById(R.id.label_version);
		assertEquals("有新版本，请点击更新", label.getText().toString());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.view_arrow).getVisibility());
		click(settings, R.id.view_version_update);
		prompt().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets work posted by the button click run before the started service is looked up.
		idle();
		startedService(UpdateVersionService.class);

		newestIsInstalled();
		settings = settings();
		assertEquals("当前版本已是最新", ((TextView) settings.findViewById(R.id.label_version)).getText().toString());
		// INVISIBLE, not GONE, is what the screen sets once the app is up to date.
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.view_arrow).getVisibility());
	}

	@Test
	public void settingsBackAfterFailedCheck() throws Exception {
		NavActivity home = login();
		// Stopping the server first makes the version request on opening settings fail with the
		// toast.
		server.stop();
		click(home, R.id.view_setting);
		Activity settings = next();
		assertEquals("请求失败", toast());
		click(settings, R.id.view_version_update);
		click(settings, R.id.btn_back);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void updateDownloadsButUnsignedPackageIsNotInstalled() throws Exception {
		// Without a mounted state the download would have no external storage to write the package
		// to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity settings = settings();
		click(settings, R.id.view_version_update);
		prompt().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent intent = startedService(UpdateVersionService.class);
		// onStartCommand is called directly with start id 1, since a started service is not run by
		// Robolectric.
		Robolectric.buildIntentService(UpdateVersionService.class, intent).create().get().onStartCommand(intent, 0, 1);
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		// The notification is posted under the layout's resource id.
		Notification notification = shadowOf(manager).getNotification(R.layout.update_notification);
		assertNotNull(notification);
		assertEquals(app.getString(R.string.start_download_prompt), notification.tickerText.toString());

		String failed = app.getString(R.string.download_fail2_prompt);
		// The download runs off the test thread, so this waits for its failure toast.
		waitUntil(() -> failed.equals(toast()));
		// Inflating the RemoteViews shows the last progress the notification carried: 100%, so the
		// whole package arrived before the failure.
		View shown = notification.contentView.apply(app, null);
		assertEquals("100%", ((TextView) shown.findViewById(R.id.label_update_bprocess)).getText().toString());
		assertEquals(100, ((ProgressBar) shown.findViewById(R.id.pb_update)).getProgress());
		assertNull(shadowOf(manager).getNotification(R.layout.update_notification));

		File apk = new File(Environment.getExternalStorageDirectory(), StoreFileUtils.CACHE_APP_DIR_PATH + "/YCB.apk");
		// The package URL comes from the service URL with services/core swapped for the file path.
		// The server builds the package with fixed entry times and a seed of the version, so both
		// downloads give the same bytes.
		try (InputStream in = new URL(server.serviceUrl().replace("services/core", "files/apk/YCB.apk")).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		Intent started = shadowOf(app).getNextStartedActivity();
		// No view intent may have been started, so the unsigned package is not handed on to be
		// installed.
		assertFalse(started != null && Intent.ACTION_VIEW.equals(started.getAction()));
	}
}
