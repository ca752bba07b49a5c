/*
 * Drives the login, registration, password reset and password change screens under Robolectric
 * against the StubServer that AppTestBase starts. Each test types into fields and clicks buttons
 * as a user would, then waits for a toast or a message dialog and accepts it, following every
 * started activity with next. The helpers keep the order the app needs: the ordinary-member notice
 * must be accepted before Login starts MainActivity.
 */
package com.fendavio.ddstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fendavio.android.utils.PreferencesUtil;
import com.fendavio.android.utils.StringUtil;
import com.fendavio.ddstudy.actions.ServerAction;
import com.fendavio.ddstudy.models.UserLoginInfoModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static void toast(String text) {
		// Polls through waitFor, so a toast that never shows fails with a timeout, not an instant
		// mismatch.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The next dialog the app shows with a message (not a task's progress dialog); returns its text. */
	private static String dialog() {
		waitFor("a message dialog", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// ProgressDialog is itself an AlertDialog, so it is excluded explicitly, or a task's
			// spinner would be read as the message.
			return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
		});
		return ((TextView) shadowOf(latestDialog()).getView()).getText().toString();
	}

	private static void ok() {
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// idle runs whatever the button posted to the main looper before the test goes on.
		idle();
	}

	private static String field(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Logs in from the Login screen, accepts the ordinary-member notice and follows to the main screen. */
	private static void logIn(LoginActivity login, String phone, String pwd) {
		setText(login, R.id.editText_usercode, phone);
		setText(login, R.id.editText_pwd, pwd);
		click(login, R.id.button_login1);
		signedIn(login);
	}

	private static void signedIn(LoginActivity login) {
		assertTrue(dialog().contains("你现在是普通会员"));
		ok();
		next(login, MainActivity.class);
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPasswordThenSignsInAndRemembers() {
		register("13800000002", "secret2");
		LoginActivity login = toLogin();
		// Clicks first with an empty user code, then with a blank password; no dialog of any kind
		// afterwards is taken as no request sent.
		setText(login, R.id.editText_pwd, "secret2");
		click(login, R.id.button_login1);
		setText(login, R.id.editText_usercode, "13800000002");
		setText(login, R.id.editText_pwd, " ");
		click(login, R.id.button_login1);
		idle();
		assertNull("no request without user and password", ShadowDialog.getLatestDialog());

		setText(login, R.id.editText_pwd, "secret9");
		click(login, R.id.button_login1);
		toast("密码错误");
		// A failed login leaves the stored check-version date empty.
		assertEquals("the next start checks the version again", "",
				PreferencesUtil.getObject(login, "userLoginInfoModel", UserLoginInfoModel.class).getCheckVersionDate());

		// With remember ticked, a successful login keeps the MD5 hash under PASSWORD and in the
		// saved login info.
		click(login, R.id.checkbox_remember_password);
		logIn(login, "13800000002", "secret2");
		assertEquals("only the hash the login sends is kept", StringUtil.MD5("secret2"), PreferencesUtil.getString(login, "PASSWORD", ""));
		assertEquals(StringUtil.MD5("secret2"), PreferencesUtil.getObject(login, "userLoginInfoModel", UserLoginInfoModel.class).getPwd());

		LoginActivity again = toLogin();
		assertEquals("13800000002", field(again, R.id.editText_usercode));
		// A fresh Login screen is filled from what was remembered, the password field holding the
		// hash itself, and signing in from it still works.
		assertEquals(StringUtil.MD5("secret2"), field(again, R.id.editText_pwd));
		signedIn(again);
		PreferencesUtil.setString(again, "PASSWORD", "secret2"); // remembered in plain text before
		// A plain password left under PASSWORD must sign in too, so both stored forms are
		// accepted.
		signedIn(toLogin());
	}

	@Test
	public void registerRefusesBadPhoneAndShortPasswordThenMakesAnAccount() {
		LoginActivity login = toLogin();
		click(login, R.id.button_sign);
		SignActivity sign = next(login, SignActivity.class);
		// A ten-digit number starting with 2 is refused on the device, and no code is issued for
		// it.
		setText(sign, R.id.editText_usercode, "2380000000");
		click(sign, R.id.button_fetch_checkcode);
		toast("请填入正确的手机号码");
		assertNull(server.lastCode("2380000000"));

		setText(sign, R.id.editText_usercode, "13800000003");
		click(sign, R.id.button_fetch_checkcode);
		toast("验证码已发送到手机13800000003，请查收短信");
		setText(sign, R.id.editText_checkcode, server.lastCode("13800000003"));
		// Registration needs at least 4 characters, so 3 is refused.
		setText(sign, R.id.editText_pwd, "abc");
		click(sign, R.id.button_submit);
		toast("密码至少4位数");

		setText(sign, R.id.editText_pwd, "secret3");
		// Taken before submitting: the new account's due time must fall before it, so the account
		// starts unpaid.
		long registering = System.currentTimeMillis();
		click(sign, R.id.button_submit);
		assertEquals("注册成功，请用手机号和密码登录", dialog());
		ok();
		assertTrue(sign.isFinishing());
		logIn(login, "13800000003", "secret3");
		assertTrue("unpaid even when logging in as the account is made",
				ServerAction.userLoginInfoModel.getDuetime().getTime() < registering);
	}

	@Test
	public void forgetPasswordSetsANewOneAndFillsLoginWhenRemembered() {
		register("13800000004", "secret4");
		LoginActivity login = toLogin();
		click(login, R.id.checkbox_remember_password);
		click(login, R.id.button_changepwd);
		ForgetPWDActivity forget = next(login, ForgetPWDActivity.class);
		setText(forget, R.id.editText_usercode, "13800000004");
		click(forget, R.id.button_fetch_checkcode);
		toast("验证码已发送到手机13800000004，请查收短信");
		setText(forget, R.id.editText_checkcode, server.lastCode("13800000004"));
		// Five characters would pass registration's rule but not this screen's 6-character
		// minimum.
		setText(forget, R.id.editText_pwd, "new45");
		click(forget, R.id.button_submit);
		toast("密码至少6位数");

		setText(forget, R.id.editText_pwd, "newpass4");
		click(forget, R.id.button_submit);
		assertEquals("密码已重置，请用新密码登录", dialog());
		ok();
		assertTrue(forget.isFinishing());
		// The reset screen finishes with result code 5; the test hands that result to Login, which
		// fills the user code and hashed password because remember was ticked.
		assertEquals(5, shadowOf(forget).getResultCode());
		shadowOf(login).receiveResult(forget.getIntent(), shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());
		assertEquals("13800000004", field(login, R.id.editText_usercode));
		assertEquals(StringUtil.MD5("newpass4"), field(login, R.id.editText_pwd));
		click(login, R.id.button_login1);
		signedIn(login);
	}

	@Test
	public void changePasswordFromUserInfoRefusesWrongOldOneThenLogsInWithTheNew() {
		ChengYuKuActivity chengYu = open(toMain(), "成语库", ChengYuKuActivity.class);
		// A PopupMenu supplies an empty Menu for onCreateOptionsMenu to fill, and the user-info
		// item is then triggered directly.
		Menu menu = new PopupMenu(chengYu, null).getMenu();
		chengYu.onCreateOptionsMenu(menu);
		menu.performIdentifierAction(R.id.menu_userinfo, 0);
		UserInfoActivity info = next(chengYu, UserInfoActivity.class);
		// toMain signed in as 13800000001 with secret1, so those are the old credentials here.
		assertEquals("账号：13800000001", field(info, R.id.textView_usercode));
		assertEquals("会员：普通会员", field(info, R.id.textView_member_state));

		click(info, R.id.button_changepwd);
		ChangePWDActivity change = next(info, ChangePWDActivity.class);
		setText(change, R.id.editText_oldpwd, "secret8");
		setText(change, R.id.editText_newpwd, "secret9");
		// Mismatched new passwords are caught with a toast first; only after that is the wrong old
		// password refused with a dialog.
		setText(change, R.id.editText_newpwd1, "secret7");
		click(change, R.id.button_submit);
		toast("两次新密码输入不一致");
		setText(change, R.id.editText_newpwd1, "secret9");
		click(change, R.id.button_submit);
		assertEquals("旧密码错误", dialog());
		ok();

		setText(change, R.id.editText_oldpwd, "secret1");
		// With the remember flag set directly, the successful change stores the new hash under
		// PASSWORD.
		PreferencesUtil.setBoolean(change, "AUTO_REMEMBER_PASSWORD", true);
		click(change, R.id.button_submit);
		assertEquals("密码修改成功", dialog());
		ok();
		assertTrue(change.isFinishing());
		assertEquals(StringUtil.MD5("secret9"), PreferencesUtil.getString(change, "PASSWORD", ""));
		logIn(toLogin(), "13800000001", "secret9");
	}
}
