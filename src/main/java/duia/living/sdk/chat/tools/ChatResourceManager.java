/*
 * Loads chat emoji and gift images into keyed maps of drawables, from three sources: a zip in the
 * assets that is extracted to GIFTPATH, JSON lists plus image files under RESOURCE_FILE_PATH, and
 * drawables bundled as resources. A single shared instance holds every map, and its getters and
 * the background load in init all lock the same monitor, so a getter called during loading waits
 * for it to finish. Most getters build their map on first use when it is null or empty, and merged
 * views such as the combined emoji map and the scaled gift map are built from the smaller maps.
 * destroy drops most caches, so the next getter call rebuilds them.
 */
package duia.living.sdk.chat.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.init.LivingCreater;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 聊天表情和礼物资源管理
 */
public class ChatResourceManager {

    public static final String G1 = "G\u4e00";
    public static final String G5 = "G\u4e94";
    public static final String G10 = "G\u5341";
    /**
     * File names of the JSON lists that describe downloaded gifts and emoji; both are looked up
     * directly inside RESOURCE_FILE_PATH.
     */
    public static final String GIFT_JSON = "gift.json";
    public static final String EMOJI_JSON = "emoji.json";
    /**
     * Subfolder of RESOURCE_FILE_PATH that holds the image files named in the JSON lists; each
     * image path is RESOURCE_FILE_PATH/imgsource/<fileName>.
     */
    public static final String RESOURCE_FILE_NAME = "imgsource";
    /**
     * Width and height in dp; initAllEmoji converts them to pixels and uses them as the bounds of
     * every emoji drawable.
     */
    public static final int EMOTION_W = 18;
    public static final int EMOTION_H = 18;
    public static String DEFAULTNICKNAME = "游客_";
    public static String VIP = "_VIP";
    public static int MAXLENTH = 50;
    //表情和礼物资源文件所在目录
    public static String RESOURCE_FILE_PATH = "";

