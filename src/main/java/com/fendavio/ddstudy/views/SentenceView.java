/*
 * Shows a string as one TextView per character inside a LinearLayout, so that each character can
 * be touched or long-pressed on its own. setSentence rebuilds the children and records the base
 * colour. setActived then turns every child red and bold, or back to that colour. setActived reads
 * the stored fontColor and casts each child to TextView, so it is meant to run after setSentence.
 */
package com.fendavio.ddstudy.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SentenceView extends LinearLayout {
    public SentenceView(Context context) {
        super(context);
    }

    public SentenceView(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so no theme style attribute is applied.
        super(context, attrs, 0);
    }

    public SentenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String sentence;
    int fontColor;
    private boolean actived = false;

    public String getSentence() {
        return sentence;
    }

    /**
     * removeAllViews makes a repeat call replace the characters rather than append to them. Every
     * child gets the same tag and the same listeners, so a handler must use the view it receives
     * to know which character was hit. substring(i, i + 1) splits by UTF-16 unit, so a character
     * outside the Basic Multilingual Plane becomes two views. A null sentence throws at length().
     */
    public void setSentence(String sentence, Object tag, int fontSize, int fontColor, OnTouchListener itemClickListener, OnLongClickListener itemLongClickListener) {
        this.sentence = sentence;
        this.fontColor = fontColor;
        removeAllViews();

        MarginLayoutParams lp;
        // One layout-params object is shared by all the children.
        lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < this.sentence.length(); i++) {
            TextView tv = new TextView(getContext());
            tv.setTextSize(fontSize);
            tv.setTextColor(fontColor);
            tv.setTag(tag);
            tv.setText(this.sentence.substring(i, i + 1));
            tv.setOnTouchListener(itemClickListener);
            tv.setOnLongClickListener(itemLongClickListener);
            addView(tv, lp);
        }
    }

    public boolean isActived() {
        return actived;
    }

    public void setActived(boolean actived) {
        this.actived = actived;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView)getChildAt(i);
            // Deactivating restores the fontColor saved by setSentence. Fake bold thickens the
            // strokes without needing a bold typeface.
            tv.setTextColor(actived ? Color.RED : fontColor);
            tv.getPaint().setFakeBoldText(actived);
        }
    }
}
