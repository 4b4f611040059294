/*
 * Stores, reads, removes and clears values in Android SharedPreferences files on behalf of Cordova
 * JavaScript calls, and can delete a whole preferences file. The single execute method picks a
 * branch by action name and reads positional arguments from the JSON array: file name, mode, value
 * type, key and value, in that order. Each branch that finishes reports through
 * callbackContext.success with a JSON object whose code is 1 or 0 and whose msg explains the
 * result.
 */
package com.drasavo.plugin.cache;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 缓存管理插件
 */
public class CachePlugin extends CordovaPlugin {

	/**
	 * Reassigned by every action before use, so it only holds the file opened by the most recent
	 * call.
	 */
	private SharedPreferences preferences;
	
	// 传入的模式值加1作为下标
	int[] modeList = {Activity.MODE_APPEND,Activity.MODE_PRIVATE, Activity.MODE_WORLD_READABLE,Activity.MODE_WORLD_WRITEABLE};

	/**
	 * Returns false only when an exception is thrown, and then no callback is sent; an action name
	 * matching no branch still returns true without a callback.
	 */
	@Override
	public boolean execute(String action, JSONArray data,
			CallbackContext callbackContext) {
		boolean flag = false;
		try {
			//保存缓存内容到本地
			//1.缓存文件的名称
			//2.缓存文件的模式
			//3.缓存数据的类型
			//4.缓存数据的地址
			//5.缓存数据的内容
			if (action.equalsIgnoreCase("save")) {
				JSONObject json = new JSONObject();
				String name = data.getString(0);
				int mode = data.getInt(1);
				String type = data.getString(2);
				String key = data.getString(3);
				// The mode argument is shifted by one to index modeList: -1 selects MODE_APPEND
				// and 0 selects MODE_PRIVATE. Values outside -1..2 throw, and the method returns
				// false.
				preferences = this.cordova.getActivity().getSharedPreferences(name, modeList[mode+1]);
				SharedPreferences.Editor editor = preferences.edit();
				if (type.equalsIgnoreCase("boolean")) {
					boolean value = data.getBoolean(4);
					editor.putBoolean(key, value);
				} else if (type.equalsIgnoreCase("int")) {
					int value = data.getInt(4);
					editor.putInt(key, value);
				} else if (type.equalsIgnoreCase("long")) {
					long value = data.getLong(4);
					editor.putLong(key, value);
				} else if (type.equalsIgnoreCase("double")||type.equalsIgnoreCase("float")) {
					double value = data.getDouble(4);
					// The number is narrowed to float, so a double such as 0.1 is stored as its
					// nearest float value.
					editor.putFloat(key, (float) value);
				} else if (type.equalsIgnoreCase("string")){
					String value = data.getString(4);
					editor.putString(key, value);
				} else {
					// An unrecognised type is reported as code 0 through the success callback, and
					// because this returns before commit, nothing is written.
					json.put("code", 0);
					json.put("msg", "保存失败");
					callbackContext.success(json);
					return true;
				}
				// commit writes synchronously, so the success reply is sent only after the value
				// is on disk.
				editor.commit();
				json.put("code", 1);
				json.put("msg", "保存成功");
				callbackContext.success(json);
			} 
			//读取缓存
			else if (action.equalsIgnoreCase("read")) {
				JSONObject json = new JSONObject();
				String name = data.getString(0);
				int mode = data.getInt(1);
				String type = data.getString(2);
				String key = data.getString(3);
				preferences = this.cordova.getActivity().getSharedPreferences(name, modeList[mode+1]);
				// Without this check, the default values below would hide a missing key. A key
				// stored under a different type than requested makes the getter throw, and the
				// method returns false with no callback.
				if (preferences.contains(key)) {
					if (type.equalsIgnoreCase("boolean")) {
						boolean value = preferences.getBoolean(key, false);
						json.put("msg", "成功读取key="+key+"的值");
						json.put("code", 1);
						json.put("value", value);	
						callbackContext.success(json);
					} else if (type.equalsIgnoreCase("int")) {
						int value = preferences.getInt(key, 0);
						json.put("msg", "成功读取key="+key+"的值");
						json.put("code", 1);
						json.put("value", value);
						callbackContext.success(json);
					} else if (type.equalsIgnoreCase("long")) {
						long value = preferences.getLong(key, 0);
						json.put("msg", "成功读取key="+key+"的值");
						json.put("code", 1);
						json.put("value", value);
						callbackContext.success(json);
					} else if (type.equalsIgnoreCase("double")||type.equalsIgnoreCase("float")) {
						float value = preferences.getFloat(key, 0);
						json.put("msg", "成功读取key="+key+"的值");
						json.put("code", 1);
						json.put("value", value);
						callbackContext.success(json);
					} else if (type.equalsIgnoreCase("string")) {
						String value = preferences.getString(key, null);
						json.put("msg", "成功读取key="+key+"的值");
						json.put("code", 1);
						json.put("value", value);
						callbackContext.success(json);
					} else {
						json.put("msg", "读取失败,数据类型有误.");
						json.put("code", 0);
						callbackContext.success(json);
					}
				} else {
					json.put("msg", "读取失败,key="+key+"不存在缓存文件中.");
					json.put("code", 0);
					callbackContext.success(json);
				}
			} 
			//根据key删除
			else if (action.equalsIgnoreCase("remove")) {
				String name = data.getString(0);
				int mode = data.getInt(1);
				String key = data.getString(2);
				preferences = this.cordova.getActivity().getSharedPreferences(name, modeList[mode+1]);
				SharedPreferences.Editor editor = preferences.edit();
				// The editor is committed only when the key exists, so a missing key leaves the
				// file untouched and reports code 0.
				if (preferences.contains(key)) {
					editor.remove(key);
					editor.commit();
					JSONObject json = new JSONObject();
					json.put("msg", "成功移除key="+key+"的值");
					json.put("code", 1);
					callbackContext.success(json);
				} else {
					JSONObject json = new JSONObject();
					json.put("msg", "缓存中不存在key="+key);
					json.put("code", 0);
					callbackContext.success(json);
				}
			} 
			//清除文件内容
			else if (action.equalsIgnoreCase("clear")) {
				String name = data.getString(0);
				int mode = data.getInt(1);
				preferences = this.cordova.getActivity().getSharedPreferences(name, modeList[mode+1]);
				SharedPreferences.Editor editor = preferences.edit();
				editor.clear();
				editor.commit();
				JSONObject json = new JSONObject();
				json.put("msg", "成功清空文件filename="+name+"的内容");
				json.put("code", 1);
				callbackContext.success(json);
			} 
			// 删除文件
			else if (action.equalsIgnoreCase("deleteFile")) {
				String name = data.getString(0);
				// Builds the path to the XML file that backs the named preferences file in the
				// app's shared_prefs directory. Success is reported whenever the file existed
				// before the delete.
				File file = new File("/data/data/" + this.cordova.getActivity().getPackageName()
						+ "/shared_prefs", name + ".xml");
				if (file.exists()) {
					file.delete();
					JSONObject json = new JSONObject();
					json.put("msg", "成功删除缓存文件"+name);
					json.put("code", 1);
					callbackContext.success(json);
				} else {
					JSONObject json = new JSONObject();
					json.put("msg", "缓存文件"+name+"不存在");
					json.put("code", 0);
					callbackContext.success(json);
				}
			}
			//按逗号分隔的key批量读取字符串
			else if (action.equalsIgnoreCase("readAllString")) {
				JSONObject json = new JSONObject();
				String name = data.getString(0);
				String keys = data.getString(1);
				// Keys are not trimmed, so "a, b" yields the keys "a" and " b".
				String[] keyArray = keys.split(",");
				// Always opens the file in private mode; no mode argument is read for this action.
				preferences = this.cordova.getActivity().getSharedPreferences(name, Activity.MODE_PRIVATE);
				for(int i = 0 ; i<keyArray.length;i++){
					String key = keyArray[i];
					String value = preferences.getString(key, "");
					// A key that is absent reads as an empty string. A key named msg or code is
					// overwritten by the status fields added after the loop.
					json.put(key, value);
					Log.i("gpdi", key+"=="+value);
				}
				json.put("msg", "读取成功");
				json.put("code", 1);
				callbackContext.success(json);
			}

			// Reached by every branch that finished without throwing.
			flag = true;
		} catch (Exception e) {
			
		}
		return flag;
	}



}
