/*
 * Builds the poem screen from a gzipped asset of poem groups and shows one poem's title, author
 * and text when it is clicked or reached during continuous speech. loadData turns each asset line
 * into a KindModel whose items are still raw comma-separated records. Those records are parsed by
 * lineToShiCi whenever a kind is opened, a query runs or the base class rebuilds an item from its
 * name. createView tags each TextView with its ShiCiModel, and showShiCiInfo reads that tag back
 * to fill the detail views.
 */
package com.fendavio.ddstudy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavio.android.utils.FileUtil;
import com.fendavio.ddstudy.models.KindModel;
import com.fendavio.ddstudy.models.ShiCiModel;

import java.util.ArrayList;
import java.util.List;

public class ShiCiSchoolActivity extends CommonActivity<ShiCiModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shi_ci_school);
        setTitle("课本诗词");
        // Runs after setContentView because showShiCiInfo and toggleToItems look up views in this
        // layout; the string is the key handed to the base class.
        init(this, "shicischool_shoucang");
    }

    @Override
    protected void continuousSpeakItemStart(View view) {
        // Reuses the click display so the poem shown on screen follows the item being spoken.
        showShiCiInfo(view);
    }

    protected void showShiCiInfo(View view) {
        // The tag was set in createView, so this cast holds for any view built there.
        ShiCiModel shiCiModel = (ShiCiModel) view.getTag();

        TextView tvName = (TextView) findViewById(R.id.textView_shici_title);
        tvName.setText(shiCiModel.getName());

        TextView tvZuoZhe = (TextView) findViewById(R.id.textView_shici_zuozhe);
        // Joins era and author with a middle dot; for example era "唐" and author "李白" give "唐·李白".
        tvZuoZhe.setText(String.format("%s·%s", shiCiModel.getNianDai(), shiCiModel.getZuoZhe()));

        // Puts a line break after every full-width period and question mark, so
        // "床前明月光，疑是地上霜。举头望明月，低头思故乡。" shows as two lines.
        String info = shiCiModel.
                getNeiRong().
                replaceAll("。", "。\n").
                replaceAll("？", "？\n");

        TextView tvNeiRong = (TextView) findViewById(R.id.textView_shici_neirong);
        tvNeiRong.setText(info);
    }

    @Override
    protected void loadData() {
        // Each line has the form "kind|record|record...", where the first field names the kind and
        // the rest are poem records.
        String[] lines = FileUtil.gunzipTextFromAssets(this, "shici_school_fabu.txt");
        for(String line : lines) {
            KindModel km = new KindModel();
            // A line with no "|" makes indexOf return -1, and substring then throws.
            km.setName(line.substring(0, line.indexOf("|")));

            // split drops trailing empty strings, so a line ending in "|" adds no empty record.
            String[] ss = line.substring(line.indexOf("|") + 1).split("\\|");
            List<String> items = new ArrayList<String>();
            for(String s : ss) {
                items.add(s);
            }
            km.setItems(items);

            kinds.add(km);
        }
    }

    //
    // 切换到项目列表 --------------------------------------------------------------
    //

    @Override
    protected void toggleToItems() {
        // A new list always starts continuous speech from its first item.
        nextSpeakItemPos = 0;
        ((LinearLayout)flowLayoutItems.getParent().getParent()).bringToFront();
    }

    //
    // 创建项目UI。 -----------------------------------------------------------
    //

    @Override
    protected int getModuleId() {
        return 5;
    }

    @Override
    protected View createView(Activity activity, ShiCiModel item, int fontSize, int fontColor) {
        TextView tv = new TextView(activity);
        tv.setTextSize(fontSize);
        tv.setText(item.getName());
        tv.setTextColor(fontColor);
        tv.setTag(item);

        setOnListeners(tv);
        return tv;
    }


    //
    // 创建 ItemModel。 -----------------------------------------------------------
    //

    @Override
    protected ShiCiModel createItemModel(String itemName) {
        // An item name is a whole comma-separated record, the same string saved by
        // setFavoriteString, so it goes through the same parser.
        return lineToShiCi(itemName);
    }

    //
    // 查询项目。 -----------------------------------------------------------
    //

    @Override
    protected void doQueryItems(String queryString) {
        // Matches on title, era or author but not the poem text, and appends to items without
        // clearing it first.
        for(KindModel kindModel : kinds) {
            for(String s : kindModel.getItems()) {
                ShiCiModel sc = lineToShiCi(s);
                if(sc.getName().contains(queryString) ||
                        sc.getNianDai().contains(queryString) ||
                        sc.getZuoZhe().contains(queryString)) {
                    items.add(sc);
                }
            }
        }
    }

    //
    // 项目单击（视图或模型）事件处理函数。
    //

    @Override
    protected boolean doLongClickItem(View v, ShiCiModel item) {
        return false;
    }

    @Override
    protected void doDoubleClickItem(View v, ShiCiModel item) {
    }

    @Override
    protected void doClickItem(View v, ShiCiModel item) {
        showShiCiInfo(v);
    }

    //
    // 项目选择处理事件。 ----------------------------------------------------------
    //

    @Override
    protected void doFetchItemsByKind(KindModel kindModel) {
        // Cleared first, so the list holds only the chosen kind's poems.
        items.clear();
        for(String s : kindModel.getItems()) {
            items.add(lineToShiCi(s));
        }
    }


    @Override
    protected int getItemHierarchyCount() {
        return 1;
    }

    // =========================================================================

    private ShiCiModel lineToShiCi(String line) {
        // Fields are split on the ASCII comma: name, era, author, text, then optional notes and
        // translation. For example, "静夜思,唐,李白,床前明月光…" fills the first four, and a record with
        // fewer than four fields throws ArrayIndexOutOfBoundsException.
        String[] ss = line.split(",");
        ShiCiModel sc = new ShiCiModel();
        // The raw record is stored so that createItemModel can rebuild the same model from it
        // later.
        sc.setFavoriteString(line);

        sc.setName(ss[0]);
        sc.setNianDai(ss[1]);
        sc.setZuoZhe(ss[2]);
        sc.setNeiRong(ss[3]);
        if(ss.length > 4) sc.setZhuShi(ss[4]);
        if(ss.length > 5) sc.setYiWen(ss[5]);

        return sc;
    }
}
