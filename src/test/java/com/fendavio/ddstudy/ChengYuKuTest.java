/*
 * Drives the idiom library screen: opening it from the main screen, browsing kinds on the
 * swipeable StellarMap pages, searching, double-tapping for an explanation, long-pressing a
 * character, and keeping favourites. Its static helpers click, shown, item and idioms are shared
 * with ChengYuJieLongTest. shown and item read the SentenceView children of flowlayout_items.
 * idioms filters the keys of DataService.mapChengYu, so expected results come from the same data
 * the screen uses. Favourites are checked in the chengyu_shoucang preference and must survive a
 * second visit.
 */
package com.fendavio.ddstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.fendavio.android.utils.PreferencesUtil;
import com.fendavio.ddstudy.actions.DataService;
import com.fendavio.ddstudy.demo.FlowLayoutDemoActivity;
import com.fendavio.ddstudy.stellarmap.StellarMap;
import com.fendavio.ddstudy.views.SentenceView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

public class ChengYuKuTest extends AppTestBase {

	/** From the main screen: the 成语库 module button. */
	static ChengYuKuActivity openKu(MainActivity main) {
		return open(main, "成语库", ChengYuKuActivity.class);
	}

	static void click(Activity a, String text) {
		// Searches the whole window for a view showing the text; the assertNotNull names a missing
		// label before performClick could throw on null.
		TextView button = find(a.getWindow().getDecorView(), text);
		assertNotNull(text, button);
		button.performClick();
		idle();
	}

