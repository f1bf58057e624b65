/*
 * Stores app data in a file cache under the app's files directory in "MyACache", reopening the
 * cache on every call with the same directory and limits. A single BigMainBean is stored as a
 * serialized object under "ssx_sku", while lists of BigMainBean and SubjectVo are stored as Gson
 * JSON strings under "main" and "subgectlist". Each save method removes its key before putting the
 * new value, so each key holds only the latest save.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;

import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.SubjectVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class BigMainCache {
    public static BigMainBean getBigMain(Context context) {
        FileCache fileCache = FileCache.get(new File(context.getFilesDir(), "MyACache"), 50 * 1000 * 1000, Integer.MAX_VALUE);
        // The cast assumes the value under "ssx_sku" is a BigMainBean; saveBigMain is the writer
        // shown for this key.
        return (BigMainBean) fileCache.getAsObject("ssx_sku");
    }

    public static void saveBigMain(BigMainBean bigMainBean, Context context) {
        File file = new File(context.getFilesDir(), "MyACache");
        FileCache.get(file, 50 * 1000 * 1000, Integer.MAX_VALUE).remove("ssx_sku");
        FileCache.get(file, 50 * 1000 * 1000, Integer.MAX_VALUE).put("ssx_sku", bigMainBean);
    }

    public static List<BigMainBean> getMainList(Context context) {
        String name = "main";
        FileCache fileCache = FileCache.get(new File(context.getFilesDir(), "MyACache"), 50 * 1000 * 1000, Integer.MAX_VALUE);
        String json = fileCache.getAsString(name);
        Type listType = new TypeToken<List<BigMainBean>>() {
        }.getType();
        // The TypeToken keeps the generic element type, so elements come back as BigMainBean
        // rather than generic maps; a null stored string makes Gson return null, not an empty
        // list.
        return new Gson().fromJson(json, listType);
    }

    public static void saveMainList(Context context, List<BigMainBean> list) {
        String name = "main";
        File savefile = new File(context.getFilesDir(), "MyACache");
        FileCache.get(savefile, 50 * 1000 * 1000, Integer.MAX_VALUE).remove(name);
        FileCache.get(savefile, 50 * 1000 * 1000, Integer.MAX_VALUE).put(name, new Gson().toJson(list));
    }

    public static void saveSubjectList(Context context, List<SubjectVo> list) {//缓存科目列表
        // Any reader of this list must use this exact key spelling.
        String name = "subgectlist";
        File savefile = new File(context.getFilesDir(), "MyACache");
        FileCache.get(savefile, 50 * 1000 * 1000, Integer.MAX_VALUE).remove(name);
        FileCache.get(savefile, 50 * 1000 * 1000, Integer.MAX_VALUE).put(name, new Gson().toJson(list));
    }
}
