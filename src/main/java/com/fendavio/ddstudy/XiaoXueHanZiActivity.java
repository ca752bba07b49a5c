/*
 * Downloads a plain-text list of Chinese characters for one module, groups its lines into named
 * kinds, and shows each line as a card with the character, its spelling and an optional meaning.
 * loadData runs the download on an HQAsyncTask, fills the inherited kinds list, and on success
 * switches to the kinds view. createItemModel, createView, setActivedState and doQueryItems
 * override CommonActivity hooks that turn raw lines into models, views, highlights and search
 * results. The "flag" intent extra is both passed to init and used as the data file name.
 */
package com.fendavio.ddstudy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavio.android.utils.HttpUtil;
import com.fendavio.android.utils.MsgUtil;
import com.fendavio.android.utils.ViewUtil;
import com.fendavio.ddstudy.actions.HQAsyncHandler;
import com.fendavio.ddstudy.actions.HQAsyncTask;
import com.fendavio.ddstudy.actions.ServerAction;
import com.fendavio.ddstudy.models.HanZiModel;
import com.fendavio.ddstudy.models.KindModel;

import hoq.core.ActionResult;

import java.util.ArrayList;

public class XiaoXueHanZiActivity extends CommonActivity<HanZiModel> {
    /**
     * Read each time createView builds a card: the spell line starts visible and the meaning line
     * starts hidden.
     */
    boolean showSpell = true, showMeaning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_xue_han_zi);

        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        init(this, intent.getStringExtra("flag"));
    }

    @Override
    protected void loadData() {
        HQAsyncHandler handler = new HQAsyncHandler() {
            @Override
            public Context getContext() {
                return XiaoXueHanZiActivity.this;
            }

            @Override
            public boolean showProgressBar() {
                return false;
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
            public ActionResult doTask(int loopIndex) {
                // The URL is helpDocURL + "/ddstudio_data/" + flag + ".txt", so flag "grade1"
                // fetches .../ddstudio_data/grade1.txt.
                String path = getIntent().getStringExtra("flag");
                String content = HttpUtil.readStringFromGet(ServerAction.helpDocURL + "/ddstudio_data/" + path + ".txt");
                // Splits on "\n" only, so each line keeps any trailing "\r".
                String[] contents = content.split("\n");
                KindModel km = null;
                // 以#开头的行为分类名，其余行归入当前分类
                for (String c : contents) {
                    if (c.startsWith("#")) {
                        km = new KindModel();
                        // A header "#Lesson 1" yields the kind name "Lesson 1".
                        km.setName(c.substring(1));
                        km.setItems(new ArrayList<String>());
                        kinds.add(km);
                    } else {

                        // Item lines attach to the most recent header, so the file must start with
                        // a "#" line while km is still null.
                        km.getItems().add(c);
                    }
                }
                return ActionResult.success("");
            }

            @Override
            public void doFinish(ActionResult result) {
                if (result.isSuccessful()) {
                    toggleToKinds();
                } else {
                    MsgUtil.info(XiaoXueHanZiActivity.this, "数据加载失败，请稍后再试");
                }
            }
        };
        HQAsyncTask task = new HQAsyncTask(handler);
        task.execute();
    }

    @Override
    protected int getModuleId() {
        // Falls back to 0 when the extra is absent.
        return getIntent().getIntExtra("moduleId", 0);
    }

    @Override
    protected HanZiModel createItemModel(String item) {
        // A line has the form name/spell[/meaning]; "大 / dà / big" gives name "大", spell "dà" and
        // meaning " big", which is not trimmed.
        String[] ss = item.split("/");
        HanZiModel hanZiModel = new HanZiModel();
        // The raw line is kept whole as the favourite key, while speakString below takes the
        // untrimmed first part, "大 " in the example.
        hanZiModel.setFavoriteString(item);
        hanZiModel.setName(ss[0].trim());
        hanZiModel.setSpell(ss[1].trim());
        if (ss.length > 2) {
            hanZiModel.setMeaning(ss[2]);
        } else {
            hanZiModel.setMeaning(null);
        }
        hanZiModel.setSpeakString(ss[0]);
        return hanZiModel;
    }

    @Override
    protected View createView(Activity activity, HanZiModel item, int fontSize, int fontColor) {
        LinearLayout linearLayout = (LinearLayout) ViewUtil.fetchViewFromXML(this,
                R.layout.english_word);
        TextView textView = (TextView) linearLayout.findViewById(R.id.textView_en_word_name);
        // Each tappable TextView carries the model as its tag, so shared listeners can find the
        // item.
        textView.setTag(item);
        textView.setTextColor(fontColor);
        textView.setTextSize(fontSize);
        textView.setText(item.getName());
        setOnListeners(textView);

        textView = (TextView) linearLayout.findViewById(R.id.textView_en_word_spell);
        textView.setTag(item);
        textView.setText("[" + item.getSpell() + "]");
        textView.setTextSize(fontSize - 8);
        textView.setVisibility(this.showSpell ? TextView.VISIBLE : TextView.GONE);
        setOnListeners(textView);

        textView = (TextView) linearLayout.findViewById(R.id.textView_en_word_meaning);
        if (item.getMeaning() != null) {
            textView.setTag(item);
            textView.setText(item.getMeaning());
            textView.setTextSize(fontSize - 4);
            textView.setVisibility(!this.showMeaning ? TextView.GONE : TextView.VISIBLE);
            setOnListeners(textView);
        } else {
            // Without a meaning, the line stays hidden and gets no tag or listener.
            textView.setVisibility(TextView.GONE);
        }
        linearLayout.setTag(item);
        return linearLayout;
    }

    @Override
    public void setActivedState(View view, boolean state) {
        // Deactivation ignores the passed view and restores the last activated one, using the
        // colour saved when it was activated.
        if (!state) {
            if (currItemTextView != null) {
                LinearLayout layout = (LinearLayout) currItemTextView.getParent();
                TextView textViewName = (TextView) layout.findViewById(R.id.textView_en_word_name);
                textViewName.setTextColor(lastItemColor);
                textViewName.getPaint().setFakeBoldText(false);
            }
            return;
        }
        currItemTextView = (TextView) view;
        lastItemColor = currItemTextView.getCurrentTextColor();
        LinearLayout layout = (LinearLayout) currItemTextView.getParent();
        // The highlight always goes on the name line of the card, whichever of its three lines was
        // activated.
        TextView textViewName = (TextView) layout.findViewById(R.id.textView_en_word_name);

        textViewName.setTextColor(Color.RED);
        textViewName.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void doQueryItems(String query) {
        // Builds a model for every item and appends it when the kind name or the character
        // contains the query. The match is a case-sensitive substring test, so an empty query
        // matches every item.
        for (KindModel km : kinds) {
            for (String item : km.getItems()) {
                HanZiModel sc = createItemModel(item);

                if (km.getName().contains(query) || sc.getName().contains(query)) {
                    items.add(sc);
                }
            }
        }
    }

}