	/** Names of the items the list shows, in order. */
	static List<String> shown(Activity a) {
		// Only VISIBLE children count, so an item still in the layout but set GONE is left out.
		// Every child must be a SentenceView or the cast fails.
		ViewGroup flow = a.findViewById(R.id.flowlayout_items);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < flow.getChildCount(); i++) {
			if (flow.getChildAt(i).getVisibility() == View.VISIBLE) {
				names.add(((SentenceView) flow.getChildAt(i)).getSentence());
			}
		}
		return names;
	}

	/** The first character's view of a shown item. */
	static View item(Activity a, String name) {
		// Unlike shown, this also matches hidden items. It returns child 0, the first character's
		// view, which is where taps are delivered. A name that is not found fails with an
		// AssertionError.
		ViewGroup flow = a.findViewById(R.id.flowlayout_items);
		for (int i = 0; i < flow.getChildCount(); i++) {
			SentenceView s = (SentenceView) flow.getChildAt(i);
			if (s.getSentence().equals(name)) {
				return s.getChildAt(0);
			}
		}
		throw new AssertionError(name + " is not shown");
	}

	static List<String> idioms(Predicate<String> p) {
		List<String> names = new ArrayList<>();
		// The order follows the map's key order, which is why callers compare the results as sets.
		for (String s : DataService.mapChengYu.keySet()) {
			if (p.test(s)) {
				names.add(s);
			}
		}
		return names;
	}

	static void search(Activity a, String query) {
		((SearchView) a.findViewById(R.id.searchView)).setQuery(query, true);
		idle();
	}

	private static List<String> page(StellarMap map) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < map.getChildCount(); i++) {
			names.add(((TextView) map.getChildAt(i)).getText().toString());
		}
		return names;
	}

	private static void swipe(StellarMap map) {
		// A down at x 300, a move to 100 and an up at 50, all at y 300, make a 250-pixel leftward
		// drag over 100 ms.
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));
		idle();
	}

	/** Opens a kind from the kind pages (swiping to the page that has it). */
	private static void openKind(ChengYuKuActivity ku, String kind) {
		click(ku, "分类");
		StellarMap map = ku.findViewById(R.id.stellar_kinds);
		// Up to three swipes are tried until the kind appears. If it never does, find returns null
		// and performClick throws NullPointerException.
		for (int i = 0; i < 3 && find(map, kind) == null; i++) {
			swipe(map);
		}
		find(map, kind).performClick();
		idle();
		// Opening a kind sets the title to 成语库— followed by the kind's name.
		assertEquals("成语库—" + kind, ku.getTitle().toString());
	}

	private static Set<String> set(List<String> l) {
		// A TreeSet ignores order and duplicates and prints sorted, so failure messages are easy
		// to compare.
		return new TreeSet<>(l);
	}

	@Test
	public void kindsItemsSearchExplanationLongPressFavouritesAndGuide() {
		MainActivity main = toMain();
		ChengYuKuActivity ku = openKu(main);
		// Advancing the looper a second lets the first-use guide appear; its positive button
		// closes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("首次使用指南", shadowOf(latestDialog()).getTitle().toString());
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// 14 kinds on pages of 12; a swipe turns the page, and the last page wraps round.
		StellarMap map = ku.findViewById(R.id.stellar_kinds);
		List<String> first = page(map);
		swipe(map);
		List<String> second = page(map);
		assertEquals(12, first.size());
		assertEquals(2, second.size());
		Set<String> all = new HashSet<>(first);
		all.addAll(second);
		assertEquals(new HashSet<>(Arrays.asList("数字成语", "学习成语", "祝福成语", "含动物", "含心字", "含天地",
				"AABB式", "ABCC式", "ABAC式", "AABC式", "ABB式", "AXXA式", "XBXB式", "XXCC式")), all);
		swipe(map);
		// Swiping on from the second page returns the first page in the same order.
		assertEquals(first, page(map));

		openKind(ku, "数字成语");
		assertEquals(set(Arrays.asList("一心一意", "一帆风顺", "一鸣惊人", "三三两两", "两全其美", "事半功倍", "上下一心")), set(shown(ku)));
		openKind(ku, "含动物");
		assertEquals(set(Arrays.asList("马到成功", "对牛弹琴", "画龙点睛", "龙飞凤舞", "虎头蛇尾", "守株待兔", "鸟语花香")), set(shown(ku)));
		openKind(ku, "AABB式");
		assertEquals(set(Arrays.asList("兢兢业业", "三三两两")), set(shown(ku)));

		// The items' tint shows on the white list yet stays light under their dark text.
		int tint = ((BitmapDrawable) ((View) item(ku, "兢兢业业").getParent()).getBackground()).getBitmap().getPixel(0, 0);
		// The smallest RGB channel must be under 0xE8 so the tint is visibly off white, and the
		// luminance must be above 0.7 so it stays light. For example, 0xFFE0F0F0 passes, while
		// pure white fails the first part.
		assertTrue(Integer.toHexString(tint), Math.min(Color.red(tint), Math.min(Color.green(tint), Color.blue(tint))) < 0xE8
				&& Color.luminance(tint) > 0.7f);

		search(ku, "心");
		// A bare 心 matches every idiom containing it.
		assertEquals(set(idioms(s -> s.contains("心"))), set(shown(ku)));
		// A leading _ keeps only idioms ending in the character, and a trailing _ keeps only those
		// starting with it, so an idiom with 心 only in the middle is not matched by _心.
		search(ku, "_心");
		assertEquals(set(Arrays.asList("上下一心", "将心比心")), set(shown(ku)));
		search(ku, "天_");
		assertEquals(set(Arrays.asList("天长地久", "天外有天")), set(shown(ku)));

		// Double tap: the explanation.
		View tian = item(ku, "天外有天");
		// Two quick taps on the same character view open a dialog whose text starts with the
		// idiom, its pinyin in brackets, then the explanation.
		tap(tian);
		tap(tian);
		String text = ((TextView) shadowOf(latestDialog()).getView()).getText().toString();
		assertTrue(text, text.startsWith("天外有天（tiān wài yǒu tiān）\n指某一境界之外还有更高的境界"));
		latestDialog().dismiss();

		// Long press on 长 of 天长地久: idioms with 长.
		View chang = ((ViewGroup) item(ku, "天长地久").getParent()).getChildAt(1);
		touch(chang, MotionEvent.ACTION_DOWN);
		// Holding the press for a looper second before releasing makes it a long press; the search
		// box then takes that character as its query.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(chang, MotionEvent.ACTION_UP);
		idle();
		assertEquals("长", ((SearchView) ku.findViewById(R.id.searchView)).getQuery().toString());
		assertEquals(set(idioms(s -> s.contains("长"))), set(shown(ku)));

		// Favourite on, off, on; a second one; the folder; removing in the folder.
		View fav = ku.findViewById(R.id.button_shoucang);
		// The log is cleared so spoken() sees only what the next tap reads.
		ShadowLog.clear();
		tap(item(ku, "语重心长"));
		assertEquals("click mode reads the tapped idiom once", Arrays.asList("speak [0] 语重心长"), ReadingAloudTest.spoken());
		fav.performClick();
		assertEquals("已收藏 “语重心长”", ShadowToast.getTextOfLatestToast());
		fav.performClick();
		assertEquals("已取消对 “语重心长” 的收藏", ShadowToast.getTextOfLatestToast());
		// Removing the only favourite leaves the preference present but empty.
		assertEquals("", PreferencesUtil.getString(ku, "chengyu_shoucang", null));
		fav.performClick();
		tap(item(ku, "来日方长"));
		fav.performClick();
		// Favourites are stored separated by newlines, in the order they were added.
		assertEquals("语重心长\n来日方长", PreferencesUtil.getString(ku, "chengyu_shoucang", null));
		// showShouCangKu on the main screen opens FlowLayoutDemoActivity and toasts the favourites
		// count.
		main.showShouCangKu(null);
		next(main, FlowLayoutDemoActivity.class);
		assertEquals("收藏 2 条", ShadowToast.getTextOfLatestToast());
		click(ku, "收藏夹");
		assertEquals("收藏 2 条", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("语重心长", "来日方长"), shown(ku));
		tap(item(ku, "语重心长"));
		fav.performClick();
		// Removing a favourite while the folder is shown takes it off the list at once.
		assertEquals(Arrays.asList("来日方长"), shown(ku));

		// Another visit: the favourite is kept, the guide is not shown again.
		AlertDialog last = latestDialog();
		ChengYuKuActivity again = openKu(main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// assertSame proves that no new dialog appeared during the two looper seconds of the
		// second visit.
		assertSame(last, ShadowAlertDialog.getLatestDialog());
		click(again, "收藏夹");
		assertEquals(Arrays.asList("来日方长"), shown(again));
	}

	@Test
	public void searchAndKindEdgeCases() {
		ChengYuKuActivity ku = openKu(toMain());
		// Nothing found: the message, and the list stays as it was.
		search(ku, "天_");
		// After a failed search the two results of 天_ must still be shown.
		search(ku, "囧");
		assertEquals("未查询到数据", ShadowToast.getTextOfLatestToast());
		assertEquals(2, shown(ku).size());
		// Taps on another item in between make no double tap.
		int dialogs = ShadowDialog.getShownDialogs().size();
		tap(item(ku, "天外有天"));
		tap(item(ku, "天长地久"));
		tap(item(ku, "天外有天"));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		// Nor do two taps a second apart.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		dialogs = ShadowDialog.getShownDialogs().size();
		tap(item(ku, "天外有天"));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		// A pattern kind lists only idioms of its shape: ABB式 has its last two of three alike.
		openKind(ku, "ABB式");
		// The expected set is computed from the data: characters 0 and 1 must differ, and 1 and 2
		// must match. 兢兢业业 fails because its first two characters match.
		assertEquals(set(idioms(s -> s.charAt(0) != s.charAt(1) && s.charAt(1) == s.charAt(2))), set(shown(ku)));
	}
}
