/*
 * Stores, lists, marks and deletes messages in the msg table opened by MessageDBHelper. Each
 * method opens its own database handle and closes it before returning, so no connection is held
 * between calls. The two list methods read rows newest first and copy every column into a Message.
 * They then put the current IMEI and session id into the stored param text and parse it into a
 * PushParamEntity that is attached to the message. Read marks are kept as text: they are written
 * as 0 on insert and set to 1 by the update methods.
 */
package com.bravitor.travel.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.Message;
import com.bravitor.travel.api.PushParamEntity;
import com.bravitor.travel.api.impl.PushParamBuilder;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgDB {

	private MessageDBHelper helper;
	
	public MsgDB(Context context){
		helper=new MessageDBHelper(context);
	}
	
	/**
	 * The id the database assigns is written back into msg, so the caller can later delete or mark
	 * this same row.
	 */
	public void saveMsg(Message msg){
		SQLiteDatabase db=helper.getWritableDatabase();
		// date stores the insert time in epoch milliseconds, and islook starts at 0 so the message
		// counts as unread until it is marked.
		db.execSQL("insert into "+
				"msg (title,content,smsflag,param,loginFlag,date,islook,pushId) "+
				"values(?,?,?,?,?,?,?,?)", new Object[]{
			msg.getTitle(),msg.getContent(),msg.getSmsFlag(),msg.getParams(),msg.getLoginFlag(),System.currentTimeMillis(),0,msg.getPushId()});
		// AUTOINCREMENT ids only grow, so the row with the largest _id is the one inserted just
		// above on this handle.
		Cursor c=db.rawQuery("SELECT * from msg order by _id desc limit 0,1", null);
		while (c.moveToNext()) {
			 String _id = c.getString(c.getColumnIndex("_id"));
             msg.setId(_id);
          }
		c.close();
		db.close();		
	}
	
	/**
	 * Returns every stored message, newest first, whatever its loginflag. A param that is not
	 * valid JSON throws JSONException out of the method, after the finally block has closed the
	 * cursor and the database.
	 */
	public List<Message> getLoginMsg() throws JSONException{
		SQLiteDatabase db=helper.getReadableDatabase();
		List<Message> list=new LinkedList<Message>();
		// Creates the table if it is absent; when a table already exists this does nothing.
		db.execSQL(
				"CREATE table IF NOT EXISTS msg(_id "+
				"INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"title TEXT, "+
				"content TEXT,"+
				"smsflag TEXT,"+
				"param TEXT,"+
				"loginflag TEXT,"+
				"date TEXT,"+
				"islook TEXT"+
				")");
		Cursor c=db.rawQuery("SELECT * from msg order by _id desc", null);
		try {
		while (c.moveToNext()) {
			 String id = c.getString(c.getColumnIndex("_id"));
			 String title=c.getString(c.getColumnIndex("title"));
			 String content=c.getString(c.getColumnIndex("content"));
			 String smsflag=c.getString(c.getColumnIndex("smsflag"));
			 String param=c.getString(c.getColumnIndex("param"));
			 String loginFlag=c.getString(c.getColumnIndex("loginflag"));
			 Long date=c.getLong(c.getColumnIndex("date"));
			 String islook=c.getString(c.getColumnIndex("islook"));
			 String pushId =c.getString(c.getColumnIndex("pushId"));
			 
			 Message msg=new Message();
			 msg.setId(id);
			 msg.setTitle(title);
			 msg.setContent(content);
			 msg.setSmsFlag(smsflag);
			 msg.setParams(param);
			 msg.setLoginFlag(loginFlag);
			 msg.setDate(date);
			 msg.setIsLook(islook);
			 msg.setPushId(pushId);
			 PushParamBuilder pushParamBuilder = new PushParamBuilder();
			 PushParamEntity entity = new PushParamEntity();
			 // fill the ${imei} and ${sessionId} placeholders before parsing
			 entity = pushParamBuilder.build(new JSONObject(
					 param.replace("${imei}", (TourismApplication.getInstance().getImei()==null)? "":TourismApplication.getInstance().getImei()).replace("${sessionId}", (TourismApplication.getInstance().getSESSIONID()==null)? "":TourismApplication.getInstance().getSESSIONID()) ));
			 msg.setParam(entity);
			 list.add(msg);
          }
		} finally {
		c.close();
		db.close();
		}
		return list;
	}
	
	/**
	 * Same row mapping as getLoginMsg, but only for rows whose loginflag equals 1, newest first.
	 */
	public List<Message> getNotLoginMsg() throws JSONException{
		SQLiteDatabase db=helper.getReadableDatabase();
		List<Message> list=new LinkedList<Message>();
		db.execSQL(
				"CREATE table IF NOT EXISTS msg(_id "+
				"INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"title TEXT, "+
				"content TEXT,"+
				"smsflag TEXT,"+
				"param TEXT,"+
				"loginflag TEXT,"+
				"date TEXT,"+
				"islook TEXT"+
				")");
		// loginflag has TEXT affinity, so SQLite converts the literal 1 to text and rows holding
		// '1' match.
		Cursor c=db.rawQuery("SELECT * from msg where loginflag = 1 order by _id desc", null);
		try {
		while (c.moveToNext()) {
			 String id = c.getString(c.getColumnIndex("_id"));
			 String title=c.getString(c.getColumnIndex("title"));
			 String content=c.getString(c.getColumnIndex("content"));
			 String smsflag=c.getString(c.getColumnIndex("smsflag"));
			 String param=c.getString(c.getColumnIndex("param"));
			 String loginFlag=c.getString(c.getColumnIndex("loginflag"));
			 Long date=c.getLong(c.getColumnIndex("date"));
			 String islook=c.getString(c.getColumnIndex("islook"));
			 String pushId =c.getString(c.getColumnIndex("pushId"));
			 Message msg=new Message();
			 msg.setId(id);
			 msg.setTitle(title);
			 msg.setContent(content);
			 msg.setSmsFlag(smsflag);
			 msg.setParams(param);
			 msg.setLoginFlag(loginFlag);
			 msg.setDate(date);
			 msg.setIsLook(islook);
			 msg.setPushId(pushId);
			 PushParamBuilder pushParamBuilder = new PushParamBuilder();
			 PushParamEntity entity = new PushParamEntity();
			 // fill the ${imei} and ${sessionId} placeholders before parsing
			 entity = pushParamBuilder.build(new JSONObject(
					 param.replace("${imei}", (TourismApplication.getInstance().getImei()==null)? "":TourismApplication.getInstance().getImei()).replace("${sessionId}", (TourismApplication.getInstance().getSESSIONID()==null)? "":TourismApplication.getInstance().getSESSIONID()) ));
			 msg.setParam(entity);
			 list.add(msg);
          }
		} finally {
		c.close();
		db.close();
		}
		return list;
	}
	
	/**
	 * Deletes by the id that saveMsg set or that the list methods read back; an id that matches no
	 * row deletes nothing.
	 */
	public void delMsg(Message msg){
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL("delete from msg where _id=?", new Object[]{msg.getId()});
		db.close();
	}
	
	public void updateLook(String id){
		SQLiteDatabase db=helper.getWritableDatabase();
		// Sets the read mark on one row by _id; an unknown id changes nothing.
		db.execSQL("update  msg set islook=1 where _id=?", new Object[]{id});
		db.close();
	}
	
	/** Marks the message that a push with this id brought as looked at. */
	public void updateLookByPushId(String pushId){
		SQLiteDatabase db=helper.getWritableDatabase();
		// Every row that carries this push id is marked, not only the first.
		db.execSQL("update msg set islook=1 where pushId=?", new Object[]{pushId});
		db.close();
	}
	
	/**
	 * Counts all stored messages, read or not; count(*) always yields exactly one row, so
	 * moveToFirst needs no check.
	 */
	public int getMsgCount(){
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL(
				"CREATE table IF NOT EXISTS msg(_id "+
				"INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"title TEXT, "+
				"content TEXT,"+
				"smsflag TEXT,"+
				"param TEXT,"+
				"loginflag TEXT,"+
				"date TEXT,"+
				"islook TEXT"+
				")");
		Cursor c=db.rawQuery("SELECT count(*) from msg ", new String[]{});
		c.moveToFirst();
		int count=c.getInt(0);
		c.close();
		db.close();
		return count;
	}
}
