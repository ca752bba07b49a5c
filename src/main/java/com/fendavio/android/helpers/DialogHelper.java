/*
 * Inflates the layout once, in the constructor, and hands that same view object to onInit at once
 * and later to onOk. Whatever onInit puts into the view is therefore what onOk reads back.
 */
package com.fendavio.android.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hoq.core.Callback;

/**
 * A dialog showing a layout: onInit fills it, OK passes it to onOk, cancel just closes.
 */
public class DialogHelper {

	private AlertDialog.Builder builder;

	public DialogHelper(Context context, int layoutId, Callback<ViewGroup, Void> onInit,
			final Callback<ViewGroup, Void> onOk) {
		// The cast requires the layout's root element to be a ViewGroup, or construction throws
		// ClassCastException.
		final ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
		onInit.exec(view);

		builder = new AlertDialog.Builder(context);
		builder.setView(view);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onOk.exec(view);
			}
		});
		builder.setNegativeButton("取消", null);
	}

	public void show() {
		builder.show();
	}
}
