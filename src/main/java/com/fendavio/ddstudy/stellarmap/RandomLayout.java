package com.fendavio.ddstudy.stellarmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Places its children at random, distinct cells of a grid of xRegularity columns and
 * yRegularity rows. A child smaller than its cell gets a random spot inside it, so children
 * that fit their cells never overlap.
 */
public class RandomLayout extends ViewGroup {

	private int mXRegularity = 1;
	private int mYRegularity = 1;
	private Random mRandom = new Random();
	// Set when children, regularity or size change; cleared once new spots are chosen.
	private boolean mNeedPlace = true;

	public RandomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRegularity(int xRegularity, int yRegularity) {
		mXRegularity = xRegularity;
		mYRegularity = yRegularity;
		mNeedPlace = true;
		requestLayout();
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		mNeedPlace = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mNeedPlace = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mNeedPlace) {
			place(r - l, b - t);
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			child.layout(lp.mLeft, lp.mTop, lp.mLeft + child.getMeasuredWidth(), lp.mTop + child.getMeasuredHeight());
		}
	}

	private void place(int width, int height) {
		List<Integer> cells = new ArrayList<Integer>();
		for (int i = 0; i < mXRegularity * mYRegularity; i++) {
			cells.add(i);
		}
		Collections.shuffle(cells, mRandom);

		int cellWidth = width / mXRegularity;
		int cellHeight = height / mYRegularity;
		// More children than cells share cells.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int cell = cells.get(i % cells.size());
			lp.mLeft = randomStart(cell % mXRegularity * cellWidth, cellWidth, child.getMeasuredWidth(), width);
			lp.mTop = randomStart(cell / mXRegularity * cellHeight, cellHeight, child.getMeasuredHeight(), height);
		}
		mNeedPlace = false;
	}

	// A random start inside the cell, or the cell's start kept within the layout when the child is larger.
	private int randomStart(int cellStart, int cellSize, int size, int total) {
		if (size < cellSize) {
			return cellStart + mRandom.nextInt(cellSize - size + 1);
		}
		return Math.max(0, Math.min(cellStart, total - size));
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		// The child's position inside the layout, chosen at random.
		public int mLeft;
		public int mTop;

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
