/*
 * Splits a list of items into groups for StellarMap and builds one view per item through the
 * abstract createView, with a random font size and colour for each. For each group StellarMap
 * calls getCount, which records the group and clears currItems and currViews, then calls getView
 * for each position to fill those lists, and sortViews can then reorder currViews by screen
 * position. Pan and zoom move to a neighbouring group, wrapping at both ends, and set the pageHint
 * bar to the 1-based page number.
 */
package com.fendavio.ddstudy.stellarmap;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.fendavio.android.utils.ColorUtil;
import com.fendavio.ddstudy.Const;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Simple implementation of {@link StellarMap.Adapter} that splits the items
 * into pages (groups) of a fixed size.
 */
public abstract class StellarMapDefaultAdapter<T> implements
		StellarMap.Adapter {

	Activity activity;

	List<T> items;
	private T firstItem;
	private List<T> currItems = new ArrayList<T>();
	private List<View> currViews = new ArrayList<View>();
	private List<View> currViewsTemp = new ArrayList<View>();

	// The total number of groups.
	int groupCount;
	/**
	 * Default of 15 items per group, which each constructor replaces.
	 */
	private int pageSize = 15;
	private int fontSize = 20;
	ProgressBar pageHint;

	int currItemCount = 0;
	int currGroup = 0;

	int lastItemColor = -1;

	public StellarMapDefaultAdapter(Activity activity, List<T> items,
			ProgressBar pageHint, int pageSize, int fontSize) {

		this.activity = activity;

		this.items = items;
		this.pageHint = pageHint;
		this.pageSize = pageSize;
		this.fontSize = fontSize;

		// Rounds up: 31 items at 15 per page give 2 + 1 = 3 groups, while 30 items give exactly 2.
		// A pageSize of 0 throws ArithmeticException.
		groupCount = items.size() / pageSize + (items.size() % pageSize > 0 ? 1 : 0);
		// The bar's maximum is the group count, so progress runs from 1 to groupCount.
		pageHint.setMax(groupCount);
	}

	public StellarMapDefaultAdapter(Activity activity, List<T> items,
			ProgressBar pageHint, int pageSize) {
		this(activity, items, pageHint, pageSize, 20);
	}

	public StellarMapDefaultAdapter(Activity activity, List<T> items,
			ProgressBar pageHint) {
		this(activity, items, pageHint, 15);
	}

	@Override
	public int getGroupCount() {
		return groupCount;
	}

	@Override
	public int getCount(int group) {
		// Also resets the per-group lists, so this must run before the getView calls for a group.
		currGroup = group;
		//如不整除并已到末尾页，按实际数量算
		if (items.size() % pageSize > 0) {
			if (group == groupCount - 1) {
				// The last group holds the remainder, so with 31 items at 15 per page group 2 gets
				// 1 item.
				currItemCount = items.size() % pageSize;
			} else {
				currItemCount = pageSize;
			}
		} else {
			currItemCount = pageSize;
		}

		currItems.clear();
		currViews.clear();

		return currItemCount;
	}

	@Override
	public View getView(int group, int position, View convertView) {
		// Index into the whole list, so group 1, position 3 at 15 per page gives 18.
		int index = group * pageSize + position;
		
		if (index >= items.size()) {
			return null;
		}

		// Keeps the first item of the most recently built group.
		if (position == 0) {
			firstItem = items.get(index);
		}

		T item = items.get(index);
		currItems.add(item);

		Random rnd = new Random();

		// Gives a size from min up to but not including max, and nextInt throws
		// IllegalArgumentException unless max is greater than min.
		int fontSize = rnd.nextInt(Const.stellarMaxFontSize-Const.stellarMinFontSize)+ Const.stellarMinFontSize;
		int color = ColorUtil.getRandomColor();

		View view = createView(activity, item, fontSize, color);
		currViews.add(view);
		return view;
	}

	/**
	 * Creates the view shown for one item.
	 */
	public abstract View createView(Activity activity, T item, int fontSize,
			int color);

	/**
	 * Sorts a copy of currViews by top, then left, and makes it currViews; currItems stays in
	 * creation order. Every view must carry RandomLayout.LayoutParams or the cast fails.
	 */
	public void sortViews() {
		currViewsTemp = new ArrayList<View>();
		for (View item : currViews) {
			currViewsTemp.add(item);
		}
		// Order by top, then by left
		Collections.sort(currViewsTemp, new Comparator<View>() {

			@Override
			public int compare(View lhs, View rhs) {
				RandomLayout.LayoutParams lhsLayoutParams = (RandomLayout.LayoutParams) lhs
						.getLayoutParams();
				RandomLayout.LayoutParams rhsLayoutParams = (RandomLayout.LayoutParams) rhs
						.getLayoutParams();

				// Compares by subtraction, so tops of 10 and 20 give -10 and the left-hand view
				// sorts first, and left decides only on equal tops.
				return lhsLayoutParams.mTop == rhsLayoutParams.mTop ? lhsLayoutParams.mLeft-rhsLayoutParams.mLeft
						: lhsLayoutParams.mTop-rhsLayoutParams.mTop;
			}
		});
		currViews = currViewsTemp;
	}

	@Override
	public int getNextGroupOnPan(int group, float degrees) {

		int nextPageIndex = group + 1;
		// Wraps from the last group back to group 0.
		if (nextPageIndex == groupCount) {
			nextPageIndex = 0;
		}

		// Progress is 1-based, so moving to group 0 shows 1.
		pageHint.setProgress(nextPageIndex + 1);
		return nextPageIndex;
	}

	@Override
	public int getNextGroupOnZoom(int group, boolean zoomIn) {
		System.out.println(">>>>> " + (zoomIn ? "放大" : "缩小"));

		int nextPageIndex = -1;
		if (zoomIn) {
			// Zooming in steps forward and wraps from the last group to 0, and zooming out steps
			// back and wraps from 0 to the last group.
			nextPageIndex = (group == groupCount - 1) ? 0 : group + 1;
			pageHint.setProgress(nextPageIndex + 1);
		} else {
			nextPageIndex = (group == 0) ? groupCount - 1 : group - 1;
			pageHint.setProgress(nextPageIndex + 1);
		}

		return nextPageIndex;
	}

	/**
	 * Null until getView has been called with position 0.
	 */
	public T getFirstItem() {
		return firstItem;
	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Changing the size afterwards does not recompute groupCount or the bar's maximum.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	/**
	 * Returns the live list, which the next getCount clears.
	 */
	public List<T> getCurrItems() {
		return currItems;
	}

	public List<View> getCurrViews() {
		return currViews;
	}

}
