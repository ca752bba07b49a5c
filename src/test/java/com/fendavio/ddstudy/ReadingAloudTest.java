/*
 * Tests reading aloud on list screens. Click mode reads a tapped item, stop mode reads nothing,
 * and loop mode reads the whole list with loops and repeats while highlighting the item being
 * read. spoken reads the SpeechSynthesizer log tag, whose entries have the form speak [index]
 * text, so tests can compare exact utterance sequences. readingDialog opens the options dialog
 * from the speaker button, and press confirms or cancels it, then idles. Choices confirmed with
 * the positive button reach DataService.settingsModel and come back through loadSettings.
 */
package com.fendavio.ddstudy;

import static com.fendavio.ddstudy.MainSettingsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.fendavio.ddstudy.actions.DataService;
import com.fendavio.ddstudy.models.SettingsModel;
import com.fendavio.ddstudy.views.SentenceView;

import hoq.core.models.BaseModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ReadingAloudTest extends AppTestBase {

	/** What the speech stand-in was given to read, in order. */
	static List<String> spoken() {
		return ShadowLog.getLogsForTag("SpeechSynthesizer").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	private static String lastSpoken() {
		List<String> s = spoken();
		// Throws if nothing has been logged.
		return s.get(s.size() - 1);
	}

	private static SentenceView item(CommonActivity<?> a, int i) {
		// An index past the last child gives null rather than throwing; the loop test uses this to
		// prove the list holds exactly 12 items.
		return (SentenceView) ((ViewGroup) a.findViewById(R.id.flowlayout_items)).getChildAt(i);
	}

	/** The reading dialog (options_speak) opened from the speaker button. */
	static AlertDialog readingDialog(CommonActivity<?> a) {
		a.findViewById(R.id.button_speak).performClick();
		return latestDialog();
	}

	/** Dialog buttons post their click to the main looper. */
	static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		idle();
	}

	private static String text(AlertDialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void clickModeReadsTheTappedItemStopModeReadsNothingAndCancelKeepsTheMode() {
		MiscActivity misc = open(toMain(), "词语集锦", MiscActivity.class);
		View kinds = misc.findViewById(R.id.stellar_kinds);
		waitFor("the kinds", () -> find(kinds, "名言警句") != null);
		find(kinds, "名言警句").performClick();
		assertEquals(3, ((ViewGroup) misc.findViewById(R.id.flowlayout_items)).getChildCount());

		// Tapping child 2 of item 0 still reads and highlights item 0 as a whole.
		tap(item(misc, 0).getChildAt(2));
		assertEquals("the speak text, not the name shown", "speak [0] 少壮不努力，老大徒伤悲。出自《长歌行》", lastSpoken());
		assertTrue(item(misc, 0).isActived());
		tap(item(misc, 1).getChildAt(0));
		assertEquals("speak [0] 书山有路勤为径，学海无涯苦作舟", lastSpoken());
		assertTrue(item(misc, 1).isActived());
		// Selecting item 1 clears item 0's highlight.
		assertFalse(item(misc, 0).isActived());

		AlertDialog dialog = readingDialog(misc);
		assertEquals("点击播放", text(dialog, R.id.textView_play_mode));
		pick(dialog.findViewById(R.id.textView_play_mode), "停止播放");
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		int read = spoken().size();
		// In stop mode a tap still highlights the item but adds no log entry.
		tap(item(misc, 2).getChildAt(0));
		assertTrue(item(misc, 2).isActived());
		assertEquals(read, spoken().size());

		dialog = readingDialog(misc);
		assertEquals("停止播放", text(dialog, R.id.textView_play_mode));
		pick(dialog.findViewById(R.id.textView_play_mode), "循环播放");
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		// The negative button discards the 循环播放 pick, so the play mode stays 0, the stop mode
		// confirmed above.
		assertEquals(0, DataService.settingsModel.getTtsPlayMode());
		assertEquals(read, spoken().size());

		// A text view inside a LinearLayout highlights the whole of it.
		misc.setActivedState(item(misc, 0).getChildAt(1), true);
		assertEquals(Color.RED, ((TextView) item(misc, 0).getChildAt(2)).getCurrentTextColor());

		// Once a reading ends, the reader no longer says it is speaking.
		boolean[] ended = {false};
		// The callback is set before batchSpeak so the end cannot be missed; the wait needs both
		// the callback and isSpeaking returning false.
		DataService.baiduTTSAction.setCallbackSpeechFinish(id -> ended[0] = true);
		DataService.baiduTTSAction.batchSpeak(Arrays.asList(BaseModel.create(0, "书山有路勤为径")));
		waitFor("the reading's end", () -> ended[0] && !DataService.baiduTTSAction.isSpeaking());
	}

	@Test
	public void loopModeReadsTheListInBatchesWithRepeatsHighlightsAndSavesTheChoices() {
		MainActivity main = toMain();
		DataService.settingsModel.setTtsInterval(0); // the settings' shortest pause between items
		CiYuKuActivity ciyu = open(main, "词语库", CiYuKuActivity.class);
		waitFor("the kinds", () -> find(ciyu.findViewById(R.id.stellar_kinds), "AABB式") != null);
		((SearchView) ciyu.findViewById(R.id.searchView)).setQuery("式", true);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < 12; i++) {
			names.add(item(ciyu, i).getSentence());
		}
		assertEquals(null, item(ciyu, 12));

		AlertDialog dialog = readingDialog(ciyu);
		pick(dialog.findViewById(R.id.textView_play_mode), "循环播放");
		pick(dialog.findViewById(R.id.textView_play_loop), "循环2次");
		pick(dialog.findViewById(R.id.textView_play_repeat), "重复2次");
		int before = spoken().size();
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		// Once loop reading starts, the speaker button shows the play_repeat drawable.
		assertEquals(R.drawable.play_repeat, shadowOf(ciyu.findViewById(R.id.button_speak).getBackground()).getCreatedFromResId());

		// two passes, each in batches of ten, every item read 1 + 2 times
		List<String> expected = new ArrayList<>();
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < 12; i++) {
				for (int r = 0; r < 3; r++) {
					// Each item's three readings are adjacent, and items run 0 to 11 in each pass:
					// 2 passes × 12 items × 3 readings = 72 entries.
					expected.add("speak [" + i + "] " + names.get(i));
				}
			}
		}
		waitFor("two passes", () -> spoken().size() - before >= expected.size());
		waitFor("the last item highlighted", () -> item(ciyu, 11).isActived());
		// Extra idle rounds give any further reading a chance to appear, so the exact comparison
		// would catch it.
		for (int i = 0; i < 10; i++) {
			idle();
		}
		assertEquals(expected, spoken().subList(before, spoken().size()));
		// After the passes end, only item 11 may stay highlighted.
		for (int i = 0; i < 11; i++) {
			assertFalse(item(ciyu, i).isActived());
		}

		int end = spoken().size();
		tap(item(ciyu, 5).getChildAt(0));
		// In loop mode, tapping item 5 reads on from there: items 5 to 11 are 7 items × 3 readings
		// = 21 utterances, starting at index 5 and ending at index 11.
		waitFor("reading on from the tapped item", () -> spoken().size() - end >= 21);
		assertEquals("speak [5] " + names.get(5), spoken().get(end));
		assertEquals("speak [11] " + names.get(11), lastSpoken());

		// A search while reading replaces the list; the reading of the old one stops with it.
		tap(item(ciyu, 0).getChildAt(0));
		waitFor("the fourth item read", () -> item(ciyu, 3).isActived());
		((SearchView) ciyu.findViewById(R.id.searchView)).setQuery("白", true);
		for (int i = 0; i < 5; i++) {
			idle();
		}
		// The search for 白 leaves two items.
		assertEquals(2, ((ViewGroup) ciyu.findViewById(R.id.flowlayout_items)).getChildCount());

		// The pause between items does not hold the screen, and reading goes on after it.
		((SearchView) ciyu.findViewById(R.id.searchView)).setQuery("式", true);
		DataService.settingsModel.setTtsInterval(2); // a second
		DataService.settingsModel.setTtsPlayRepeatCount(0);
		long start = System.currentTimeMillis();
		tap(item(ciyu, 0).getChildAt(0));
		for (int i = 0; i < 4; i++) {
			idle();
		}
		// Four idle rounds must take under a second of wall time, while the one-second pause is in
		// effect.
		assertTrue(System.currentTimeMillis() - start < 1000);
		int at = 0;
		// The highlighted item is found by scanning. It must stay highlighted after another idle
		// and lose the highlight once the looper has advanced a second.
		while (!item(ciyu, at).isActived()) {
			at++;
		}
		final int held = at;
		idle();
		assertTrue("held for the pause", item(ciyu, held).isActived());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor("the next item after the pause", () -> !item(ciyu, held).isActived());
		// Reading is stopped, and the repeat count goes back to 2 so the dialog below can show the
		// saved choices.
		DataService.baiduTTSAction.stop();
		DataService.settingsModel.setTtsPlayRepeatCount(2);

		dialog = readingDialog(ciyu);
		assertEquals("循环播放,循环2次,重复2次", text(dialog, R.id.textView_play_mode) + "," + text(dialog, R.id.textView_play_loop)
				+ "," + text(dialog, R.id.textView_play_repeat));
		// Cancelling changes nothing. The model is then rebuilt and reloaded, and it must hold
		// loop mode 1, 2 loops and 2 repeats.
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		DataService.settingsModel = new SettingsModel(); // a new process
		DataService.loadSettings(ciyu);
		assertEquals(1, DataService.settingsModel.getTtsPlayMode());
		assertEquals(2, DataService.settingsModel.getTtsPlayLoopCount());
		assertEquals(2, DataService.settingsModel.getTtsPlayRepeatCount());
	}
}
