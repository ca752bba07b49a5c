/*
 * Builds the home screen as a grid of randomly coloured buttons, one for each module allowed at
 * the current grade setting plus a fixed settings entry with id 1000, and starts the matching
 * screen when one is tapped. Module list, settings and the speech object all live in static fields
 * of DataService, and ServerAction.activity is pointed at this activity. Tapping settings opens
 * SettingsActivity for a result. A save result rebuilds the speech object and redraws the grid
 * from the changed settings.
 */
package com.fendavio.ddstudy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fendavio.android.utils.ColorUtil;
import com.fendavio.android.utils.HttpUtil;
import com.fendavio.android.utils.NetUtil;
import com.fendavio.android.utils.ThreadUtil;
import com.fendavio.android.utils.ViewUtil;
import com.fendavio.ddstudy.actions.BaiduTTSAction;
import com.fendavio.ddstudy.actions.DataService;
import com.fendavio.ddstudy.actions.HQAsyncHandler;
import com.fendavio.ddstudy.actions.HQAsyncTask;
import com.fendavio.ddstudy.actions.ServerAction;
import com.fendavio.ddstudy.demo.FlowLayoutDemoActivity;
import com.fendavio.ddstudy.models.ModuleInfoModel;
import com.fendavio.ddstudy.stellarmap.StellarMapActivity;

