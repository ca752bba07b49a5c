/*
 * Base activity for a study module: it downloads a text data file, groups its lines into kinds
 * shown as tappable words on a StellarMap, and lays out the items of a chosen kind, a search or
 * the favorites in a FlowLayout. The subclass supplies the data address, turns each raw row into
 * an item model and fills the search results. Tapping an item highlights it and, depending on the
 * play mode, reads it aloud through DataService.baiduTTSAction. In loop mode, _doSpeak queues
 * batches of up to ten items, and the speech start and finish callbacks registered in init move
 * the highlight and queue the next batch. init looks views up by id, so it needs the activity's
 * layout to be set already.
 */
package com.fendavio.ddstudy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import com.fendavio.android.helpers.DialogHelper;
import com.fendavio.android.helpers.PopupMenuHelper;
import com.fendavio.android.utils.ClassUtil;
import com.fendavio.android.utils.ColorUtil;
import com.fendavio.android.utils.HttpUtil;
import com.fendavio.android.utils.MsgUtil;
import com.fendavio.android.utils.ViewUtil;
import com.fendavio.ddstudy.actions.DataService;
import com.fendavio.ddstudy.actions.FavoriteAction;
import com.fendavio.ddstudy.actions.HQAsyncHandler;
import com.fendavio.ddstudy.actions.HQAsyncTask;
import com.fendavio.ddstudy.actions.OnViewTouchListener;
import com.fendavio.ddstudy.actions.ServerAction;
import com.fendavio.ddstudy.actions.ShareAction;
import com.fendavio.ddstudy.layout.FlowLayout;
import com.fendavio.ddstudy.models.IItemInfo;
import com.fendavio.ddstudy.models.KindModel;
import com.fendavio.ddstudy.models.SettingsModel;
import com.fendavio.ddstudy.stellarmap.StellarMap;
import com.fendavio.ddstudy.stellarmap.StellarMapDefaultAdapter;
import com.fendavio.ddstudy.views.SentenceView;

import hoq.core.ActionResult;
import hoq.core.Callback;
import hoq.core.models.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用Activity类
 * 
 */
public abstract class CommonActivity<T extends IItemInfo> extends BaseActivity {
    StellarMap stellarMapKinds;
    FlowLayout flowLayoutItems;

    SearchView searchView;
    Button btnShouCang;
    Button btnSpeak;
    ProgressBar pageHint;

    FavoriteAction favoriteAction;

    TextView currItemTextView;

    /**
     * Kind last tapped; toggleToItems puts its name in the title, and it stays set when a search
     * or the favorites are loaded afterwards.
     */
    KindModel currKindModel;
    StellarMapDefaultAdapter adapterKinds;
    View.OnClickListener kindClickListener;
    public final int STATE_KINDS = 0;
    public final int STATE_ITEMS = 1;
    public final int PLAY_LOOP = 1;
    public final int PLAY_CLICK = 2;
    public final int PLAY_STOP = 0;

    /**
     * Holds one of PLAY_STOP, PLAY_LOOP or PLAY_CLICK, using the same numbers the settings store
     * as the TTS play mode, so setSpeakState and the settings dialog can compare the stored value
     * directly.
     */
    int playMode = PLAY_STOP;

    List<KindModel> kinds = new ArrayList<KindModel>();
    PopupMenuHelper popupMenuHelperPlayMode;
    PopupMenuHelper popupMenuHelperPlayLoop;
    PopupMenuHelper popupMenuHelperPlayRepeat;
    PopupMenuHelper popupMenuHelperSpeakers;

    OnViewTouchListener itemClickListener;
    View.OnLongClickListener itemLongClickListener;

    /**
     * Views actually placed in the flow layout, in display order; speech indexes refer to
     * positions in this list, not in items, which can be longer when load caps the count.
     */
    private List<View> itemViews = new ArrayList<View>();

    /**
     * Current item models; doFetchItemsByKind and doQuery refill this same list in place, while
     * doShouCangFolder and load may replace the reference.
     */
    List<T> items = new ArrayList<T>();

    /**
     * Index in itemViews where the next loop-mode batch starts; toggleToItems resets it to 0 and a
     * tap in loop mode moves it to the tapped item.
     */
    int nextSpeakItemPos = 0;
    /** Finishes heard of the current batch's last item; _doSpeak sets it back to 0. */
    int batchEndFinishes = 0;

