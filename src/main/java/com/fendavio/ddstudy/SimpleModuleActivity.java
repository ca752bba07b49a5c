/*
 * Runs a general list module whose title, data file name and module id all come from the launching
 * intent. loadData downloads a JSON list in the background and makes one kind per object,
 * splitting the object's remark on "#" to get the kind's items. The kind list is shown only after
 * the download finishes. createItemModel turns each item string into a display name and a separate
 * string for speech, and queries match on either the kind name or the item name.
 */
package com.fendavio.ddstudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fendavio.android.utils.HttpUtil;
import com.fendavio.android.utils.JsonUtil;
import com.fendavio.android.utils.MsgUtil;
import com.fendavio.ddstudy.actions.HQAsyncHandler;
import com.fendavio.ddstudy.actions.HQAsyncTask;
import com.fendavio.ddstudy.actions.ServerAction;
import com.fendavio.ddstudy.models.BaseItemInfoModel;
import com.fendavio.ddstudy.models.KindModel;

import hoq.core.ActionResult;
import hoq.core.models.BaseModel;

import java.util.Arrays;
import java.util.List;

public class SimpleModuleActivity extends CommonActivity<BaseItemInfoModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_module);

        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        // The "flag" extra is used both as the key passed to init and as the file name loadData
        // downloads.
        init(this, intent.getStringExtra("flag"));
    }

    @Override
    protected void loadData() {
        HQAsyncHandler handler = new HQAsyncHandler() {
            @Override
            public Context getContext() {
                return SimpleModuleActivity.this;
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
            public ActionResult doTask(int progress) {
                // With flag "abc" this reads helpDocURL + "/ddstudio_data/abc.txt".
                String s = HttpUtil.readStringFromGet(ServerAction.helpDocURL + "/ddstudio_data/" + getIntent().getStringExtra("flag") + ".txt");
                List<BaseModel> data = JsonUtil.jsonStringToObjectList(s, BaseModel.class);
                for(BaseModel kind : data) {
                    KindModel km = new KindModel();
                    km.setName(kind.getName());
                    // A remark of "a#b#c" gives three items; Arrays.asList returns a fixed-size
                    // list backed by the split array.
                    km.setItems(Arrays.asList(kind.getRemark().split("#")));

                    kinds.add(km);
                }

                // Reports success whenever the download and parse complete without an exception.
                return ActionResult.success("");
            }

            @Override
            public void doFinish(ActionResult result) {
                if (result.isSuccessful()) {
                    // The kind list is shown only after kinds has been filled.
                    toggleToKinds();
                } else {
                    MsgUtil.info(SimpleModuleActivity.this, "数据加载失败，请稍后再试");
                }
            }
        };

        HQAsyncTask task = new HQAsyncTask(handler);
        task.execute();
    }

    @Override
    protected int getModuleId() {
        // Falls back to 0 when the intent carries no "moduleId".
        return getIntent().getIntExtra("moduleId", 0);
    }

    @Override
    protected BaseItemInfoModel createItemModel(String itemName) {
        BaseItemInfoModel model = new BaseItemInfoModel();
        model.setFavoriteString(itemName);

        // The dash case is checked first, so an item containing both "—" and "|" follows it.
        // "春—chun" keeps its dash in the displayed name but is spoken as "春   chun".
        if (itemName.contains("—")) {
            model.setName(itemName);
            model.setSpeakString(itemName.replaceAll("—", "   "));

        } else if (itemName.contains("|")) {
            // For "name|speech", the first part is shown and the second is spoken; "name|" splits
            // to one element, and ss[1] then throws.
            String[] ss = itemName.split("\\|");
            model.setName(ss[0]);
            model.setSpeakString(ss[1]);
        } else {
            model.setName(itemName);
            model.setSpeakString(itemName);
        }

        return model;
    }

    @Override
    protected void doQueryItems(String queryString) {
        for(KindModel kindModel : kinds) {
            for(String s : kindModel.getItems()) {
                BaseItemInfoModel sc = createItemModel(s);
                // A query that matches a kind's name adds every item of that kind.
                if (kindModel.getName().contains(queryString) ||
                    sc.getName().contains(queryString)) {
                    items.add(sc);
                }
            }
        }
    }

}
