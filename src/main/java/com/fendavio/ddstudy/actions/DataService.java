/*
 * Keeps the app's global data in static fields: the settings, the idiom dictionary, the idiom
 * kinds and a fixed table of learning modules. The static block fills the module list and builds
 * an index of the modules by id. loadSettings reads gzip-compressed JSON settings from
 * preferences, and saveSettings writes them back. loadData must run before the idiom maps are
 * used. It reads gzip-compressed text assets into mapChengYu, and into mapChengYuKinds and
 * chengYuKinds, which ChengYuService and queryChengYu then read. queryChengYu searches idiom names
 * by prefix, suffix or substring.
 */
package com.fendavio.ddstudy.actions;

import android.content.Context;

import com.fendavio.android.utils.FileUtil;
import com.fendavio.android.utils.JsonUtil;
import com.fendavio.android.utils.PreferencesUtil;
import com.fendavio.android.utils.StringUtil;
import com.fendavio.ddstudy.models.ChengYuModel;
import com.fendavio.ddstudy.models.ModuleInfoModel;
import com.fendavio.ddstudy.models.SettingsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataService {
    public static SQLiteDAO sqliteDAO;
    public static SettingsModel settingsModel = new SettingsModel();

    /**
     * Maps each idiom name to its model; a name that appears twice keeps only the last entry
     * loaded.
     */
    public static Map<String, ChengYuModel> mapChengYu = new HashMap<String, ChengYuModel>();

    /**
     * Maps each kind name to the words that follow it on its line; the first character of the key
     * sets the A, B or C filter type.
     */
    public static Map<String, List<String>> mapChengYuKinds = new HashMap<String, List<String>>();

    /**
     * Lists the kind names in file order, which a HashMap would not keep.
     */
    public static List<String> chengYuKinds = new ArrayList<>();

    /**
     * Holds the kind that is currently selected; the value matches the name that ChengYuService
     * treats as all idioms.
     */
    public static String chengYuKind = "全部";

    public static List<ModuleInfoModel> moduleInfoModels = new ArrayList<>();

    public static Map<Integer, ModuleInfoModel> mapModuleInfoModels = new HashMap<>();

    public static BaiduTTSAction baiduTTSAction;

    static {
        moduleInfoModels.add(new ModuleInfoModel(1, "chengyuku", "成语库"));
        moduleInfoModels.add(new ModuleInfoModel(2, "ciyuku", "词语库"));
        moduleInfoModels.add(new ModuleInfoModel(3, "ciyujijing", "词语集锦"));
        moduleInfoModels.add(new ModuleInfoModel(4, "shiciku", "诗词库"));
        moduleInfoModels.add(new ModuleInfoModel(5, "kebenshici", "课本诗词"));
        // Grade lists are wrapped in commas at both ends; in this form a search for ",1," does not
        // match inside ",11,".
        moduleInfoModels.add(new ModuleInfoModel(6, "xiaoxue_words", "小学单词", ",1,2,3,4,5,6,"));
        moduleInfoModels.add(new ModuleInfoModel(9, "xiaoxue_hanzi", "小学汉字", ",1,2,3,4,5,6,"));
        moduleInfoModels.add(new ModuleInfoModel(7, "chuzhong_words", "初中单词", ",7,8,9,"));
        moduleInfoModels.add(new ModuleInfoModel(8, "gaozhong_words", "高中单词", ",10,11,12,"));
        moduleInfoModels.add(new ModuleInfoModel(22, "zuowenzhailu", "作文摘录"));
        moduleInfoModels.add(new ModuleInfoModel(10, "xiaoxuezuowen1", "一年级作文", ",1,"));
        moduleInfoModels.add(new ModuleInfoModel(11, "xiaoxuezuowen2", "二年级作文", ",2,"));
        moduleInfoModels.add(new ModuleInfoModel(12, "xiaoxuezuowen3", "三年级作文", ",3,"));
        moduleInfoModels.add(new ModuleInfoModel(13, "xiaoxuezuowen4", "四年级作文", ",4,"));
        moduleInfoModels.add(new ModuleInfoModel(14, "xiaoxuezuowen5", "五年级作文", ",5,"));
        moduleInfoModels.add(new ModuleInfoModel(15, "xiaoxuezuowen6", "六年级作文", ",6,"));
        moduleInfoModels.add(new ModuleInfoModel(16, "chuzhongzuowen1", "初一作文", ",7,"));
        moduleInfoModels.add(new ModuleInfoModel(17, "chuzhongzuowen2", "初二作文", ",8,"));
        moduleInfoModels.add(new ModuleInfoModel(18, "chuzhongzuowen3", "初三作文", ",9,"));
        moduleInfoModels.add(new ModuleInfoModel(19, "gaozhongzuowen1", "高一作文", ",10,"));
        moduleInfoModels.add(new ModuleInfoModel(20, "gaozhongzuowen2", "高二作文", ",11,"));
        moduleInfoModels.add(new ModuleInfoModel(21, "gaozhongzuowen3", "高三作文", ",12,"));
        for (ModuleInfoModel model : moduleInfoModels) {
            // The index is keyed by id, so the ids need not be in order; ids 7 to 9 are listed
            // after 6 and 22 comes before 10.
            mapModuleInfoModels.put(model.getId(), model);
        }
    }

    /**
     * 加载设置函数
     */
    public static void loadSettings(Context context) {
        //取出设置并赋值给各静态变量
        String json = PreferencesUtil.getString(context, "settings", JsonUtil.objectToZipJsonString(new SettingsModel()));
        // The default is also compressed JSON, so on first run this gunzip has valid input and
        // gives a SettingsModel with default values.
        json = StringUtil.gunzip(json);
        settingsModel = JsonUtil.jsonStringToObject(json, SettingsModel.class);

        //对年级的数据做处理
        if (settingsModel.getDataLevel().charAt(0) != ',') {
            // For example, "3" becomes ",3,", which matches the comma-wrapped grade lists in the
            // module table.
            settingsModel.setDataLevel(String.format(",%s,", settingsModel.getDataLevel()));
        }
    }
    /**
     * 保存设置函数
     */
    public static void saveSettings(Context context) {
        //保存设置
        PreferencesUtil.setString(context, "settings", JsonUtil.objectToZipJsonString(settingsModel));
    }

    /**
     * Maps the codes "10" to "21" to the twelve school grades in order; any other string,
     * including "1" to "12", gives "未知".
     */
    public static String getNianJiName(String nianJi) {
        String gradeName;
        switch (nianJi) {
            case "10":
                gradeName = "小学一年级";
                break;
            case "11":
                gradeName = "小学二年级";
                break;
            case "12":
                gradeName = "小学三年级";
                break;
            case "13":
                gradeName = "小学四年级";
                break;
            case "14":
                gradeName = "小学五年级";
                break;
            case "15":
                gradeName = "小学六年级";
                break;
            case "16":
                gradeName = "初中一年级";
                break;
            case "17":
                gradeName = "初中二年级";
                break;
            case "18":
                gradeName = "初中三年级";
                break;
            case "19":
                gradeName = "高中一年级";
                break;
            case "20":
                gradeName = "高中二年级";
                break;
            case "21":
                gradeName = "高中三年级";
                break;
            default:
                gradeName = "未知";
        }
        return gradeName;
    }


    //加载成语等数据
    public static void loadData(Context context) {
        String[] files = new String[]{
            "chengyu1_fabu.txt"
            , "chengyu2_fabu.txt"
        };
        for (String file : files) {
            String[] lines = FileUtil.gunzipTextFromAssets(context, file);
            for (String line : lines) {
                // Each line must hold at least three tab-separated fields: the name, the pinyin
                // and the explanation. Any fields after these are ignored.
                String[] items = line.split("\t");
                ChengYuModel chengYuModel = new ChengYuModel();
                chengYuModel.setName(items[0]);
                chengYuModel.setPinYin(items[1]);
                chengYuModel.setJieShi(items[2]);
                // The second file is loaded after the first, so its entries replace any with the
                // same name.
                mapChengYu.put(chengYuModel.getName(), chengYuModel);
            }
        }

        //加载成语类型
        String[] lines = FileUtil.gunzipTextFromAssets(context, "chengyu_kinds_fabu.txt");
        chengYuKinds.clear();
        for (String line : lines) {
            // The kind name comes first and its words follow. The kind's first char is the A/B/C
            // type read by ChengYuService.
            String[] contents = line.split(",");
            List<String> words = new ArrayList<>();
            for (int i = 1; i < contents.length; i++) {
                words.add(contents[i]);
            }
            mapChengYuKinds.put(contents[0], words);
            chengYuKinds.add(contents[0]);
        }
    }

    //通用的根据输入的关键字查询所有的成语
    public static List<ChengYuModel> queryChengYu(String qWord) {
        // With no exclusions, every match is returned.
        return queryChengYu(qWord, new ArrayList<String>());
    }

    //通用的根据输入的关键字查询所有的成语
    public static List<ChengYuModel> queryChengYu(String qWord, List<String> excludeWord) {
        List<ChengYuModel> items = new ArrayList<>();
        int pos = 0;
        String w = qWord;
        // A leading underscore means the name must end with the rest of the word, and a trailing
        // underscore means it must start with it; otherwise the name only has to contain the word.
        // For example, "_ab" matches names ending in "ab". A lone "_" leaves an empty word, which
        // every name matches.
        if (qWord.startsWith("_")) {
            pos = -1;
            w = qWord.substring(1);
        } else if (qWord.endsWith("_")) {
            pos = 1;
            w = qWord.substring(0, qWord.length() - 1);
        }
        // Results follow HashMap iteration order, so they are not sorted.
        for (Map.Entry<String, ChengYuModel> item : mapChengYu.entrySet()) {
            String word = item.getKey();
            if ((pos == -1 && word.endsWith(w))
                || (pos == 1 && word.startsWith(w))
                || (pos == 0 && word.contains(w))) {
                //排除一些词语
                if (!excludeWord.contains(word)) {
                    items.add(item.getValue());
                }
            }
        }
        return items;
    }

}
