/*
 * Tests the splash screen's start: the version label, the version check that is made once per day,
 * the download and install request for a newer version, and the reconnect button when the network
 * is down. The server's versionCode and versionName decide whether an update is offered, and next
 * asserts that LoginActivity is started.
 */
package com.fendavio.ddstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StartTest extends AppTestBase {

	@Test
	public void showsVersionAndOpensLoginCheckingTheVersionOncePerDay() {
		SplashActivity splash = build(SplashActivity.class, new Intent());
		assertEquals("v1.0", ((TextView) splash.findViewById(R.id.textView_versionName)).getText().toString());
		next(splash, LoginActivity.class);

		// A newer version offered later the same day is not looked at: the next start goes straight on.
		server.versionCode = 2;
		server.versionName = "2.0";
		next(build(SplashActivity.class, new Intent()), LoginActivity.class);
	}

	@Test
	public void newerVersionIsDownloadedAndItsInstallRequested() throws Exception {
		// External storage is reported as mounted before the splash starts and the update is
		// downloaded.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server.versionCode = 2;
		server.versionName = "2.0";
		SplashActivity splash = build(SplashActivity.class, new Intent());

		Intent[] install = new Intent[1];
		// A one-element array lets the lambda keep the intent it polls for; waitFor repeats until
		// an activity has been started.
		waitFor("the install request", () -> (install[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		// The downloaded file must hold exactly the bytes the server serves for version 2.0.
		assertEquals("placeholder package of version 2.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
		idle();
		// After the install request, idling starts nothing else, so Login stays closed.
		assertNull("no Login while updating", shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void networkDownOffersReconnectWhichGoesOnOnceTheNetworkIsBack() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device offline for the splash check.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = build(SplashActivity.class, new Intent());
		View reconnect = splash.findViewById(R.id.button_reconnect);
		assertEquals("网络不通，请检查设备信号", ShadowToast.getTextOfLatestToast());
		assertEquals("网络不通畅，请稍候再试。", ((TextView) shadowOf(latestDialog()).getView()).getText().toString());
		assertEquals(View.VISIBLE, reconnect.getVisibility());

		// Reconnecting while still offline starts nothing and leaves the button visible.
		reconnect.performClick();
		idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertEquals(View.VISIBLE, reconnect.getVisibility());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		reconnect.performClick();
		// Once Wi-Fi is connected, a click hides the button at once and Login follows.
		assertEquals(View.GONE, reconnect.getVisibility());
		next(splash, LoginActivity.class);
	}
}
