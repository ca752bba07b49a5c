package com.fendavio.ddstudy;

import android.view.View;

import com.fendavio.android.utils.MsgUtil;
import com.fendavio.android.utils.TimeUtil;
import com.fendavio.ddstudy.actions.SQLiteDBHelper;
import com.fendavio.ddstudy.models.BaseItemInfoModel;

/**
 * 作文 modules 10-21. The same screen as SimpleModuleActivity; a long press keeps the item as an
 * excerpt of its module (table zhailu).
 */
public class CompositionActivity extends SimpleModuleActivity {

    /**
     * 长按摘录
     */
    @Override
    protected boolean doLongClickItem(View v, BaseItemInfoModel item) {
        SQLiteDBHelper dbHelper = new SQLiteDBHelper(this);
        dbHelper.getWritableDatabase().execSQL("insert into zhailu (mid, data, rectime) values (?, ?, ?)",
                new Object[]{getModuleId(), item.getName(), TimeUtil.getShortDateTimeString()});
        dbHelper.close();

        MsgUtil.info(this, "已摘录");
        return true;
    }
}
