/*
 * Wraps the course-related network calls in static helpers that report back through
 * MVPModelCallbacks and, for banners, through a BannerCallback fed from the HTTP cache. Most calls
 * get a ClassApi service from ServiceGenerator, apply the shared RxSchedulers transformer, and
 * subscribe with a BaseObserver whose success, exception and error hooks forward to the caller's
 * callback. Banner loading reads only from HttpCacheHelper2, so preloadBanners and loadBanners
 * must build identical parameter maps for their cache keys to match. The WeChat push is two
 * requests in order: fetch an access token, then post the template with it.
 */
package com.evdanix.ai_class.api;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import com.evdanix.ai_class.entity.OpenWeChatPushTemplateResult;
import com.evdanix.ai_class.entity.ProUpParamBean;
import com.evdanix.ai_class.entity.PushTemplate;
import com.evdanix.config.AppConfig;
import com.evdanix.user.UserSession;
import com.evdanix.mock.entity.AIMockStatisticRequestEntity;
import com.evdanix.mock.utils.MockStatisticUtils;
import com.evdanix.tool_core.callback.BannerCallback;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.HttpCacheHelper2;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AiClassRemoteRepository {

    /**
     * Server replies compared against these to decide the reminder status: "0" maps to true and
     * "1" to false. They are public and not final, so reassigning them changes how
     * checkYesNoStatus reads every later reply.
     */
    public static String yesValue = "0";
    public static String noValue = "1";

    /**
     * Both callback and disposable may be null; with a null callback the request still runs but
     * its outcome is dropped.
     */
    public static void checkYesNoStatus(long skuId, @Nullable final MVPModelCallbacks<Boolean>  callback,
                                        @Nullable final CompositeDisposable disposable) {

        ServiceGenerator.getService(ClassApi.class)
                .getRemindStatus(skuId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        handleResult(s);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only tracks the subscription when the caller supplied a container, so
                        // the caller can cancel it by clearing that container.
                        if (disposable != null) disposable.add(d);
                    }

                    protected void handleResult(String s) {
                        if (callback != null) {
                            // Any reply other than yesValue, including null or an unexpected code,
                            // ends up as false, so callers cannot tell "no" from an unrecognised
                            // answer.
                            if (yesValue.equals(s)) {
                                callback.onSuccess(true);
                            } else if (noValue.equals(s)) {
                                callback.onSuccess(false);
                            } else {
                                callback.onSuccess(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (callback != null) {
                            callback.onException(baseModel);
                        }
                    }
                });
    }

    /**
     * Writes a null entry into the banner cache under the same key that loadBanners reads, using
     * the current VIP state.
     */
    public static void preloadBanners(long skuId, int position) {
        String url = ApiUrls.getKetangApiUrl() + "appBanner/findBannerList";
        Map<String, String> map = new HashMap<>();
        map.put("appType", String.valueOf(AppConfig.getAppType()));
        map.put("skuId", String.valueOf(skuId));
        map.put("position", position + "");
        //是否是vip用户
        map.put("vip", UserSession.isVip() ? "2" : "1");
        HttpCacheHelper2.putCache(HttpCacheHelper2.buildCacheKey(url, map), null);
    }

    /**
     * Returns true only when the cached response holds at least one banner; every other outcome
     * calls onBannerDeleted so the caller shows its defaults. For example, skuId 5, position 1 and
     * a non-VIP user give the parameters skuId "5", position "1", vip "1" plus appType, and that
     * map together with the URL forms the key.
     */
    public static boolean loadBanners(long skuId, int position, BannerCallback callback) {
        String url = ApiUrls.getKetangApiUrl() + "appBanner/findBannerList";
        Map<String, String> map = new HashMap<>();
        map.put("appType", String.valueOf(AppConfig.getAppType()));
        map.put("skuId", String.valueOf(skuId));
        map.put("position", position + "");
        //是否是vip用户
        map.put("vip", UserSession.isVip() ? "2" : "1");
        // Must be derived exactly as in preloadBanners; any difference in parameter names or
        // values makes the lookup miss.
        String key = HttpCacheHelper2.buildCacheKey(url, map);
        boolean isLoaded = false;
        try {
            // The cached text is parsed as a BaseModel wrapping a banner list; Gson returns null
            // for null input, so a missing entry fails when getResInfo is called below and lands
            // in the catch block.
            BaseModel<List<BannerEntity>> entities = new Gson().fromJson(HttpCacheHelper2.getCache(key), new TypeToken<BaseModel<List<BannerEntity>>>() {
            }.getType());
            List<BannerEntity> resInfo = entities.getResInfo();
            // An empty list is treated the same as no list.
            if (resInfo == null || resInfo.size() <= 0) {
                //显示默认的
                callback.onBannerDeleted(skuId);
            } else {
                callback.onBannersLoaded(skuId, resInfo);
                isLoaded = true;
            }
        } catch (Exception e) {
            //显示默认的
            callback.onBannerDeleted(skuId);
        }
        return isLoaded;
    }

    /**
     * The callback must not be null, as every path that reaches it calls it directly.
     */
    public static void queryInstallmentOrder(String orderNum, final MVPModelCallbacks<String> callback) {
        ServiceGenerator.getService(ClassApi.class)
                .getPayInfo(orderNum)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {

                    @Override
                    protected void onSuccess(String s) {
                        handleResult(s);
                    }

                    protected void handleResult(String s) {
                        // A blank reply or "0" means there is no installment order; the user sees
                        // a toast and the callback's onSuccess is not called, so the caller gets
                        // no completion signal in this case.
                        if (!CommonUtils2.isValidString(s) || "0".equals(s)) {
                            ToastUtils.showToast("没有带分期支付订单");
                        } else {
                            callback.onSuccess(s);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });

    }

    /**
     * The request uses whatever user id UserSession holds at call time; there is no way for the
     * caller to cancel it.
     */
    public static void fetchProUpParam(final MVPModelCallbacks<ProUpParamBean> callback) {
        ServiceGenerator.getService(ClassApi.class)
                .getProUpParam(UserSession.getUserId())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ProUpParamBean>() {

                    @Override
                    protected void onSuccess(ProUpParamBean proUpParamBean) {
                        handleParam(proUpParamBean);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only defers to BaseObserver; unlike the other methods, the subscription
                        // is not added to any caller-owned container.
                        super.onSubscribe(d);
                    }

                    protected void handleParam(ProUpParamBean proUpParamBean) {
                        callback.onSuccess(proUpParamBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }
                });
    }

    /**
     * Step one of the push: asks the server for a WeChat access token for the current app type,
     * then hands it to postWeChatPush. The same disposable container tracks both requests, so
     * clearing it cancels whichever step is running.
     */
    public static void sendWeChatPush(final PushTemplate pushTemplate, final MVPModelCallbacks<OpenWeChatPushTemplateResult>  callback,
                                      @Nullable final CompositeDisposable disposable) {
        ServiceGenerator.getAlwaysReleaseService(ClassApi.class).getWechatAccessToken(AppConfig.getAppType())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        handleToken(s);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (disposable != null) {
                            disposable.add(d);
                        }
                    }

                    protected void handleToken(String s) {
                        // An empty or invalid token stops the chain here and reports onException
                        // with a null model, so callers' onException must accept null.
                        if (CommonUtils2.isValidString(s)) {
                            postWeChatPush(s, pushTemplate, callback, disposable);
                        } else {
                            callback.onException(null);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }

    /**
     * The Disposable that subscribe returns is ignored because the subscription is captured
     * through the fourth consumer instead.
     */
    @SuppressLint("CheckResult")
    private static void postWeChatPush(String accessToken, PushTemplate pushTemplate, final MVPModelCallbacks<OpenWeChatPushTemplateResult>  callback,
                                       @Nullable final CompositeDisposable disposable) {
        // Uses plain consumers rather than BaseObserver, so the result arrives as-is without
        // BaseModel unwrapping and callback.onException is never called from this step; every
        // failure goes to onError.
        ServiceGenerator.getWeChatApiService(ClassApi.class).subscribeWechatTemplate(accessToken, pushTemplate).compose(RxSchedulers.compose())
                .subscribe(new Consumer<OpenWeChatPushTemplateResult>() {
                    @Override
                    public void accept(OpenWeChatPushTemplateResult openWeChatPushTemplateResult) throws Exception {
                        handleResult(openWeChatPushTemplateResult);
                    }

                    public void handleResult(OpenWeChatPushTemplateResult openWeChatPushTemplateResult) throws Exception {
                        callback.onSuccess(openWeChatPushTemplateResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        callback.onError(throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        handleSubscription(d);
                    }

                    // Receives the subscription before any result, so adding it here lets the
                    // caller cancel the post in flight.
                    public void handleSubscription(Disposable d) throws Exception {
                        if (disposable != null) {
                            disposable.add(d);
                        }
                    }
                });
    }

    /**
     * The request body is built from the entity by MockStatisticUtils and sent through the AI
     * service; the callback is optional and the subscription is not tracked, so the upload cannot
     * be cancelled by the caller.
     */
    public static void uploadMockStatistic(AIMockStatisticRequestEntity requestEntity, final MVPModelCallbacks<String> callback) {
        ServiceGenerator.getAIService(ClassApi.class)
                .uploadClickTrack(MockStatisticUtils.buildRequestBody(requestEntity))
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        handleResult(s);
                    }

                    protected void handleResult(String s) {
                        // Each hook checks the callback for null, so passing null sends the
                        // statistic without reporting the outcome.
                        if (callback != null) callback.onSuccess(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (callback != null) callback.onException(baseModel);
                    }
                });
    }
}
