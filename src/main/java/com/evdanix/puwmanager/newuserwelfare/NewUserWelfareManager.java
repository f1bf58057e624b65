/*
 * Decides whether to offer the new-user welfare, fetches it, and preloads its image. The result
 * then goes either to PuwManager as a queued dialog or to a caller. showWelfare stores apiEnv and
 * skips everything when the dialog's shown flag is set and the last recorded day is within seven
 * of today. Otherwise it enqueues a Retrofit call, takes the first list entry, downloads the
 * bitmap through Fresco, and acts only when that download succeeds. fetchWelfare runs the same
 * path with no FragmentManager.
 */
package com.evdanix.puwmanager.newuserwelfare;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentManager;

import com.evdanix.library.util.AnswerPageBuilder;
import com.evdanix.library.util.SharedPreferencesUtil;
import com.evdanix.puwmanager.PuwManager;
import com.evdanix.puwmanager.PuwPriority;
import com.evdanix.puwmanager.WelfareApi;
import com.evdanix.puwmanager.newuserwelfare.bean.BaseModle;
import com.evdanix.puwmanager.newuserwelfare.bean.NewUserWelfare;
import com.evdanix.puwmanager.util.DateFormatUtil;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.tencent.mars.xlog.Log;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewUserWelfareManager {
    /**
     * Receives the raw picture URL and second string from the first list entry, once its image has
     * downloaded.
     */
    public static interface WelfareCallback{

        void onWelfareReady(String imgUrl, String xiaoNeng);
    }

    public static final String TAG = "";

    /**
     * Passes no FragmentManager, so the result reaches the caller only through the callback.
     */
    public void fetchWelfare(Context context
            , int id
            , int studyLevelId
            , String apiEnv
            , WelfareCallback callback) {
        showWelfare(context, null, id, studyLevelId, apiEnv, callback);
    }

    public void showWelfare(final Context context
            , final FragmentManager manager
            , int id
            , int studyLevelId
            , final String apiEnv
            , final WelfareCallback callback) {
        // Stored before the skip check, so it is saved on every call.
        SharedPreferencesUtil.putString(context, "puwManagerApiEnv", apiEnv);
        // Set by NewUserWelfareDialogFragmennt.show; this class only reads it.
        boolean isFirstShow = SharedPreferencesUtil.getBoolean(context, "newUserWelfareDialogFragmenntShowed", false);
        final int last_show_yyyyMMdd = SharedPreferencesUtil.getInt(context, "last_show_yyyyMMdd", 0);
        // Today as an int in yyyyMMdd form.
        int nowDay = Integer.parseInt(new DateFormatUtil().formatCurrentDate());
        //如果超过上次显示时间超过7天就显示
        boolean isJiangGe = last_show_yyyyMMdd > 0 && nowDay - last_show_yyyyMMdd <= 7;

        // Skips only when both conditions hold: the dialog was shown before, and a day was
        // recorded whose yyyyMMdd value is at most 7 below today's. A stored 0, meaning no day was
        // ever recorded, always leads on to the fetch.
        if (isFirstShow && isJiangGe) {
            Log.e(TAG, "已经显示过了，根据需求，不再弹出 newUserWelfareDialogFragmenntShowed = " + isFirstShow + "" + isJiangGe);
            //保存当前日期
            saveShowDate(context);
            // saveShowDate runs in both branches, so each call, skipped or not, moves the recorded
            // day to today and restarts the window from it.
            return;
        }
        //保存当前日期
        saveShowDate(context);
        // The day was saved before the request, so it is recorded even when the request or the
        // image download fails.
        Call<BaseModle<List<NewUserWelfare>>> call = WelfareApi.getApi(apiEnv)
                .getBeginnerWelfare(id, studyLevelId);
        call.enqueue(new Callback<BaseModle<List<NewUserWelfare>>>() {
            @Override
            public void onResponse(Call<BaseModle<List<NewUserWelfare>>> call, Response<BaseModle<List<NewUserWelfare>>> response) {
                Log.e(TAG, "getBeginnerWelfare onResponse");

                // A missing body, a non-zero state, or a null or empty list is routed to
                // onFailure, which only logs; nothing is shown.
                if (null == response ||
                        null == response.body()
                        || response.body().getState() != 0 ||
                        null == response.body().getResInfo()
                        || response.body().getResInfo().size() == 0) {
                    this.onFailure(null,
                            new Throwable("null == response || null == response.body() || response.body().getState() != 0 ||\n" +
                                    "                        null == response.body().getResInfo() || response.body().getResInfo().size() == 0"));
                    return;
                }

                // Only the first entry is used.
                NewUserWelfare newUserWelfare = response.body().getResInfo().get(0);
                final String picUrl = newUserWelfare.getPicUrl();
                final String xiaoNeng = newUserWelfare.getXiaoNeng();

                // Here the picture is resolved with the explicit apiEnv, while the dialog later
                // resolves the raw picUrl through WelfareApi.getUrl.
                AnswerPageBuilder.downloadBitmap(context, AnswerPageBuilder.parseUri(WelfareApi.resolveUrl(context, picUrl, apiEnv)
                ), new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        // A failed download ends the flow: no dialog and no callback.
                        Log.e(TAG, "newUserWelfare downLoadImg onFailure"+android.util.Log.getStackTraceString(dataSource.getFailureCause()));
                    }

                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        Log.e(TAG, "newUserWelfare downLoadImg onNewResultImpl threadId = "+Thread.currentThread().getName());
                        NewUserWelfareDialogFragmennt welfareDialogFragmennt
                                = NewUserWelfareDialogFragmennt.newInstance(picUrl, xiaoNeng);
                        // Without a callback, PuwManager receives the dialog with the
                        // NEW_USER_FULI priority and decides when it shows; with one, the caller
                        // gets the raw URL and second string.
                        if (null == callback) {
                            PuwManager.getInstance().addDialogFragment(manager,
                                    welfareDialogFragmennt, NewUserWelfareDialogFragmennt.TAG,
                                    PuwPriority.NEW_USER_FULI.getmPriority());
                        } else {
                            callback.onWelfareReady(picUrl, xiaoNeng);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseModle<List<NewUserWelfare>>> call, Throwable t) {
                Log.e(TAG, "getBeginnerWelfare onFailure Throwable = \n" + android.util.Log.getStackTraceString(t));
            }
        });
    }

    private void saveShowDate(Context context) {
        // Writes today's yyyyMMdd int, which the next call compares against.
        SharedPreferencesUtil.putInt(context, "last_show_yyyyMMdd", Integer.parseInt(new DateFormatUtil().formatCurrentDate()));
    }

}
