/*
 * Reads every excerpt from the zhailu table through SQLiteDAO, aliasing mid to id, data to name
 * and rectime to remark. It then adds one text line per excerpt, tagged with the module's name
 * looked up in DataService.mapModuleInfoModels.
 */
package com.fendavio.ddstudy;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavio.android.utils.MsgUtil;
import com.fendavio.ddstudy.actions.DataService;
import com.fendavio.ddstudy.actions.SQLiteDAO;
import com.fendavio.ddstudy.models.ModuleInfoModel;

import hoq.core.models.BaseModel;

import java.util.List;

/**
 * 作文摘录, module id 22. Lists the excerpts kept by CompositionActivity, newest first.
 */
public class CompositionExtractedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composition_extracted);

        SQLiteDAO sqliteDAO = new SQLiteDAO(this);
        // Excerpts with equal rectime fall back to the newest row id first.
        List<BaseModel> records = sqliteDAO
                .loadData("select mid as id, data as name, rectime as remark from zhailu order by rectime desc, zhailu.id desc");

        // With no rows the list layout stays empty and only a notice is shown.
        if (records.isEmpty()) {
            MsgUtil.info(this, "暂无摘录");
            return;
        }

        LinearLayout llItems = (LinearLayout) findViewById(R.id.linearLayout_items);
        for (BaseModel record : records) {
            // A module id not in the map gives null, and the line then starts with empty brackets,
            // e.g. "【】text".
            ModuleInfoModel module = DataService.mapModuleInfoModels.get(record.getId());

            TextView tv = new TextView(this);
            tv.setTextSize(18);
            tv.setPadding(18, 18, 18, 18);
            tv.setText(String.format("【%s】%s", module != null ? module.getName() : "", record.getName()));
            llItems.addView(tv);
        }
    }

    @Override
    protected int getModuleId() {
        return 22;
    }
}
