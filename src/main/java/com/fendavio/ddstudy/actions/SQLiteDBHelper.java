/*
 * Creates the app's SQLite database with three tables: game records with score and text data, a
 * use log, and a third table of data rows keyed by mid, each with a rectime string. The schema is
 * at version 1, and the upgrade and open hooks do nothing.
 */
package com.fendavio.ddstudy.actions;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteDBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "app.db3";
	// 数据库版本号
	private static final int DATABASE_VERSION = 1;

	public SQLiteDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when the database file does not exist yet, so changes here never reach installed
	 * copies.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE chengyu_jielong_gamerecords ("
				+ "id INTEGER PRIMARY KEY, "
				+ "score INTEGER, "
				+ "info VARCHAR (100), "
				+ "data TEXT, " + "rectime VARCHAR (19))";
		db.execSQL(sql);

		sql = "CREATE TABLE uselog ("
				+ "id INTEGER PRIMARY KEY, "
				+ "mid INTEGER, "
				+ "rectime VARCHAR (14))";
		db.execSQL(sql);

		sql = "CREATE TABLE zhailu ("
				+ "id INTEGER PRIMARY KEY, "
				+ "mid INTEGER, "
				+ "data TEXT, "
				+ "rectime VARCHAR (14))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public void onOpen(SQLiteDatabase db) {

	}
}
