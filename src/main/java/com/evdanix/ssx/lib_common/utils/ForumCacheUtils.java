/*
 * Caches forum home data per category as Gson JSON strings in the context's default FileCache.
 * Keys are a fixed prefix with the category id appended, so id 12 gives
 * "ssx_net_cache_home_forum_cats12". A load finds data only when it uses the same prefix and id as
 * the save, and each save puts the new value without removing the old one first.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;

import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ForumCacheUtils {

    public static void saveForumCats(Context context, int categoryId, List<LabelLunTanHomeSearch> data) {
        FileCache.get(context).put("ssx_net_cache_home_forum_cats" + categoryId, new GsonBuilder().create().toJson(data));
    }

    public static void saveForumHot3(Context context, int categoryId, List<TopicGeneralTop3> data) {
        FileCache.get(context).put("ssx_net_cache_home_forum_hot3" + categoryId, new GsonBuilder().create().toJson(data));
    }

    public static List<LabelLunTanHomeSearch> loadForumCats(Context context, int categoryId) {
        String json = FileCache.get(context).getAsString("ssx_net_cache_home_forum_cats" + categoryId);
        // getParameterized builds the List<LabelLunTanHomeSearch> type at runtime so elements
        // deserialize as the entity class; a null stored string makes Gson return null.
        return new GsonBuilder().create().fromJson(json, TypeToken.getParameterized(List.class, LabelLunTanHomeSearch.class).getType());
    }

    public static List<TopicGeneralTop3> loadForumHot3(Context context, int categoryId) {
        String json = FileCache.get(context).getAsString("ssx_net_cache_home_forum_hot3" + categoryId);
        return new GsonBuilder().create().fromJson(json, TypeToken.getParameterized(List.class, TopicGeneralTop3.class).getType());
    }
}
