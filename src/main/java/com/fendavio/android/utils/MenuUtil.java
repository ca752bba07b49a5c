package com.fendavio.android.utils;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import hoq.core.Callback;

public class MenuUtil {
    /**
     * Show popup menu
     *
     * @param context the context
     * @param v the anchor view
     * @param menuId the menu layout id
     */
    public static void showMenu(Context context, View v, int menuId) {
        showMenu(context, v, menuId, null, null);
    }

    /**
     * Show popup menu
     *
     * @param context the context
     * @param v the anchor view
     * @param menuId the menu layout id
     * @param callback the callback
     */
    public static void showMenu(Context context, View v, int menuId, Callback<Menu, Void> callback) {
        showMenu(context, v, menuId, null, callback);
    }

    /**
     * Show popup menu
     *
     * @param context the context
     * @param v the anchor view
     * @param menuId the menu layout id
     * @param clickListener the callback on item click
     * @param callback the callback
     */
    public static void showMenu(Context context, View v, int menuId, PopupMenu.OnMenuItemClickListener clickListener, Callback<Menu, Void> callback) {
        PopupMenu popup = new PopupMenu(context, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(menuId, popup.getMenu());
        if (clickListener != null) {
            popup.setOnMenuItemClickListener(clickListener);
        }
        if (callback != null) {
            callback.exec(popup.getMenu());
        }
        popup.show();
    }
}
