package com.fendavio.ddstudy.actions;

import android.content.Context;
import android.database.Cursor;

import com.fendavio.android.utils.TimeUtil;

import hoq.core.models.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the app's local database (see SQLiteDBHelper).
 */
public class SQLiteDAO {

	private SQLiteDBHelper dbHelper;

	public SQLiteDAO(Context context) {
		dbHelper = new SQLiteDBHelper(context);
	}

	public void execSQL(String sql) {
		dbHelper.getWritableDatabase().execSQL(sql);
	}

	/**
	 * Runs a query whose rows have the columns id, name and remark.
	 */
	public List<BaseModel> loadData(String sql) {
		List<BaseModel> list = new ArrayList<BaseModel>();
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				BaseModel model = new BaseModel();
				model.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
				model.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
				model.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));
				list.add(model);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Saves a game of 成语接龙, timed "yyyy-MM-dd HH:mm:ss".
	 */
	public void saveChengYuJieLongGameRecord(int score, String info, String data) {
		dbHelper.getWritableDatabase().execSQL(
				"insert into chengyu_jielong_gamerecords (score, info, data, rectime) values (?, ?, ?, ?)",
				new Object[] { score, info, data, TimeUtil.getDateTimeString() });
	}
}
