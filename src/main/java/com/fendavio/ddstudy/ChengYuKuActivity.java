/*
 * Idiom library screen built on CommonActivity. It loads the word data, lists kinds and items, and
 * maps a tap, a double tap and a long press to selection, an explanation dialog and a search on
 * the pressed text. A menu toggle switches to chain mode: each tap records the idiom in
 * ChengYuLongAction and replaces the list with idioms that start with its last character. When no
 * candidate remains, a result dialog offers share buttons and a save button. DataService.loadData
 * runs before init because kinds and items are read from DataService's maps.
 */
package com.fendavio.ddstudy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavio.android.utils.MsgUtil;
import com.fendavio.android.utils.NetUtil;
import com.fendavio.android.utils.PreferencesUtil;
import com.fendavio.ddstudy.actions.ChengYuLongAction;
import com.fendavio.ddstudy.actions.ChengYuService;
import com.fendavio.ddstudy.actions.DataService;
import com.fendavio.ddstudy.actions.SQLiteDAO;
import com.fendavio.ddstudy.actions.ShareAction;
import com.fendavio.ddstudy.actions.VersionCheckTaskHandler;
import com.fendavio.ddstudy.models.ChengYuModel;
import com.fendavio.ddstudy.models.KindModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The ChengYuModel type argument makes the items list and the click callbacks inherited from
 * CommonActivity work on idiom models.
 */
public class ChengYuKuActivity extends CommonActivity<ChengYuModel> {

