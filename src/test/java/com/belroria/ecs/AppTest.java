package com.belroria.ecs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belroria.ecs.ayc.TaskContainer;
import com.belroria.ecs.commons.PrfeKey;
import com.belroria.ecs.stub.MerchantServer;
import com.belroria.ecs.utils.store.StorePrfeUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Base of the screen tests: a fresh stand-in server per test, the service-URL setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected MerchantServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new MerchantServer().start();
		StorePrfeUtils.putText(app, PrfeKey.CACHE_APP_SERVICE_URL, server.serviceUrl());
	}

	@After
	public void stopServer() {
		TaskContainer.getInstance().removeAllAndCancel();
		server.stop();
	}

	/** Starts the manifest's launcher activity. */
	protected Activity launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull("no launcher activity", intent);
		return start(intent);
	}

	/** Logs the data file's merchant in through the login screen; returns the home screen. */
	protected <T extends Activity> T login() throws Exception {
		return login(launch());
	}

	/** Logs the data file's merchant in on the given login screen; returns the home screen. */
	protected <T extends Activity> T login(Activity login) throws Exception {
		type(login, R.id.edit_username, server.state().merchant.username);
		type(login, R.id.edit_password, server.state().merchant.password);
		click(login, R.id.btn_login);
		return next();
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** Opens the activity that the app started last (from any screen). */
	protected <T extends Activity> T next() throws Exception {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		return start(intent);
	}

	/** Runs the main looper until the app's background requests have all come back. */
	protected void idle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 15000;
		int quiet = 0;
		while (quiet < 3) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || appTasksRunning();
			quiet = busy ? 0 : quiet + 1;
			if (System.currentTimeMillis() > end) fail("the app's requests did not come back");
			sleep(10);
		}
	}

	/** A task just started may not be active in the pool yet: the app's own tasks are asked too. */
	@SuppressWarnings("unchecked")
	private static boolean appTasksRunning() {
		try {
			Field field = TaskContainer.class.getDeclaredField("tasks");
			field.setAccessible(true);
			for (AsyncTask<?, ?, ?> task : ((Map<String, AsyncTask<?, ?, ?>>) field.get(TaskContainer.getInstance())).values())
				if (task.getStatus() != AsyncTask.Status.FINISHED && !task.isCancelled()) return true;
			return false;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void sleep(long ms) {
		try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}

	protected void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		view.performClick();
		idle();
	}

	protected void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of every shown TextView under root, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) out.add(text.toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
		}
	}

	protected String screen(Activity activity) {
		return String.join("|", texts(activity.getWindow().getDecorView()));
	}
}
