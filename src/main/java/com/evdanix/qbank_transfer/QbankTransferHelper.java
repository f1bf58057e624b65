/*
 * Connects callers to a question-bank module that this class reaches only at run time, through two
 * channels. Navigation and four data requests look up a router class by name and call its methods
 * by reflection. Those data requests store a Callback2 in a static field, which the module later
 * answers through the on...Success and on...Error pairs at the bottom. Other requests build a map
 * with an integer "key" and a "value" payload and post it to the LiveEventBus-request channel.
 * Those that expect an answer first register a one-shot observer on their own result channel, then
 * turn the returned string into beans with Gson and call onResult, or call onComplete when the
 * string is empty. Each LiveEventBus method returns early when its LifecycleOwner is DESTROYED,
 * and each reply handler checks again before calling back.
 */
package com.evdanix.qbank_transfer;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity;
import com.evdanix.qbank_transfer.bean.SpecialListEntity;
import com.evdanix.qbank_transfer.bean.TestChapterEntity;
import com.evdanix.qbank_transfer.bean.list.PapersEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.helper.AppContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;

/**
 * All members are static, so the listener fields and the cached proxy are shared by every caller
 * in the process.
 */
public class QbankTransferHelper {
    /**
     * One listener per reflective data request. Each is set by its request method and read by the
     * matching on...Success / on...Error pair below; a new request of the same kind overwrites the
     * previous listener.
     */
    private static Callback2<String> homeWorkListener;
    private static Callback2<String> qbankListener;
    private static Callback2<String> userInfoListener;
    private static Callback2<String> papersBrushListener;
    /**
     * Implementation created by initInterFace and cached after the first success. While creation
     * keeps failing it stays null and getInstance tries again on each call.
     */
    static QbankExportApi aExportHelper;
    /**
     * Dynamic proxy handed out by getInstance; once created it is returned on every later call.
     */
    static QbankExportApi proxy;


