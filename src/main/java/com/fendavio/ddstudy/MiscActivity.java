/*
 * Shows the collection module (module id 3): loads categories from the server, turns each entry
 * into an item with a display name and a spoken text, and filters items by a query. Categories and
 * matches go into the kinds and items collections it inherits from CommonActivity. Loading runs
 * through HQAsyncTask, and a successful load switches the view to the category list.
 */
package com.fendavio.ddstudy;

import android.content.Context;
import android.os.Bundle;

import com.fendavio.android.utils.HttpUtil;
import com.fendavio.android.utils.JsonUtil;
import com.fendavio.android.utils.MsgUtil;
import com.fendavio.ddstudy.actions.HQAsyncHandler;
import com.fendavio.ddstudy.actions.HQAsyncTask;
import com.fendavio.ddstudy.actions.ServerAction;
import com.fendavio.ddstudy.models.KindModel;
import com.fendavio.ddstudy.models.MiscModel;

import hoq.core.ActionResult;
import hoq.core.models.BaseModel;

import java.util.Arrays;
import java.util.List;

public class MiscActivity extends CommonActivity<MiscModel> {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_misc);
        setTitle("集锦");

        // Runs only after the layout is set, with "misc" as the key the base class uses for this
        // module.
        init(this, "misc");
    }
    
    @Override
    protected void loadData() {
        //异步开启一个查询任务
        HQAsyncHandler handler = new HQAsyncHandler() {
            @Override
            public Context getContext() {
            	return MiscActivity.this;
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
            public int getProgressCount()  {
            	return 1;
            }
            @Override
            public ActionResult doTask(int progress) {
	    		String json = HttpUtil.readStringFromGet(ServerAction.helpDocURL + "/ddstudio_data/misc_kinds.txt");
	    		// Each record's name becomes a category, and its remark holds that category's
	    		// items joined by commas.
	    		List<BaseModel> baseModels = JsonUtil.jsonStringToObjectList(json, BaseModel.class);
	    		for (BaseModel bm : baseModels) {
	    			KindModel km = new KindModel();
	    			km.setName(bm.getName());
	    			// E.g. a remark of "a,b,c" gives three items; Arrays.asList returns a
	    			// fixed-size list backed by the split array.
	    			km.setItems(Arrays.asList(bm.getRemark().split(",")));
	    			kinds.add(km);
	    		}
	    		
                return ActionResult.success("");
            }
            @Override
            public void doFinish(ActionResult result) {
            	// Success moves to the category view; any other result shows a retry message
            	// instead.
            	if (result.isSuccessful()) {
		    		toggleToKinds();
            	} else {
                	MsgUtil.info(MiscActivity.this, "数据加载失败，请稍后再试");
            	}
            }
        };
        // 启动查询数据任务
        HQAsyncTask task = new HQAsyncTask(handler);
        task.execute();
    }
    
	@Override
	protected int getModuleId() {
		return 3;
	}

	@Override
	protected MiscModel createItemModel(String s) {
		MiscModel mm = new MiscModel();
		// The raw string is kept unchanged, while name and spoken text are derived from it below.
		mm.setFavoriteString(s);
		if (s.contains("|")) {
			// split takes a regex, so the pipe is escaped. E.g. "A|B—C" gives the name "A" and the
			// spoken text "B，，，，C".
			String[] ss = s.split("\\|");
			mm.setName(ss[0]);
			if (ss[1].contains("—")) {
				// The dash is replaced only in the spoken text, with four full-width commas.
				mm.setSpeakString(ss[1].replaceAll("—", "，，，，"));
			} else {
				mm.setSpeakString(ss[1]);
			}
		} else {
			mm.setName(s);
			if (s.contains("—")) {
				mm.setSpeakString(s.replaceAll("—", "，，，，"));
			} else {
				mm.setSpeakString(s);
			}
		}
		return mm;
	}

	@Override
	protected void doQueryItems(String q) {
		// An item matches if its category name or its own name contains q, so a matching category
		// brings in all its items. An empty q matches every item.
		for (KindModel kindModel : kinds) {
			for (String s : kindModel.getItems()) {
				MiscModel sc = createItemModel(s);
				if (kindModel.getName().contains(q) || sc.getName().contains(q)) {
					items.add(sc);
				}
			}
		}
	}
}
