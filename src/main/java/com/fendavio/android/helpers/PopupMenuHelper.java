package com.fendavio.android.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import hoq.core.Callback;

import java.util.Arrays;

/**
 * A tap on the anchor view pops up the titles; picking one passes its title to the callback.
 */
public class PopupMenuHelper {

	private String[] titles;

	public PopupMenuHelper(Context context, int anchorViewId, Callback<String, Void> onPick, String... titles) {
		this(context, ((Activity) context).findViewById(anchorViewId), onPick, titles);
	}

	public PopupMenuHelper(Context context, View anchor, final Callback<String, Void> onPick, String... titles) {
		this.titles = titles;

		final PopupMenu popupMenu = new PopupMenu(context, anchor);
		for (String title : titles) {
			popupMenu.getMenu().add(title);
		}
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				onPick.exec(item.getTitle().toString());
				return true;
			}
		});
		anchor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupMenu.show();
			}
		});
	}

	/**
	 * @return the position of the title, -1 when it is not one of the titles
	 */
	public int getItemIndex(String title) {
		return Arrays.asList(titles).indexOf(title);
	}

	public String getItemTitle(int index) {
		return titles[index];
	}
}
