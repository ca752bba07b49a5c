/*
 * Walks through each content module opened from the main screen and checks its kinds, items,
 * search and favourites. The helpers read a screen as text: text flattens a view tree, texts does
 * so for each child of a container, and kinds waits for the kinds map to fill. openKind clicks a
 * kind and returns the items; search submits a query. ShiCiKuActivity keeps its items in
 * linearLayout_items and the other screens in flowlayout_items. The second test stops the test
 * server and expects each server-backed module to toast a load failure and show no kinds.
 */
package com.fendavio.ddstudy;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ModulesTest extends AppTestBase {

	/** The visible text of a view and its children. */
	static String text(View v) {
		// A view that is not VISIBLE counts as empty, so hidden items add nothing. A TextView
		// returns its own text without visiting children. A ViewGroup joins its children depth
		// first, so a row holding 山 and 行 gives 山行.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		// The instanceof test in the condition makes a plain View that is neither a TextView nor a
		// ViewGroup yield an empty string.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	static List<String> texts(Activity a, int id) {
		ViewGroup g = a.findViewById(id);
		List<String> list = new ArrayList<>();
		for (int i = 0; i < g.getChildCount(); i++) {
			list.add(text(g.getChildAt(i)));
		}
		return list;
	}

	static List<String> kinds(Activity a) {
		ViewGroup map = a.findViewById(R.id.stellar_kinds);
		// The wait requires at least one kind to be present before the texts are read.
		waitFor("kinds", () -> map.getChildCount() > 0);
		return texts(a, R.id.stellar_kinds);
	}

	/**
	 * Compares the flattened text of each direct child. The first match wins, and no match fails
	 * with an AssertionError.
	 */
	static View child(Activity a, int id, String text) {
		ViewGroup g = a.findViewById(id);
		for (int i = 0; i < g.getChildCount(); i++) {
			if (text(g.getChildAt(i)).equals(text)) {
				return g.getChildAt(i);
			}
		}
		throw new AssertionError("nothing shows " + text);
	}

	static List<String> openKind(Activity a, String kind) {
		kinds(a);
		child(a, R.id.stellar_kinds, kind).performClick();
		idle();
		return texts(a, a instanceof ShiCiKuActivity ? R.id.linearLayout_items : R.id.flowlayout_items);
	}

	static List<String> search(Activity a, String query) {
		((SearchView) a.findViewById(R.id.searchView)).setQuery(query, true);
		idle();
		return texts(a, a instanceof ShiCiKuActivity ? R.id.linearLayout_items : R.id.flowlayout_items);
	}

	@Test
	public void eachModuleShowsItsKindsItemsAndSearches() {
		MainActivity main = toMain();

		ShiCiSchoolActivity school = open(main, "课本诗词", ShiCiSchoolActivity.class);
		assertEquals(asList("一年级", "二年级", "三年级"), kinds(school));
		assertEquals(asList("望天门山", "山行", "题西林壁", "九月九日忆山东兄弟"), openKind(school, "三年级"));
		// The log is cleared so spoken holds only this tap's reading: title, dynasty, author and
		// text in one utterance.
		ShadowLog.clear();
		tap(child(school, R.id.flowlayout_items, "山行"));
		assertEquals("click mode reads the tapped title once", asList("speak [0] 山行 唐 杜牧 远上寒山石径斜，白云生处有人家。停车坐爱枫林晚，霜叶红于二月花。"),
				ReadingAloudTest.spoken());
		assertEquals("山行", text(school.findViewById(R.id.textView_shici_title)));
		assertEquals("唐·杜牧", text(school.findViewById(R.id.textView_shici_zuozhe)));
		assertEquals("远上寒山石径斜，白云生处有人家。\n停车坐爱枫林晚，霜叶红于二月花。\n",
				text(school.findViewById(R.id.textView_shici_neirong)));
		// A favourite removed in the folder hides its own item only.
		school.findViewById(R.id.button_shoucang).performClick();
		find(school.getWindow().getDecorView(), "收藏夹").performClick();
		tap(child(school, R.id.flowlayout_items, "山行"));
		school.findViewById(R.id.button_shoucang).performClick();
		// In the folder the removed favourite stays as child 0 but is set GONE.
		assertEquals(View.GONE, ((ViewGroup) school.findViewById(R.id.flowlayout_items)).getChildAt(0).getVisibility());
		openKind(school, "三年级");
		// Reopening 三年级 must show all four titles again, so hiding in the folder does not carry
		// over.
		assertEquals("望天门山山行题西林壁九月九日忆山东兄弟", text(school.findViewById(R.id.flowlayout_items)));
		// A query of 王维 must match only 九月九日忆山东兄弟.
		assertEquals(asList("九月九日忆山东兄弟"), search(school, "王维"));
		// Loop reading of a new list starts from its first item.
		AlertDialog dialog = ReadingAloudTest.readingDialog(school);
		MainSettingsTest.pick(dialog.findViewById(R.id.textView_play_mode), "循环播放");
		MainSettingsTest.pick(dialog.findViewById(R.id.textView_play_loop), "循环1次");
		ReadingAloudTest.press(dialog, AlertDialog.BUTTON_POSITIVE);
		openKind(school, "三年级");
		ShadowLog.clear();
		ReadingAloudTest.press(ReadingAloudTest.readingDialog(school), AlertDialog.BUTTON_POSITIVE);
		assertTrue(ReadingAloudTest.spoken().get(0).startsWith("speak [0] 望天门山"));
		// 点击播放 is chosen and confirmed again after the loop check.
		dialog = ReadingAloudTest.readingDialog(school);
		MainSettingsTest.pick(dialog.findViewById(R.id.textView_play_mode), "点击播放");
		ReadingAloudTest.press(dialog, AlertDialog.BUTTON_POSITIVE);

		CiYuKuActivity ciyu = open(main, "词语库", CiYuKuActivity.class);
		assertEquals(asList("AABB式", "ABAB式", "ABB式", "描写春天"), kinds(ciyu));
		assertEquals(asList("绿油油", "红彤彤", "亮晶晶", "金灿灿"), openKind(ciyu, "ABB式"));
		assertEquals("词语库—ABB式", ciyu.getTitle().toString());
		assertEquals(asList("明明白白", "雪白雪白"), search(ciyu, "白"));

		MiscActivity misc = open(main, "词语集锦", MiscActivity.class);
		assertEquals(asList("歇后语", "谚语", "名言警句"), kinds(misc));
		assertEquals(asList("少壮不努力，老大徒伤悲", "书山有路勤为径，学海无涯苦作舟", "业精于勤，荒于嬉；行成于思，毁于随"),
				openKind(misc, "名言警句"));
		// A saying kept with its source comes back as one favourite.
		tap(((ViewGroup) child(misc, R.id.flowlayout_items, "少壮不努力，老大徒伤悲")).getChildAt(0));
		misc.findViewById(R.id.button_shoucang).performClick();
		// A freshly opened MiscActivity must list the kept saying exactly once in its folder.
		MiscActivity again = open(main, "词语集锦", MiscActivity.class);
		find(again.getWindow().getDecorView(), "收藏夹").performClick();
		assertEquals(asList("少壮不努力，老大徒伤悲"), texts(again, R.id.flowlayout_items));
		assertEquals(asList("一年之计在于春，一日之计在于晨", "三人行，必有我师", "瑞雪兆丰年", "早霞不出门，晚霞行千里"),
				search(misc, "谚语"));

		// Both 初中单词 and 小学汉字 open XiaoXueHanZiActivity; the title follows the module and the kind.
		XiaoXueHanZiActivity words = open(main, "初中单词", XiaoXueHanZiActivity.class);
		assertEquals(asList("七年级", "八年级", "九年级"), kinds(words));
		assertEquals(asList("communicate[kəˈmjuːnɪkeɪt]", "invention[ɪnˈvenʃn]", "volunteer[ˌvɒlənˈtɪə]"),
				openKind(words, "九年级"));
		assertEquals("初中单词—九年级", words.getTitle().toString());
		assertEquals(asList("hobby[ˈhɒbi]"), search(words, "hobby"));

		XiaoXueHanZiActivity hanzi = open(main, "小学汉字", XiaoXueHanZiActivity.class);
		assertEquals(asList("一年级上册", "一年级下册", "二年级上册"), kinds(hanzi));
		assertEquals(asList("秋[qiū]", "桥[qiáo]", "洋[yáng]"), openKind(hanzi, "二年级上册"));
		assertEquals(asList("花[huā]"), search(hanzi, "花"));

		CompositionActivity zuowen = open(main, "一年级作文", CompositionActivity.class);
		assertEquals(asList("看图写话", "好词"), kinds(zuowen));
		assertEquals(asList("红红的", "绿绿的", "高高兴兴", "蹦蹦跳跳"), openKind(zuowen, "好词"));
		assertEquals(asList("小明和妈妈一起去公园放风筝，风筝飞得高高的。"), search(zuowen, "风筝"));
		// A query that matches nothing toasts 未查询到数据.
		search(zuowen, "没有这句");
		assertEquals("未查询到数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverModulesSayLoadingFailedWhenTheServerIsDown() {
		MainActivity main = toMain();
		// The server is stopped before any of these modules opens.
		server.stop();
		String[] names = { "词语库", "词语集锦", "小学汉字", "一年级作文" };
		Class<?>[] screens = { CiYuKuActivity.class, MiscActivity.class, XiaoXueHanZiActivity.class, CompositionActivity.class };
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			// The toast is reset each round so the wait cannot be met by the previous module's
			// message.
			ShadowToast.reset();
			Activity screen = open(main, name, screens[i].asSubclass(Activity.class));
			waitFor(name + " load failure", () -> "数据加载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
			// A failed load leaves the kinds map with no children.
			assertEquals(0, ((ViewGroup) screen.findViewById(R.id.stellar_kinds)).getChildCount());
		}
	}
}
