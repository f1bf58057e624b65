/*
 * Shows the cached start-page banner with a counting-down button and reports the outcome through
 * EventBus. onCreateView calls showBanner, which posts the finish event at once when no valid
 * banner exists. Otherwise it reads the countdown length and skip permission from online config,
 * shows the image, animated for .gif paths, and starts a timer that updates the button and finally
 * finishes. finishBanner, used for timeout, skip and some unreadable click targets, posts type -1
 * at most once. A tap on the image instead posts an event built from the banner's click type and
 * toValue, then reports the click.
 */
package com.example.welcome_banner;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.common.CommonUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * desc:启动页面
 */
public class WelcomeBannerFragment extends Fragment implements View.OnClickListener {
    public SimpleDraweeView bannerView;
    public Button skipButton;
    /**
     * Saved in onAttach, which runs before onCreateView, so showBanner and the reporting calls can
     * use it.
     */
    Context context;
    /**
     * Daemon timer created in showBanner; cancelTimer cancels and nulls it under the fragment's
     * lock, the same lock finishBanner holds.
     */
    private Timer countDownTimer;
    private WelcomeBanner banner;
    private WelcomeBannerEvent eventMessage;
    /**
     * Ensures a single finish event even if the timer, the skip button and a failed click target
     * all call finishBanner.
     */
    private boolean finished;
    public final String commIdKey = "commId";
    public final String comSkuIdKey = "comSkuId";
    /**
     * Key name used exactly as spelled; types 1 and 8 look for a nested object under it in
     * toValue.
     */
    public final String paramsKey = "parmas";
    /**
     * Only the exact string "true" lets the user skip; an empty config value defaults to it, and
     * any other text means wait.
     */
    String allowClick;
    /**
     * Seconds left; decremented on the timer thread, while the button text is set on the thread
     * uiHandler posts to.
     */
    private int countDown = 3;
    /**
     * Carries button text updates from the timer thread to the thread whose looper it was created
     * with.
     */
    private com.badoo.mobile.util.WeakHandler uiHandler = new com.badoo.mobile.util.WeakHandler();
    /**
     * Replaced by the isEnableImmersionBar argument when arguments exist; see
     * adjustForImmersionBar.
     */
    boolean immersionEnabled = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cet_w_b_activity_welcome_banner, container, false);
        bannerView = view.findViewById(R.id.cet_activity_welcome_banner_sdv);
        skipButton = view.findViewById(R.id.cet_activity_welcome_banner_bt);
        // Must run after skipButton is found, since it edits that button's layout params.
        adjustForImmersionBar();
        // A missing banner therefore posts the finish event before the view is even returned.
        showBanner();
        return view;
    }

    public void showBanner() {
        // Returns null when there is no cache, parsing fails, or the current time is outside the
        // display window. In that case no timer starts and the finish event is posted at once.
        banner = BannerCache.loadBanner(context);
        if (banner == null) {
            Toast.makeText(context, "广告页异常", Toast.LENGTH_SHORT).show();
            finishBanner();
            return;
        }
        // Status 1 marks the banner as shown; onClick sends status 2.
        reportStatus(1);

        String  countDownStr = OnlineConfigManager.getInstance().getConfigParams(context, "welcome_banner_count_down");
        allowClick = OnlineConfigManager.getInstance().getConfigParams(context, "welcome_banner_count_down_allow_click");
        if(TextUtils.isEmpty(allowClick)){
            allowClick = "true";
        }
        if(TextUtils.isEmpty(countDownStr)){
            countDown = 3;
        }else {
            // A non-numeric config value falls back to 3. A value of 0 or less finishes the
            // banner on the first tick.
            try {
                countDown = Integer.parseInt(countDownStr);
            } catch (NumberFormatException e) {
                countDown = 3;
            }
        }
        Uri uri = BannerImageUtils.toBannerUri(context, banner.getLogoImg());

        // Only paths ending in lowercase .gif get a controller with auto-play; others, including
        // .GIF, go through setImageURI, which does not turn it on.
        if (banner.getLogoImg().endsWith(".gif")) {
            com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            bannerView.setController(controller);
        } else {
            bannerView.setImageURI(uri);
        }
        // With skipping allowed, the count comes first in the label; otherwise it comes last, and
        // the button gets no click listener below.
        if(allowClick.equals("true")){
            skipButton.setText(countDown + " 跳过");
        }else{
            skipButton.setText("等待 " + countDown);
        }

        // true makes the timer thread a daemon, so it cannot keep the process alive on its own.
        countDownTimer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The first tick comes one second after scheduling. With countDown 3, the ticks at
                // 1 s and 2 s lower it to 2 and then 1, and the tick at 3 s finishes, so the
                // banner lasts about three seconds; a value of 1 also finishes at the first tick.
                if (countDown <= 1) {
                    finishBanner();
                } else {
                    // This task runs on the timer thread, so view changes are posted; the runnable
                    // reads countDown when it runs, which can be after the decrement below.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(allowClick.equals("true")){
                                skipButton.setText(countDown + " 跳过");
                            }else{
                                skipButton.setText("等待 " + countDown);
                            }

                        }
                    });
                    countDown--;
                }
            }
        };
        countDownTimer.schedule(timerTask, 1000, 1000);
        if(allowClick.equals("true")){
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs an analytics event named with a suffix from CommonUtils2 before
                    // finishing.
                    MobclickAgent.onEvent(context, "qidongyetg_" + CommonUtils2.getEventSuffix(WelcomeBannerFragment.this.getContext()));
                    finishBanner();
                }
            });

        }
        // The image is tappable whether or not skipping is allowed.
        bannerView.setOnClickListener(this);
        playEnterAnimation();

    }

    @Override
    public void onDestroy() {
        // Stops the timer so no tick can post a finish event after the fragment is destroyed.
        cancelTimer();
        super.onDestroy();
    }

    /**
     * Repeat calls do nothing once the field is null.
     */
    private synchronized void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    /**
     * Safe to call more than once; only the first call posts a type -1 event.
     */
    private synchronized void finishBanner(){
        // Runs before the finished check, so every call stops the timer, including a call from the
        // timer's own task, which Timer allows.
        cancelTimer();
        if (finished) {
            return;
        }
        finished = true;
        WelcomeBannerEvent event=new WelcomeBannerEvent();
        // The event carries only type -1; no banner or target is set.
        event.setType(-1);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onClick(View v) {
        // The skip button has its own listener, so only the image arrives here.
        if (v.getId() == R.id.cet_activity_welcome_banner_sdv) {
            MobclickAgent.onEvent(context, "qidongyedj_" + CommonUtils2.getEventSuffix(WelcomeBannerFragment.this.getContext()));
            // Stops the countdown so it cannot finish after the click; finished stays false, so
            // finishBanner can still post once later.
            cancelTimer();
            int type = banner.getClickType();
            String toValue = banner.getToValue();

            eventMessage = new WelcomeBannerEvent();
            eventMessage.setBanner(banner);
            eventMessage.setType(type);
            // Full image URL built from the same path as the displayed URI.
            eventMessage.setPicUrl(ImageUrls.getImageUrl(context, banner.getLogoImg(), ""));
            switch (type) {
                case 1:
                    int skuId = 0;
                    try {
                        // Expects toValue like {"parmas":{"comSkuId":"12"}}, giving skuId 12; bad
                        // JSON, a missing object or key, or a non-numeric value leaves skuId 0.
                        JSONObject object = new JSONObject(toValue).optJSONObject(paramsKey);
                        if (object != null) {
                            skuId = Integer.parseInt(object.optString(comSkuIdKey));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    eventMessage.setSkuId(skuId);
                    EventBus.getDefault().post(eventMessage);
                    break;
                case 2:
                    try {
                        // Type 2 expects toValue to be a bare integer. If parsing fails, the
                        // banner finishes as if skipped.
                        int categoryId = Integer.parseInt(toValue);
                        eventMessage.setTopicId(categoryId);
                        EventBus.getDefault().post(eventMessage);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        finishBanner();
                    }
                    break;
                case 3:
                    try {
                        // optInt yields 0 when categoryId is absent. Invalid JSON finishes the
                        // banner, as with type 2.
                        int zixunId = new JSONObject(toValue).optInt("categoryId");
                        eventMessage.setCategoryId(zixunId);
                        EventBus.getDefault().post(eventMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finishBanner();
                    }
                    break;
                // Types 4, 5 and 6 pass toValue unparsed, as city name, URL and xnId.
                case 4:
                    eventMessage.setCityName(toValue);
                    EventBus.getDefault().post(eventMessage);
                    break;
                case 5:
                    eventMessage.setUrl(toValue);
                    EventBus.getDefault().post(eventMessage);
                    break;
                case 6:
                    eventMessage.setXnId(toValue);
                    EventBus.getDefault().post(eventMessage);
                    break;
                case 7:
                    // Both commId and comSkuId must parse as ints: {"commId":"5","comSkuId":"9"}
                    // gives commodityId 5 and comSkuId 9, while a failure in either sets
                    // commodityId -1 and empty params, and the event is still posted.
                    try {
                        JSONObject jsonObject = new JSONObject(toValue);
                        String xnId = jsonObject.optString(commIdKey);
                        String skuIdStr = jsonObject.optString(comSkuIdKey);
                        int xId = Integer.parseInt(xnId);
                        int mSkuId = Integer.parseInt(skuIdStr);
                        eventMessage.setCommodityId(xId);
                        eventMessage.setComSkuId(mSkuId);
                        eventMessage.setParams(toValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        eventMessage.setCommodityId(-1);
                        eventMessage.setParams("");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        eventMessage.setCommodityId(-1);
                        eventMessage.setParams("");
                    }
                    EventBus.getDefault().post(eventMessage);
                    break;
                case 8:
                    try {
                        // Reads goodsListUrl and an optional comSkuId nested under parmas; params
                        // ends as the raw toValue in every outcome, since it is set again after
                        // the try.
                        JSONObject jsonObject = new JSONObject(toValue);
                        String url = jsonObject.optString("goodsListUrl");
                        eventMessage.setUrl(url);
                        JSONObject parmsObject = jsonObject.optJSONObject(paramsKey);
                        if (parmsObject != null) {
                            int mSkuId = Integer.parseInt(parmsObject.optString(comSkuIdKey));
                            eventMessage.setComSkuId(mSkuId);
                        }
                        eventMessage.setParams(toValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        eventMessage.setCommodityId(-1);
                        eventMessage.setParams("");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        eventMessage.setCommodityId(-1);
                        eventMessage.setParams("");
                    }

                    eventMessage.setParams(toValue);
                    EventBus.getDefault().post(eventMessage);
                    break;
                case 9:
                    // Parsed exactly as type 7.
                    try {
                        JSONObject jsonObject = new JSONObject(toValue);
                        String xnId = jsonObject.optString(commIdKey);
                        String skuIdStr = jsonObject.optString(comSkuIdKey);
                        int xId = Integer.parseInt(xnId);
                        int mSkuId = Integer.parseInt(skuIdStr);
                        eventMessage.setCommodityId(xId);
                        eventMessage.setComSkuId(mSkuId);
                        eventMessage.setParams(toValue);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        eventMessage.setCommodityId(-1);
                        eventMessage.setParams("");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        eventMessage.setCommodityId(-1);
                        eventMessage.setParams("");
                    }
                    EventBus.getDefault().post(eventMessage);
                    break;
                case 10:
                    try {
                        // Invalid JSON leaves path and user name null, but the event is still
                        // posted with the raw params.
                        JSONObject jsonObject = new JSONObject(toValue);
                        String path = jsonObject.optString("path");
                        String userName = jsonObject.optString("userName");
                        eventMessage.setWxSmallProgramPath(path);
                        eventMessage.setWxSmallProgramUserName(userName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    eventMessage.setParams(toValue);
                    EventBus.getDefault().post(eventMessage);
                    break;
                default:
                    // Unknown types carry only banner, type and picUrl.
                    EventBus.getDefault().post(eventMessage);
                    break;

            }
            // Reported for every click type, even when the target could not be read.
            reportStatus(2);
            // Sends setClickCount with the fixed type value 3 for this banner's id.
            reportClick();
        }
    }

    private void reportClick() {
        // Enqueued asynchronously with empty callbacks, so neither success nor failure affects the
        // screen.
        BannerApi.getBannerService(context).setClickCount(banner.getId(), 3).enqueue(new Callback<BaseModle>() {
            @Override
            public void onResponse(Call<BaseModle> call, Response<BaseModle> response) {
            }

            @Override
            public void onFailure(Call<BaseModle> call, Throwable t) {

            }
        });
    }

    private void reportStatus(int status) {
        // Goes through the web-host client; like reportClick, the response is ignored.
        BannerApi.getPageNumService(context).addPageNum(banner.getId(), status).enqueue(new Callback<BaseModle>() {
            @Override
            public void onResponse(Call<BaseModle> call, Response<BaseModle> response) {
            }

            @Override
            public void onFailure(Call<BaseModle> call, Throwable t) {
            }
        });
    }

    /**
     * Plays the slide-in set with acceleration on the image, then the bounce set once it ends.
     */
    private void playEnterAnimation() {
        AnimatorSet slideDown = (AnimatorSet) AnimatorInflater
                .loadAnimator(context, R.animator.banner_msg_in_anim1);
        slideDown.setTarget(bannerView);
        slideDown.setInterpolator(new AccelerateInterpolator());
        final AnimatorSet bounce = (AnimatorSet) AnimatorInflater
                .loadAnimator(context, R.animator.banner_msg_in_anim2);
        bounce.setTarget(bannerView);
        bounce.setInterpolator(new BounceInterpolator());
        slideDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after a cancel, so the bounce starts whenever the
                // slide stops.
                bounce.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        bounce.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideDown.start();
    }

    /**
     * The isEnableImmersionBar argument defaults to true; when enabled, the skip button's top
     * margin grows by the status bar height. The cast requires the button's parent to be a
     * RelativeLayout.
     */
    private void adjustForImmersionBar() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            immersionEnabled = arguments.getBoolean("isEnableImmersionBar", true);
        }
        if (immersionEnabled) {
            StatusBarHelper immersion = new StatusBarHelper();
            int statusBar = immersion.getStatusBarHeight(getContext());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) skipButton.getLayoutParams();
            // Adds to the margin from the layout rather than replacing it; each onCreateView
            // inflates a new view, so the offset is applied once per view.
            params.topMargin += statusBar;
            skipButton.setLayoutParams(params);
        }
    }

}
