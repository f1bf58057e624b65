package com.evdanix.ai_class.ui.textdown.c;

import android.content.Context;

import com.evdanix.ai_class.entity.TextBookEntity;
import com.evdanix.tool_core.helper.AppContext;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the last loaded textbook list of a class type with the class it belongs to, so the
 * offline page can list a class's books without the network.
 */
public class TextbookCacheWriter {

    public static void saveToCache(List<TextBookEntity> textbooks, int classTypeId, int classId, String title, String coverUrl) {
        Map<String, Object> cache = new HashMap<>();
        cache.put("classId", classId);
        cache.put("title", title);
        cache.put("coverUrl", coverUrl);
        cache.put("textbooks", textbooks);
        AppContext.getApplication().getSharedPreferences("textbook_cache", Context.MODE_PRIVATE)
                .edit().putString(String.valueOf(classTypeId), new Gson().toJson(cache)).apply();
    }
}
