/*
 * Follows the chain of started activities from the launcher entry, building each from the exact
 * intent the previous one sent. It stops at Login, or when a screen starts nothing within about 30
 * seconds of polling. The proxy properties are cleared and the server stopped in finally so later
 * tests in the same JVM are not redirected.
 */
package com.fendavio.ddstudy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendavio.ddstudy.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app for a person: the server stand-in in-process, the proxy pointed at it, the manifest's
 * launcher activity, then each activity the app starts (as Android would) up to Login, printing the
 * texts of every screen. Run: mvn -B -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		StubServer server = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			// The first activity that resolves MAIN with LAUNCHER in this package is the entry;
			// get(0) throws if the manifest declares none.
			ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
			intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
			Activity activity = null;
			while (intent != null && intent.getComponent() != null) {
				activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup().get();
				intent = null;
				// Up to 300 rounds of a 100 ms sleep plus a looper drain, about 30 seconds, for
				// the screen to start the next one; Login ends the walk without waiting.
				for (int i = 0; i < 300 && intent == null; i++) {
					idle();
					if (activity instanceof LoginActivity) {
						break;
					}
					// getNextStartedActivity takes the intent off Robolectric's queue, so each
					// started activity is followed once.
					intent = shadowOf(activity).getNextStartedActivity();
				}
				print(activity);
			}
			if (!(activity instanceof LoginActivity)) {
				// Reached when the walk ended short of Login: either nothing was started in time,
				// or the started intent had no component.
				throw new AssertionError("stopped at " + activity.getClass().getSimpleName() + (intent == null ? "" : ", which started " + intent));
			}
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop();
		}
	}

	private static void idle() throws InterruptedException {
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void print(Activity activity) {
		System.out.println("=== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		print(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  --- dialog");
			print(dialog.getWindow().getDecorView());
		}
	}

	private static void print(View view) {
		// A view that is not visible hides its whole subtree, so its children are skipped as well.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// An empty text view prints its hint in brackets, and one with neither text nor hint
			// prints nothing.
			CharSequence text = tv.length() > 0 ? tv.getText() : tv.getHint() == null ? "" : "[" + tv.getHint() + "]";
			if (text.length() > 0) {
				System.out.println("  " + text);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
