/*
 * Exercises the idiom-chain game on the ChengYuKuActivity screen. toggleGame turns the game on
 * from the options menu, and playRound must come after it. playRound restarts a round and taps a
 * chain of idioms until none can follow, checking the level and score after each tap. chainList
 * and records then read the chain-list dialog and the records screen, and the tests require them
 * to agree with what was played. The per-row seconds and points from chainList must add up to the
 * score button and to the saved record's text. The helpers reuse click, shown, item and idioms
 * from ChengYuKuTest.
 */
package com.fendavio.ddstudy;

import static com.fendavio.ddstudy.ChengYuKuTest.click;
import static com.fendavio.ddstudy.ChengYuKuTest.idioms;
import static com.fendavio.ddstudy.ChengYuKuTest.item;
import static com.fendavio.ddstudy.ChengYuKuTest.openKu;
import static com.fendavio.ddstudy.ChengYuKuTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.fendavio.ddstudy.actions.DataService;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChengYuJieLongTest extends AppTestBase {

	/**
	 * Returns the final character as a one-character string; an empty string throws, since
	 * substring(-1) is out of range.
	 */
	private static String last(String s) {
		return s.substring(s.length() - 1);
	}

	private static int number(View v) {
		// Strips every non-digit and parses what is left, so "12分" gives 12 and "3级" gives 3. A
		// text with no digits throws NumberFormatException, and digits in separate places are
		// joined together.
		return Integer.parseInt(((TextView) v).getText().toString().replaceAll("\\D", ""));
	}

	/** The menu item 成语接龙, as the options menu would click it. */
	private static void toggleGame(ChengYuKuActivity ku) {
		// The activity's own onCreateOptionsMenu fills a Robolectric menu, so the game item can be
		// found and clicked as the options menu would.
		Menu menu = new RoboMenu(ku);
		ku.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.findItem(R.id.menu_chengyu_jielong)).click();
		// The click must leave the item checked; idle then runs whatever the click posted to the
		// main looper.
		assertTrue(menu.findItem(R.id.menu_chengyu_jielong).isChecked());
		idle();
	}

	/**
	 * 重来: 25 random idioms; then taps a chain until the dead end (starting with an idiom that has a
	 * follower). Returns the chain; the result dialog is left open.
	 */
	private static List<String> playRound(ChengYuKuActivity ku) {
		click(ku, "重来");
		List<String> offered = shown(ku);
		// A fresh round offers 25 idioms, all keys of DataService.mapChengYu; comparing the
		// HashSet size with 25 catches duplicates.
		assertEquals(25, offered.size());
		assertEquals(25, new HashSet<>(offered).size());
		assertTrue(DataService.mapChengYu.keySet().containsAll(offered));
		// Level and score both start at zero before any tap.
		assertEquals("0级", ((TextView) ku.findViewById(R.id.button_jielong_length)).getText().toString());
		assertEquals("0分", ((TextView) ku.findViewById(R.id.button_scoreinfo)).getText().toString());

		// If no offered idiom has a follower, next stays null and item fails with an
		// AssertionError.
		String next = null;
		for (String s : offered) {
			if (!idioms(w -> w.startsWith(last(s)) && !w.equals(s)).isEmpty()) {
				next = s;
				break;
			}
		}
		List<String> chain = new ArrayList<>();
		// The dialog that is latest before play is kept, so the end-of-round dialog can be told
		// apart from it by identity.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		int score = 0;
		// The loop is capped at 60 taps and leaves by break once no unused idiom can follow the
		// last one.
		for (int i = 0; i < 60; i++) {
			tap(item(ku, next));
			chain.add(next);
			// Each tap's points are the change in the score button, and they must lie between 1
			// and 11. For example, a score going from 5分 to 9分 gives 4 points.
			int points = number(ku.findViewById(R.id.button_scoreinfo)) - score;
			assertTrue("points " + points, points >= 1 && points <= 11);
			score += points;
			// The level shows the chain length, so after the third tap it reads 3级.
			assertEquals(chain.size() + "级", ((TextView) ku.findViewById(R.id.button_jielong_length)).getText().toString());
			String end = last(next);
			// Followers start with the chain's last character and exclude idioms already in the
			// chain, so no idiom repeats. An empty list means the game has reached its dead end.
			List<String> followers = idioms(w -> w.startsWith(end) && !chain.contains(w));
			if (followers.isEmpty()) {
				break;
			}
			// The screen must offer exactly those followers, compared as sets because their order
			// is not fixed; the next tap takes the first one shown.
			assertEquals(new HashSet<>(followers), new HashSet<>(shown(ku)));
			next = shown(ku).get(0);
		}
		// The dead end must open a new dialog titled 本次接龙战况, whose count equals the chain length
		// and whose score equals the summed points.
		AlertDialog result = latestDialog();
		assertNotSame(before, result);
		assertEquals("本次接龙战况", shadowOf(result).getTitle().toString());
		assertEquals("共" + chain.size() + "个成语",
				((TextView) result.findViewById(R.id.textView_chengyu_length)).getText().toString());
		assertEquals("得" + score + "分", ((TextView) result.findViewById(R.id.textView_jielong_score)).getText().toString());
		return chain;
	}

	/** 已接: the chain list; returns {seconds, points} summed over it. */
	private static int[] chainList(ChengYuKuActivity ku, List<String> chain) {
		// 已接 opens a list dialog with one row per idiom, in chain order. Each row is the idiom,
		// whitespace, seconds with 秒, a comma, then points with 分. For example, "一心一意 3秒,2分" adds
		// 3 to the seconds and 2 to the points.
		click(ku, "已接");
		CharSequence[] rows = shadowOf(latestDialog()).getItems();
		assertEquals(chain.size(), rows.length);
		int[] sums = new int[2];
		Pattern p = Pattern.compile("(\\S+)\\s+(\\d+)秒,(\\d+)分");
		for (int i = 0; i < rows.length; i++) {
			Matcher m = p.matcher(rows[i]);
			assertTrue(rows[i].toString(), m.matches());
			assertEquals(chain.get(i), m.group(1));
			sums[0] += Integer.parseInt(m.group(2));
			sums[1] += Integer.parseInt(m.group(3));
		}
		// The dialog is dismissed so the following steps start with it closed.
		latestDialog().dismiss();
		return sums;
	}

	/** 记录: the game records screen; returns its record buttons' texts, best first. */
	private static List<String> records(ChengYuKuActivity ku, String chainText) {
		click(ku, "记录");
		// 记录 starts ChengYuGameRecordsActivity; each child of its records layout is one record
		// button.
		ChengYuGameRecordsActivity records = next(ku, ChengYuGameRecordsActivity.class);
		android.view.ViewGroup list = records.findViewById(R.id.linearLayout_game_reocrds);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i)).getText().toString());
		}
		// With no records texts.get(0) throws, so at least one saved round is needed. Clicking the
		// first record must fill the data field with the chain joined by →.
		find(list, texts.get(0)).performClick();
		assertEquals(chainText, ((TextView) records.findViewById(R.id.editText_game_record_data)).getText().toString());
		return texts;
	}

	/** 重来 and no tap: the seconds until the round runs out of time and says so. */
	private static long secondsToTimeOut(ChengYuKuActivity ku) {
		// The end of the round is detected as a new latest dialog, compared by identity with the
		// one from before 重来. Its message must report zero idioms and zero points.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		long start = System.currentTimeMillis();
		click(ku, "重来");
		waitFor("the time-out", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		assertEquals("本次接龙0个成语，得分0分", ((TextView) shadowOf(latestDialog()).getView()).getText().toString());
		// Whole seconds come from integer division, so 9.8 s of wall time gives 9.
		return (System.currentTimeMillis() - start) / 1000;
	}

	@Test
	public void roundChainsScoresEndsSavesAndShowsInRecords() {
		ChengYuKuActivity ku = openKu(toMain());
		toggleGame(ku);
		// Game mode shows the chain bar and hides the tools bar.
		assertEquals(View.VISIBLE, ku.findViewById(R.id.linearLayout_jielong).getVisibility());
		assertEquals(View.GONE, ku.findViewById(R.id.linearLayout_tools).getVisibility());

		List<String> chain = playRound(ku);
		int score = number(ku.findViewById(R.id.button_scoreinfo));
		// The positive button closes the result dialog before the chain is checked again.
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The round is over: a further tap does not lengthen the chain.
		for (String s : shown(ku)) {
			if (!chain.contains(s)) {
				tap(item(ku, s));
				break;
			}
		}
		assertEquals(chain.size() + "级", ((TextView) ku.findViewById(R.id.button_jielong_length)).getText().toString());
		int[] sums = chainList(ku, chain);
		// The score button's total must equal the points summed over the chain-list rows.
		assertEquals(score, sums[1]);

		List<String> texts = records(ku, String.join("→", chain));
		assertEquals(1, texts.size());
		// A record reads score, count and seconds; a five-idiom chain scoring 14 points over 12
		// seconds gives 14分，5个，12秒.
		assertEquals(String.format("%d分，%d个，%d秒", score, chain.size(), sums[0]), texts.get(0));
	}

	@Test
	public void secondRoundCountsOnlyItsOwnTime() {
		ChengYuKuActivity ku = openKu(toMain());
		toggleGame(ku);
		playRound(ku);
		// The first round is closed with the negative button, so the record checked below must
		// carry only the second round's points and seconds.
		latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		List<String> chain = playRound(ku);
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		int[] sums = chainList(ku, chain);
		List<String> texts = records(ku, String.join("→", chain));
		assertEquals(String.format("%d分，%d个，%d秒", sums[1], chain.size(), sums[0]), texts.get(0));

		// 重来 mid-round or just after a time-out leaves one clock ticking, once a second, and a round
		// that runs out of time ends it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first-use guide out of the way
		click(ku, "重来");
		// The timer must read 8s at some point, which shows that a clock is counting after 重来.
		waitFor("a running clock", () -> "8s".equals(((TextView) ku.findViewById(R.id.button_timer)).getText().toString()));
		// Each of the two restarts must last at least 9 whole seconds before it times out.
		assertTrue("one second a tick", secondsToTimeOut(ku) >= 9);
		assertTrue("one second a tick", secondsToTimeOut(ku) >= 9);
		// The test ends only when no live thread has ChengYuLongAction$TimerThread on its stack,
		// found by scanning every thread's stack trace.
		waitFor("the clock to end", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(e -> e.getClassName().endsWith("ChengYuLongAction$TimerThread"))));
	}
}
