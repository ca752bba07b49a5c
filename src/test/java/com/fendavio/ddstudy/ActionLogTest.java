package com.fendavio.ddstudy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendavio.ddstudy.stub.StubServer;

import org.junit.Test;

public class ActionLogTest extends AppTestBase {

	/** Opens 成语库 from the main screen: one action (module 1) for the log. */
	private static void openChengYuKu(MainActivity main) {
		ViewGroup rows = main.findViewById(R.id.linearLayout_modules);
		for (int r = 0; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				if (((TextView) row.getChildAt(c)).getText().toString().equals("成语库")) {
					row.getChildAt(c).performClick();
				}
			}
		}
		next(main, ChengYuKuActivity.class);
	}

	@Test
	public void actionLogIsSentAfterEnoughActionsAndKeptWhileTheServerRefuses() throws Exception {
		MainActivity main = toMain();
		for (int i = 0; i < 4 && server.actionLogs.isEmpty(); i++) {
			openChengYuKu(main);
		}
		waitFor("the action log sent", () -> !server.actionLogs.isEmpty());
		assertTrue(server.actionLogs.get(0), server.actionLogs.get(0).contains(";13800000001,3,1,"));

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		server.stop();
		SharedPreferences prefs = main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE);
		for (int i = 0; i < 4 && !prefs.contains("actionlog"); i++) {
			openChengYuKu(main);
		}
		waitFor("the action log kept", () -> prefs.contains("actionlog"));
		String kept = prefs.getString("actionlog", "");
		assertTrue(kept, kept.split(";13800000001,3,1,").length > 4);

		// Back online, the next action sends what was kept along with it.
		shadowOf(cm).setActiveNetworkInfo(online);
		server = StubServer.start(0);
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		openChengYuKu(main);
		waitFor("the kept log sent", () -> !server.actionLogs.isEmpty());
		assertTrue(server.actionLogs.get(0).startsWith(kept));
	}
}