    /**
     * 成语接龙 动作类
     */
    ChengYuLongAction chengYuLongAction;
    /**
     * 是否 在接龙
     */
    boolean isPlayingGame = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_cheng_yu_ku);

        this.setTitle("成语库");

        // 加载词库
        DataService.loadData(this);
        // 加载单击 双击 长按 的处理方法
        this.init(this, "chengyu");

        // 初始化
        chengYuLongAction = new ChengYuLongAction(this, (Button) findViewById(R.id.button_timer),
                (Button) findViewById(R.id.button_jielong_length), (Button) findViewById(R.id.button_scoreinfo));

        // 网络可用时检查更新
        if (NetUtil.isNetworkAvailable(this)) {
            // The version check is started only when a network is available, so offline launches
            // skip it entirely.
            this.checkAppVersion();
        }

        // 判断是否 首次 使用， 显示指南
        boolean isFirstIn = PreferencesUtil.getBoolean(this, "isFirstIn", true);
        // 使用 Handler 的 postDelayed 方法， 1 秒 后 更新 ui 使其 显示
        new Handler().postDelayed(() -> {
            // 显示使用指南
            if (isFirstIn) {
                // The first-run flag is read before the post but checked inside the delayed task,
                // 1000 ms later. The guide shows only when the flag was still true, and the flag
                // is then stored as false, so later launches skip it.
                MsgUtil.prompt(this, "首次使用指南",
                    "<b>【单击】</b> 显示分类中的条目或选中条目，接龙模式则显示下一组条目" +
                        "<br/><b>【双击】</b> 显示解释或其他相关信息" +
                        "<br/><b>【长按】</b> 查询包含所按字的成语" +
                        "<br/><b>【滑动】</b> 翻页" +
                        "<br/><b>【菜单】</b> 右上角菜单中有更多功能" +
                        "<br/>");
                // 设置已进入过
                PreferencesUtil.setBoolean(this, "isFirstIn", false);
            }

        }, 1000);
    }

    /**
     * 检查 App 版本 信息，有 更新 时 提示 用户 更新
     */
    private void checkAppVersion() {
        // 启动线程，检查 用户的 版本 是否 过时
        VersionCheckTaskHandler versionCheckTaskHandler = new VersionCheckTaskHandler(this);
        versionCheckTaskHandler.start();
    }

    /**
     * 查找下一个可接龙 的 成语清单
     */
    private void findNextChengYuList(View v) {
        // When the chain action is not running, taps in game mode do nothing.
        if (!chengYuLongAction.isRunning()) {
            return;
        }

        final ChengYuModel item = (ChengYuModel) v.getTag();
        // The tapped idiom is recorded first, so that getItems already contains it when it is
        // passed as the used list to the query.
        chengYuLongAction.putChengYu(item);

        String name = item.getName();
        // The pattern is the last character of the name followed by an underscore, passed together
        // with the idioms already used. For example, a name ending in 意 gives the pattern 意_.
        List<ChengYuModel> itemsTemp = DataService.queryChengYu(name.substring(name.length() - 1) + "_",
                chengYuLongAction.getItems());

        // An empty candidate list ends the game. The dialog is built from the action's state after
        // gameIsOver.
        if (itemsTemp.isEmpty()) {//弹对话框（得分、已接成语），可分享到微信、QQ
            chengYuLongAction.gameIsOver(name);
            AlertDialog.Builder customizeBuilder = new AlertDialog.Builder(this);

            View dialogView = LayoutInflater.from(this).inflate(R.layout.chengyujielong_result, null);
            TextView tvLength = (TextView) dialogView.findViewById(R.id.textView_chengyu_length);
            tvLength.setText(
                Html.fromHtml("共<font color=\"red\"><b>" + chengYuLongAction.getItems().size() + "</b></font>个成语"));

            TextView tvScore = (TextView) dialogView.findViewById(R.id.textView_jielong_score);
            tvScore.setText(
                Html.fromHtml("得<font color=\"red\"><b>" + chengYuLongAction.getCurrScore() + "</b></font>分"));

            StringBuilder sb = new StringBuilder();
            for (String chengYu : chengYuLongAction.getItems()) {
                sb.append("→").append(chengYu);
            }
            // Every idiom is prefixed with an arrow and the first arrow is then removed, so idioms
            // A, B and C become A→B→C.
            sb.deleteCharAt(0);

            // score, info and data are captured as finals for the save button. With 12 points, 3
            // idioms and 45 seconds, info reads 12分，3个，45秒.
            final int score = chengYuLongAction.getCurrScore();

            final String info = String.format("%d分，%d个，%d秒", score, chengYuLongAction.getItems().size(),
                chengYuLongAction.getTotalSec());
            final String data = sb.toString();
            // 分享描述
            String desc = String.format("本次接龙共%d个成语，得%d分！", chengYuLongAction.getItems().size(), chengYuLongAction.getCurrScore());

            ShareAction shareAction = new ShareAction(this, 3);
            Button btnWXFriend = ((Button) dialogView.findViewById(R.id.button_wxshare_zhuanfa));
            btnWXFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 分享到 微信 好友
                    shareAction.doShareToWeiXin(0, "这成语词典牛，Orz！", desc,
                        "http://mp.weixin.qq.com/s/oFpGkiCNZm9BdELOi3trlA");
                }
            });
            Button btnWXFriendCircle = ((Button) dialogView.findViewById(R.id.button_wxshare_pengyouquan));
            btnWXFriendCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 分享到 微信 朋友圈 
                    shareAction.doShareToWeiXin(1, "这成语词典牛，Orz！", desc,
                        "http://mp.weixin.qq.com/s/oFpGkiCNZm9BdELOi3trlA");
                }
            });
            Button btnWXFavorite = ((Button) dialogView.findViewById(R.id.button_wxshare_shoucang));
            btnWXFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 分享到 微信 收藏
                    shareAction.doShareToWeiXin(2, "这成语词典牛，Orz！", desc,
                        "http://mp.weixin.qq.com/s/oFpGkiCNZm9BdELOi3trlA");
                }
            });

            Button btnShareQQ = ((Button) dialogView.findViewById(R.id.button_share_qq));
            btnShareQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For QQ, the clicked button's resource id is passed as the first argument in
                    // place of a numeric mode.
                    shareAction.doShareToQQ(R.id.button_share_qq, "这成语词典牛，Orz！", desc,
                        "http://mp.weixin.qq.com/s/oFpGkiCNZm9BdELOi3trlA");
                }
            });
            Button btnShareQQZone = ((Button) dialogView.findViewById(R.id.button_share_qqzone));
            btnShareQQZone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareAction.doShareToQQ(R.id.button_share_qqzone, "这成语词典牛，Orz！", desc,
                        "http://mp.weixin.qq.com/s/oFpGkiCNZm9BdELOi3trlA");
                }
            });

            customizeBuilder.setTitle("本次接龙战况");
            customizeBuilder.setView(dialogView);
            customizeBuilder.setPositiveButton("保存结果", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // The record is saved only when the positive button is pressed. Closing the
                    // dialog keeps nothing.
                    saveGameRecords(score, info, data);
                }
            });
            customizeBuilder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            // The dialog returned by show() is handed to shareAction, so the share code can reach
            // the open dialog.
            shareAction.customizeDialog = customizeBuilder.show();

            // Returning here leaves the current list on screen after the game ends.
            return;
        }

        // Otherwise the candidates replace items and are shown, so the next tap continues the
        // chain from one of them.
        this.items = itemsTemp;

        load(items);
    }

    /**
     * 保存游戏结果
     *
     * @param score   分值
     * @param info    信息
     * @param data    数据
     */
    private void saveGameRecords(int score, final String info, String data) {
        SQLiteDAO sqliteDAO = new SQLiteDAO(this);
        sqliteDAO.saveChengYuJieLongGameRecord(score, info, data);
    }

    /**
     * 从 DataService 中读取分类
     */
    @Override
    protected void loadData() {
        // The kinds list is rebuilt from scratch on every call, so repeated loads do not add
        // duplicate entries.
        kinds.clear();

        for (Map.Entry<String, List<String>> entry : DataService.mapChengYuKinds.entrySet()) {
            KindModel kindModel = new KindModel();
            // The display name drops the key's first character, while remark keeps the full key.
            // doFetchItemsByKind later passes that full key to ChengYuService. A key "Xabc" shows
            // as "abc".
            kindModel.setName(entry.getKey().substring(1));
            kindModel.setRemark(entry.getKey());

            kinds.add(kindModel);
        }
    }

    /**
     * 随机读取成语清单
     */
    private void loadRandom() {
        items.clear();

        List<ChengYuModel> tmp = new ArrayList<>();
        for (ChengYuModel s : DataService.mapChengYu.values()) {
            tmp.add(s);
        }

        Random random = new Random();
        // Random indexes are drawn until 25 distinct idioms are collected. A draw that is already
        // in items does not decrease k and is simply drawn again.
        int k = 25;
        while (k > 0) {
            int i = random.nextInt(tmp.size());
            ChengYuModel s = tmp.get(i);
            if (!items.contains(s)) {
                items.add(s);
                k--;
            }
        }

        // 加载
        load(items);
    }

    /**
     * 自定义 长按事件
     */
    @Override
    protected boolean doLongClickItem(View v, ChengYuModel item) {
        // In game mode a long press is ignored but still returns true, so the event counts as
        // handled.
        if (!isPlayingGame) {
            // 选中数据
            selectItem((TextView) v);
            String text = currItemTextView.getText().toString();
            // The text of the item just selected is put into the search view with submit set to
            // true, which starts a search for that idiom.
            searchView.setQuery(text, true);
        }
        return true;
    }

    /**
     * 自定义 双击 事件
     */
    @Override
    protected void doDoubleClickItem(View v, ChengYuModel item) {
        if (!isPlayingGame) {
            // 选中数据
            selectItem((TextView) v);
            // The dialog text is the bold name, the pinyin in parentheses, then the explanation on
            // a new line, rendered with Html.fromHtml.
            String s = String.format("<b>%s</b>（%s）<br/>%s", item.getName(), item.getPinYin(), item.getJieShi());

            AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
            TextView textView = new TextView(this);
            textView.setTextSize(20);
            int padding = 18;
            textView.setPadding(padding, padding, padding, padding);
            // The movement method makes long explanations scrollable inside the fixed dialog view.
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());// 滚动
            textView.setText(Html.fromHtml(s));
            normalDialog.setView(textView);
            normalDialog.setPositiveButton("关闭", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            normalDialog.show();
        }
    }

    /*
     * 自定义 单击 事件
     * (non-Javadoc)
     * @see com.fendavio.ddstudy.CommonActivity#doClickItem(android.view.View, hoq.core.models.BaseModel)
     */
    @Override
    protected void doClickItem(View v, ChengYuModel item) {
        // Outside game mode a single tap does nothing extra here.
        if (isPlayingGame) {
            findNextChengYuList(v);
        }
    }

    @Override
    protected void doFetchItemsByKind(KindModel kindModel) {

        // items is filled in place for the kind's full key, then shown.
        ChengYuService.fetchItemsByKind(items, kindModel.getRemark());

        // 加载
        this.load(items);
    }

    @Override
    protected ChengYuModel createItemModel(String rawString) {
        // A raw string is resolved through mapChengYu and yields null when that name is not in the
        // map.
        return DataService.mapChengYu.get(rawString);
    }

    @Override
    protected void doQueryItems(String queryString) {
        // Only replaces the items reference. Nothing is loaded onto the screen in this method.
        items = DataService.queryChengYu(queryString);
    }

    @Override
    public int getModuleId() {
        return 1;
    }

    /**
     * 显示最爱 菜单
     */
    @Override
    public void doShouCangFolder(View view) {
        // A fresh list is built, and each favorite name is resolved through mapChengYu. A name
        // missing from the map adds a null entry.
        items = new ArrayList<>();

        for (String s : favoriteAction.getItems()) {
            // 加入
            items.add(DataService.mapChengYu.get(s));
        }
        // 加载
        this.load(items);

        //设置 label
        MsgUtil.show(this, String.format("收藏 %d 条", items.size()));

        // 显示
        favoriteAction.setFolderIsActived(true);

        favoriteAction.showFavoriteButton(true);
    }

    /**
     * 显示分类
     */
    @Override
    public void doShowKinds(View view) {
        // Switches the view back to the kind list.
        toggleToKinds();
    }

    /**
     * 重新开始
     */
    public void doReplay(View view) {
        // 读取 语句
        loadRandom();

        // 开始 接龙
        chengYuLongAction.replay();
    }

    /**
     * 显示 已 成词清单
     */
    public void doShowChengYuList(View view) {
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        // Shows the action's item info strings as a plain list. Tapping an entry only dismisses
        // the dialog.
        listDialog.setItems(chengYuLongAction.getItemInfos().toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        listDialog.show();
    }

    /**
     * 切换 为 接龙 模式
     */
    public void toggleToGame(MenuItem item) {
        // Flips the mode and mirrors it on the menu item's checked state. The tools row is hidden
        // and the chain row is shown while playing.
        isPlayingGame = !isPlayingGame;

        item.setChecked(isPlayingGame);

        LinearLayout llTools = (LinearLayout) findViewById(R.id.linearLayout_tools);
        llTools.setVisibility(isPlayingGame ? View.GONE : View.VISIBLE);
        LinearLayout llJieLong = (LinearLayout) findViewById(R.id.linearLayout_jielong);
        llJieLong.setVisibility(isPlayingGame ? View.VISIBLE : View.GONE);

        // 如果是 接龙 模式，清除动作类中的旧数据
        if (isPlayingGame) {
            // 清除
            chengYuLongAction.clear();
        }
    }

    /**
     * 显示 成语接龙记录
     */
    public void doShowGameRecords(View view) {
        Intent intent = new Intent();
        intent.setClass(this, ChengYuGameRecordsActivity.class);
        this.startActivity(intent);
    }

    /*
     * 显示 用户信息
     */
    public void doUserInfo(MenuItem item) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        this.startActivity(intent);
    }

    /** 显示 词语库 菜单
     */
    public void doShowCiYuKu(MenuItem item) {
        Intent intent = new Intent();
        intent.setClass(this, CiYuKuActivity.class);
        this.startActivity(intent);
    }

    /** 显示 诗词库 菜单
     */
    public void doShowShiCiKu(MenuItem item) {
        Intent intent = new Intent();
        intent.setClass(this, ShiCiKuActivity.class);
        this.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chengyu, menu);
        // 设置 按钮 
        MenuItem mi = menu.findItem(R.id.menu_chengyu_jielong);
        // Keeps the chain menu checkbox in step with isPlayingGame whenever the menu is built.
        mi.setChecked(isPlayingGame);

        return true;
    }

}
