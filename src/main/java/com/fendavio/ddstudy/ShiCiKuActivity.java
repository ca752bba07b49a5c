/*
 * Browses a bundled collection of texts, each with a title, era, author and body: categories float
 * on a StellarMap, tapping one fills a scrolling list of entry lines, and an entry can be read
 * aloud, starred or opened in a dialog showing the full text. loadData parses two gzipped asset
 * files into kinds and mapShiCiList once. Every list (category, search result or favourites
 * folder) is then built by toggleToItems from the shared items list of "id;text" strings, each
 * resolved through mapShiCiList by createView. currState, the back key and toggleToKinds switch
 * between the two screens, while continuous reading queues ten entries at a time through
 * DataService.baiduTTSAction, whose start and finish callbacks drive highlighting and the next
 * batch.
 */
package com.fendavio.ddstudy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import com.fendavio.android.utils.FileUtil;
import com.fendavio.android.utils.MsgUtil;
import com.fendavio.android.utils.ViewUtil;
import com.fendavio.ddstudy.actions.DataService;
import com.fendavio.ddstudy.actions.FavoriteAction;
import com.fendavio.ddstudy.actions.OnViewTouchListener;
import com.fendavio.ddstudy.actions.ShareAction;
import com.fendavio.ddstudy.models.KindModel;
import com.fendavio.ddstudy.models.ShiCiModel;
import com.fendavio.ddstudy.stellarmap.StellarMap;
import com.fendavio.ddstudy.stellarmap.StellarMapDefaultAdapter;

