package com.fendavio.ddstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fendavio.android.utils.RDBUtil;
import com.fendavio.ddstudy.actions.ServerAction;
import com.fendavio.ddstudy.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/**
 * Runs the server stand-in in-process with the proxy pointed at it, and walks the app as a user and
 * Android would: each started activity is built from the intent the app sent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		server.stop();
	}

	/** Lets background threads work, then runs what they posted to the main looper. */
	protected static void idle() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitFor(String what, BooleanSupplier condition) {
		for (int i = 0; i < 300; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	protected static <T extends Activity> T build(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the activity that `from` starts, checks its class and builds it from that intent. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent[] started = new Intent[1];
		waitFor(expected.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return build(expected, started[0]);
	}

	/** The visible view showing exactly this text under root, or null. */
	protected static TextView find(View root, String text) {
		if (root instanceof TextView && root.getVisibility() == View.VISIBLE
				&& text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView tv = find(((ViewGroup) root).getChildAt(i), text);
				if (tv != null) {
					return tv;
				}
			}
		}
		return null;
	}

	/** Taps the module button on the main screen and builds the screen it starts. */
	protected static <T extends Activity> T open(MainActivity main, String module, Class<T> cls) {
		TextView button = find(main.findViewById(R.id.linearLayout_modules), module);
		assertNotNull("module button " + module, button);
		button.performClick();
		return next(main, cls);
	}

	protected static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
	}

	/** A finger tap as OnViewTouchListener sees it: down and up. */
	protected static void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_UP);
		idle();
	}

	protected static AlertDialog latestDialog() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull("a dialog is shown", dialog);
		return dialog;
	}

	protected static void setText(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** From the launcher: Splash checks the version with the server and opens Login. */
	protected LoginActivity toLogin() {
		return next(build(SplashActivity.class, new Intent()), LoginActivity.class);
	}

	/** Makes an account the way Register does: a check code from the server, then the Register command. */
	protected void register(String phone, String pwd) {
		RDBUtil rdb = RDBUtil.create(ServerAction.serverURL + "/HoqServlet", "", Const.appId);
		assertTrue(rdb.send("FetchVerifyCode", phone + ";Register").isSuccessful());
		assertTrue(rdb.send("Register", phone + ";" + com.fendavio.android.utils.StringUtil.MD5(pwd) + ";"
				+ server.lastCode(phone) + ";-").isSuccessful());
	}

	/** Signs in with a new account and accepts the ordinary-member notice: the main screen. */
	protected MainActivity toMain() {
		register("13800000001", "secret1");
		LoginActivity login = toLogin();
		setText(login, R.id.editText_usercode, "13800000001");
		setText(login, R.id.editText_pwd, "secret1");
		login.findViewById(R.id.button_login1).performClick();
		waitFor("the member notice", () -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return next(login, MainActivity.class);
	}
}