import hoq.core.ActionResult;
import hoq.core.Callback;
import hoq.core.models.CodifiedModel;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this
		// comes ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ServerAction.activity = this;
		
		// The speech object is built from whatever settings DataService holds at startup and is
		// rebuilt after a saved settings change.
		DataService.baiduTTSAction = new BaiduTTSAction(this, DataService.settingsModel);
		
		loadModules();
	}
	
	private void loadModules() {
		LinearLayout linearLayout_modules = (LinearLayout) findViewById(R.id.linearLayout_modules);
		// Clearing first lets the same method redraw the grid after settings change without
		// duplicating buttons.
		linearLayout_modules.removeAllViews();
		
		List<ModuleInfoModel> modules = new ArrayList<ModuleInfoModel>();
		for (ModuleInfoModel module : DataService.moduleInfoModels) {
			// A level of ",0," (the first settings choice) or a module list of ",0," shows the
			// module at every level. Otherwise the comma-wrapped level is looked up in the
			// comma-wrapped list, e.g. ",3," matches ",1,3,5,", while ",1," does not match ",11,".
			if (DataService.settingsModel.getDataLevel().equals(",0,")
					|| module.getNianJiList().equals(",0,")
					|| module.getNianJiList().contains(DataService.settingsModel.getDataLevel())) {
				modules.add(module);
			}
		}
		//加入设置项
		modules.add(new ModuleInfoModel(1000, "settings", "设置"));
		
		// Width fills the row, and weight 1 splits the vertical space evenly; rows get these
		// params only when all of them fit on screen.
		LinearLayout.LayoutParams lpRow = new  LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT); 
		lpRow.weight = 1;
		// Weight 1 with wrap width makes buttons in a row share its width; one params instance is
		// reused for every button.
		LinearLayout.LayoutParams lpButton = new  LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		lpButton.weight = 1;
		int minButtonHeight = 75;  //按钮的最小高度
		int itemWidth = 150;
		// Integer division, e.g. 720 / 150 gives 4 buttons per row.
		int colCount = Const.screenWidth / itemWidth;  //一行按钮的最大数量
		// E.g. 1280 / 75 gives at most 17 rows at the minimum height.
		int rowCount = Const.screenHeight / minButtonHeight;  //按钮的最大行数
		int modulesCount = modules.size();
		// Ceiling division: 9 modules in 4 columns gives 2 + 1 = 3 rows. The settings entry
		// guarantees at least one module, so shownRowCount is never 0.
		int shownRowCount = modulesCount /colCount + ((modulesCount % colCount) == 0 ? 0 : 1);  //实际要显示的行数
		// If there are more rows than fit, each button takes the minimum height. Otherwise the
		// screen height is split evenly, e.g. 1280 / 3 rows = 426, before dip2px converts it.
		float buttonHeight =ViewUtil.dip2px(this, shownRowCount > rowCount ? minButtonHeight : Const.screenHeight / shownRowCount);
		float fontSize = ViewUtil.dip2px(this, 12.0F);
		// Column index within the current row; a new horizontal row is created whenever it is 0.
		int i = 0;
		LinearLayout linearLayout = null;
		for (ModuleInfoModel module : modules) {
			if (i == 0) {
				linearLayout = new LinearLayout(this); 
				linearLayout.setOrientation(LinearLayout.HORIZONTAL); 
				// Rows keep their default size when they overflow the screen.
				if (shownRowCount <= rowCount) {
					linearLayout.setLayoutParams(lpRow); 
				}
				linearLayout_modules.addView(linearLayout); 
			}
			Button button = new Button(this);
			button.setBackgroundColor(ColorUtil.getRandomColor());
			button.setTextColor(Color.WHITE);
			button.setHeight((int) buttonHeight);
			button.setTextSize(fontSize);
			button.setText(module.getName());
			// The tag carries the module so the click handler can read its id back.
			button.setTag(module);
			button.setLayoutParams(lpButton); 
			button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							doStartModule(v);
						}
					});
			linearLayout.addView(button);
			i++;
			// Wraps to 0 after the last column so the next button starts a new row.
			if (i == colCount) {
				i = 0;
			}
		}
	}
	
	private void doStartModule(View v) {
		// Every tag is a module object set while building the grid. Ids 6 to 8 share one screen,
		// and ids 10 to 21 share another. An id outside these branches does nothing.
		CodifiedModel mc = (CodifiedModel) v.getTag();
		int id = mc.getId();
		if (id == 1) {  //成语库
			showChengYuKu(mc);
		} else if (id == 2) {  //词语库
			showCiYuKu(mc);
		} else if (id == 3) {  //集锦
			showMisc(mc);
		} else if (id == 4) {  //诗词库
			showShiCiKu(mc);
		} else if (id == 5) {  //诗词学堂
			showShiCiSchool(mc);
		} else if (id >= 6 && id <= 8) {  //单词
			showDanCi(mc);
		} else if (id == 9) {  //小学汉字
			showXiaoXueHanZi(mc);
		} else if (id >= 10 && id <= 21) {  //作文
			showZuoWen(mc);
		} else if (id == 22) {  //作文摘录
			showZuoWenZhaiLu(mc);
		} else if (id == 1000) {  //设置
			Intent intent = new Intent(this, SettingsActivity.class);
			// Started for a result so onActivityResult can tell a save from a cancel.
			startActivityForResult(intent, Const.SETTINGS_REQUEST_CODE);
		}
	}
	
	private void showZuoWenZhaiLu(CodifiedModel mc) {
		Intent intent = new Intent(this, CompositionExtractedActivity.class);
		startActivity(intent);		
	}
	
	private void showZuoWen(CodifiedModel mc) {
		Intent intent = new Intent(this, CompositionActivity.class);
		intent.putExtra("title", mc.getName());
		// The module code and id are passed so the one CompositionActivity can serve all twelve
		// composition modules.
		intent.putExtra("flag", mc.getCode());
		intent.putExtra("moduleId", mc.getId());
		startActivity(intent);		
	}

	/**
	 * 同步数据
	 */
	private void syncData() {
		// Without a network this does nothing. The two version reads discard their content, and
		// the task's work step only returns success.
		if (NetUtil.isNetworkAvailable(this)) {
			HttpUtil.readContentFromGet(ServerAction.helpDocURL + "/ddstudio_data/data_version.txt", new Callback<ActionResult, Void>() {
				@Override
				public Void exec(ActionResult rst) {
					return null;
				}
			});
			ThreadUtil.execWithoutUI(new Callback() {
				@Override
				public Object exec(Object arg0) {
					HttpUtil.readContentFromGet(ServerAction.helpDocURL + "/ddstudio_data/version.txt");
					return null;
				}
			});
			HQAsyncHandler handler = new HQAsyncHandler() {
				@Override
				public Context getContext() {
					return MainActivity.this;
				}
				@Override
				public boolean showProgressBar() {
					return false;
				}
				@Override
				public String getMessage() {
					return "正在同步数据，请稍候……";
				}
				@Override
				public int getProgressCount()  {
					return 1;
				}
				@Override
				public ActionResult doTask(int progress) {
					return ActionResult.success("");
				}
				@Override
				public void doFinish(ActionResult result) {
				}
			};
			// 启动执行查询任务
			HQAsyncTask task = new HQAsyncTask(handler);
			task.execute();
		}
	}

	public void showChengYuJieLong(CodifiedModel mc) {
		// Data is loaded before these two screens start.
		DataService.loadData(this);
		Intent intent = new Intent();
		intent.setClass(this, ChengYuJieLongActivity.class);
		startActivity(intent);
	}

	public void showStellarMapDemo(CodifiedModel mc) {
		DataService.loadData(this);
		Intent intent = new Intent();
		intent.setClass(this, StellarMapActivity.class);
		startActivity(intent);
	}

	public void showShouCangKu(CodifiedModel mc) {
		Intent intent = new Intent(this, FlowLayoutDemoActivity.class);
		startActivity(intent);
	}

	public void showShiCiKu(CodifiedModel mc) {
		Intent intent = new Intent(this, ShiCiKuActivity.class);
		startActivity(intent);
	}

	public void showShiCiSchool(CodifiedModel mc) {
		Intent intent = new Intent(this, ShiCiSchoolActivity.class);
		startActivity(intent);
	}

	public void showCiYuKu(CodifiedModel mc) {
		Intent intent = new Intent(this, CiYuKuActivity.class);
		startActivity(intent);
	}

	public void showChengYuKu(CodifiedModel mc) {
		Intent intent = new Intent(this, ChengYuKuActivity.class);
		startActivity(intent);
	}

	/**
	 * The speech object is rebuilt from DataService.settingsModel, which doSave has just replaced
	 * with a fresh copy.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)  {
		// SettingsActivity.doSave returns SETTINGS_RESULT_OK; cancel returns SETTINGS_RESULT_CANCEL,
		// so nothing is rebuilt.
		if (requestCode == Const.SETTINGS_REQUEST_CODE && resultCode == Const.SETTINGS_RESULT_OK) {
			//设置变量发生的变化
			DataService.baiduTTSAction = new BaiduTTSAction(this, DataService.settingsModel);
			// 重载模块
			loadModules();
		}
	}
	
	public void showMisc(CodifiedModel mc) {
		Intent intent = new Intent(this, MiscActivity.class);
		startActivity(intent);
	}
	
	public void showDanCi(CodifiedModel mc) {
		// The word modules reuse the character screen, passing their own name, code and id instead
		// of the fixed values used just below.
		Intent intent = new Intent(this, XiaoXueHanZiActivity.class);
		intent.putExtra("title", mc.getName());
		intent.putExtra("flag", mc.getCode());
		intent.putExtra("moduleId", mc.getId());
		startActivity(intent);
	}
	
	public void showXiaoXueHanZi(CodifiedModel mc) {
		Intent intent = new Intent(this, XiaoXueHanZiActivity.class);
		intent.putExtra("title", "小学汉字");
		intent.putExtra("flag", "xiaoxue_hanzi");
		// Fixed to 9, the same id that routes here from the module grid.
		intent.putExtra("moduleId", 9);
		startActivity(intent);
	}
}