import hoq.core.Callback;
import hoq.core.models.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ShiCiKuActivity extends Activity {
	/**
	 * Key into ShareAction.mapShareMsgs and the ShareAction constructor, choosing this screen's
	 * share text in doShare.
	 */
	int funcId = 4;
	// 0: kinds
	// 1: items
	int currState = 0;

	ProgressBar pageHint;
	StellarMap stellarMapKinds;
	LinearLayout linearLayoutItems;
	StellarMapDefaultAdapter adapterKinds;
	StellarMapDefaultAdapter adapterItems;

	Button btnShouCang;
	Button btnSpeak;

	OnViewTouchListener itemClickListener;
	View.OnClickListener kindClickListener;
	View.OnClickListener queryClickListener;
	View.OnClickListener titleClickListener;

	/**
	 * The entry last selected. selectItem restores its colour before replacing it, and doShouCang
	 * stars it, so null means nothing has been selected yet and doShouCang then does nothing.
	 */
	TextView currItemTextView;

	FavoriteAction favoriteAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shi_ci_ku);
		setTitle("诗词库");

		stellarMapKinds = (StellarMap) this.findViewById(R.id.stellar_kinds);
		linearLayoutItems = (LinearLayout) this.findViewById(R.id.linearLayout_items);
		pageHint = (ProgressBar) findViewById(R.id.progressBar_pageHint);
		btnShouCang = (Button) this.findViewById(R.id.button_shoucang);
		btnShouCang.setVisibility(View.GONE);

		// Treats the utterance id as an entry index and queues the next batch only when the last
		// entry of the current batch ends and entries remain; with 25 entries, batch 0..9 sets
		// lastSpeakIndex to 10, so id 9 ending (9 == 10 - 1, 9 < 24) starts 10..19, then 20..24,
		// and id 24 ending stops because 24 < 24 fails.
		DataService.baiduTTSAction.setCallbackSpeechFinish(new Callback<String, Boolean>() {
			@Override
			public Boolean exec(String utteranceId) {
				int iUtteranceId = Integer.parseInt(utteranceId);
				if(iUtteranceId == lastSpeakIndex - 1 && iUtteranceId < linearLayoutItems.getChildCount() - 1){
					_doSpeak();
				}
				return true;
			}
		});

		// highlight the item currently being spoken
		DataService.baiduTTSAction.setCallbackSpeechStart(new Callback<String, Boolean>() {
			@Override
			public Boolean exec(String utteranceId) {
				int iUtteranceId = Integer.parseInt(utteranceId);
				// Posting through speakHandler runs the highlight on the thread that created the
				// handler, the main thread, whatever thread the speech engine calls back on.
				speakHandler.sendEmptyMessage(iUtteranceId);
				return true;
			}
		});

		//search
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setAdapter(new ArrayAdapter<String>(this,
			android.R.layout.simple_list_item_1, mStrs));
		mListView.setTextFilterEnabled(true);

		searchView = (SearchView) findViewById(R.id.searchView);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submitting a query runs doQuery, which replaces the list only when something
				// matches.
				doQuery(query);
				return false;
			}
			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});

		favoriteAction = new FavoriteAction(ShiCiKuActivity.this,
			"shici_shoucang",
			btnShouCang);

		btnSpeak = (Button) this.findViewById(R.id.button_speak);

		// Each category view carries its KindModel as the tag, set in KindsAdapter, so a tap swaps
		// items for that category's "id;text" entries and rebuilds the list.
		kindClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				KindModel km = (KindModel) v.getTag();
				items = km.getItems();
				toggleToItems();
			}
		};
		// Era and author labels work as search shortcuts: submitting their text runs doQuery
		// against the "title|era|author" string, so tapping an author lists every entry by that
		// author.
		queryClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				TextView tv = (TextView) v;
				searchView.setQuery(tv.getText(), true);
			}
		};
		titleClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				int id = Integer.parseInt(v.getTag().toString());
				showShiCiNeiRong(id);
			}
		};

		itemClickListener = new OnViewTouchListener() {
			@Override
			public void click(View v) {
				selectItem(v);
				String value = currItemTextView.getText().toString();
				favoriteAction.setCurrItem(v.getTag() + ";" + value);
				// A single tap reads only that entry; during continuous reading it just moves the
				// selection, so the queued batches keep going.
				if(!isContinuousSpeak){ // 非连续朗读
					DataService.baiduTTSAction.stop();
					View layout_view = (View) v.getParent();
					ShiCiModel shiCiModel = (ShiCiModel) layout_view.getTag();
					DataService.baiduTTSAction.speak(shiCiModel.getSpeakString());
				}
			}

			@Override
			public void doubleClick(View v) {
				selectItem(v);

				// The entry view's tag is the numeric id set in createView, so a double tap opens
				// the full text in a dialog.
				int id = Integer.parseInt(v.getTag().toString());
				showShiCiNeiRong(id);
			}
		};

		loadData();
	}

	public void doSpeak(View view) {
		Button btn = (Button) view;
		// The same button starts and stops continuous reading; when it is turned off, _doSpeak
		// only stops current speech.
		isContinuousSpeak = !isContinuousSpeak;
		btn.setBackgroundResource(isContinuousSpeak ? R.drawable.speak_128 : R.drawable.nospeak_128);
		_doSpeak();
	}

	boolean isContinuousSpeak = false;
	private void _doSpeak(){
		// 每次10句
		if(DataService.baiduTTSAction.isSpeaking()){
			DataService.baiduTTSAction.stop();
		}

		if(isContinuousSpeak){
			List<BaseModel> listModels = new ArrayList<BaseModel>();
			// Queues at most ten entries from lastSpeakIndex on; with 25 children and
			// lastSpeakIndex 20, k is min(30, 25) = 25, so entries 20..24 are queued.
			int k = Math.min(lastSpeakIndex + 10, linearLayoutItems.getChildCount());
			for(int i=lastSpeakIndex;i< k;i++){
				View view = linearLayoutItems.getChildAt(i);
				ShiCiModel shiCiModel = (ShiCiModel) view.getTag();
				String item = shiCiModel.getSpeakString();
				System.out.println(">>>> " + item);
				listModels.add(BaseModel.create(i, item));
			}
			// Moving the start past this batch lets the finish callback recognise the batch's last
			// id as lastSpeakIndex - 1.
			lastSpeakIndex = k;
			DataService.baiduTTSAction.batchSpeak(listModels);
		}
	}

	private void showShiCiNeiRong(int id) {
		String[] ss = mapShiCiList.get(id);

		// ss[0] holds "title|era|author", so s1[0..2] fill the title and the "era·author" line.
		String[] s1 = ss[0].split("\\|");
		LinearLayout ll = (LinearLayout) ViewUtil.fetchViewFromXML(this,
			R.layout.shici_info);
		TextView tvTitle = (TextView) ll.findViewById(R.id.textView_shici_title);
		tvTitle.setText(s1[0]);
		TextView tvZuoZhe = (TextView) ll.findViewById(R.id.textView_shici_zuozhe);
		tvZuoZhe.setText(String.format("%s·%s", s1[1], s1[2]));

		// The body is split on "#"; segments containing "[Y]" or "[Z]" are dropped, the rest are
		// trimmed and joined, and a line break follows every "。".
		s1 = ss[1].split("#");
		String info = "";
		for (String s : s1) {
			if (s.contains("[Y]")
				|| s.contains("[Z]")) {
				continue;
			}
			info += s.trim();
		}
		info = info.replaceAll("。", "。\n");

		TextView tvNeiRong = (TextView) ll.findViewById(R.id.textView_shici_neirong);
		tvNeiRong.setText(info);

		AlertDialog.Builder normalDialog = new AlertDialog.Builder(ShiCiKuActivity.this);
		normalDialog.setView(ll);
		normalDialog.setPositiveButton("关闭",
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface which, int whichButton) {
				}
			});
		normalDialog.show();
	}

	private void selectItem(View v) {
		selectItem(v, isContinuousSpeak);
	}

	private void selectItem(View v, boolean allowSpeak) {
		if (currItemTextView != null) {
			currItemTextView.setTextColor(favoriteAction.getLastColor());
			currItemTextView.getPaint().setFakeBoldText(false);
		}
		// The new entry's current colour must be saved before the selected colour is applied,
		// otherwise the next selection could not restore it.
		currItemTextView = (TextView) v;
		favoriteAction.setLastColor(currItemTextView.getCurrentTextColor());
		currItemTextView.setTextColor(favoriteAction.getSelectedColor());
		currItemTextView.getPaint().setFakeBoldText(true);

		String id = v.getTag().toString();
		favoriteAction.setCurrItem(id + ";" + ((TextView) v).getText());

		// Only continuous reading passes true, scrolling the entry's row to the top so the
		// highlighted entry stays in view.
		if(allowSpeak){
			ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView_items);
			int top = ((View) v.getParent()).getTop();
			scrollView.scrollTo(0, top);
		}
	}

	List<KindModel> kinds = new ArrayList<KindModel>();
	List<String> items = new ArrayList<String>();
	List<String> itemsTemp = new ArrayList<String>();
	Map<Integer, String[]> mapShiCiList = new HashMap<Integer, String[]>();

	protected void loadData() {
		String[] lines = FileUtil.gunzipTextFromAssets(this,
			"shici_mingju_fabu.txt");
		for (String line : lines) {
			KindModel km = new KindModel();
			// Each line reads "category|item|item…"; text before the first "|" is the category
			// name, and each item is an "id;text" string later parsed by createView.
			km.setName(line.substring(0, line.indexOf("|")));
			String[] ss = line.substring(line.indexOf("|") + 1).split("\\|");
			List<String> items = new ArrayList<String>();
			for (String s : ss) {
				// Items starting with "null" are skipped and never reach the list.
				if(s.startsWith("null")) continue;
				items.add(s);
			}
			km.setItems(items);
			kinds.add(km);
		}

		lines = FileUtil.gunzipTextFromAssets(this,
			"shici_list_fabu.txt");
		for (String line : lines) {
			// Each line reads "id|title|era|author|body": for "12|A|B|C|D#E" the id is 12, ss[0]
			// is "A|B|C" (between the first and last "|") and ss[1] is "D#E".
			int id = Integer.parseInt(line.substring(0, line.indexOf("|")));
			String[] ss = new String[]{
				line.substring(line.indexOf("|") + 1, line.lastIndexOf("|")),
				line.substring(line.lastIndexOf("|") + 1)
			};
			mapShiCiList.put(id, ss);
		}

		toggleToKinds();
	}

	private void toggleToKinds() {
		// Leaving the list stops any speech, so no highlight targets rows of a list that is no
		// longer shown.
		DataService.baiduTTSAction.stop();
		pageHint.setVisibility(View.VISIBLE);

		adapterKinds = new KindsAdapter();
		stellarMapKinds.setAdapter(adapterKinds);
		stellarMapKinds.setGroup(0, true);
		stellarMapKinds.setRegularity(3, 7);
		stellarMapKinds.bringToFront();
		currState = 0;

		favoriteAction.setFolderIsActived(false);
		favoriteAction.showFavoriteButton(false);
		btnSpeak.setVisibility(View.GONE);
	}

	private void toggleToItems() {
		pageHint.setVisibility(View.GONE);
		// Continuous speaking of the old list stops, with its pending highlights: their indexes
		// are the old list's. That of the new list starts from its first item.
		if(isContinuousSpeak){
			DataService.baiduTTSAction.stop();
			speakHandler.removeCallbacksAndMessages(null);
		}
		// Each new list starts reading from its first entry, whichever list came before.
		lastSpeakIndex = 0;
		linearLayoutItems.removeAllViews();
		for (String item : items) {
			Random random = new Random();
			// Font size lies from stellarMinFontSize up to, but not including, stellarMaxFontSize,
			// and each colour channel from 30 to 219, keeping text away from pure black or white.
			int size = random.nextInt(Const.stellarMaxFontSize - Const.stellarMinFontSize) + Const.stellarMinFontSize;
			int alpha = 255;
			int red = random.nextInt(190) + 30;
			int green = random.nextInt(190) + 30;
			int blue = random.nextInt(190) + 30;
			int color = Color.argb(alpha, red, green, blue);

			linearLayoutItems.addView(createView(item, size, color));
		}
		((ScrollView) linearLayoutItems.getParent()).bringToFront();
		currState = 1;

		favoriteAction.setFolderIsActived(false);
		favoriteAction.showFavoriteButton(true);
		btnSpeak.setVisibility(View.VISIBLE);
	}

	public void doShouCangFolder(View view) {
		items = new ArrayList<String>();
		for (String s : favoriteAction.getItems()) {
			items.add(s);
		}
		toggleToItems();
		MsgUtil.show(ShiCiKuActivity.this, String.format("收藏 %d 条", items.size()));
		// Must follow toggleToItems, which marks the folder as inactive; favourites are stored as
		// "id;text", the same form createView parses.
		favoriteAction.setFolderIsActived(true);
		favoriteAction.showFavoriteButton(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back on the entry list returns to the categories instead of leaving the screen; it
		// returns true because the key was handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currState == 1) {
				toggleToKinds();
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void doQuery(String queryWord) {
		for (Map.Entry<Integer, String[]> entry : mapShiCiList.entrySet()) {
			String s = entry.getValue()[0];
			if (s.contains(queryWord)) {
				// Results take the form "id;title"; since the text equals the title, createView
				// sets mingJu to null and shows the title with no separate title line.
				itemsTemp.add(String.format("%d;%s",
					entry.getKey(),
					s.substring(0, s.indexOf("|"))));
			}
		}
		if(itemsTemp.isEmpty()){
			MsgUtil.info(this, "未查询到数据");
		}else {
			items = itemsTemp;
			toggleToItems();
			// A fresh list keeps later queries from adding to the entries now shown; on no match
			// itemsTemp stays empty, so nothing carries over.
			itemsTemp = new ArrayList<String>();
			favoriteAction.setFolderIsActived(false);
			favoriteAction.showFavoriteButton(true);
		}
	}

	public void doShowKinds(View view) {
		toggleToKinds();
	}

	public void doShouCang(View view) {
		if (currItemTextView != null) {
			String id = currItemTextView.getTag().toString();
			String s = currItemTextView.getText().toString();
			// Stars the selected entry under the same "id;text" key that doShouCangFolder later
			// reads back.
			favoriteAction.add(
				id + ";" + s,
				(LinearLayout) currItemTextView.getParent(),
				s);
			favoriteAction.setCurrItem(id + ";" + s);
		}
	}

	public void doShare(View v) {
		String[] ss = ShareAction.mapShareMsgs.get(funcId);
		ShareAction shareAction = new ShareAction(ShiCiKuActivity.this, funcId);
		// The share entry for funcId is expected to hold at least three strings, passed in order
		// to doShare.
		shareAction.doShare(v, ss[0], ss[1], ss[2]);
		shareAction.show();
	}

	private View createView(String data, int size, int color) {
		// data is "id;text"; the id must exist in mapShiCiList, whose "title|era|author" and body
		// parts build the ShiCiModel.
		String[] ss = data.split(";");
		int id = Integer.parseInt(ss[0]);
		String mingJu = ss[1];

		ss = mapShiCiList.get(id);
		String[] s1 = ss[0].split("\\|");

		// <1>构建诗词对象
		ShiCiModel shiCiModel = new ShiCiModel();
		shiCiModel.setId(id);
		shiCiModel.setName(s1[0]);
		shiCiModel.setNianDai(s1[1]);
		shiCiModel.setZuoZhe(s1[2]);
		// An entry whose text is the title itself has no separate quotation, so mingJu stays null
		// and the title line is hidden.
		shiCiModel.setMingJu(s1[0].equals(mingJu) ? null : mingJu);

		s1 = ss[1].split("#");
		String neiRong = "";
		for (String s : s1) {
			if (s.contains("[Y]")
				|| s.contains("[Z]")) {
				continue;
			}
			neiRong += s.trim();
		}
		neiRong = neiRong.replaceAll("。", "。\n");
		shiCiModel.setNeiRong(neiRong);

		// <2>创建View
		LinearLayout ll = (LinearLayout) ViewUtil.fetchViewFromXML(this,
			R.layout.shici_item);

		// <3>绑定数据
		ll.setTag(shiCiModel);

		TextView tvItem = (TextView) ll.findViewById(R.id.textView_item);
		TextView tvTitle = (TextView) ll.findViewById(R.id.textView_title);
		TextView tvNianDai = (TextView) ll.findViewById(R.id.textView_niandai);
		tvNianDai.setOnClickListener(queryClickListener);
		TextView tvZuoZhe = (TextView) ll.findViewById(R.id.textView_zuozhe);
		tvZuoZhe.setOnClickListener(queryClickListener);

		tvItem.setText(shiCiModel.getMingJu() != null ?
			shiCiModel.getMingJu() : shiCiModel.getName());
		tvItem.setTextSize(size);
		tvItem.setTextColor(color);
		tvItem.setTag(id);
		tvItem.setOnTouchListener(itemClickListener);

		// With no quotation the entry text is already the title, so only era and author are shown
		// beneath it.
		if(shiCiModel.getMingJu() == null){
			tvTitle.setVisibility(View.GONE);
			tvNianDai.setText(shiCiModel.getNianDai());
			tvZuoZhe.setText(shiCiModel.getZuoZhe());
		}else {
			tvTitle.setText(String.format("《%s》", shiCiModel.getName()));
			tvTitle.setTag(id);
			tvTitle.setOnClickListener(titleClickListener);
			tvNianDai.setText(shiCiModel.getNianDai());
			tvZuoZhe.setText(shiCiModel.getZuoZhe());
		}

		// <4>返回View
		return ll;
	}

	/**
	 * Supplies the floating category views; tagging each with its KindModel is what
	 * kindClickListener relies on.
	 */
	class KindsAdapter extends StellarMapDefaultAdapter<KindModel> {
		public KindsAdapter() {
			super(ShiCiKuActivity.this, kinds, pageHint);
		}

		@Override
		public View createView(Activity context, KindModel data, int size, int color) {
			TextView tv = new TextView(context);
			tv.setTextSize(size);
			tv.setText(data.getName());
			tv.setTextColor(color);
			tv.setTag(data);
			tv.setOnClickListener(kindClickListener);
			return tv;
		}
	}

	/**
	 * Builds the same entry layout as createView for a StellarMap over items, with 8 and 10 passed
	 * to the adapter.
	 */
	class ItemsAdapter extends StellarMapDefaultAdapter<String> {
		public ItemsAdapter() {
			super(ShiCiKuActivity.this, items, pageHint, 8, 10);
		}

		@Override
		public View createView(Activity context, String data, int size, int color) {
			String[] ss = data.split(";");
			int id = Integer.parseInt(ss[0]);
			String mingJu = ss[1];

			ss = mapShiCiList.get(id);
			String[] s1 = ss[0].split("\\|");

			// <1>构建诗词对象
			ShiCiModel shiCiModel = new ShiCiModel();
			shiCiModel.setId(id);
			shiCiModel.setName(s1[0]);
			shiCiModel.setNianDai(s1[1]);
			shiCiModel.setZuoZhe(s1[2]);
			shiCiModel.setMingJu(s1[0].equals(mingJu) ? null : mingJu);

			s1 = ss[1].split("#");
			String neiRong = "";
			for (String s : s1) {
				if (s.contains("[Y]")
					|| s.contains("[Z]")) {
					continue;
				}
				neiRong += s.trim();
			}
			neiRong = neiRong.replaceAll("。", "。\n");
			shiCiModel.setNeiRong(neiRong);

			// <2>创建View
			LinearLayout ll = (LinearLayout) ViewUtil.fetchViewFromXML(ShiCiKuActivity.this,
				R.layout.shici_item);

			// <3>绑定数据
			ll.setTag(shiCiModel);

			TextView tvItem = (TextView) ll.findViewById(R.id.textView_item);
			TextView tvTitle = (TextView) ll.findViewById(R.id.textView_title);
			TextView tvNianDai = (TextView) ll.findViewById(R.id.textView_niandai);
			tvNianDai.setOnClickListener(queryClickListener);
			TextView tvZuoZhe = (TextView) ll.findViewById(R.id.textView_zuozhe);
			tvZuoZhe.setOnClickListener(queryClickListener);

			tvItem.setText(shiCiModel.getMingJu() != null ?
				shiCiModel.getMingJu() : shiCiModel.getName());
			tvItem.setTextSize(size);
			tvItem.setTextColor(color);
			tvItem.setTag(id);
			tvItem.setOnTouchListener(itemClickListener);

			if(shiCiModel.getMingJu() == null){
				tvTitle.setVisibility(View.GONE);
				tvNianDai.setText(shiCiModel.getNianDai());
				tvZuoZhe.setText(shiCiModel.getZuoZhe());
			}else {
				tvTitle.setText(String.format("《%s》", shiCiModel.getName()));
				tvTitle.setTag(id);
				tvTitle.setOnClickListener(titleClickListener);
				tvNianDai.setText(shiCiModel.getNianDai());
				tvZuoZhe.setText(shiCiModel.getZuoZhe());
			}

			// <4>返回View
			return ll;
		}
	}

	private ListView mListView;
	private SearchView searchView;
	private String[] mStrs = {"aaa", "bbb", "ccc", "demo_user"};

	/**
	 * Index of the next entry to queue for continuous reading; reset to 0 whenever a list is
	 * built.
	 */
	int lastSpeakIndex = 0;
	// highlights the item whose index arrives as msg.what during continuous speaking
	Handler speakHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(isContinuousSpeak){
				// msg.what is the entry index sent by the speech-start callback; highlighting
				// passes false, so it does not scroll again.
				LinearLayout llShiCiView = (LinearLayout) linearLayoutItems.getChildAt(msg.what);
				TextView tvItem = (TextView) llShiCiView.findViewById(R.id.textView_item);
				selectItem(tvItem, false);
			}
		}
	};
}
