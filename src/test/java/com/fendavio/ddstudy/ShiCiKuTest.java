/*
 * Tests the poem library screen: kinds, the poem dialog, filtering by author and era, continuous
 * reading, search, favourites and sharing. row reads the list's children, poemDialog reads and
 * closes the newest dialog, clickLabel presses a bottom-bar button by its text, and favouriteIcon
 * tells the favourite states apart. ModulesTest supplies kinds, openKind, texts and search.
 * Favourites are kept in preferences under shici_shoucang, so a newly opened screen reads back
 * what an earlier one saved.
 */
package com.fendavio.ddstudy;

import static com.fendavio.ddstudy.ModulesTest.openKind;
import static com.fendavio.ddstudy.ModulesTest.kinds;
import static com.fendavio.ddstudy.ModulesTest.text;
import static com.fendavio.ddstudy.ModulesTest.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fendavio.android.utils.PreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ShiCiKuTest extends AppTestBase {

	static View row(Activity a, int i) {
		// Returns child i of the item list, or null when i is past the end.
		return ((ViewGroup) a.findViewById(R.id.linearLayout_items)).getChildAt(i);
	}

	/**
	 * Joins title, author and content with "|" and dismisses the dialog, so it is not left open
	 * for the steps that follow.
	 */
	static String poemDialog() {
		AlertDialog d = latestDialog();
		String s = text(d.findViewById(R.id.textView_shici_title)) + "|" + text(d.findViewById(R.id.textView_shici_zuozhe))
				+ "|" + text(d.findViewById(R.id.textView_shici_neirong));
		d.dismiss();
		return s;
	}

	@Test
	public void versesPoemDialogSearchesFavouritesAndShare() {
		MainActivity main = toMain();
		ShiCiKuActivity shici = open(main, "诗词库", ShiCiKuActivity.class);
		assertEquals(asList("思乡", "山水", "友情", "四季", "田园"), kinds(shici));
		assertEquals(asList("举头望明月，低头思故乡。《静夜思》唐李白", "独在异乡为异客，每逢佳节倍思亲。《九月九日忆山东兄弟》唐王维",
				"谁言寸草心，报得三春晖。《游子吟》唐孟郊"), openKind(shici, "思乡"));

		View verse = row(shici, 0).findViewById(R.id.textView_item);
		tap(verse);
		tap(verse);
		// The content lines each end with a newline, and the author shows as dynasty·name.
		assertEquals("静夜思|唐·李白|床前明月光，疑是地上霜。\n举头望明月，低头思故乡。\n", poemDialog());
		row(shici, 2).findViewById(R.id.textView_title).performClick();
		assertTrue(poemDialog().startsWith("游子吟|唐·孟郊|慈母手中线"));

		// Clicking an author lists that author's poems, here three by 李白; the era click below
		// lists 16 poems.
		row(shici, 0).findViewById(R.id.textView_zuozhe).performClick();
		idle();
		assertEquals(asList("静夜思唐李白", "望庐山瀑布唐李白", "赠汪伦唐李白"), texts(shici, R.id.linearLayout_items));
		row(shici, 0).findViewById(R.id.textView_niandai).performClick();
		idle();
		assertEquals(16, texts(shici, R.id.linearLayout_items).size());

		// Continuous speaking: a new list stops the reading of the old one, and is read from its start.
		View speak = shici.findViewById(R.id.button_speak);
		speak.performClick();
		// The row being read is found as the parent of currItemTextView; waiting for index 3 or
		// more means at least four verses have been reached.
		waitFor("the fourth verse read", () -> shici.currItemTextView != null && shici.linearLayoutItems.indexOfChild((View) shici.currItemTextView.getParent()) >= 3);
		// A search made while reading replaces the list with three results.
		assertEquals(3, ModulesTest.search(shici, "李白").size());
		for (int i = 0; i < 5; i++) {
			idle();
		}
		// Stop, clear the log, start again: the first spoken entry "speak [0] " shows reading
		// restarts at the new list's first item; the following click stops it.
		speak.performClick();
		ShadowLog.clear();
		speak.performClick();
		assertTrue(ReadingAloudTest.spoken().get(0).startsWith("speak [0] "));
		speak.performClick();
		ModulesTest.search(shici, "唐");

		// Row 1 of the search for 唐 is 望庐山瀑布, and the favourite is stored as "2;望庐山瀑布".
		tap(row(shici, 1).findViewById(R.id.textView_item));
		shici.findViewById(R.id.button_shoucang).performClick();
		assertEquals("已收藏 “望庐山瀑布”", ShadowToast.getTextOfLatestToast());
		assertEquals("2;望庐山瀑布", PreferencesUtil.getString(shici, "shici_shoucang", ""));
		ShiCiKuActivity again = open(main, "诗词库", ShiCiKuActivity.class);
		clickLabel(again, "收藏夹");
		assertEquals("收藏 1 条", ShadowToast.getTextOfLatestToast());
		assertEquals(asList("望庐山瀑布唐李白"), texts(again, R.id.linearLayout_items));

		ShadowLog.clear();
		clickLabel(again, "分享");
		latestDialog().findViewById(R.id.button_share_qq).performClick();
		assertTrue(ShadowLog.getLogsForTag("Tencent").get(0).msg.contains("title=诗词库"));
	}

	static void clickLabel(Activity a, String label) {
		// The bar is the favourite button's parent. Every child is cast to Button, and the first
		// one whose text matches is clicked, followed by idle; an AssertionError is thrown when
		// none matches.
		ViewGroup bar = (ViewGroup) a.findViewById(R.id.button_shoucang).getParent();
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (((Button) bar.getChildAt(i)).getText().toString().equals(label)) {
				bar.getChildAt(i).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	static int favouriteIcon(Activity a) {
		// The background's source resource id tells favorite_yes from favorite_no.
		return shadowOf(a.findViewById(R.id.button_shoucang).getBackground()).getCreatedFromResId();
	}

	@Test
	public void verseEqualToTitleFavouriteIconFolderRemovalMissAndBack() {
		ShiCiKuActivity shici = open(toMain(), "诗词库", ShiCiKuActivity.class);
		assertEquals("咏鹅唐骆宾王", openKind(shici, "田园").get(2));

		View first = row(shici, 0).findViewById(R.id.textView_item);
		// The icon follows the selected verse: set after favouriting, cleared for another verse,
		// set again when the first is tapped.
		tap(first);
		shici.findViewById(R.id.button_shoucang).performClick();
		assertEquals(R.drawable.favorite_yes, favouriteIcon(shici));
		tap(row(shici, 1).findViewById(R.id.textView_item));
		assertEquals(R.drawable.favorite_no, favouriteIcon(shici));
		tap(first);
		assertEquals(R.drawable.favorite_yes, favouriteIcon(shici));

		clickLabel(shici, "收藏夹");
		tap(row(shici, 0).findViewById(R.id.textView_item));
		shici.findViewById(R.id.button_shoucang).performClick();
		// Unfavouriting inside the folder hides the row (GONE) rather than removing it.
		assertEquals(View.GONE, row(shici, 0).getVisibility());
		// The default "x" proves the key exists and is now empty.
		assertEquals("", PreferencesUtil.getString(shici, "shici_shoucang", "x"));

		ModulesTest.search(shici, "没有这首");
		assertEquals("未查询到数据", ShadowToast.getTextOfLatestToast());
		// Back is consumed and does not finish the screen; afterwards the kinds map is the last
		// child of its parent, the one drawn on top.
		assertTrue(shici.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(shici.isFinishing());
		ViewGroup frame = (ViewGroup) shici.findViewById(R.id.stellar_kinds).getParent();
		assertEquals(R.id.stellar_kinds, frame.getChildAt(frame.getChildCount() - 1).getId());
	}
}
