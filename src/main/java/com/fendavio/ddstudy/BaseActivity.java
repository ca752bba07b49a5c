/*
 * Base class for the module screens. On creation it asks the subclass for its module id, takes the
 * screen title from DataService's module map when that id has an entry, and writes the visit into
 * the uselog table with the current time. It also provides handlers that take a MenuItem for
 * settings, help, about and feedback, and it stops speech synthesis when Back is pressed.
 */
package com.fendavio.ddstudy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.fendavio.android.utils.MsgUtil;
import com.fendavio.android.utils.TimeUtil;
import com.fendavio.ddstudy.actions.DataService;
import com.fendavio.ddstudy.actions.ServerAction;
import com.fendavio.ddstudy.models.ModuleInfoModel;

public abstract class BaseActivity extends Activity {

    /**
     * 模块名称
     */
    String moduleName = "";

    /**
     * The subclass supplies this id. It is used both as the key into
     * DataService.mapModuleInfoModels and as the mid value logged in uselog.
     */
    protected abstract int getModuleId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int moduleId = getModuleId();

        ModuleInfoModel moduleInfoModel = DataService.mapModuleInfoModels.get(moduleId);
        // When the map has no entry for the id, moduleName stays empty and the default title is
        // kept, but the visit is still logged below.
        if (moduleInfoModel != null) {
            moduleName = moduleInfoModel.getName();
            this.setTitle(moduleName);
        }

        // 记录模块使用
        DataService.sqliteDAO.execSQL(
                String.format("insert into uselog (mid, rectime) values (%d, '%s')", moduleId,
                        TimeUtil.getShortDateTimeString()));
    }

    /**
     * 显示 设置 菜单
     */
    public void doSettings(MenuItem item) {
        Intent intent = new Intent();
        intent.setClass(this, SettingsActivity.class);
        // The screen is started for a result, so its return arrives tagged with
        // Const.SETTINGS_REQUEST_CODE.
        startActivityForResult(intent, Const.SETTINGS_REQUEST_CODE);
    }

    /**
     * 显示 帮助手册 菜单
     */
    public void doShowHelp(MenuItem item) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setCancelable(true);
        WebView wv = new WebView(this);
        // The help page location is built from ServerAction.helpDocURL, so the dialog shows
        // whatever that base points at when the menu is used.
        String htmlFile = String.format("%s/ddstudio_data/help/help.html", ServerAction.helpDocURL);
        wv.loadUrl(htmlFile);
        b.setView(wv);
        b.show();
    }

    /**
     * 显示 关于 菜单
     */
    public void doAbout(MenuItem item) {
        String msg = "本手机应用程序由示例开发商开发，解释权归"
                + "<font color=\"red\">示例开发商</font>所有。" + "<br>";
        MsgUtil.prompt(this, "关于", msg);
    }

    /**
     * 显示 问题反馈 菜单
     */
    public void doFeedback(MenuItem item) {
        Intent intent = new Intent(this, FeedbackActivity.class);
        this.startActivity(intent);
    }

    // 主菜单列表 
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 使用 main 这个xml里面定义的内容覆盖menu
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    /*
     * 监听返回按钮
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the Back key stops the speech output. The call to super below still runs for every
        // key, so Back keeps its default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 退出 语音合成
            DataService.baiduTTSAction.stop();
        }

        return super.onKeyDown(keyCode, event);
    }
}
