/*
 * Wraps one private SharedPreferences file, named by the constructor's argument, so callers can
 * store and read int and boolean values by key. Reads return the supplied default when a key is
 * missing.
 */
package com.evdanix.ai_class.ui.opentext.util;

import android.content.Context;
import android.content.SharedPreferences;

//本地保存
public class PrefsStore {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	//利用构造方法接收文件名
	public PrefsStore(Context mContext,String sp) {
		prefs = mContext.getSharedPreferences(sp, Context.MODE_PRIVATE);
		editor = prefs.edit();
		editor.apply();
	}

	//保存一个int类型数据
	public void saveInt(String key, int value) {
		// Every save goes through the single editor made in the constructor and is applied
		// asynchronously.
		editor.putInt(key, value).apply();
	}

	//读取一个int类型数据
	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}
	//保存一个boolean类型数据
	public void saveBoolean(String key, boolean value) {
		editor.putBoolean(key, value).apply();
	}

	//读取一个boolean类型数据
	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}
}
