/*
 * Checks that long-pressing a composition item saves it as an excerpt. The 作文摘录 screen must list
 * the excerpts newest first, each prefixed with its module name in 【】. With no excerpts, that
 * screen toasts 暂无摘录 and shows no rows.
 */
package com.fendavio.ddstudy;

import static com.fendavio.ddstudy.ModulesTest.openKind;
import static com.fendavio.ddstudy.ModulesTest.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExcerptTest extends AppTestBase {

	/** Long-presses a character of the item at index i of the list. */
	static void keep(CompositionActivity zuowen, int i) {
		ViewGroup item = (ViewGroup) ((ViewGroup) zuowen.findViewById(R.id.flowlayout_items)).getChildAt(i);
		item.getChildAt(0).performLongClick();
		assertEquals("已摘录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void excerptsKeptFromCompositionsAreListedWithTheirModuleNewestFirst() {
		MainActivity main = toMain();
		CompositionExtractedActivity none = open(main, "作文摘录", CompositionExtractedActivity.class);
		assertEquals("暂无摘录", ShadowToast.getTextOfLatestToast());
		assertEquals(0, texts(none, R.id.linearLayout_items).size());

		CompositionActivity first = open(main, "一年级作文", CompositionActivity.class);
		// Item 1 of 好词 is checked first, so the excerpt's expected text is known before it is
		// kept.
		assertEquals("绿绿的", openKind(first, "好词").get(1));
		keep(first, 1);
		CompositionActivity senior = open(main, "高一作文", CompositionActivity.class);
		openKind(senior, "议论开头");
		keep(senior, 0);

		CompositionExtractedActivity list = open(main, "作文摘录", CompositionExtractedActivity.class);
		assertEquals(asList("【高一作文】一个人的价值，不在于他拥有什么，而在于他能为他人和社会付出什么。", "【一年级作文】绿绿的"),
				texts(list, R.id.linearLayout_items));
	}
}
