/*
 * Checks that user actions are batched into an action log sent to the server, kept in shared
 * preferences while offline, and sent again with the next action once network and server are back.
 * Each opening of the idiom library counts as one action.
 */
package com.fendavio.ddstudy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fendavio.ddstudy.stub.StubServer;

import org.junit.Test;

public class ActionLogTest extends AppTestBase {

	@Test
	public void actionLogIsSentAfterEnoughActionsAndKeptWhileTheServerRefuses() throws Exception {
		MainActivity main = toMain();
		// At most four openings; the loop stops as soon as a log has arrived.
		for (int i = 0; i < 4 && server.actionLogs.isEmpty(); i++) {
			open(main, "成语库", ChengYuKuActivity.class);
		}
		waitFor("the action log sent", () -> !server.actionLogs.isEmpty());
		assertTrue(server.actionLogs.get(0), server.actionLogs.get(0).contains(";13800000001,3,1,"));

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// The network is reported absent and the server stopped, so no send can succeed.
		shadowOf(cm).setActiveNetworkInfo(null);
		server.stop();
		SharedPreferences prefs = main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE);
		for (int i = 0; i < 4 && !prefs.contains("actionlog"); i++) {
			open(main, "成语库", ChengYuKuActivity.class);
		}
		waitFor("the action log kept", () -> prefs.contains("actionlog"));
		String kept = prefs.getString("actionlog", "");
		// More than four pieces means at least four entries for this user were kept.
		assertTrue(kept, kept.split(";13800000001,3,1,").length > 4);

		// Back online, the next action sends what was kept along with it.
		shadowOf(cm).setActiveNetworkInfo(online);
		server = StubServer.start(0);
		// The new server listens on a new port, so the proxy property must follow it.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		open(main, "成语库", ChengYuKuActivity.class);
		waitFor("the kept log sent", () -> !server.actionLogs.isEmpty());
		assertTrue(server.actionLogs.get(0).startsWith(kept));
	}
}
