package com.fendavio.ddstudy.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right with their margins, starting a new row when the next child
 * does not fit in the rest of the row.
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Removes all items.
	 */
	public void clear() {
		removeAllViews();
	}

	/**
	 * Lays the rows out again, after all items have been added.
	 */
	public void relayoutToAlign() {
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
		}
		setMeasuredDimension(width, resolveSize(flow(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		flow(r - l, true);
	}

	/**
	 * Walks the children row by row within the width, laying them out when layout is true.
	 *
	 * @return the height taken, paddings included
	 */
	private int flow(int width, boolean layout) {
		int right = width - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
			int h = lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
			// A child that does not fit starts a new row, unless the row is still empty.
			if (x + w > right && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			if (layout) {
				int left = x + lp.leftMargin;
				int top = y + lp.topMargin;
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
		return y + rowHeight + getPaddingBottom();
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new MarginLayoutParams(p);
	}
}