    // 反射创建题库模块中的导出接口实现
    public static QbankExportApi initInterFace() {
        try {
            // Loads the class by name and builds it through its no-arg constructor. A missing
            // class, an inaccessible constructor, or a class that does not implement
            // QbankExportApi (ClassCastException on the cast) all land in the catch and yield
            // null.
            Class<?> localClass = Class.forName("com.evdanix.qbank.api.a.a");
            return (QbankExportApi) localClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static QbankExportApi getInstance() {
        try {
            // Retried on every call while earlier attempts returned null.
            if (aExportHelper == null) {
                aExportHelper = initInterFace();
            }
            // Built only once, whether or not aExportHelper was found. Calls on the proxy go to
            // ExportInvocationHandler, which receives the implementation, or null when reflection
            // failed.
            if (proxy == null) {
                proxy = (QbankExportApi) Proxy.newProxyInstance(QbankExportApi.class.getClassLoader(), new Class[]{QbankExportApi.class}, new ExportInvocationHandler(aExportHelper == null ? null : aExportHelper));
            }
            return proxy;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the proxy throws, so callers must allow for a null return.
        return null;
    }

    /**
     * 跳转到首页
     */
    public static void toHomePage() {
        // When the answer page builder reports itself available, the request goes out as an
        // in-process broadcast instead of through reflection. Only receivers registered with
        // LocalBroadcastManager for this exact action get it.
        if (AnswerPageBuilder.getInstance(AppContext.getApplication()).isAvailable()) {
            Intent intent = new Intent();
            // The action is the app package name followed by the suffix from QbankConstants, so it
            // depends on the running application's id.
            intent.setAction(AppContext.getApplication().getPackageName()+QbankConstants.ShareConstants.VALUES.getAction());
            intent.putExtra(QbankConstants.ShareConstants.VALUES.getExtraKey(), QbankConstants.ShareConstants.VALUES.getExtraValue());
            LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
        } else {
            try {
                Class<?> localClass = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
                // getDeclaredMethod finds only methods declared on that class itself, non-public
                // ones included, and matches the parameter list exactly; here the method must take
                // no parameters.
                Method localMethod = localClass.getDeclaredMethod("qbankToHomePage");
                // The Class object is passed as invoke's receiver. Method.invoke ignores the
                // receiver only for static methods, so this works when the target is static;
                // otherwise it throws into the catch.
                localMethod.invoke(localClass);
            } catch (Exception e) {
                // Failures are logged and swallowed, so the caller gets no signal that navigation
                // did not happen.
                Log.e("QbankTransferHelper", "(toHomePage:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "题库->跳转首页反射失败" + "><><><><><");
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转章节练习下的顺序模式
     */
    public static void toAnswerPage(HashMap map) {
        try {
            Class<?> localClass = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            // The parameter type must be exactly HashMap; a method declared with Map or another
            // type would not be found, and the call would fall into the catch.
            Method localMethod = localClass.getDeclaredMethod("qbankToAnswerPage", HashMap.class);
            // The caller's map is passed through unchanged as the single argument.
            localMethod.invoke(localClass, map);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(toAnswerPage:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "题库->跳转答题页面反射失败" + "><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 跳转到收藏列表
     */
    public static void toCollectSet(HashMap map) {
        try {
            Class<?> localClass = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            Method localMethod = localClass.getDeclaredMethod("qbankToCollectSet", HashMap.class);
            localMethod.invoke(localClass, map);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(toCollectSet:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "题库->跳转收藏列表页反射失败" + "><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 跳转到错题列表
     */
    public static void toWrongSet(HashMap map) {
        try {
            Class<?> localClass = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            Method localMethod = localClass.getDeclaredMethod("qbankToWrongSet", HashMap.class);
            localMethod.invoke(localClass, map);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(toWrongSet:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "题库->跳转错题列表页反射失败" + "><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 跳转到做题记录
     */
    public static void toRecord() {
        try {
            Class<?> localClass = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            Method localMethod = localClass.getDeclaredMethod("qbankToRecord");
            // Same static-receiver rule as toHomePage; a missing or non-static method only
            // produces a log line.
            localMethod.invoke(localClass);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(toRecord:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "题库->跳转错题列表页反射失败" + "><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 获取科目列表数据 在线
     *
     * @param skuId 类型标识
     * @param listener 回调返回
     */
    public static void getSubjectDataOnLine(long skuId, Callback2<String> listener) {
        // The listener is kept in a static field and replaced on each call. Only the most recent
        // caller receives onSubjectDataSuccess/onSubjectDataError, and the reference is held until
        // a result or error is delivered.
        qbankListener = listener;
        try {
            Class<?> localClass = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            // long.class matches only a primitive long parameter. skuId is boxed into invoke's
            // argument array and unboxed again by reflection.
            Method localMethod = localClass.getDeclaredMethod("qbankSubjectDataRequest", long.class);
            localMethod.invoke(localClass, skuId);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(getSubjectDataOnLine:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "题库->获取科目列表数据(online)反射失败" + "><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 获取科目列表数据 离线
     *
     * @param skuId 类型标识
     */
    public static String getSubjectDataOffLine(long skuId) {
        // The offline copy is read from the "qbank-setting" preferences, with one key per sku id,
        // for example "qbank_transfer_subject_data_3". SPUtils returns its default (empty)
        // when nothing was stored.
        SPUtils spUtils = SPUtils.getInstance("qbank-setting");
        // Answered synchronously from local storage; no listener, reflection or request is
        // involved.
        return spUtils.getString("qbank_transfer_subject_data_" + skuId);
    }

    /**
     * 刷刷题请求
     *
     * @param subId 科目id
     * @param listener
     */
    public static void getPapersBrushRequest(long subId, Callback2<String> listener) {
        // Replaces any earlier listener. Unlike qbankListener, it is not cleared when a result
        // arrives, so onBrushSuccess and onBrushError keep reaching it until the next request sets
        // another.
        papersBrushListener = listener;
        try {
            Class<?> localClass = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            // If this lookup or call throws, the listener set above stays in place and is never
            // called by this request.
            Method localMethod = localClass.getDeclaredMethod("qbankPapersBrushRequest", long.class);
            localMethod.invoke(localClass, subId);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(getSubjectDataOnLine:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "题库->获取刷刷题统计反射失败" + "><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 获取用户做题数据
     *
     * @param skuId 类型id
     * @param subId 科目id
     * @param listener
     */
    public static void getUserInfoOnLine(long skuId, long subId, Callback2<String> listener) {
        // Same keep-until-replaced rule as papersBrushListener; onUserInfoSuccess and
        // onUserInfoError read it without clearing it.
        userInfoListener = listener;
        try {
            Class<?> localClass = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            // Both parameters must be primitive long, in the order skuId then subId.
            Method localMethod = localClass.getDeclaredMethod("qbankUserInfoRequest", long.class, long.class);
            localMethod.invoke(localClass, skuId, subId);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(getUserInfoOnLine:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "题库->获取用户做题反射失败" + "><><><><><");
            e.printStackTrace();
        }
    }


    /**
     * 获取家庭作业列表
     *
     * @param scheduleId 课程表id
     * @param classId   班级id
     * @param listener
     */
    public static void getHomeWorkList(int scheduleId, long classId, Callback2<String> listener) {
        // Stored before the reflective call, so a reply the router delivers during invoke already
        // finds this listener.
        homeWorkListener = listener;
        try {
            Class<?> localClass = Class.forName("com.evdanix.qbank.api.QbankRouterHelper");
            // The router method is named getHomeWorkList and takes (int, long); both types must
            // match exactly.
            Method localMethod = localClass.getDeclaredMethod("getHomeWorkList", int.class, long.class);
            localMethod.invoke(localClass, scheduleId, classId);
        } catch (Exception e) {
            Log.e("QbankTransferHelper", "(getSyncData:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><" + "题库->获取家庭作业列表" + "><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 获取模考信息
     *
     * @param lifecycleOwner Lifecycle生命周期
     * @param callback       回调
     */
    public static void getExamInfos(@NonNull LifecycleOwner lifecycleOwner, final Callback2<List<HomeExamInfosEntity>> callback) {
        // Returning here means no observer is registered, no request is posted, and the callback
        // is never called.
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        // The observer is registered before the request is posted below, so a reply delivered
        // during or right after the post is not missed. observeForever is not tied to
        // lifecycleOwner, which is why the handler re-checks the owner's state itself.
        LiveEventBus.get("LiveEventBus-getExamInfos-result", String.class).observeForever(new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                handle(s);
            }

            private void handle(@Nullable String s) {
                // The observer removes itself on the first value, so each call handles one reply.
                // Removing it before parsing means it is gone even if Gson throws. If two calls
                // overlap, both observers are on the channel and both react to the first reply.
                LiveEventBus.get("LiveEventBus-getExamInfos-result", String.class).removeObserver(this);

                // An empty reply maps to onComplete; any other text is parsed as a JSON array.
                if (s.isEmpty()){
                    if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    callback.onComplete();
                }else {
                    // The anonymous TypeToken subclass keeps the generic List<HomeExamInfosEntity>
                    // type that erasure would otherwise lose, so Gson builds entity objects rather
                    // than maps.
                    List<HomeExamInfosEntity> list = new Gson().fromJson(s, new TypeToken<List<HomeExamInfosEntity>>() {
                    }.getType());
                    // Checked after parsing as well, because the owner may have been destroyed
                    // between posting the request and getting the reply.
                    if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    callback.onResult(list);
                }
            }
        });

        // The capacity is only a sizing hint. With the default 0.75 load factor, capacity 2 gives
        // a resize threshold of 1, so the second put grows the table to 4; the contents are
        // unaffected.
        HashMap<String, Object> map = new HashMap<>(2);
        // The integer key tells the handler of LiveEventBus-request which request this is, and the
        // value carries that request's payload. Each method in this class uses its own code, from
        // 1 through 18.
        map.put("key", 1);
        map.put("value", "getExamInfos");
        // get without a type gives an untyped channel, and the whole map is the posted value.
        LiveEventBus.get("LiveEventBus-request").post(map);
    }

    /**
     * 获取测试章节
     *
     * @param lifecycleOwner Lifecycle生命周期
     * @param chapterId      章节id
     * @param callback       回调
     */
    public static void getTestChapter(@NonNull LifecycleOwner lifecycleOwner, int chapterId, final Callback2<List<TestChapterEntity>> callback) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }


        // Uses its own result channel, so replies to other request kinds never reach this
        // observer.
        LiveEventBus.get("LiveEventBus-getTestChapter-result", String.class).observeForever(new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                handle(s);
            }

            private void handle(@Nullable String s) {
                LiveEventBus.get("LiveEventBus-getTestChapter-result", String.class).removeObserver(this);
                if (s.isEmpty()){
                    if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    callback.onComplete();
                }else {
                    // Same decoding as getExamInfos, but into TestChapterEntity objects.
                    List<TestChapterEntity> list = new Gson().fromJson(s, new TypeToken<List<TestChapterEntity>>() {
                    }.getType());
                    if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }

                    callback.onResult(list);
                }
            }
        });

        HashMap<String, Object> map = new HashMap<>(2);
        // Key 2 carries the chapterId as an Integer.
        map.put("key", 2);
        map.put("value", chapterId);
        LiveEventBus.get("LiveEventBus-request").post(map);
    }

    /**
     * 获取考试试卷（模拟考试、历史考试 ，专项练习可调用 goChapter()方法 ）
     *
     * @param lifecycleOwner Lifecycle生命周期
     * @param callback       回调
     */
    public static void getPapersList(@NonNull LifecycleOwner lifecycleOwner, HashMap paramsMap, final Callback2<PapersEntity> callback) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }


        // Same one-shot observer pattern; the callback type differs because this reply is a single
        // object.
        LiveEventBus.get("LiveEventBus-getPapersList-result", String.class).observeForever(new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                handle(s);
            }

            private void handle(@Nullable String s) {
                LiveEventBus.get("LiveEventBus-getPapersList-result", String.class).removeObserver(this);
                if (s.isEmpty()){
                    if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    callback.onComplete();
                }else {
                    // The reply is a single JSON object, not an array. Since PapersEntity is not
                    // generic, the TypeToken gives the same result as PapersEntity.class.
                    PapersEntity entity = new Gson().fromJson(s, new TypeToken<PapersEntity>() {}.getType());
                    if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }

                    callback.onResult(entity);
                }
            }
        });

        HashMap<String, Object> map = new HashMap<>(2);
        map.put("key", 3);
        // paramsMap goes into the payload as the same object reference the caller passed in.
        map.put("value", paramsMap);
        LiveEventBus.get("LiveEventBus-request").post(map);

    }

    /**
     * 进入专项练习页
     *
     * @param lifecycleOwner Lifecycle生命周期
     */
    public static void goChapter(@NonNull LifecycleOwner lifecycleOwner) {
        // Fire-and-forget: no result channel is observed, so the caller gets no confirmation.
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>(2);
        map.put("key", 4);
        map.put("value", "goChapter");
        LiveEventBus.get("LiveEventBus-request").post(map);
    }

    /**
     * 进入二级标签下的章节页
     *
     * @param lifecycleOwner Lifecycle生命周期
     * @param chapterId      用户选中的二级标签
     */
    public static void goLv2Chapter(@NonNull LifecycleOwner lifecycleOwner, Long chapterId) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>(2);
        map.put("key", 5);
        // chapterId is a boxed Long and may be null; HashMap stores a null value as is.
        map.put("value", chapterId);
        LiveEventBus.get("LiveEventBus-request").post(map);
    }

    /**
     * 历史考试（历史摸底，历史真题等）
     *
     * @param lifecycleOwner Lifecycle生命周期
     */
    public static void goHistory(@NonNull LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>(2);
        map.put("key", 6);
        map.put("value", "goHistory");
        LiveEventBus.get("LiveEventBus-request").post(map);
    }

    /**
     * 获取专项栏目
     *
     * @param lifecycleOwner Lifecycle生命周期
     */
    public static void getSpecials(@NonNull LifecycleOwner lifecycleOwner, int specialId, final Callback2<List<SpecialListEntity>> callback) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        // Registered before the post at the end of this method, as in getExamInfos.
        LiveEventBus.get("LiveEventBus-getSpecials-result", String.class).observeForever(new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                handle(s);
            }

            private void handle(@Nullable String s) {
                LiveEventBus.get("LiveEventBus-getSpecials-result", String.class).removeObserver(this);
                if (s.isEmpty()){
                    if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    callback.onComplete();
                }else {
                    // Decoded as a list of SpecialListEntity; the reply must be a JSON array.
                    List<SpecialListEntity> entity = new Gson().fromJson(s, new TypeToken<List<SpecialListEntity>>() {}.getType());

                    if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    callback.onResult(entity);
                }
            }
        });

        HashMap<String, Object> map = new HashMap<>(2);
        map.put("key", 7);
        // specialId is boxed to Integer in the payload.
        map.put("value", specialId);
        LiveEventBus.get("LiveEventBus-request").post(map);
    }

    //下载相关接口
    /**
     * 添加下载
     *
     * @param lifecycleOwner Lifecycle生命周期
     */
    public static void addDownload(@NonNull LifecycleOwner lifecycleOwner, TextDownTaskInfo info) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>(2);
        map.put("key", 8);
        // The TextDownTaskInfo object itself is posted by reference, not a JSON form of it.
        map.put("value", info);
        LiveEventBus.get("LiveEventBus-request").post(map);
    }

    /**
     * 暂停下载、继续下载
     *
     * @param lifecycleOwner Lifecycle生命周期
     */
    public static void pauseOrContinueDownload(@NonNull LifecycleOwner lifecycleOwner, TextDownTaskInfo info) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>(2);
        map.put("key", 9);
        // Same payload shape as addDownload; only the key code differs.
        map.put("value", info);
        LiveEventBus.get("LiveEventBus-request").post(map);
    }

    /**
     * 全部暂停，全部开始
     *
     * @param lifecycleOwner Lifecycle生命周期
     */
    public static void pauseOrContinueAll(@NonNull LifecycleOwner lifecycleOwner, boolean isPause) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>(2);
        map.put("key", 10);
        // isPause is boxed to Boolean in the payload.
        map.put("value", isPause);
        LiveEventBus.get("LiveEventBus-request").post(map);
    }

    /**
     * 获取下载中列表
     *
     * @param lifecycleOwner Lifecycle生命周期
     */
    public static void getDownlondingList(@NonNull LifecycleOwner lifecycleOwner,
                                          final Callback2<List<TextDownTaskInfo>> callback) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        // In-progress download tasks come back as a JSON string on this channel rather than as
        // live objects.
        LiveEventBus.get("LiveEventBus-getDownlondingList-result", String.class).observeForever(new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                handle(s);
            }

            private void handle(@Nullable String s) {
                LiveEventBus.get("LiveEventBus-getDownlondingList-result", String.class).removeObserver(this);
                if (s.isEmpty()){
                    if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    callback.onComplete();
                }else {
                    // Gson creates new TextDownTaskInfo instances, so these are not the objects
                    // that were passed to addDownload.
                    List<TextDownTaskInfo> list = new Gson().fromJson(s, new TypeToken<List<TextDownTaskInfo>>() {}.getType());
                    if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    callback.onResult(list);
                }
            }
        });

        HashMap<String, Object> map = new HashMap<>(2);
        map.put("key", 11);
        map.put("value", "getDownlondingList");
        LiveEventBus.get("LiveEventBus-request").post(map);
    }

    /**
     * 获取下载完成列表
     *
     * @param lifecycleOwner Lifecycle生命周期
     */
    public static void getDownlondList(@NonNull LifecycleOwner lifecycleOwner,
                                       final Callback2<List<TextDownBean>> callback) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        LiveEventBus.get("LiveEventBus-getDownlondList-result", String.class).observeForever(new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                handle(s);
            }

            private void handle(@Nullable String s) {
                LiveEventBus.get("LiveEventBus-getDownlondList-result", String.class).removeObserver(this);
                if (s.isEmpty()){
                    if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    callback.onComplete();
                }else {
                    // Finished downloads come back as TextDownBean, a different type from the
                    // TextDownTaskInfo used for in-progress tasks.
                    List<TextDownBean> list = new Gson().fromJson(s, new TypeToken<List<TextDownBean>>() {}.getType());
                    if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    callback.onResult(list);
                }
            }
        });

        HashMap<String, Object> map = new HashMap<>(2);
        map.put("key", 12);
        map.put("value", "getDownlondList");
        LiveEventBus.get("LiveEventBus-request").post(map);
    }


    /**
     * 删除下载中列表文件
     *
     * @param lifecycleOwner Lifecycle生命周期
     */
    public static void delDownlondingList(@NonNull LifecycleOwner lifecycleOwner, List<TextDownTaskInfo> list) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>(2);
        map.put("key", 13);
        // The caller's list is posted by reference.
        map.put("value", list);
        LiveEventBus.get("LiveEventBus-request").post(map);
    }

    /**
     * 删除下载完成列表文件
     *
     * @param lifecycleOwner Lifecycle生命周期
     */
    public static void delDownlondList(@NonNull LifecycleOwner lifecycleOwner, List<TextDownTaskInfo> list) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>(2);
        map.put("key", 14);
        // Uses the same payload type as delDownlondingList; only the key code differs.
        map.put("value", list);
        LiveEventBus.get("LiveEventBus-request").post(map);
    }

    //网页做题保存
    public static void pdfHomework(@NonNull LifecycleOwner lifecycleOwner,
                                   String courseIds,
                                   String leNumIds,
                                   int attendClassId,
                                   HashMap<String,Object> extraData,
                                   final Callback2<String> callback) {
        // The owner check comes before the cast below, so a destroyed owner returns without ever
        // being cast.
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        // The reply content is not parsed: any non-empty string is reported as "success". Like
        // the other handlers, this success path re-checks the lifecycle state.
        LiveEventBus.get("LiveEventBus-pdfhomework-result", String.class).observeForever(new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                handle(s);
            }

            private void handle(@Nullable String s) {
                LiveEventBus.get("LiveEventBus-pdfhomework-result", String.class).removeObserver(this);

                if (s.isEmpty()){
                    if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    callback.onComplete();
                }else {
                    if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    callback.onResult("success");
                }
            }
        });

