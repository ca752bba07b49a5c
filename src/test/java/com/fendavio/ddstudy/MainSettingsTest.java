/*
 * Tests the settings screen and how it changes the main screen's module grid. openSettings records
 * the intent that the 设置 button starts and builds SettingsActivity from it. close clicks a button,
 * requires the screen to finish and passes its result back through receiveResult, so the main
 * screen reacts as it would after a real return. pick, shared with other tests, chooses popup-menu
 * entries by title. The tests check that the grade filters modules, that cancel keeps the saved
 * grade, and that saved values load into a new SettingsModel.
 */
package com.fendavio.ddstudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendavio.ddstudy.actions.DataService;
import com.fendavio.ddstudy.models.SettingsModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainSettingsTest extends AppTestBase {

	/** Taps the popup's anchor and picks the title from the popup menu it shows. */
	static void pick(View anchor, String title) {
		anchor.performClick();
		// The anchor's click must have shown a PopupMenu. The item is matched by its title text
		// and passed straight to the popup's click listener; an unknown title fails.
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		for (int i = 0; i < popup.getMenu().size(); i++) {
			MenuItem item = popup.getMenu().getItem(i);
			if (title.contentEquals(item.getTitle())) {
				shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
				return;
			}
		}
		throw new AssertionError("no popup item " + title);
	}

	private static List<String> modules(MainActivity main) {
		List<String> names = new ArrayList<>();
		ViewGroup rows = main.findViewById(R.id.linearLayout_modules);
		// Module buttons sit in rows; names come row by row, and every child must be a Button.
		for (int r = 0; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++) {
				names.add(((Button) row.getChildAt(i)).getText().toString());
			}
		}
		return names;
	}

	/**
	 * The intent from the last openSettings, kept so close can pair the result with it.
	 */
	private Intent request;

	private SettingsActivity openSettings(MainActivity main) {
		find(main.findViewById(R.id.linearLayout_modules), "设置").performClick();
		request = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), request.getComponent().getClassName());
		return build(SettingsActivity.class, request);
	}

	/** Delivers the result the settings screen set back to the main screen, as Android would. */
	private void close(MainActivity main, SettingsActivity settings, String button) {
		find(settings.getWindow().getDecorView(), button).performClick();
		assertTrue(settings.isFinishing());
		shadowOf(main).receiveResult(request, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
	}

	private static String label(SettingsActivity s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	@Test
	public void mainShowsModulesOfChosenGradeReloadsOnSaveAndCancelChangesNothing() {
		MainActivity main = toMain();
		List<String> all = modules(main);
		// At the default level all 23 modules show, with 设置 last at index 22.
		assertEquals(23, all.size());
		assertTrue(all.containsAll(Arrays.asList("成语库", "一年级作文", "高三作文", "高中单词")));
		assertEquals("设置", all.get(22));

		SettingsActivity settings = openSettings(main);
		assertEquals("全部", label(settings, R.id.textView_data_level));
		pick(settings.findViewById(R.id.textView_data_level), "小学一年级");
		close(main, settings, "保存");
		// grade 1 must not match the lists ",10,", ",11,", ",12," or ",10,11,12,"
		List<String> grade1 = Arrays.asList("成语库", "词语库", "词语集锦", "诗词库", "课本诗词", "小学单词", "小学汉字",
				"作文摘录", "一年级作文", "设置");
		assertEquals(grade1, modules(main));

		settings = openSettings(main);
		assertEquals("小学一年级", label(settings, R.id.textView_data_level));
		pick(settings.findViewById(R.id.textView_data_level), "高中三年级");
		assertEquals("高中三年级", label(settings, R.id.textView_data_level));
		// 试听 is pressed before 取消, so the cancel path follows a test speech.
		find(settings.getWindow().getDecorView(), "试听").performClick();
		close(main, settings, "取消");
		// The engine is the app's reader's again: it hears each utterance end.
		boolean[] heard = new boolean[1];
		DataService.baiduTTSAction.setCallbackSpeechFinish(id -> heard[0] = true);
		DataService.baiduTTSAction.speak("春眠不觉晓");
		waitFor("the reader to hear the end", () -> heard[0]);
		assertEquals(grade1, modules(main));
		// Cancel keeps the grade saved earlier. The level stays ,1, and a freshly built
		// SettingsActivity shows 小学一年级, not the 高中三年级 picked before cancelling.
		assertEquals(",1,", DataService.settingsModel.getDataLevel());
		assertEquals("小学一年级", label(build(SettingsActivity.class, new Intent()), R.id.textView_data_level));
	}

	@Test
	public void settingsPopupsSlidersAndTestSpeechAreSavedAndSurviveRestart() {
		MainActivity main = toMain();
		SettingsActivity settings = openSettings(main);
		assertEquals("普通女声", label(settings, R.id.textView_speakers));
		pick(settings.findViewById(R.id.textView_speakers), "情感儿童声<度丫丫>");
		assertEquals("情感儿童声<度丫丫>", label(settings, R.id.textView_speakers));
		pick(settings.findViewById(R.id.textView_data_level), "初中二年级");
		// bars and values pair by index: volume 8, speed 3, pitch 7, interval 4 and font delta 6.
		int[] bars = { R.id.seekBar_VOLUME, R.id.seekBar_SPEED, R.id.seekBar_PITCH, R.id.seekBar_Interval, R.id.seekBar_fontDelta };
		int[] values = { 8, 3, 7, 4, 6 };
		for (int i = 0; i < bars.length; i++) {
			((SeekBar) settings.findViewById(bars[i])).setProgress(values[i]);
		}

		((EditText) settings.findViewById(R.id.editText_sample)).setText("春眠不觉晓");
		find(settings.getWindow().getDecorView(), "试听").performClick();
		assertTrue(ShadowLog.getLogsForTag("SpeechSynthesizer").stream().anyMatch(l -> l.msg.equals("speak [0] 春眠不觉晓")));
		// The volume in use stays 5 although the slider shows 8, so 试听 must not write the slider
		// into DataService.settingsModel.
		assertEquals("test speech leaves the settings in use alone", 5, DataService.settingsModel.getTtsVolume());

		close(main, settings, "保存");
		assertEquals(Arrays.asList("成语库", "词语库", "词语集锦", "诗词库", "课本诗词", "初中单词", "作文摘录", "初二作文", "设置"),
				modules(main));

		DataService.settingsModel = new SettingsModel(); // a new process
		// Going from SplashActivity to LoginActivity must load the saved settings into the new
		// model.
		next(build(SplashActivity.class, new Intent()), LoginActivity.class);
		SettingsModel m = DataService.settingsModel;
		// 初中二年级 is stored as ,8, and the speaker 情感儿童声<度丫丫> as 3.
		assertEquals(",8,", m.getDataLevel());
		assertEquals(3, m.getTtsSpeaker());
		assertEquals(Arrays.toString(values), Arrays.toString(new int[] { m.getTtsVolume(), m.getTtsSpeed(),
				m.getTtsPitch(), m.getTtsInterval(), m.getFontSizeDelta() }));
		settings = build(SettingsActivity.class, new Intent());
		assertEquals("初中二年级", label(settings, R.id.textView_data_level));
		assertEquals("情感儿童声<度丫丫>", label(settings, R.id.textView_speakers));
		for (int i = 0; i < bars.length; i++) {
			assertEquals(values[i], ((SeekBar) settings.findViewById(bars[i])).getProgress());
		}
	}
}
