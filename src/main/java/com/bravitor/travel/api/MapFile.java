/*
 * Tracks download tasks as Queue objects in a process-wide map and mirrors them into
 * SharedPreferences so they survive restarts. One index file maps each task's name to its package
 * name, and each task's fields live in a separate preferences file named after the task. Callers
 * get the shared instance with getInstance, then call getDataFromXml to rebuild the map from the
 * index. put writes both stores, and delete removes the memory entry, the preferences and the
 * files. The map and the instance are static, so every caller in the process shares them.
 */
package com.bravitor.travel.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bravitor.travel.Queue;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 系统文件操作类
 */
public class MapFile implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * This map is replaced whenever getInstance builds a new instance, which drops any entries
	 * held before.
	 */
	private static Map<String, Queue> map = null;
	private static MapFile file = null;
	private Context context;

	private MapFile() {

	}

	private MapFile(Context context) {
		try {
			this.context = context;
			// A failure here is only printed and leaves the fields null, so the next getInstance
			// call builds again.
			filePreferencesPut = getSharedPreferences(put, context);
			filePreferencesRemove = getSharedPreferences(remove, context);
			editorRemove = filePreferencesRemove.edit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		new MapFile();
	}

	/**
	 * Rebuilds when no instance exists or a preferences handle is null; otherwise the context
	 * passed in is ignored and the existing instance is returned.
	 */
	public static MapFile getInstance(Context contextNew) {
		if (file == null || file.getFilePreferencesPut() == null
				|| file.getFilePreferencesRemove() == null) {
			map = new HashMap<String, Queue>();
			file = new MapFile(contextNew);
		}
		return file;
	}

	/**
	 * These are the keys inside each task's own preferences file. addToHistory writes them and
	 * getDataFromXml reads them back, so both must use the same names.
	 */
	public static final String packageNameKey = "packageNameKey";// 软件包名
	public static final String idKey = "idKey";
	public static final String isCompleteKey = "isCompleteKey";
	public static final String autoRunKey = "autoRunKey";
	public static final String cancelKey = "cancelKey";
	public static final String savePathKey = "savePathKey";
	public static final String nameKey = "nameKey";// 软件名
	public static final String urlKey = "urlKey";
	public static final String fileLengthKey = "fileLengthKey";
	public static final String downSizeKey = "downSizeKey";

	SharedPreferences filePreferencesPut = null;
	SharedPreferences filePreferencesRemove = null;
	private static final String put = "shanxilvyou_put";// 保存正在下载的软件的信息
	private static final String remove = "shanxilvyou_remove";
	SharedPreferences.Editor editorPut = null;
	SharedPreferences.Editor editorRemove = null;

	/**
	 * Each index key is a task name and is also used as that task's preferences file name. Missing
	 * values fall back to 0, false or "", and tasks with an empty package name are skipped. Loaded
	 * tasks go through put, so each load also rewrites the index and per-task file with the same
	 * values and stores the task in memory under its package name.
	 */
	public void getDataFromXml() {
		if (filePreferencesPut != null) {
			Map<String, String> mapItem = (Map<String, String>) filePreferencesPut
					.getAll();
			String itName;
			String itValue;
			Queue queue = null;
			SharedPreferences preferences = null;
			Iterator<String> it = mapItem.keySet().iterator();
			while (it.hasNext()) {
				itName = it.next();
				itValue = mapItem.get(itName);
				queue = new Queue();
				preferences = context.getSharedPreferences(itName,
						Context.MODE_MULTI_PROCESS);
				queue.setId(preferences.getInt(MapFile.idKey, 0));
				queue.setComplete(preferences.getBoolean(
						MapFile.isCompleteKey, false));
				queue.setAutoRun(preferences
						.getBoolean(MapFile.autoRunKey, false));
				queue.setCancel(preferences
						.getBoolean(MapFile.cancelKey, false));
				queue.setSavePath(preferences.getString(MapFile.savePathKey,
						""));
				queue.setName(preferences.getString(MapFile.nameKey, ""));
				queue.setPackageName(preferences.getString(
						MapFile.packageNameKey, ""));
				queue.setUrl(preferences.getString(MapFile.urlKey, ""));
				queue.setFileLength(preferences
						.getLong(MapFile.fileLengthKey, 0));
				queue.setDownSize(preferences
						.getLong(MapFile.downSizeKey, 0));
				if (queue != null && queue.getPackageName() != null && !"".equals(queue.getPackageName())) {
					put(queue.getPackageName(), queue);
				}
				

			}
		}
	}

	public SharedPreferences getFilePreferencesPut() {
		return filePreferencesPut;
	}

	public SharedPreferences getFilePreferencesRemove() {
		return filePreferencesRemove;
	}

	private SharedPreferences getSharedPreferences(String filename,
			Context context) {
		SharedPreferences preferences = null;
		try {
			if (filename != null) {
				preferences = context.getSharedPreferences(filename,
						32768);
			}
		} catch (Exception e) {
			preferences = null;
			e.printStackTrace();
		}
		return preferences;

	}

	/**
	 * Commits the name-to-package entry to the index, then the task's fields via addToHistory, and
	 * only then stores the value in memory under key. Two tasks with the same name share one index
	 * entry and one preferences file, and the later overwrites the earlier. The log call reads
	 * value first, so a null value throws before anything is written.
	 */
	public void put(String key, Queue value) {

		Log.i("debug", "存入的数据11111:" + value.getPackageName());

		if (filePreferencesPut == null) {
			filePreferencesPut = getSharedPreferences(put, context);
		}

		editorPut = filePreferencesPut.edit();
		editorPut.putString(value.getName(), value.getPackageName());
		editorPut.commit();

		Log.i("debug", "存入的数据:" + value.getPackageName());

		addToHistory(context, value.getName(), value);
		map.put(key, value);

	}

	/**
	 * Each step runs in its own try block so a failure does not stop later ones. The steps are:
	 * the memory entry, then the index entry and cleared per-task preferences, then the per-task
	 * XML file, then the downloaded file at savePath. Any exception, such as one from a null
	 * value, is printed rather than thrown.
	 */
	public void delete(String key, Queue value) {

		try {

			Log.i("debug", "开始删除：" + value.getPackageName());

			if (map.containsKey(value.getPackageName())) {
				map.remove(value.getPackageName());
			}

			try {

				if (filePreferencesPut != null
						&& filePreferencesPut.contains(value.getName())) {

					if (editorPut == null) {
						editorPut = filePreferencesPut.edit();
					}
					editorPut.remove(value.getName());
					editorPut.commit();

					SharedPreferences preferences = context
							.getSharedPreferences(value.getName(),
									Context.MODE_MULTI_PROCESS);
					preferences.edit().clear().commit();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Clearing the preferences leaves the file in place, so this builds its path under the
			// app's shared_prefs directory and deletes it directly.
			File file = new File("/data/data/"
					+ context.getPackageName().toString() + "/shared_prefs/"
					+ value.getName() + ".xml");

			try {
				if (file.exists()) {
					boolean boo = file.delete();
					Log.i("debug", "开始删除debug11111 boolean：" + boo);
				}
			} catch (Exception e) {

				Log.i("debug", "删除失败debug11111：" + value.getPackageName());

				e.printStackTrace();
			}

			try {
				File fileSDcard = new File(value.getSavePath());
				if (fileSDcard.exists()) {
					Log.i("debug", "开始删除debug222 fileSDcard ："
							+ fileSDcard.getAbsolutePath());
					fileSDcard.delete();

					Log.i("trace delele", fileSDcard.getAbsolutePath());
				}
			} catch (Exception e) {
				Log.i("debug", "删除失败debug222 fileSDcard ：");
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads from the task's own preferences file, giving "" here or false in getIsComplete when
	 * nothing was stored.
	 */
	public String getPath(Context context, String name) {
		SharedPreferences preferences = getSharedPreferences(name, context);
		return preferences.getString(MapFile.savePathKey, "");
	}

	public boolean getIsComplete(Context context, String name) {
		SharedPreferences preferences = getSharedPreferences(name, context);
		return preferences.getBoolean(MapFile.isCompleteKey, false);
	}

	public void addToHistory(Context context, String key, Queue value) {

		SharedPreferences preferences = getSharedPreferences(key, context);
		SharedPreferences.Editor preferencesEditor = preferences.edit();

		preferencesEditor.putString(packageNameKey, value.getPackageName());
		preferencesEditor.putInt(idKey, value.getId());
		preferencesEditor.putString(nameKey, value.getName());
		preferencesEditor.putString(urlKey, value.getUrl());
		preferencesEditor.putString(savePathKey, value.getSavePath());
		preferencesEditor.putLong(fileLengthKey, value.getFileLength());
		preferencesEditor.putLong(downSizeKey, value.getDownSize());
		preferencesEditor.putBoolean(cancelKey, value.isCancel());
		preferencesEditor.putBoolean(autoRunKey, value.isAutoRun());
		preferencesEditor.putBoolean(isCompleteKey, value.isComplete());

		preferencesEditor.commit();

	}

	/**
	 * Sets downSize equal to fileLength, for example 2048 of 2048 bytes, and persists it under
	 * key. The map and the index are not touched, but a Queue held in the map is the same object
	 * and sees the change.
	 */
	public void downOver(String key, Queue value) {
		value.setComplete(true);
		value.setDownSize(value.getFileLength());
		this.addToHistory(context, key, value);

	}

	/**
	 * These map accessors return false, null or 0 instead of failing when the map has not been
	 * created.
	 */
	public boolean containsKey(Object key) {
		return map == null ? false : map.containsKey(key);
	}

	public Queue get(Object key) {
		return map == null ? null : map.get(key);
	}

	public Set<Map.Entry<String, Queue>> entrySet() {
		return map == null ? null : map.entrySet();
	}

	public Set<String> keySet() {
		return map == null ? null : map.keySet();
	}

	public Queue remove(Object key) {
		return map == null ? null : map.remove(key);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	public int size() {
		return map == null ? 0 : map.size();
	}

}
