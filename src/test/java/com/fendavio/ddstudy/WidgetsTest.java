/*
 * Runs the custom widgets on a plain Robolectric activity, without AppTestBase: StellarMap paging
 * and zooming with its default adapter and page-hint ProgressBar, FlowLayout row wrapping,
 * PopupMenuHelper lookups and clicks, and SQLiteDAO saving and loading. gesture builds
 * multi-pointer MotionEvents and then lets delayed main-looper work run, so each page change is in
 * place before the assertions. idle drains only the work already posted.
 */
package com.fendavio.ddstudy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendavio.android.helpers.PopupMenuHelper;
import com.fendavio.ddstudy.actions.SQLiteDAO;
import com.fendavio.ddstudy.layout.FlowLayout;
import com.fendavio.ddstudy.stellarmap.StellarMap;
import com.fendavio.ddstudy.stellarmap.StellarMapDefaultAdapter;

import hoq.core.models.BaseModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Items are "i0" to "i<count-1>". The 15 acts as the page size: 31 items give a hint maximum
	 * of 3 and pages of 15, 15 and 1 items.
	 */
	private StellarMapDefaultAdapter<String> adapter(int count, ProgressBar hint) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			items.add("i" + i);
		}
		return new StellarMapDefaultAdapter<String>(activity, items, hint, 15) {
			@Override
			public View createView(Activity a, String item, int fontSize, int color) {
				// The font size must fall in the half-open range from Const.stellarMinFontSize to
				// Const.stellarMaxFontSize.
				assertTrue(fontSize >= Const.stellarMinFontSize && fontSize < Const.stellarMaxFontSize);
				TextView tv = new TextView(a);
				tv.setTextSize(fontSize);
				tv.setText(item);
				return tv;
			}
		};
	}

	/** Sends the gesture: each step gives the pointers' x (all at y 300); pointers come and go one at a time. */
	private static void gesture(View v, float[]... steps) {
		long t = SystemClock.uptimeMillis();
		int prev = 0;
		for (int s = 0; s < steps.length; s++) {
			float[] xs = steps[s];
			int n = xs.length;
			int action;
			// Action choice: the first step is DOWN and the last is UP; a step with more pointers
			// than the previous one is POINTER_DOWN for index n-1; a step followed by one with
			// fewer pointers is POINTER_UP; any other step is MOVE. For SPREAD this gives DOWN,
			// POINTER_DOWN, MOVE×3, POINTER_UP, MOVE, UP.
			if (s == 0) {
				action = MotionEvent.ACTION_DOWN;
			} else if (s == steps.length - 1) {
				action = MotionEvent.ACTION_UP;
			} else if (n > prev) {
				// The pointer index is shifted into the action's index bits.
				action = MotionEvent.ACTION_POINTER_DOWN | (n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			} else if (s + 1 < steps.length && steps[s + 1].length < n) {
				action = MotionEvent.ACTION_POINTER_UP | (n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			} else {
				action = MotionEvent.ACTION_MOVE;
			}
			MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
			MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
			for (int i = 0; i < n; i++) {
				props[i] = new MotionEvent.PointerProperties();
				props[i].id = i;
				props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
				coords[i] = new MotionEvent.PointerCoords();
				coords[i].x = xs[i];
				coords[i].y = 300;
				coords[i].pressure = coords[i].size = 1;
			}
			t += 20;
			// t has gone up by 20 for each step, so t - 20*s always equals the first event's time
			// and every event shares one down time.
			MotionEvent ev = MotionEvent.obtain(t - 20 * s, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
			v.dispatchTouchEvent(ev);
			ev.recycle();
			prev = n;
		}
		// Waiting one second lets the map's delayed page changes finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static String texts(StellarMap map) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < map.getChildCount(); i++) {
			// Assumes every child of the map is a TextView.
			sb.append(i == 0 ? "" : ",").append(((TextView) map.getChildAt(i)).getText());
		}
		return sb.toString();
	}

	/**
	 * SPREAD widens the two fingers' gap from 120 to 240, and PINCH narrows it from 280 to 160;
	 * each ends by lifting one finger, then the other.
	 */
	private static final float[][] SPREAD = { { 100 }, { 100, 220 }, { 80, 240 }, { 60, 260 }, { 40, 280 }, { 40, 280 }, { 40 }, { 40 } };
	private static final float[][] PINCH = { { 20 }, { 20, 300 }, { 40, 280 }, { 60, 260 }, { 80, 240 }, { 80, 240 }, { 80 }, { 80 } };

	@Test
	public void stellarMapPagesFollowPanAndZoom() {
		activity.setContentView(R.layout.activity_stellar_map);
		StellarMap map = activity.findViewById(R.id.stellar_kinds);
		ProgressBar hint = activity.findViewById(R.id.progressBar_pageHint);

		map.setAdapter(adapter(0, hint));
		map.setGroup(0, false);
		// With no items, panning and zooming add no children.
		gesture(map, new float[] { 50 }, new float[] { 250 }, new float[] { 250 });
		gesture(map, SPREAD);
		assertEquals(0, map.getChildCount());

		StellarMapDefaultAdapter<String> adapter = adapter(31, hint);
		assertEquals(3, hint.getMax());
		map.setAdapter(adapter);
		map.setRegularity(3, 7);
		map.setGroup(0, true);
		idle();
		// The first page shows 15 children, starting with i0.
		assertEquals(15, map.getChildCount());
		assertEquals("i0", texts(map).split(",")[0]);
		assertEquals("i14", adapter.getCurrItems().get(14));
		List<Rect> rects = new ArrayList<>();
		for (int i = 0; i < map.getChildCount(); i++) {
			View c = map.getChildAt(i);
			Rect r = new Rect(c.getLeft(), c.getTop(), c.getRight(), c.getBottom());
			// Every child must lie inside the map and overlap none of the children placed before
			// it.
			assertTrue(r + " inside", r.left >= 0 && r.top >= 0 && r.right <= map.getWidth() && r.bottom <= map.getHeight());
			for (Rect o : rects) {
				assertFalse(r + " overlaps " + o, Rect.intersects(r, o));
			}
			rects.add(r);
		}

		// A one-pixel move counts as a tap and keeps the page.
		gesture(map, new float[] { 50 }, new float[] { 51 }, new float[] { 51 });
		assertEquals("a tap keeps the page", 15, map.getChildCount());
		assertEquals("i0", texts(map).split(",")[0]);
		// Each pan moves one page forward whatever its direction: 1 to 2 here, then 2 to 3 (the
		// single item i30), then 3 wraps back to 1.
		gesture(map, new float[] { 250 }, new float[] { 50 }, new float[] { 50 });
		assertEquals(2, hint.getProgress());
		assertEquals("i15", texts(map).split(",")[0]);
		gesture(map, new float[] { 50 }, new float[] { 250 }, new float[] { 250 });
		assertEquals("i30", texts(map));
		assertEquals(3, hint.getProgress());
		gesture(map, new float[] { 50 }, new float[] { 250 }, new float[] { 250 });
		assertEquals(1, hint.getProgress());
		assertEquals(15, map.getChildCount());

		// Spreading two fingers zooms in (next page), pinching them zooms out (previous page, wrapping).
		gesture(map, SPREAD);
		assertEquals(2, hint.getProgress());
		assertEquals("i15", texts(map).split(",")[0]);
		gesture(map, PINCH);
		assertEquals("i0", texts(map).split(",")[0]);
		gesture(map, PINCH);
		assertEquals("i30", texts(map));
		assertEquals(3, hint.getProgress());
		// Group indexes start at 0 while the hint's progress starts at 1, so zooming in from the
		// last group, 2, gives 0.
		assertEquals(0, adapter.getNextGroupOnZoom(2, true));
	}

	private View box(FlowLayout flow, int w, int h) {
		// Each box has a 5-pixel margin on every side, so it takes up its size plus 10 in each
		// direction.
		View v = new View(activity);
		MarginLayoutParams lp = new MarginLayoutParams(w, h);
		lp.setMargins(5, 5, 5, 5);
		flow.addView(v, lp);
		return v;
	}

	@Test
	public void flowLayoutWrapsRows() {
		FlowLayout flow = new FlowLayout(activity, null);
		flow.setPadding(10, 5, 10, 5);
		View a = box(flow, 40, 20), b = box(flow, 40, 40), c = box(flow, 40, 20);
		box(flow, 40, 20).setVisibility(View.GONE);
		View d = box(flow, 40, 20), wide = box(flow, 300, 10), e = box(flow, 40, 20);
		flow.measure(View.MeasureSpec.makeMeasureSpec(170, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// The content width is 170 - 20 = 150. Row one holds a, b, c (50 each) and is 50 high
		// through b; row two holds d (30); wide (310) cannot fit and takes its own row of 20; e
		// follows (30). 5 + 50 + 30 + 20 + 30 + 5 = 140, and the hidden box takes no space.
		assertEquals(140, flow.getMeasuredHeight());
		flow.layout(0, 0, 170, 140);
		// Lefts are padding 10 plus margin 5; tops are 5 + 5 = 10, then 55 + 5, 85 + 5 and 105 +
		// 5. The wide box keeps its 300 width even though the row is narrower.
		int[][] expected = { { 15, 10 }, { 65, 10 }, { 115, 10 }, { 15, 60 }, { 15, 90 }, { 15, 110 } };
		View[] views = { a, b, c, d, wide, e };
		for (int i = 0; i < views.length; i++) {
			assertEquals("left of " + i, expected[i][0], views[i].getLeft());
			assertEquals("top of " + i, expected[i][1], views[i].getTop());
		}
		assertEquals(300, wide.getWidth());

		flow.clear();
		assertEquals(0, flow.getChildCount());
		flow.measure(View.MeasureSpec.makeMeasureSpec(170, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Once cleared, the height is only the padding, 5 + 5.
		assertEquals(10, flow.getMeasuredHeight());
	}

	@Test
	public void popupMenuPicksTitlesAndMapsIndexes() {
		TextView anchor = new TextView(activity);
		anchor.setId(View.generateViewId());
		activity.setContentView(anchor);
		List<String> picked = new ArrayList<>();
		// The callback gets the title of the picked item; it returns null because its type
		// requires a return value.
		PopupMenuHelper helper = new PopupMenuHelper(activity, anchor.getId(), s -> {
			picked.add(s);
			return null;
		}, "全部", "小学一年级", "小学二年级");
		// Titles are indexed in the order passed, and an unknown title gives -1.
		assertEquals(1, helper.getItemIndex("小学一年级"));
		assertEquals(-1, helper.getItemIndex("大学"));
		assertEquals("小学二年级", helper.getItemTitle(2));
		try {
			// An index past the last title throws ArrayIndexOutOfBoundsException rather than
			// returning a value.
			helper.getItemTitle(3);
			fail("no fourth title");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}

		// Clicking the anchor view shows a popup with the three titles.
		anchor.performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertTrue(shadowOf(popup).isShowing());
		assertEquals(3, popup.getMenu().size());
		assertEquals("小学一年级", popup.getMenu().getItem(1).getTitle().toString());
		// The click listener is called directly on item 2, and the callback receives that item's
		// title.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(2));
		assertEquals(List.of("小学二年级"), picked);
	}

	@Test
	public void daoSavesGameRecordsAndLoadsRows() {
		SQLiteDAO dao = new SQLiteDAO(activity);
		// Records are saved with scores 90 then 120 and get ids 1 and 2 in that order; ordering by
		// score descending puts id 2 first. The apostrophe in "it's 4" round-trips unchanged.
		dao.saveChengYuJieLongGameRecord(90, "接龙 3 个", "一心一意,意气风发");
		dao.saveChengYuJieLongGameRecord(120, "it's 4", "a,b");
		List<BaseModel> rows = dao.loadData("select id, info as name, data as remark from chengyu_jielong_gamerecords order by score desc limit 50");
		assertEquals(2, rows.size());
		assertEquals("it's 4", rows.get(0).getName());
		assertEquals("a,b", rows.get(0).getRemark());
		assertEquals(1, rows.get(1).getId());
		assertEquals("一心一意,意气风发", rows.get(1).getRemark());
		// The row's record time is stored as yyyy-MM-dd HH:mm:ss.
		String rectime = dao.loadData("select score as id, rectime as name, null as remark from chengyu_jielong_gamerecords where id = 2").get(0).getName();
		assertTrue(rectime, rectime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		dao.execSQL("insert into uselog (mid, rectime) values (7, '20240101120000')");
		// loadData maps the columns aliased id, name and remark onto BaseModel.
		BaseModel log = dao.loadData("select mid as id, rectime as name, 'x' as remark from uselog").get(0);
		assertEquals(7, log.getId());
		// A second DAO on the same activity finds the zhailu table empty.
		assertTrue(new SQLiteDAO(activity).loadData("select id, mid as name, data as remark from zhailu").isEmpty());
		try {
			// A query without a remark column is refused with IllegalArgumentException.
			dao.loadData("select id, info as name from chengyu_jielong_gamerecords");
			fail("rows need a remark column");
		} catch (IllegalArgumentException expected) {
		}
	}
}