        // Default-capacity inner map holding the named fields; the outer map wraps it under
        // "value".
        HashMap<String, Object> myMap = new HashMap<>();
        // Precondition: lifecycleOwner must be an Activity instance, otherwise this cast throws
        // ClassCastException.
        myMap.put("activity", (Activity) lifecycleOwner);
        myMap.put("courseIds", courseIds);
        myMap.put("leNumIds", leNumIds);
        myMap.put("attendClassId", attendClassId);
        // extraData is stored by reference, and a null extraData is stored as a null value.
        myMap.put("extraData", extraData);

        HashMap<String, Object> map = new HashMap<>(2);
        map.put("key", 15);
        map.put("value", myMap);
        LiveEventBus.get("LiveEventBus-request").post(map);
    }

    //网页做最近版本的时政试卷（用来二维码扫描功能）
    public static void getQrCodePager(@NonNull LifecycleOwner lifecycleOwner,
                                      String pjson,
                                      final Callback2<String> callback) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        // Same handling as pdfHomework, on its own result channel.
        LiveEventBus.get("LiveEventBus-qrcodepager-result", String.class).observeForever(new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                handle(s);
            }

            private void handle(@Nullable String s) {
                LiveEventBus.get("LiveEventBus-qrcodepager-result", String.class).removeObserver(this);

                if (s.isEmpty()){
                    if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    callback.onComplete();
                }else {
                    if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    // Any non-empty reply becomes the fixed string "success"; the reply's content
                    // is never passed on.
                    callback.onResult("success");
                }
            }
        });

        HashMap<String, Object> myMap = new HashMap<>();
        // Same Activity precondition as pdfHomework: a non-Activity owner makes this cast throw.
        myMap.put("activity", (Activity) lifecycleOwner);
        myMap.put("pjson", pjson);

        HashMap<String, Object> map = new HashMap<>(2);
        map.put("key", 16);
        map.put("value", myMap);
        LiveEventBus.get("LiveEventBus-request").post(map);
    }

    /**
     * 打开题库PDF
     *
     * @param lifecycleOwner Lifecycle生命周期
     * @param callback       回调
     */
    public static void openQbankPdf(@NonNull LifecycleOwner lifecycleOwner,
                                    String fileName,
                                    String filePath,
                                    final Callback2<String> callback) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        // Replies for this request arrive only on the openqbankpdf result channel.
        LiveEventBus.get("LiveEventBus-openqbankpdf-result", String.class).observeForever(new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                handle(s);
            }

            private void handle(@Nullable String s) {
                LiveEventBus.get("LiveEventBus-openqbankpdf-result", String.class).removeObserver(this);

                if (s.isEmpty()){
                    if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    callback.onComplete();
                }else {
                    if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    callback.onResult("success");
                }
            }
        });

        // The payload has no activity entry, so this method works with any LifecycleOwner, not
        // only an Activity.
        HashMap<String, Object> myMap = new HashMap<>();
        myMap.put("fileName", fileName);
        myMap.put("filePath", filePath);

        HashMap<String, Object> map = new HashMap<>(2);
        map.put("key", 17);
        map.put("value", myMap);
        LiveEventBus.get("LiveEventBus-request").post(map);
    }

    /**
     * 记背主页面（展示记背数量信息）
     *
     * @param lifecycleOwner Lifecycle生命周期
     * @param pointIds       知识点id
     */
    public static void goReciteActivity(@NonNull LifecycleOwner lifecycleOwner, String pointIds) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }


        // The payload key is aiPointIds, which differs from the parameter name pointIds.
        HashMap<String, Object> myMap = new HashMap<>();
        myMap.put("aiPointIds", pointIds);

        HashMap<String, Object> map = new HashMap<>(2);
        map.put("key", 18);
        map.put("value", myMap);
        // Fire-and-forget like goChapter: nothing is observed for a reply.
        LiveEventBus.get("LiveEventBus-request").post(map);
    }

    public static void onSubjectDataSuccess(String result) {
        // The field is read and cleared before the listener runs. If the listener starts another
        // getSubjectDataOnLine, the new listener it stores is not wiped by this call, and a second
        // onSubjectDataSuccess finds null and does nothing.
        Callback2<String> listener = qbankListener;
        qbankListener = null;
        if (listener != null) listener.onResult(result);
    }

    public static void onSubjectDataError() {
        // Same read-and-clear order, so an error is delivered at most once per request, and a
        // retry started from onComplete keeps its new listener.
        Callback2<String> listener = qbankListener;
        qbankListener = null;
        if (listener != null) listener.onComplete();
    }


    public static void onBrushSuccess(String result) {
        // Reads the field without clearing it, so calling this twice delivers to the same listener
        // twice.
        if (papersBrushListener != null) papersBrushListener.onResult(result);
    }

    public static void onBrushError() {
        // Also leaves papersBrushListener set, so a later onBrushSuccess would still reach the
        // same listener.
        if (papersBrushListener != null) papersBrushListener.onComplete();
    }

    public static void onUserInfoSuccess(String result) {
        // Null when getUserInfoOnLine has not been called yet; the call is then ignored.
        if (userInfoListener != null) userInfoListener.onResult(result);
    }

    public static void onUserInfoError() {
        // Like onUserInfoSuccess, leaves the listener in place for later results.
        if (userInfoListener != null) userInfoListener.onComplete();
    }

    public static void onHomeWorkSuccess(String result) {
        // Delivers the raw string; unlike the LiveEventBus replies, no lifecycle check or parsing
        // is done here.
        if (homeWorkListener != null) homeWorkListener.onResult(result);
    }

    public static void onHomeWorkError() {
        // Reaches whichever listener the most recent getHomeWorkList call stored.
        if (homeWorkListener != null) homeWorkListener.onComplete();
    }
}
