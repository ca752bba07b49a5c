/*
 * Keeps the favorites of one kind, given by flag, in a list that is loaded from preferences when
 * the object is built and saved again after each add. add toggles an item in the normal view. When
 * the favorites folder is open it only removes, and it hides the row's view. setCurrItem switches
 * the favorite button's image so the button shows whether the current item is saved. The
 * constructor hides the button; callers show it with showFavoriteButton.
 */
package com.fendavio.ddstudy.actions;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.fendavio.android.utils.MsgUtil;
import com.fendavio.android.utils.PreferencesUtil;
import com.fendavio.android.utils.StringUtil;
import com.fendavio.ddstudy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorites are stored under the preference key flag as one string, joined by line breaks, which
 * no item line can hold.
 */
public class FavoriteAction {
    Context context;
    Button btnFavorite;

    /**
     * Kept in insertion order; add keeps it free of duplicates.
     */
    private List<String> items = new ArrayList<>();

    private String currItem;

    private String flag;

    private int selectedColor = Color.RED;

    private int lastColor;

    private boolean folderIsActived = false;

    public FavoriteAction(Context context, String flag, Button btnFavorite) {
        this.context = context;
        this.flag = flag;
        this.btnFavorite = btnFavorite;

        showFavoriteButton(false);
        load();

    }

    public void load() {
        String strs = PreferencesUtil.getString(context, flag, "");
        if (!strs.isEmpty()) {
            // An empty stored string means no favorites, so it is skipped rather than split into
            // one empty item.
            String[] itemList = strs.split("\n");
            for (String item : itemList) {
                getItems().add(item);
            }
        }
    }

    public void save() {
        PreferencesUtil.setString(context, flag, StringUtil.join("\n", getItems()));

    }

    public void add(String item, View v) {
        add(item, v, item);
    }

    /**
     * title is used only in the message shown to the user; item is the value stored.
     */
    public void add(String item, View v, String title) {
        if (!folderIsActived) {
            if (!items.contains(item)) {
                items.add(item);
                MsgUtil.show(context, String.format("已收藏 “%s”", title));
            } else {
                items.remove(item);
                MsgUtil.show(context, String.format("已取消对 “%s” 的收藏", title));
            }
        } else {
            // In folder view a tap always removes the item, because every row shown there is
            // already a favorite.
            items.remove(item);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
            MsgUtil.show(context, String.format("已取消对 “%s” 的收藏", title));
        }


        // The whole list is written after every change, so what is stored always matches the list.
        save();
    }

    public void remove(String item) {
        // Changes only the list in memory; nothing is saved until the next add or save.
        getItems().remove(item);
    }

    public String getCurrItem() {
        return currItem;
    }

    public void showFavoriteButton(boolean show) {
        btnFavorite.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCurrItem(String currItem) {
        this.currItem = currItem;

        boolean bln = false;
        for (String item : items) {
            if (item.equals(currItem)) {
                bln = true;
                break;
            }
        }
        // Uses the filled icon only when currItem exactly matches a stored item.
        btnFavorite.setBackgroundResource(bln ? R.drawable.favorite_yes : R.drawable.favorite_no);

    }

    public List<String> getItems() {
        return items;
    }

    public boolean isFolderIsActived() {
        return folderIsActived;
    }

    public void setFolderIsActived(boolean folderIsActived) {
        this.folderIsActived = folderIsActived;
    }

    public int getLastColor() {
        return lastColor;
    }

    public void setLastColor(int lastColor) {
        this.lastColor = lastColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }
}