    /** 当前状态<br>0-类型，选择<br>1-打开，列出词条 */
    int currState = STATE_KINDS;
    /**
     * Passes left in loop mode when a finite loop count is set; _doSpeak decrements it each time a
     * pass reaches the end of the list.
     */
    int loopCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getModuleId() {
        // Falls back to 0 when the launching intent carries no moduleId, and doShare then also
        // uses share entry 0.
        return getIntent().getIntExtra("moduleId", 0);
    }

    /**
     * Hook called by speakHandler each time a loop-mode utterance starts, with the item view being
     * read; the default does nothing.
     */
    protected void continuousSpeakItemStart(View view) {

    }

    /**
     * Number of view levels from an item's TextView up to the view stored in itemViews;
     * getCurrItemTopView climbs one parent less than this, so the default 2 means one getParent
     * step.
     */
    protected int getItemHierarchyCount() {
        return 2;
    }

    public void init(Activity activity, String moduleName) {
        // The tapped view's tag is the KindModel set by KindsAdapter.createView; items are rebuilt
        // for that kind and then displayed.
        kindClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currKindModel = (KindModel) v.getTag();
                doFetchItemsByKind(currKindModel);
                load(items);
            }
        };
        itemClickListener = new OnViewTouchListener() {
            @Override
            public void click(View v) {
                // selectItem runs first so currItemTextView points at the tapped text before
                // getCurrItemTopView and the subclass hook use it.
                selectItem((TextView) v);

                // In loop mode selectItem has already queued a batch from the old position; this
                // stop and restart from the tapped item's index in itemViews replaces that batch.
                if (isContinuousSpeak()) {
                    DataService.baiduTTSAction.stop();
                    nextSpeakItemPos = itemViews.indexOf(getCurrItemTopView());
                    _doSpeak();
                }

                doClickItem(v, (T) v.getTag());
            }

            @Override
            public void doubleClick(View v) {
                // 切换为点击播放
                playMode = PLAY_CLICK;

                // Only playMode changes here; the stored setting and the speaker icon keep the old
                // mode until the settings dialog is confirmed.
                doDoubleClickItem(v, (T) v.getTag());
            }
        };

        itemLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return doLongClickItem(v, (T) v.getTag());
            }
        };

        ServerAction.recordActionLog(getModuleId());

        btnShouCang = (Button) activity.findViewById(R.id.button_shoucang);
        favoriteAction = new FavoriteAction(activity, moduleName + "_shoucang", btnShouCang);

        btnSpeak = (Button) activity.findViewById(R.id.button_speak);
        // setSpeakState sets this button's background, so the button must be looked up first.
        setSpeakState();

        btnSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSpeakSetings(v);
            }
        });

        // 当前页码提示
        pageHint = (ProgressBar) activity.findViewById(R.id.progressBar_pageHint);

        // pageHint, the star map and favoriteAction all have to exist before toggleToKinds,
        // because KindsAdapter is built with pageHint and toggleToKinds drives the favorite
        // button.
        stellarMapKinds = (StellarMap) activity.findViewById(R.id.stellar_kinds);
        flowLayoutItems = (FlowLayout) activity.findViewById(R.id.flowlayout_items);

        searchView = (SearchView) activity.findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                doQuery(query);
                // Returning false leaves the SearchView's default submit handling in place after
                // the query has been run.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        DataService.baiduTTSAction.setCallbackSpeechFinish(new Callback<String, Boolean>() {
            @Override
            public Boolean exec(String utteranceId) {
                // The utterance id is an item index, as passed to BaseModel.create in _doSpeak.
                // Example: the batch 10–19 leaves nextSpeakItemPos at 20, so only finishes of id
                // 19 count; with a repeat count of 2, the third finish makes batchEndFinishes 3 >
                // 2 and the next batch starts. The counter only increments when the index test
                // passes. The second test covers a batch that wrapped nextSpeakItemPos back to 0.
                int index = Integer.parseInt(utteranceId);
                // 播放的是当前批次的最后一个，接续播下一批
                // In loop mode that item is queued 1 + repeat count times under the same id, so
                // the next batch waits for its last copy.
                if ((index == nextSpeakItemPos - 1 || (isContinuousSpeak() && nextSpeakItemPos == 0 && index == itemViews.size() - 1))
                        && ++batchEndFinishes > (playMode == PLAY_LOOP ? DataService.settingsModel.getTtsPlayRepeatCount() : 0)) {
                    _doSpeak();
                }

                return true;
            }
        });
        DataService.baiduTTSAction.setCallbackSpeechStart(new Callback<String, Boolean>() {
            @Override
            public Boolean exec(String utteranceId) {
                // Item highlighting is handed to speakHandler with the index as the message code,
                // so the view work runs on the handler's thread rather than inside the TTS
                // callback.
                final int index = Integer.parseInt(utteranceId);
                speakHandler.sendEmptyMessage(index);

                return true;
            }
        });

        // 从网络加载词汇
        loadData();
        // 显示类型选择菜单
        toggleToKinds();
    }

    /**
     * Handler created with the activity, so it runs on the thread that constructed the activity;
     * load clears its queue when the list changes.
     */
    Handler speakHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (isContinuousSpeak()) {
                DataService.baiduTTSAction.pause();
                // This pauses between items for ttsInterval * 500 ms, so an interval of 2
                // gives 1000 ms. The resume is posted for then, so the handler's thread is not
                // blocked.
                postDelayed(new Runnable() {
                    public void run() {
                        DataService.baiduTTSAction.resume();
                    }
                }, DataService.settingsModel.getTtsInterval() * 500);

                // msg.what is an index into itemViews. For a LinearLayout item, its first child
                // TextView is highlighted.
                View view = itemViews.get(msg.what);

                if (view instanceof LinearLayout) {
                    LinearLayout ll = (LinearLayout) view;
                    TextView tv = (TextView) ll.getChildAt(0);
                    selectItem(tv, false);
                } else {
                    TextView tv = (TextView) view;
                    selectItem(tv, false);
                }

                continuousSpeakItemStart(view);
            }
        }
    };

    /**
     * 设置喇叭样式
     */
    private void setSpeakState() {
        // Maps the stored play mode to playMode, loopCount and the speaker icon. Any value other
        // than PLAY_LOOP or PLAY_CLICK falls back to stop.
        int bgId = R.drawable.nospeak_128;

        // 设置当前是否自动播放
        playMode = PLAY_STOP;

        if (DataService.settingsModel.getTtsPlayMode() == PLAY_LOOP) {
            bgId = R.drawable.play_repeat;

            playMode = PLAY_LOOP;

            loopCount = DataService.settingsModel.getTtsPlayLoopCount();
        } else if (DataService.settingsModel.getTtsPlayMode() == PLAY_CLICK) {
            bgId = R.drawable.speak_128;

            playMode = PLAY_CLICK;

            loopCount = 0;

        } else {
            loopCount = 0;
        }

        btnSpeak.setBackgroundResource(bgId);

    }

    /**
     * 设置播放喇叭按钮是否可见
     * 
     * @return true 显示喇叭按钮
     */
    protected boolean wantSpeak() {
        return true;
    }

    public void doShowKinds(View v) {
        toggleToKinds();
    }

    protected void loadData() {
        // Fetches the text at getDataPath and builds kinds from it; on failure only a message is
        // shown, and kinds keeps whatever it already held.
        HQAsyncHandler asyncHandler = new HQAsyncHandler() {
            @Override
            public Context getContext() {
                return CommonActivity.this;
            }

            @Override
            public boolean showProgressBar() {
                return true;
            }

            @Override
            public String getMessage() {
                return "正在加载数据，请稍候……";
            }

            @Override
            public int getProgressCount() {
                return 1;
            }

            @Override
            public ActionResult doTask(int progressIndex) {
                ActionResult result = null;

                // 取模块的数据文件地址
                String path = getDataPath();

                // 下载文件内容
                String s = HttpUtil.readStringFromGet(path);

                if (s != null) {
                    // A line starting with '#' opens a new kind named by the rest of the line, and
                    // the following lines become its items. Example: "#Fruit\napple\npear" yields
                    // one kind "Fruit" with two items.
                    String[] data = s.split("\n");

                    KindModel km = null;

                    for (String line : data) {
                        if (line.startsWith("#")) {
                            km = new KindModel();
                            km.setName(line.substring(1));
                            km.setItems(new ArrayList<String>());
                            kinds.add(km);
                        } else {
                            km.getItems().add(line);
                        }
                    }

                    result = ActionResult.success("");
                } else {
                    result = ActionResult.fail("未获取到数据");
                }

                return result;
            }

            @Override
            public void doFinish(ActionResult actionResult) {
                if (actionResult.isSuccessful()) {
                    // Rebuilds the kind adapter so the map shows the kinds just parsed; init has
                    // already shown the map once before the data arrived.
                    toggleToKinds();
                } else {
                    MsgUtil.info(CommonActivity.this, "数据加载失败，请稍后再试");
                }
            }
        };

        new HQAsyncTask(asyncHandler).execute();
    }

    /**
     * 取数据文件地址
     * 
     * @return 数据文件地址
     */
    protected String getDataPath() {
        return null;
    }

    /**
     * 设置单词相关的事件
     * 
     * @param tv
     */
    protected void setOnListeners(final TextView tv) {
        // The touch listener distinguishes single and double taps through OnViewTouchListener's
        // click and doubleClick.
        tv.setOnTouchListener(itemClickListener);
        tv.setOnLongClickListener(itemLongClickListener);
    }

    /**
     * 显示类型选择
     */
    protected void toggleToKinds() {
        // 停止朗读
        DataService.baiduTTSAction.stop();

        // A fresh adapter is built on each switch, so it picks up the current contents of kinds.
        adapterKinds = new KindsAdapter(this);
        stellarMapKinds.setAdapter(adapterKinds);
        stellarMapKinds.setRegularity(3, 7);
        stellarMapKinds.setGroup(0, true);
        stellarMapKinds.bringToFront();

        favoriteAction.setFolderIsActived(false);
        favoriteAction.showFavoriteButton(false);

        // Speaking applies only to item lists; load shows the button again when wantSpeak allows.
        btnSpeak.setVisibility(View.GONE);

        currState = STATE_KINDS;
        setTitle(moduleName);
    }

    /**
     * 朗读设置
     * 
     * @param view
     */
    public void doSpeakSetings(View view) {
        // The dialog's menus write into this local settingsModel; only the second callback assigns
        // it to DataService.settingsModel and saves it.
        final SettingsModel settingsModel = ClassUtil.clone(DataService.settingsModel, SettingsModel.class);

        DialogHelper dialogHelper = new DialogHelper(this, R.layout.options_speak, new Callback<ViewGroup, Void>() {
            @Override
            public Void exec(ViewGroup view) {
                // 播放模式
                final TextView textViewSpeakMode = (TextView) view.findViewById(R.id.textView_play_mode);
                popupMenuHelperPlayMode = new PopupMenuHelper(CommonActivity.this, textViewSpeakMode, new Callback<String, Void>() {
                    @Override
                    public Void exec(String value) {
                        textViewSpeakMode.setText(value);
                        // The titles are listed in the order PLAY_STOP, PLAY_LOOP, PLAY_CLICK (0,
                        // 1, 2), so a title's position matches the stored mode.
                        settingsModel.setTtsPlayMode(popupMenuHelperPlayMode.getItemIndex(value));

                        return null;
                    }
                }, "停止播放,循环播放,点击播放".split(","));

                textViewSpeakMode.setText(popupMenuHelperPlayMode.getItemTitle(settingsModel.getTtsPlayMode()));

                // 循环播放次数
                final TextView textViewPlayLoop = (TextView) view.findViewById(R.id.textView_play_loop);
                popupMenuHelperPlayLoop = new PopupMenuHelper(CommonActivity.this, textViewPlayLoop, new Callback<String, Void>() {
                    @Override
                    public Void exec(String value) {
                        textViewPlayLoop.setText(value);
                        // Position 0 is the endless-loop title, matching _doSpeak, which treats a
                        // stored loop count of 0 as looping forever.
                        settingsModel.setTtsPlayLoopCount(popupMenuHelperPlayLoop.getItemIndex(value));

                        return null;
                    }
                }, "无限循环,循环1次,循环2次,循环3次,循环4次,循环5次".split(","));

                textViewPlayLoop.setText(popupMenuHelperPlayLoop.getItemTitle(settingsModel.getTtsPlayLoopCount()));

                // 单词重复次数
                final TextView textViewPlayRepeat = (TextView) view.findViewById(R.id.textView_play_repeat);
                popupMenuHelperPlayRepeat = new PopupMenuHelper(CommonActivity.this, textViewPlayRepeat, new Callback<String, Void>() {
                    @Override
                    public Void exec(String value) {
                        textViewPlayRepeat.setText(value);
                        // A title's position is the number of extra times each item is queued in
                        // loop mode.
                        settingsModel.setTtsPlayRepeatCount(popupMenuHelperPlayRepeat.getItemIndex(value));

                        return null;
                    }
                }, "不重复,重复1次,重复2次,重复3次,重复4次,重复5次".split(","));

                textViewPlayRepeat.setText(popupMenuHelperPlayRepeat.getItemTitle(settingsModel.getTtsPlayRepeatCount()));

                return null;
            }
        }, new Callback<ViewGroup, Void>() {
            @Override
            public Void exec(ViewGroup view) {
                // Applies the same mode mapping as setSpeakState, and also starts or stops reading
                // to match the new mode.
                DataService.settingsModel = ClassUtil.clone(settingsModel, SettingsModel.class);

                int bgId = R.drawable.nospeak_128;

                // 设置当前是否自动播放
                playMode = PLAY_STOP;

                if (DataService.settingsModel.getTtsPlayMode() == PLAY_LOOP) {
                    bgId = R.drawable.play_repeat;

                    playMode = PLAY_LOOP;

                    loopCount = DataService.settingsModel.getTtsPlayLoopCount();

                    // Loop reading starts at nextSpeakItemPos, which is 0 right after a list is
                    // loaded.
                    _doSpeak();
                } else if (DataService.settingsModel.getTtsPlayMode() == PLAY_CLICK) {
                    bgId = R.drawable.speak_128;

                    playMode = PLAY_CLICK;

                    loopCount = 0;

                    DataService.baiduTTSAction.stop();
                } else {
                    loopCount = 0;

                    // 停止当前朗读
                    DataService.baiduTTSAction.stop();
                }

                btnSpeak.setBackgroundResource(bgId);

                // 保存设置内容
                DataService.saveSettings(CommonActivity.this);

                return null;
            }
        });

        dialogHelper.show();

    }

    /**
     * 查询单词
     */
    public void doQuery(String queryWord) {
        // The subclass adds its results to items; if it adds none, the current view and list of
        // views stay as they were.
        items.clear();

        doQueryItems(queryWord);

        if (items.isEmpty()) {
            MsgUtil.info(this, "未查询到数据");
        } else {
            load(items);

            favoriteAction.setFolderIsActived(false);
            favoriteAction.showFavoriteButton(true);
        }
    }

    /**
     * 朗读
     */
    private void _doSpeak() {
        try {
            if (DataService.baiduTTSAction.isSpeaking()) {
                // 停止当前朗读
                DataService.baiduTTSAction.stop();
            }

            batchEndFinishes = 0;
            // Each batch covers at most ten items, from startPos through the new nextSpeakItemPos
            // inclusive. Example: 25 views and start 20 gives min(29, 24) = 24, so items 20–24 are
            // queued.
            int startPos = this.nextSpeakItemPos;
            this.nextSpeakItemPos = Math.min(this.nextSpeakItemPos + 9, this.itemViews.size() - 1);

            List<BaseModel> listModels = new ArrayList<BaseModel>();

            for (int i = startPos; i <= this.nextSpeakItemPos; i++) {
                T item = (T) itemViews.get(i).getTag();

                BaseModel baseModel = BaseModel.create(i, item.getSpeakString());
                listModels.add(baseModel);

                // In loop mode the same model is queued 1 + repeat count times, all under one
                // index, which the finish callback counts.
                if (playMode == PLAY_LOOP) {
                    for (int j = 0; j < DataService.settingsModel.getTtsPlayRepeatCount(); j++) {
                        listModels.add(baseModel);
                    }
                }
            }

            // nextSpeakItemPos now points just past the queued batch, which the finish callback
            // uses (index == nextSpeakItemPos − 1) to spot the last item.
            nextSpeakItemPos++;

            // At the end of the list, a loop count of 0 wraps to the start every time. Otherwise
            // loopCount is decremented and wraps only while it stays above 0; after the last pass,
            // nextSpeakItemPos stays at the list size.
            if (nextSpeakItemPos >= itemViews.size()) {
                // 循环次数为0表示无限循环
                if (DataService.settingsModel.getTtsPlayLoopCount() == 0) {
                    nextSpeakItemPos = 0;
                } else {
                    loopCount--;

                    if (loopCount > 0) {
                        nextSpeakItemPos = 0;
                    }
                }
            }

            // Models are queued with their itemViews index as id, which the start and finish
            // callbacks parse back with Integer.parseInt.
            DataService.baiduTTSAction.batchSpeak(listModels);
        } catch (Exception ex) {
        }
    }

    /**
     * 显示我的收藏单词
     * 
     * @param view
     */
    public void doShouCangFolder(View view) {
        // A new list is built from the stored favorite strings through the subclass's
        // createItemModel, so a later doFetchItemsByKind clears this list rather than the one it
        // replaced.
        items = new ArrayList<T>();

        for (String rawString : favoriteAction.getItems()) {
            items.add(createItemModel(rawString));
        }

        load(items);

        MsgUtil.show(this, String.format("收藏 %d 条", items.size()));

        favoriteAction.setFolderIsActived(true);
        favoriteAction.showFavoriteButton(true);
    }

    /**
     * 收藏当前字词
     * 
     * @param view
     */
    public void doShouCang(View view) {
        // Stores the selected item's favorite string along with its top view and name, then marks
        // it as the current favorite item so the button state follows.
        if (currItemTextView != null) {
            IItemInfo itemInfo = (IItemInfo) currItemTextView.getTag();

            favoriteAction.add(itemInfo.getFavoriteString(), getCurrItemTopView(), itemInfo.getName());
            favoriteAction.setCurrItem(itemInfo.getFavoriteString());
        }
    }

    public View getCurrItemTopView() {
        // Climbs getItemHierarchyCount() − 1 parents from the selected text. With the default 2
        // this returns its direct parent, the view kept in itemViews.
        View viewTop = currItemTextView;

        if (getItemHierarchyCount() > 1) {
            for (int i = 1; i < getItemHierarchyCount(); i++) {
                viewTop = (View) viewTop.getParent();
            }
        }

        return viewTop;
    }

    private boolean isContinuousSpeak() {
        return playMode == PLAY_LOOP;
    }

    /**
     * 选择词条
     * 
     * @param v
     */
    protected void selectItem(TextView v) {
        // The highlight is applied first. Click mode then reads only this item, and loop mode
        // restarts batch reading from nextSpeakItemPos; stop mode only highlights.
        selectItem(v, isContinuousSpeak());

        // 点击播放时，仅朗读当前项目
        if (playMode != PLAY_STOP) {
            if (!isContinuousSpeak()) {
                // 停止当前朗读
                DataService.baiduTTSAction.stop();

                String text = ((IItemInfo) v.getTag()).getSpeakString();
                DataService.baiduTTSAction.speak(text);
            } else {
                DataService.baiduTTSAction.stop();

                // 连续播放后续单词
                _doSpeak();
            }
        }
    }

    /**
     * 选中当前结果
     * 
     * @param textView
     * @param trigger
     */
    protected void selectItem(TextView textView, boolean trigger) {
        if (textView != null) {
 
            // The previous selection is cleared before currItemTextView is reassigned, because
            // setActivedState(…, false) resets whatever currItemTextView still points to.
            if (currItemTextView != null) {
                View currParentView = (View) currItemTextView.getParent();

                // 切换选中状态
                if (currParentView instanceof SentenceView) {
                    ((SentenceView) currParentView).setActived(false);

                    currItemTextView = textView;

                    SentenceView sentenceView = (SentenceView) currItemTextView.getParent();
                    sentenceView.setActived(true);
                } else {
                    setActivedState(currItemTextView, false);
                }
            }

            // 设置当前选中项
            currItemTextView = textView;
            View currParentView = (View) currItemTextView.getParent();

            // 处理新的选中项
            if (currParentView instanceof SentenceView) {
                SentenceView sentenceView = (SentenceView) currParentView;
                sentenceView.setActived(true);
            } else {
                setActivedState(textView, true);
            }

            // 移动到可见区域
            if (isContinuousSpeak() && ViewUtil.isViewCovered((View) currItemTextView.getParent())) {
                // Scrolls so that the top of the item's enclosing view is at the top of the scroll
                // view; this is done only in loop mode, where the highlight follows the speech
                // rather than a tap.
                ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView_items);
                scrollView.scrollTo(0, ((View) currItemTextView.getParent()).getTop());
            }

            // 设置收藏操作可用性
            String favoriteString = ((IItemInfo) currItemTextView.getTag()).getFavoriteString();
            // Tells favoriteAction which item is current so its favorite button can reflect that
            // item.
            favoriteAction.setCurrItem(favoriteString);
        }
    }

    /**
     * Shared colour state: load uses it as the colour of the item being created, and
     * setActivedState saves the selected item's colour here before painting it red, then restores
     * it on deselect.
     */
    int lastItemColor = -1;

    /**
     * 设置单词状态样式
     * 
     * @param view
     * @param actived
     *            true 选中样式，false 重置样式
     */
    protected void setActivedState(View view, boolean actived) {
        // Reset applies to currItemTextView, not to view. When the text sits in a LinearLayout,
        // every sibling text is restyled together.
        if (!actived) { // 重置样式
            if (currItemTextView != null) {
                if (currItemTextView.getParent() instanceof LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) currItemTextView.getParent();

                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        TextView tv = (TextView) linearLayout.getChildAt(i);

                        tv.setTextColor(lastItemColor);
                        tv.getPaint().setFakeBoldText(false);
                    }
                } else {
                    currItemTextView.setTextColor(lastItemColor);
                    currItemTextView.getPaint().setFakeBoldText(false);
                }
            }
        } else {
            currItemTextView = (TextView) view;
            // The colour is captured before it is overwritten with red, so the reset branch can
            // restore it.
            lastItemColor = currItemTextView.getCurrentTextColor();

            if (currItemTextView.getParent() instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) currItemTextView.getParent();

                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    TextView tv = (TextView) linearLayout.getChildAt(i);

                    tv.setTextColor(Color.RED);
                    tv.getPaint().setFakeBoldText(true);
                }
            } else {
                currItemTextView.setTextColor(Color.RED);
                currItemTextView.getPaint().setFakeBoldText(true);
            }
        }
    }

    /*
     * 捕获选择键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result of the superclass call is discarded. BACK in the item list returns to the
        // kind map and returns false; in the kind map it returns true.
        super.onKeyDown(keyCode, event);

        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currState == STATE_ITEMS) { // 按BACK返回选择类型
                toggleToKinds();
            } else {
                result = true;
            }
        }

        return result;
    }

    public void doShare(View v) {
        int id = getModuleId();

        // Share texts are looked up by module id, falling back to entry 0, and each entry must
        // hold at least three strings.
        String[] ss = ShareAction.mapShareMsgs.get(id);
        if (ss == null) {
            ss = ShareAction.mapShareMsgs.get(0);
        }

        ShareAction shareAction = new ShareAction(this, id);
        shareAction.doShare(v, ss[0], ss[1], ss[2]);
        shareAction.show();
    }

    /**
     * 加载单词数据
     * 
     * @param items
     */
    public void load(List<T> items) {
        // Loop reading of the old list is stopped before the views are rebuilt.
        // removeCallbacksAndMessages(null) also drops a pending resume posted by speakHandler.
        this.items = items;

        // Loop reading of the old list stops, with its pending highlights: their indexes are the
        // old list's.
        if (isContinuousSpeak()) {
            DataService.baiduTTSAction.stop();
            speakHandler.removeCallbacksAndMessages(null);
        }

        // 清空View列表
        itemViews.clear();

        flowLayoutItems.clear();

        int padding = ViewUtil.dip2px(this, 5);
        int margin = ViewUtil.dip2px(this, 10);

        int cnt = 0;

        // When the login info reports isDuetimed, at most 100 items are shown. Example: 250 items
        // give 100 views, 40 give 40.
        if (ServerAction.userLoginInfoModel.isDuetimed()) {
            cnt = 100;
        } else {
            cnt = items.size();
        }

        cnt = Math.min(cnt, items.size());

        for (int i = 0; i < cnt; i++) {
            T item = items.get(i);

            // Font size is the shared minimum plus the user's size delta from the settings.
            int size = Const.stellarMinFontSize + DataService.settingsModel.getFontSizeDelta();

            // A grouping item keeps the previous item's colour, so a group's entries share one
            // colour; other items get a new random colour.
            if (!item.isGrouping()) {
                lastItemColor = ColorUtil.getRandomColor();
            }

            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);

            View view = createView(this, item, size, lastItemColor);
            view.setTag(item);
            view.setPadding(padding, padding, padding, padding);
            view.setBackgroundResource(R.drawable.bg_tag);

            flowLayoutItems.addView(view, lp);

            itemViews.add(view);
        }

        // Items are realigned only after all views are added.
        flowLayoutItems.relayoutToAlign();

        toggleToItems();

        currState = STATE_ITEMS;

        favoriteAction.setFolderIsActived(false);
        favoriteAction.showFavoriteButton(true);

        if (wantSpeak()) {
            btnSpeak.setVisibility(View.VISIBLE);
        }
    }

    protected void toggleToItems() {
        setTitle(currKindModel == null ? moduleName : moduleName + "—" + currKindModel.getName());

        // A newly shown list always starts loop reading from its first view.
        nextSpeakItemPos = 0;

        // 词名显示在最前
        ScrollView sv = (ScrollView) flowLayoutItems.getParent();
        sv.bringToFront();
    }

    /**
     * 创建列表元素的View
     * 
     * @param activity
     * @param item
     * @param fontSize
     * @param fontColor
     * @return 列表元素的View
     */
    protected View createView(Activity activity, T item, int fontSize, int fontColor) {
        // Each item is wrapped in a SentenceView that gets the item's name and the shared click
        // and long-click listeners, which is why selectItem looks for a SentenceView parent.
        SentenceView sentenceView = new SentenceView(activity);

        if (item != null) {
            item.setFavoriteString(item.getFavoriteString());

            sentenceView.setSentence(item.getName(), item, fontSize, fontColor, itemClickListener, itemLongClickListener);
        }

        return sentenceView;
    }

    /**
     * 长按操作
     * 
     * @param v
     * @param item
     * @return
     */
    protected boolean doLongClickItem(View v, T item) {
        return true;
    }

    /**
     * 双击操作
     * 
     * @param v
     * @param item
     */
    protected void doDoubleClickItem(View v, T item) {
    }

    /**
     * 单击操作
     * 
     * @param v
     * @param item
     */
    protected void doClickItem(View v, T item) {
    }

    /**
     * 根据类别取数据
     * 
     * @param kindModel
     */
    protected void doFetchItemsByKind(KindModel kindModel) {
        // Clears and refills the shared items list from the kind's raw rows, through the
        // subclass's createItemModel.
        items.clear();

        for (String s : kindModel.getItems()) {
            items.add(createItemModel(s));
        }
    }

    /**
     * 创建单词对象
     * 
     * @param row
     * @return
     */
    protected abstract T createItemModel(String row);

    /**
     * 将查询结果加入items列表
     * 
     * @param queryWord
     */
    protected abstract void doQueryItems(String queryWord);

    /**
     * 类型选择适配器
     */
    class KindsAdapter extends StellarMapDefaultAdapter<KindModel> {
        public KindsAdapter(Activity activity) {
            // The adapter is given the shared kinds list and pageHint.
            super(activity, kinds, pageHint, 12);
        }

        @Override
        public View createView(Activity activity, KindModel item, int fontSize, int fontColor) {
            TextView tv = new TextView(activity);
            tv.setTextSize(fontSize);
            tv.setText(item.getName());
            tv.setTextColor(fontColor);
            tv.setTag(item);
            // The tag carries the KindModel so kindClickListener can load that kind's items.
            tv.setOnClickListener(kindClickListener);
            return tv;
        }
    }
}
