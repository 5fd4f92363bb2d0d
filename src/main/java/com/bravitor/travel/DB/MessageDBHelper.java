/*
 * Creates and versions the local SQLite file that holds received messages in one msg table, with
 * an autoincrement _id and text columns that include a read mark and a push id.
 */
package com.bravitor.travel.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MessageDBHelper extends SQLiteOpenHelper {
		
		public static final String USER_DBNAME="message.db";
		/**
		 * Raising this number makes Android call onUpgrade on existing installs, which drops msg
		 * and every message stored in it.
		 */
		private static int version=4;
		public MessageDBHelper(Context context) {
			super(context, USER_DBNAME, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("lv","db create");
			db.execSQL("CREATE table IF NOT EXISTS msg(_id "+
						"INTEGER PRIMARY KEY AUTOINCREMENT,"+
						"title TEXT, "+
						"content TEXT,"+
						"smsflag TEXT,"+
						"param TEXT,"+
						"loginflag TEXT,"+
						"date TEXT,"+
						"islook TEXT,"+
						"pushId TEXT"+
						")");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// No rows survive an upgrade: the table is rebuilt empty with the same columns that
			// onCreate uses.
			db.execSQL("drop table if exists msg");
			db.execSQL("CREATE table IF NOT EXISTS msg(_id "+
					"INTEGER PRIMARY KEY AUTOINCREMENT,"+
					"title TEXT, "+
					"content TEXT,"+
					"smsflag TEXT,"+
					"param TEXT,"+
					"loginflag TEXT,"+
					"date TEXT,"+
					"islook TEXT,"+
					"pushId TEXT"+
					")");

		}
		
		
}