    static {
        // Runs once, when the class loads, so LivingCreater and AppContext must already be set up
        // before anything in this class is used.
        DEFAULTNICKNAME +=  LivingCreater.getInstance().appType ;
        try {
            // If the external cache dir is unavailable, the exception is printed and the path
            // stays empty, so the JSON lookups resolve against an empty parent path.
            RESOURCE_FILE_PATH = AppContext.getApplication().getExternalCacheDir().getPath()+ File.separator + "living";
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Regular-expression alternation of emoji keys; getAllEMap rebuilds it through
     * getMatcherString each time the combined map is non-empty.
     */
    public static String emoji_MatchStr = "";
    /**
     * Directory the asset zip is extracted into; ectract_zip writes every entry here and the local
     * loaders read the files back from it.
     */
    public static String GIFTPATH = AppContext.getApplication().getFilesDir() + File.separator + "duiaGiftemoji"; //zip解压目录

    /**
     * Gifts and emoji decoded from the asset zip, keyed by entries of the gift and emotion string
     * arrays; destroy leaves both in place, so later rebuilds reuse them without extracting the
     * zip again.
     */
    Map<String, Drawable> local_gift;
    Map<String, Drawable> local_emoj;                                    //本地默认表情
    private Map<String, Drawable> duiaEMap;                              //在线下载的表情
    private Map<String, Drawable> duiaGenseeEMap;                        //直播默认表情
    private Map<String, Drawable> duiaCCEMap;                            //新加表情
    private Map<String, Drawable> allEMap;                               //所有表情
    private Map<String, Drawable> giftMap;                               //在线礼物

    /**
     * Cache of gifts scaled to 48 dp, filled by intCompressGiftMap and returned as is while it is
     * non-empty.
     */
    Map<String, Drawable> listgift;

    private Map<String, Drawable> compressGiftMap;                       //压缩后礼物
    private Map<String, Drawable> allGiftMap;

    /**
     * Private so that SingletonHolder is the only place an instance is created.
     */
    private ChatResourceManager() {
    }

    /**
     * The holder class is initialised only on the first call to get, and the JVM's class
     * initialisation makes that single construction thread-safe.
     */
    private static class SingletonHolder {
        public final static ChatResourceManager INSTANCE = new ChatResourceManager();
    }

    public static ChatResourceManager get() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 在后台线程初始化所有表情和礼物
     */
    public void init(Context context) {

        // The Context argument is not read; every loader is given the application context from
        // AppContext.
        try {
            // Observable.just emits one value on a new thread, so the loading below runs once off
            // the caller's thread, and any throwable goes to the second consumer instead of
            // reaching the caller.
            Observable.just(0).subscribeOn(Schedulers.newThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    // Holding the instance monitor here makes every synchronized getter wait until
                    // all maps are loaded. The order matters: local_emoj must exist before
                    // initDuiaEmoji falls back on it, and the three emoji maps must be assigned
                    // before initAllEmoji merges them.
                    synchronized (ChatResourceManager.this) {
                        local_gift = getLocalSourseGift(AppContext.getApplication());
                        local_emoj = getLocalSourseEmoji(AppContext.getApplication());
                        duiaEMap = initDuiaEmoji(AppContext.getApplication());
                        duiaGenseeEMap = initDuiaGenseeEmoji(AppContext.getApplication());
                        duiaCCEMap = initDuiaCCEmoji(AppContext.getApplication());
                        allEMap = initAllEmoji(AppContext.getApplication());
                        giftMap = getDuiaOnlineGift(AppContext.getApplication());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //清空已缓存的表情和礼物
    public synchronized void destroy() {
        // Each map is cleared as well as nulled, so a caller still holding a map returned earlier
        // sees it go empty; the next getter call rebuilds it.
        if (duiaEMap != null) {
            duiaEMap.clear();
            duiaEMap = null;
        }
        if (duiaGenseeEMap != null) {
            duiaGenseeEMap.clear();
            duiaGenseeEMap = null;
        }
        if (duiaCCEMap != null) {
            duiaCCEMap.clear();
            duiaCCEMap = null;
        }
        if (allEMap != null) {
            allEMap.clear();
            allEMap = null;
        }
        if (giftMap != null) {
            giftMap.clear();
            giftMap = null;
        }
        if (listgift != null) {
            listgift.clear();
            listgift = null;
        }
        if (allGiftMap != null) {
            allGiftMap.clear();
            allGiftMap = null;
        }
        System.gc();
        System.runFinalization();
    }

    /**
     * Reloads the downloaded emoji whenever the cached map is null or empty, so an empty result is
     * retried on every call.
     */
    public synchronized Map<String, Drawable> getDuiaEMap() {
        if(duiaEMap == null || (duiaEMap != null && duiaEMap.size() == 0)) {
            duiaEMap = initDuiaEmoji(AppContext.getApplication());
        }
        return duiaEMap;
    }

    /**
     * Returns the field as it is, with no rebuild, so it is null until init has finished or after
     * destroy.
     */
    public synchronized Map<String, Drawable> getDuiaAllEMap() {
        return allEMap;
    }

    /**
     * Rebuilds the bundled emoji set when the cache is null or empty; otherwise the same map
     * instance is returned.
     */
    public synchronized Map<String, Drawable> getDuiaGenseeEMap() {
        if(duiaGenseeEMap == null || (duiaGenseeEMap != null && duiaGenseeEMap.size() == 0)) {
            duiaGenseeEMap = initDuiaGenseeEmoji(AppContext.getApplication());
        }
        return duiaGenseeEMap;
    }

    /**
     * Like getDuiaAllEMap, this has no lazy rebuild and returns null before init or after destroy.
     */
    public synchronized Map<String, Drawable> getDuiaCCEMap() {
        return duiaCCEMap;
    }

    /**
     * The rebuild merges whatever the three emoji fields hold at this moment; if they are still
     * null the result is empty and the rebuild is tried again on the next call.
     */
    public synchronized Map<String, Drawable> getAllEMap() {
        if (allEMap == null || (allEMap != null && allEMap.size() == 0)) {
            allEMap = initAllEmoji(AppContext.getApplication());
            LoggerHelper.e("getAllEMap>>[]>>" + "初始化时候没有拿到所有表情，现在进行表情初始化", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // The match string is regenerated on every call with a non-empty map, so it follows the
        // current keys even when the map was not rebuilt.
        if (allEMap != null && allEMap.size() > 0) {
            emoji_MatchStr = getMatcherString(allEMap);
        }
        return allEMap;
    }

    /**
     * Built only once; later changes to local_gift or giftMap are not reflected until destroy
     * nulls allGiftMap. Local gifts are added first and online gifts second, so an online gift
     * with the same key replaces the local one.
     */
    public synchronized Map<String, Drawable> getAllGiftMap() {
        if (allGiftMap == null) {
            allGiftMap = new LinkedHashMap<>();
            // A local_gift map that exists but is empty adds nothing and is not reloaded; only a
            // null one triggers extraction from the zip.
            if (local_gift != null && local_gift.size() > 0) {
                allGiftMap.putAll(local_gift);
            } else if ((local_gift == null)) {
                local_gift = getLocalSourseGift(AppContext.getApplication());
                allGiftMap.putAll(local_gift);
            }
            // The online map is copied only when it is non-null and non-empty; otherwise it is
            // loaded again, stored in giftMap and merged.
            if (giftMap != null && (giftMap == null||giftMap.size() != 0)) {
                allGiftMap.putAll(giftMap);
            } else {
                giftMap = getDuiaOnlineGift(AppContext.getApplication());
                allGiftMap.putAll(giftMap);
            }
        }
        return allGiftMap;
    }

    /**
     * 直播页发送的礼物
     */
    public synchronized Map<String, Drawable> getShowSendGiftMap() {
        // Online gifts take priority over local ones; when both are empty a fresh empty map is
        // returned and not stored, so nothing a caller puts in it is kept.
        if (giftMap != null && giftMap.size() > 0) {
            return giftMap;
        } else if (local_gift != null && local_gift.size() > 0) {
            return local_gift;
        } else {
            return new LinkedHashMap<>();
        }
    }



    /**
     * Returns the live cache, so callers share the same map instance that destroy later clears.
     */
    public synchronized Map<String, Drawable> getCompressGiftMap() {
        return intCompressGiftMap();
    }

    /**
     * A non-empty cache is returned at once. An empty cache, for example when there are no gifts,
     * is rebuilt on every call.
     */
    public synchronized Map<String, Drawable> intCompressGiftMap() {
        if (listgift != null && listgift.size() > 0) {
            LoggerHelper.e("intCompressGiftMap>>[]>>" + "礼物之前已经处理ok", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            return listgift;
        }
        listgift = new LinkedHashMap<>();

        LoggerHelper.e("intCompressGiftMap>>[]>>" + "开始压缩礼物处理", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (getAllGiftMap() != null) {
            try {
                // getAllGiftMap returns the same cached map on both calls here, so the null check
                // and the loop see the same gifts.
                for (Map.Entry<String, Drawable> entry : getAllGiftMap().entrySet()) {
                    if (entry.getValue() != null) {
                        // Each gift is scaled to a 48 dp square, converted to pixels for the
                        // current screen, and stored under the same key as in the merged map.
                        Drawable drawable = ImageLoader.scaleDrawable(entry.getValue(), LivingUtils.dip2px(AppContext.getApplication(), 48), LivingUtils.dip2px(AppContext.getApplication(), 48));
                        if (drawable != null) {
                            listgift.put(entry.getKey(), drawable);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LoggerHelper.e("intCompressGiftMap>>[]>>" + "压缩礼物处理异常", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

            }
        }
        return listgift;
    }

    /**
     * 初始化在线礼物图片
     */
    public synchronized Map<String, Drawable> getDuiaOnlineGift(Context context) {

        // A non-empty cached map is returned as is. Otherwise a new map is built and returned
        // without being stored in giftMap; callers that want it cached must assign it themselves.
        if (giftMap != null && giftMap.size() > 0) {
            return giftMap;
        }

        LoggerHelper.e("initDuiaGift>>[]>>" + "开始礼物初始化", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        Map<String, Drawable> map = new LinkedHashMap<>();

        try {
            File json = new File(RESOURCE_FILE_PATH, GIFT_JSON);
            if (json.exists()) {
                String jsonStr = FileUtils.readText(json, null);
                if (!TextUtils.isEmpty(jsonStr)) {
                    // Gson fills EmojiInfoEntity by field name; only fileName, which gives the
                    // image file, and imgKeyName, which is the map key, are read below.
                    List<EmojiInfoEntity> list = new Gson().fromJson(jsonStr, new TypeToken<List<EmojiInfoEntity>>() {
                    }.getType());
                    String path = RESOURCE_FILE_PATH + File.separator + RESOURCE_FILE_NAME + File.separator;
                    for (EmojiInfoEntity entity : list) {
                        // The try is per entry, so one image that fails to load skips only that
                        // gift; an entry with a key that appears twice replaces the earlier one.
                        try {
                            Bitmap bitmap = ChatUtils.loadResBitmap(context, path + entity.getFileName());
                            BitmapDrawable resultEntity = new BitmapDrawable(context.getResources(), bitmap);
                            map.put(entity.getImgKeyName(), resultEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LoggerHelper.e("initDuiaGift>>[]>>" + "礼物初始化异常", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 在线下载的表情
     */
    private Map<String, Drawable> initDuiaEmoji(Context context) {
        // The result is a new map each time; the caller decides whether to store it in duiaEMap.
        LoggerHelper.e("initDuiaEmoji>>[context]>>" + "开始初始化下载好的表情", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        Map<String, Drawable> map = new LinkedHashMap<>();

        try {
            File json = new File(RESOURCE_FILE_PATH, EMOJI_JSON);
            if (json.exists()) {
                String jsonStr = FileUtils.readText(json, null);
                if (!TextUtils.isEmpty(jsonStr)) {
                    List<EmojiInfoEntity> list = new Gson().fromJson(jsonStr, new TypeToken<List<EmojiInfoEntity>>() {
                    }.getType());
                    String path = RESOURCE_FILE_PATH + File.separator + RESOURCE_FILE_NAME + File.separator;
                    // Unlike the gift loader there is no per-entry try here, so the first failing
                    // image ends the loop and the outer catch returns whatever was added before
                    // it.
                    for (EmojiInfoEntity entity : list) {
                        Bitmap bitmap = ChatUtils.loadResBitmap(context, path + entity.getFileName());
                        BitmapDrawable resultEntity = new BitmapDrawable(context.getResources(), bitmap);
                        map.put(entity.getImgKeyName(), resultEntity);
                    }
                }
            }

            // An empty download result is replaced by the local zip emoji when those are loaded.
            // If local_emoj is still null it is loaded now and merged, even into a non-empty
            // download map, with local entries replacing downloaded ones that have the same key.
            // If local_emoj exists but is empty and nothing was downloaded, the result stays
            // empty.
            if (map.isEmpty() && local_emoj != null && local_emoj.size() > 0) {
                map.putAll(local_emoj);
            } else if (local_emoj == null) {
                local_emoj = (getLocalSourseEmoji(AppContext.getApplication()));
                map.putAll(local_emoj);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 直播默认表情
     */

    private Map<String, Drawable> initDuiaGenseeEmoji(Context context) {
        // When duiaGenseeEMap already has entries, that same instance is returned and no resources
        // are decoded again.
        if ((duiaGenseeEMap == null || (duiaGenseeEMap != null && duiaGenseeEMap.isEmpty()))) {
            // Eighteen bundled drawables, each keyed by a localized string resource; insertion
            // order is kept by LinkedHashMap, so it is also the display and matching order.
            Map<String, Drawable> emojiMap = new LinkedHashMap<>();
            emojiMap.put(context.getString(R.string.brow_nh_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_nh_ui));
            emojiMap.put(context.getString(R.string.brow_zj_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_zj_ui));
            emojiMap.put(context.getString(R.string.brow_gx_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_gx_ui));
            emojiMap.put(context.getString(R.string.brow_sx_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_sx_ui));
            emojiMap.put(context.getString(R.string.brow_fn_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_fn_ui));
            emojiMap.put(context.getString(R.string.brow_wl_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_wl_ui));
            emojiMap.put(context.getString(R.string.brow_lh_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_lh_ui));
            emojiMap.put(context.getString(R.string.brow_yw_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_yw_ui));
            emojiMap.put(context.getString(R.string.brow_bs_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_bs_ui));
            emojiMap.put(context.getString(R.string.brow_fd_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_fd_ui));
            emojiMap.put(context.getString(R.string.brow_xh_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_xh));
            emojiMap.put(context.getString(R.string.brow_dx_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_dx));
            emojiMap.put(context.getString(R.string.brow_lw_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_lw));
            emojiMap.put(context.getString(R.string.brow_tkl_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_tkl));
            emojiMap.put(context.getString(R.string.brow_tml_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_tml));
            emojiMap.put(context.getString(R.string.brow_zt_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_zt));
            emojiMap.put(context.getString(R.string.brow_gz_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_gz));
            emojiMap.put(context.getString(R.string.brow_zdsk_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_zdsk));
            return emojiMap;
        } else {
            return duiaGenseeEMap;
        }
    }

    /**
     * 新加表情
     */
    private Map<String, Drawable> initDuiaCCEmoji(Context context) {
        // When duiaCCEMap already has entries it is returned unchanged.
        if (duiaCCEMap == null || (duiaCCEMap != null && duiaCCEMap.isEmpty())) {
            // Twenty bundled drawables keyed [em2_01] to [em2_20]; the fixed em2 pattern at the
            // start of getMatcherString's result is meant to match these keys in message text.
            Map<String, Drawable> ccemojiMap = new LinkedHashMap<>();
            ccemojiMap.put("[em2_01]", ChatUtils.getDrawableByResource(context, R.drawable.em2_01));
            ccemojiMap.put("[em2_02]", ChatUtils.getDrawableByResource(context, R.drawable.em2_02));
            ccemojiMap.put("[em2_03]", ChatUtils.getDrawableByResource(context, R.drawable.em2_03));
            ccemojiMap.put("[em2_04]", ChatUtils.getDrawableByResource(context, R.drawable.em2_04));
            ccemojiMap.put("[em2_05]", ChatUtils.getDrawableByResource(context, R.drawable.em2_05));
            ccemojiMap.put("[em2_06]", ChatUtils.getDrawableByResource(context, R.drawable.em2_06));
            ccemojiMap.put("[em2_07]", ChatUtils.getDrawableByResource(context, R.drawable.em2_07));
            ccemojiMap.put("[em2_08]", ChatUtils.getDrawableByResource(context, R.drawable.em2_08));
            ccemojiMap.put("[em2_09]", ChatUtils.getDrawableByResource(context, R.drawable.em2_09));
            ccemojiMap.put("[em2_10]", ChatUtils.getDrawableByResource(context, R.drawable.em2_10));
            ccemojiMap.put("[em2_11]", ChatUtils.getDrawableByResource(context, R.drawable.em2_11));
            ccemojiMap.put("[em2_12]", ChatUtils.getDrawableByResource(context, R.drawable.em2_12));
            ccemojiMap.put("[em2_13]", ChatUtils.getDrawableByResource(context, R.drawable.em2_13));
            ccemojiMap.put("[em2_14]", ChatUtils.getDrawableByResource(context, R.drawable.em2_14));
            ccemojiMap.put("[em2_15]", ChatUtils.getDrawableByResource(context, R.drawable.em2_15));
            ccemojiMap.put("[em2_16]", ChatUtils.getDrawableByResource(context, R.drawable.em2_16));
            ccemojiMap.put("[em2_17]", ChatUtils.getDrawableByResource(context, R.drawable.em2_17));
            ccemojiMap.put("[em2_18]", ChatUtils.getDrawableByResource(context, R.drawable.em2_18));
            ccemojiMap.put("[em2_19]", ChatUtils.getDrawableByResource(context, R.drawable.em2_19));
            ccemojiMap.put("[em2_20]", ChatUtils.getDrawableByResource(context, R.drawable.em2_20));
            return ccemojiMap;
        } else {
            return duiaCCEMap;
        }
    }

    /**
     * 所有表情（在线下载表情、直播默认表情、新加表情）
     */
    private Map<String, Drawable> initAllEmoji(Context context) {
        // Merge order is downloaded, then bundled, then em2 emoji, so when a key appears in more
        // than one source the later source's drawable wins.
        Map<String, Drawable> emojiMap = new LinkedHashMap<>();

        if (duiaEMap != null) {
            emojiMap.putAll(duiaEMap);
        }
        if (duiaGenseeEMap != null) {
            emojiMap.putAll(duiaGenseeEMap);
        }
        if (duiaCCEMap != null) {
            emojiMap.putAll(duiaCCEMap);
        }

        // putAll copies references, not drawables, so setting bounds here also changes the same
        // Drawable objects held in the three source maps.
        Collection<Drawable> drawables = emojiMap.values();
        for (Drawable drawable : drawables) {
            if (drawable != null)
                drawable.setBounds(0, 0, CommonUtils2.dp2px(EMOTION_W), CommonUtils2.dp2px(EMOTION_H));
        }
        return emojiMap;
    }

    /**
     * 旧直播表情，从assets中的压缩包解压得到
     */
    private static Map<String, Drawable> getLocalSourseEmoji(Context context) {
        // The zip is extracted again on every call, overwriting the files under GIFTPATH before
        // they are read.
        LoggerHelper.e("getLocalSourseEmoji>>[context]>>" + "开始初始化本地表情", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        Map<String, Drawable> map = new LinkedHashMap<>();
        FileInputStream fis = null;
        try {
            String path = GIFTPATH;
            List<String> nameList = ectract_zip(context, path, "expression/imagezip.zip");
            String[] localNames = context.getResources().getStringArray(R.array.new_emotion_array1);
            // Files whose names contain gift_ are left to getLocalSourseGift, so the same
            // extracted set is shared by both loaders.
            for (String fileName : nameList) {//imagezip
                String judgeName = fixEmojiName(fileName, localNames);
                if (!fileName.contains("gift_")) {
                    for (String str : localNames) {
                        // Each array entry loses its first and last character, its bracket pair,
                        // before comparing; entries of two characters or fewer would leave nothing
                        // to match and are skipped. A file with no known pinyin gets an empty
                        // judgeName, which contains no non-empty text, so it is never stored.
                        if (str.length() > 2) {
                            boolean containCode = judgeName.contains(str.substring(1, str.length() - 1));
                            if (containCode) {
                                File emojiFile = new File(path + File.separator + fileName);
                                if (emojiFile.exists()) {
                                    try {
                                        fis = new FileInputStream(emojiFile);
                                        BitmapFactory.Options opts = new BitmapFactory.Options();
                                        // BitmapFactory scales the decoded image by target density
                                        // divided by inDensity; with a target of 480 dpi, for
                                        // example, a 36-pixel-wide image decodes 72 pixels wide.
                                        opts.inDensity = 240;
                                        opts.inScreenDensity = context.getResources().getDisplayMetrics().densityDpi;
                                        opts.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
                                        Bitmap bd = BitmapFactory.decodeStream(fis, null, opts);
                                        BitmapDrawable resultEntity = new BitmapDrawable(context.getResources(), bd);
                                        // The key is the full array entry, brackets included, so
                                        // the key matches what getMatcherString and the chat text
                                        // use. One file can be stored under every entry whose
                                        // inner text it contains.
                                        map.put(str, resultEntity);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (fis != null) {
                                            try {
                                                fis.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 根据文件名得到对应的中文表情名
     */
    private static String fixEmojiName(String name, String[] localNames) {
        // The checks run in this order and the first substring found wins. A name matching none of
        // them returns an empty string, which getLocalSourseEmoji then skips.
        String result = "";
        if (name.contains("bishi")) {
            result = "【鄙视】";
        } else if (name.contains("diaoxie")) {
            result = "【凋谢】";
        } else if (name.contains("fandui")) {
            result = "【反对】";
        } else if (name.contains("fennu")) {
            result = "【愤怒】";
        } else if (name.contains("gaoxing")) {
            result = "【高兴】";
        } else if (name.contains("guzhang")) {
            result = "【鼓掌】";
        } else if (name.contains("liuhan")) {
            result = "【流汗】";
        } else if (name.contains("liwu")) {
            result = "【礼物】";
        } else if (name.contains("nihao")) {
            result = "【你好】";
        } else if (name.contains("shangxin")) {
            result = "【伤心】";
        } else if (name.contains("taikuaile")) {
            result = "【太快了】";
        } else if (name.contains("taimanle")) {
            result = "【太慢了】";
        } else if (name.contains("wuliao")) {
            result = "【无聊】";
        } else if (name.contains("xianhua")) {
            result = "【鲜花】";
        } else if (name.contains("zantong")) {
            result = "【赞同】";
        } else if (name.contains("zhidesikao")) {
            result = "【值得思考】";
        } else if (name.contains("zaijian")) {
            result = "【再见】";
        } else if (name.contains("yiwen")) {
            result = "【疑问】";
        }
        return result;
    }

    /**
     * 直播默认礼物
     */
    private static Map<String, Drawable> getLocalSourseGift(Context context) {
        // Same flow as getLocalSourseEmoji, but only for gift_ files, and keyed by entries of the
        // gift string array instead of the emotion array.
        LoggerHelper.e("getLocalSourseGift>>[context]>>" + "开始初始化本地礼物", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        Map<String, Drawable> map = new LinkedHashMap<>();
        FileInputStream fis = null;
        String path = GIFTPATH;
        List<String> nameList = ectract_zip(context, path, "expression/imagezip.zip");
        String[] localNames = context.getResources().getStringArray(R.array.new_gift_array);

        for (String fileName : nameList) {
            if (fileName.contains("gift_")) {
                String judgeName = fixGiftName(fileName, localNames);
                for (String str : localNames) {
                    if (str.length() > 2) {
                        // As with emoji, the inner text of each array entry, without its first and
                        // last character, must occur in the Chinese name that fixGiftName derived
                        // from the file name.
                        boolean containCode = judgeName.contains(str.substring(1, str.length() - 1));
                        if (containCode) {
                            File emojiFile = new File(path + File.separator + fileName);
                            if (emojiFile.exists()) {
                                try {
                                    fis = new FileInputStream(emojiFile);
                                    BitmapFactory.Options opts = new BitmapFactory.Options();
                                    opts.inDensity = 240;
                                    opts.inScreenDensity = context.getResources().getDisplayMetrics().densityDpi;
                                    opts.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
                                    Bitmap bd = BitmapFactory.decodeStream(fis, null, opts);
                                    BitmapDrawable resultEntity = new BitmapDrawable(context.getResources(), bd);
                                    map.put(str, resultEntity);
                                } catch (FileNotFoundException e) {
                                    LoggerHelper.e("getLocalSourseGift>>[context]>>" + "初始化本地礼物异常" + e.getMessage(), "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                                    e.printStackTrace();
                                } finally {
                                    if (fis != null) {
                                        try {
                                            fis.close();
                                        } catch (IOException e) {
                                            LoggerHelper.e("getLocalSourseGift>>[context]>>" + "初始化本地礼物异常" + e.getMessage(), "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The whole map is logged with its keys, after all files have been processed.
        LoggerHelper.e("getLocalSourseGift>>[context]>>" + "初始化本地礼物" + map, "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        return map;
    }

    /**
     * 根据文件名得到对应的中文礼物名
     */
    private static String fixGiftName(String name, String[] localNames) {
        // Each check looks for gift_ followed by a fixed token, and the first match wins; names
        // without one of these tokens give an empty string and are skipped by the caller.
        String result = "";
        if (name.contains("gift_" + "dacall")) {
            result = "【礼物_打call】";
        } else if (name.contains("gift_" + "dangao")) {
            result = "【礼物_蛋糕】";
        } else if (name.contains("gift_" + "guzhang")) {
            result = "【礼物_鼓掌】";
        } else if (name.contains("gift_" + "kafei")) {
            result = "【礼物_咖啡】";
        } else if (name.contains("gift_" + "kangnaixin")) {
            result = "【礼物_康乃馨】";
        } else if (name.contains("gift_" + "qiaokeli")) {
            result = "【礼物_巧克力】";
        } else if (name.contains("gift_" + "xin]")) {
            result = "【礼物_心】";
        } else if (name.contains("gift_" + "xingxing")) {
            result = "【礼物_星星】";
        }
        return result;
    }

    /**
     * 默认表情解压，返回解压出的文件名
     */
    public static ArrayList ectract_zip(Context context, String inPath, String inName) {
        // Only the last part of each entry's path is recorded, so files with the same name in
        // different zip folders appear twice under one name. Directory entries are created but not
        // listed.
        ArrayList<String> fileNameList = new ArrayList<>();
        ZipInputStream inZip = null;
        try {
            InputStream ins = context.getResources().getAssets().open(inName);
            inZip = new ZipInputStream(ins);
            ZipEntry zipEntry;
            String szName;
            byte[] buffer = new byte[256];
            // The output directory is created first so that top-level files can be written into
            // it.
            File outDir = new File(inPath);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                String name = inPath + "/" + szName;
                File entryFile = new File(name);
                if (zipEntry.isDirectory()) {
                    if (!entryFile.exists()) {
                        entryFile.mkdirs();
                    }
                    inZip.closeEntry();
                } else {
                    // An existing file is opened with FileOutputStream, which truncates it, so
                    // each extraction overwrites older copies instead of appending to them.
                    if (!entryFile.exists()) {
                        entryFile.createNewFile();
                    }
                    FileOutputStream os = new FileOutputStream(entryFile);
                    fileNameList.add(entryFile.getName());
                    int len;
                    // The entry is copied 256 bytes at a time until read reports the end of the
                    // current entry.
                    while ((len = inZip.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    inZip.closeEntry();
                    os.close();
                }
            }
            inZip.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return fileNameList;
    }

    /**
     * 获取要匹配的字符串
     */
    public static String getMatcherString(Map<String, Drawable> map) {
        // A null map gives an empty string; otherwise the result always starts with the em2
        // pattern, which covers [em2_00] through [em2_29].
        String innerValue = "";
        if (TextUtils.isEmpty(innerValue)) {
            if (map != null) {
                Set<String> keySet = map.keySet();
                StringBuilder stringBuilder = new StringBuilder();
                Iterator<String> it = keySet.iterator();
                stringBuilder.append("\\[em2_[0-2][0-9]\\]");
                stringBuilder.append('|');
                // Only keys wrapped in 【 and 】 are added, each followed by a separator. For keys
                // [em2_01] and 【你好】 the builder ends up as \[em2_[0-2][0-9]\]|【你好】| before the
                // trailing separator is removed.
                while (it.hasNext()) {
                    try {
                        String key = it.next();
                        // A single null key abandons the whole string and returns empty, not a
                        // partial pattern.
                        if (key != null) {
                            if ((key.startsWith("【")) && (key.endsWith("】"))) {
                                stringBuilder.append(key);
                                stringBuilder.append('|');
                            }
                        } else {
                            return "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The builder always holds at least the em2 pattern and its separator here, so
                // this removes that final |, or the one after the last bracketed key.
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                innerValue = stringBuilder.toString();
            }
        }
        return innerValue;
    }

    /**
     * One entry of gift.json or emoji.json as Gson maps it by field name; the loaders read only
     * fileName, which locates the image under the imgsource folder, and imgKeyName, which becomes
     * the key in the drawable maps.
     */
    public class EmojiInfoEntity {
        private int id;
        private int state;
        private int type;
        private String imgKey;
        private String fileName;
        private String fileUrl;
        private String orderNum;
        //用作表情map的key
        private String imgKeyName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImgKey() {
            return imgKey;
        }

        public void setImgKey(String imgKey) {
            this.imgKey = imgKey;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getImgKeyName() {
            return imgKeyName;
        }

        public void setImgKeyName(String imgKeyName) {
            this.imgKeyName = imgKeyName;
        }

        /**
         * Includes every field, quoting the string ones, for use in logs.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("EmojiInfoEntity{");
            sb.append("id=").append(id);
            sb.append(", state=").append(state);
            sb.append(", type=").append(type);
            sb.append(", imgKey='").append(imgKey).append('\'');
            sb.append(", fileName='").append(fileName).append('\'');
            sb.append(", fileUrl='").append(fileUrl).append('\'');
            sb.append(", orderNum='").append(orderNum).append('\'');
            sb.append(", imgKeyName='").append(imgKeyName).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

}
