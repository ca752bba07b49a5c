package com.fendavio.ddstudy.stellarmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Shows one group (page) of an adapter's views at a time, spread at random over its area. A swipe
 * shows the group the adapter gives for the pan, a pinch the one it gives for the zoom.
 */
public class StellarMap extends RandomLayout {

	public interface Adapter {
		int getGroupCount();

		int getCount(int group);

		View getView(int group, int position, View convertView);

		int getNextGroupOnPan(int group, float degrees);

		int getNextGroupOnZoom(int group, boolean zoomIn);
	}

	private Adapter mAdapter;
	private int mGroup = -1;

	private ScaleGestureDetector mScaleDetector;
	private float mScale;
	private int mTouchSlop;
	private float mDownX, mDownY;
	// A move beyond the touch slop or a pinch takes the gesture away from the children.
	private boolean mMoved, mScaled;

	public StellarMap(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				mScaled = true;
				mScale = 1;
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				mScale *= detector.getScaleFactor();
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
				if (hasGroups() && mScale != 1) {
					setGroup(mAdapter.getNextGroupOnZoom(mGroup, mScale > 1), true);
				}
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		mGroup = -1;
		removeAllViews();
	}

	/**
	 * Shows the views of the group; a group the adapter does not have shows nothing.
	 */
	public void setGroup(int group, boolean animate) {
		removeAllViews();
		mGroup = group;
		if (mAdapter == null || group < 0 || group >= mAdapter.getGroupCount()) {
			return;
		}
		int count = mAdapter.getCount(group);
		for (int i = 0; i < count; i++) {
			View view = mAdapter.getView(group, i, null);
			if (view != null) {
				addView(view);
			}
		}
		if (animate) {
			setAlpha(0);
			animate().alpha(1).setDuration(300);
		}
	}

	private boolean hasGroups() {
		return mAdapter != null && mAdapter.getGroupCount() > 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mScaleDetector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mMoved = false;
			mScaled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop) {
				mMoved = true;
			}
			break;
		}
		super.dispatchTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && mMoved && !mScaled && hasGroups()) {
			float degrees = (float) Math.toDegrees(Math.atan2(ev.getY() - mDownY, ev.getX() - mDownX));
			setGroup(mAdapter.getNextGroupOnPan(mGroup, degrees), true);
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mMoved || mScaled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
