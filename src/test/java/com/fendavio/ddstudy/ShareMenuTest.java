/*
 * Tests the share dialog and the options menu of a module screen under Robolectric, using the
 * AppTestBase helpers (toMain, open, next, latestDialog, idle, waitFor) and its server. The
 * private helpers build the menu and click one item, open the share dialog and press one of its
 * buttons, collect the QQ share log lines, and read private state by reflection. The first test
 * presses every share button in turn and waits for the pending action log to be sent before the
 * next share. It then checks the WeChat and QQ log lines and the recorded actions. The second test
 * walks through settings, help, about and feedback, including a send that fails once the server is
 * out of reach.
 */
package com.fendavio.ddstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendavio.ddstudy.actions.BaiduTTSAction;
import com.fendavio.ddstudy.actions.DataService;
import com.fendavio.ddstudy.actions.ServerAction;
import com.fendavio.ddstudy.models.SettingsModel;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

public class ShareMenuTest extends AppTestBase {

	/** Builds the options menu as Android would and picks the item (its android:onClick handler runs). */
	private static void menu(Activity a, int id) {
		// onCreateOptionsMenu has to fill the RoboMenu before findItem can find the id; if the id
		// is missing, findItem yields null and click throws NullPointerException.
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.findItem(id)).click();
	}

	/**
	 * Clicks the view labelled 分享, then the given button in the newest dialog; idle runs the
	 * posted main-looper work so the share's log lines and the dialog's dismissal exist before the
	 * caller checks them.
	 */
	private static AlertDialog share(Activity a, int button) {
		find(a.getWindow().getDecorView(), "分享").performClick();
		AlertDialog dialog = latestDialog();
		dialog.findViewById(button).performClick();
		idle();
		return dialog;
	}

	private static List<String> qqShares() {
		// Each Tencent-tagged log message is one QQ share, in log order, so index 0 is the first
		// QQ share of the test.
		return ShadowLog.getLogsForTag("Tencent").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	/**
	 * Reads a declared field of cls whatever its access; a null owner reads a static field.
	 * Reflection failures are rethrown as AssertionError, so the test fails without declaring
	 * checked exceptions.
	 */
	private static Object field(Class<?> cls, String name, Object owner) {
		try {
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The action log not yet sent (ServerAction keeps it until it is long enough to send). */
	private static String pendingActionLog() {
		// The owner is null because sbActionLog is read as a static field; toString gives the text
		// still waiting to be sent.
		return field(ServerAction.class, "sbActionLog", null).toString();
	}

	private static String message(AlertDialog d) {
		// Assumes the dialog's view is a TextView; any other view type ends in ClassCastException.
		return ((TextView) shadowOf(d).getView()).getText().toString();
	}

	@Test
	public void shareDialogSendsToWeChatAndQQAndTheActionLogRecordsTheShares() {
		MainActivity main = toMain();
		MiscActivity misc = open(main, "词语集锦", MiscActivity.class);
		// Three WeChat targets, then QQ and QQ zone; the QQ log entries below follow this order,
		// so the qzone=false entry comes before the qzone=true one.
		int[] buttons = { R.id.button_wxshare_zhuanfa, R.id.button_wxshare_pengyouquan, R.id.button_wxshare_shoucang,
				R.id.button_share_qq, R.id.button_share_qqzone };
		for (int button : buttons) {
			// Each share must close its dialog.
			assertFalse(share(misc, button).isShowing());
			// no send in flight before the next share
			waitFor("the action log sent", () -> pendingActionLog().length() <= 100);
		}
		// the WeChat SDK is asked to send each of the three (and, WeChat missing, refuses)
		assertEquals(3, ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().filter(l -> l.msg.startsWith("sendReq")).count());
		List<String> qq = qqShares();
		assertEquals(2, qq.size());
		String shared = "title=词语集锦 summary=歇后语、谚语、名言警句，读一读，记一记，语言更生动。 "
				+ "targetUrl=http://apps.example/gz/apps/ddstudio_data/help/help.html ";
		assertTrue(qq.get(0), qq.get(0).contains(shared) && qq.get(0).endsWith("qzone=false"));
		assertTrue(qq.get(1), qq.get(1).contains(shared) && qq.get(1).endsWith("qzone=true"));
		// Shares may be recorded after the last batch was sent, so the sent batches and the unsent
		// tail are joined before searching.
		String recorded = String.join("", server.actionLogs) + pendingActionLog();
		for (int action = 31; action <= 35; action++) {
			// Each action is looked for as an entry ";13800000001,3,<n>,"; for example, action 33
			// must appear as ";13800000001,3,33," somewhere in the text.
			assertTrue(recorded, recorded.contains(";13800000001,3," + action + ","));
		}

		// a module without share texts of its own shares the app's
		XiaoXueHanZiActivity hanzi = open(main, "小学汉字", XiaoXueHanZiActivity.class);
		// The two QQ shares above take indexes 0 and 1, so this share is index 2 and the next one
		// is index 3.
		share(hanzi, R.id.button_share_qq);
		assertTrue(qqShares().get(2), qqShares().get(2).contains("title=学语文好帮手 "));
		share(open(main, "课本诗词", ShiCiSchoolActivity.class), R.id.button_share_qq);
		assertTrue(qqShares().get(3), qqShares().get(3).contains("title=学语文好帮手 "));
	}

	@Test
	public void menuOpensSettingsHelpAboutAndFeedbackWhichRefusesShortTextAndSendsOtherwise() {
		MiscActivity misc = open(toMain(), "词语集锦", MiscActivity.class);
		menu(misc, R.id.menu_settings);
		// Settings is started for a result with request code 20.
		ShadowActivity.IntentForResult settings = shadowOf(misc).getNextStartedActivityForResult();
		assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
		assertEquals(20, settings.requestCode);
		// Saved there, the speech settings reach the reader at once.
		SettingsActivity screen = build(SettingsActivity.class, settings.intent);
		((SeekBar) screen.findViewById(R.id.seekBar_VOLUME)).setProgress(8);
		find(screen.getWindow().getDecorView(), "保存").performClick();
		// Reads the private settingsModel of the BaiduTTSAction instance held by DataService,
		// which shows that saving updates the live reader's settings.
		assertEquals(8, ((SettingsModel) field(BaiduTTSAction.class, "settingsModel", DataService.baiduTTSAction)).getTtsVolume());

		menu(misc, R.id.menu_help);
		// The help dialog's view is a WebView, so its last loaded URL is checked.
		WebView help = (WebView) shadowOf(latestDialog()).getView();
		assertEquals("http://apps.example/gz/apps/ddstudio_data/help/help.html", shadowOf(help).getLastLoadedUrl());

		menu(misc, R.id.menu_about);
		assertEquals("关于", shadowOf(latestDialog()).getTitle().toString());
		assertTrue(message(latestDialog()).contains("示例开发商"));

		menu(misc, R.id.menu_feedback);
		FeedbackActivity feedback = next(misc, FeedbackActivity.class);
		// The padded text has 9 characters once its spaces are trimmed, one short of the 10
		// required; the padding does not count towards the length.
		setText(feedback, R.id.editText_feedback, "   太短了，九个字而已   ");
		find(feedback.getWindow().getDecorView(), "提交").performClick();
		assertEquals("亲，反馈内容太少了，最少10个字。", message(latestDialog()));
		setText(feedback, R.id.editText_feedback, " 这是十个字的反馈意见 ");
		find(feedback.getWindow().getDecorView(), "提交").performClick();
		// Sending runs asynchronously, so the test polls until the newest dialog has the thanks
		// title.
		waitFor("the thanks", () -> "谢谢".equals(String.valueOf(shadowOf(latestDialog()).getTitle())));
		assertEquals("[这是十个字的反馈意见]", server.feedbacks.toString());

		System.setProperty("http.proxyPort", "1"); // the server out of reach
		find(feedback.getWindow().getDecorView(), "提交").performClick();
		// The newest dialog must not be the ProgressDialog shown while sending; only then is the
		// 提示 title taken as the failure dialog.
		waitFor("the failure", () -> !(latestDialog() instanceof ProgressDialog) && "提示".equals(String.valueOf(shadowOf(latestDialog()).getTitle())));
		assertTrue(message(latestDialog()).startsWith("本次执行出错"));
		// Still one feedback: the failed submit added nothing.
		assertEquals(1, server.feedbacks.size());

		find(feedback.getWindow().getDecorView(), "关注微信公众号").performClick();
		// With WeChat missing, the follow button shows only a toast.
		assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
	}
}
