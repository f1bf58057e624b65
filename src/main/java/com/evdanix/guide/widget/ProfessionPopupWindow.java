/*
 * Shows a fixed-size popup with three image buttons whose taps RxBinding turns into throttled
 * streams. Each tap logs an analytics event through MobclickAgent, swaps in a pressed image,
 * closes the popup and then reports the matching option. setupWindow sizes the popup from the
 * screen width and a fixed dp height, and every dismissal animates the activity window's alpha
 * from 0.6 back to 1 over 650 ms. The options list and listener are read only when a tap's delayed
 * report runs, so they may be set after construction.
 */
package com.evdanix.guide.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.evdanix.guide.AppResources;
import com.evdanix.guide.bean.OptionBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Popup with three fixed choices: university, work and other. They map to options indices 0, 1 and
 * 2, so setOptions must give at least three entries, and setOnOptionSelectedListener a listener,
 * before any choice is tapped. The context must be an Activity.
 */
public class ProfessionPopupWindow extends PopupWindow {
    private Activity activity = null;
    private View contentView = null;
    private OnOptionSelectedListener listener = null;

    private TextView cnDescView = null;
    private TextView enDescView = null;
    private SimpleDraweeView universityImage = null;
    private SimpleDraweeView workImage = null;
    private SimpleDraweeView otherImage = null;

    private RelativeLayout universityLayout = null;
    private RelativeLayout workLayout = null;
    private RelativeLayout otherLayout = null;

    private SimpleDraweeView anchorImage = null;
    private int screenWidth = 0;
    /**
     * Starts empty, so a tap before setOptions throws IndexOutOfBoundsException.
     */
    private List<OptionBean> options = new ArrayList<>();
    private int anchorBottom = 0;

    public ProfessionPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run first, since setupWindow needs the activity and content view it sets.
     */
    public ProfessionPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
        setupWindow();
    }

    private void initViews(Context context) {
        // A non-Activity context fails this cast with ClassCastException.
        activity = (Activity) context;
        contentView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.guide_popup_bg, null);

        cnDescView = (TextView) contentView.findViewById(AppResources.IdRes2.tv_cn_desc);
        enDescView = (TextView) contentView.findViewById(AppResources.IdRes2.tv_en_desc);
        universityImage = (SimpleDraweeView) contentView.findViewById(AppResources.IdRes2.image_university);
        workImage = (SimpleDraweeView) contentView.findViewById(AppResources.IdRes2.image_work);
        otherImage = (SimpleDraweeView) contentView.findViewById(AppResources.IdRes2.image_other);
        universityLayout = (RelativeLayout) contentView.findViewById(AppResources.IdRes2.layout_university);
        workLayout = (RelativeLayout) contentView.findViewById(AppResources.IdRes2.layout_work);
        otherLayout = (RelativeLayout) contentView.findViewById(AppResources.IdRes2.layout_other);
        anchorImage = (SimpleDraweeView) contentView.findViewById(AppResources.IdRes2.sdv_img);

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                anchorBottom = anchorImage.getBottom();
            }
        });

        // throttleFirst passes the first tap and drops further taps on the same image for one
        // second, so a double tap does not schedule the report twice.
        com.jakewharton.rxbinding2.view.RxView.clicks(universityImage).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Logged at tap time, before either delay, so the event is recorded even
                        // though the report comes later.
                        MobclickAgent.onEvent(activity, "student_button");

                        // The pressed image is visible for 200 ms before the first dismiss closes
                        // the popup.
                        universityImage.setImageResource(AppResources.DrawableRes.guide_university_press);
                        // The first dismiss comes at 200 ms; the 400 ms callback below dismisses
                        // again before reporting, so the listener runs after dismiss has been
                        // called.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 200);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                listener.onOptionSelected(options.get(0), 0);
                            }
                        }, 400);
                    }
                });
        // Same sequence as the university button, with the work images, event and index 1.
        com.jakewharton.rxbinding2.view.RxView.clicks(workImage).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        MobclickAgent.onEvent(activity, "staff_button");

                        workImage.setImageResource(AppResources.DrawableRes.guide_work_press);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 200);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                listener.onOptionSelected(options.get(1), 1);
                            }
                        }, 400);
                    }
                });
        // Same sequence as the university button, with the other images, event and index 2.
        com.jakewharton.rxbinding2.view.RxView.clicks(otherImage).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        MobclickAgent.onEvent(activity, "other_button");

                        otherImage.setImageResource(AppResources.DrawableRes.guide_other_press);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 200);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                listener.onOptionSelected(options.get(2), 2);
                            }
                        }, 400);
                    }
                });
    }


    private void setupWindow() {
        // On API 21 and later, getRealMetrics gives the full display width including system bar
        // areas; older versions use the app's display metrics, which may exclude them.
        if (Build.VERSION.SDK_INT >= 21) {
            DisplayMetrics metric = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metric);
            screenWidth = metric.widthPixels;
        } else {
            screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        }
        setContentView(contentView);
        // Leaves 30 dp of screen width uncovered; for example, a 1080 px screen at density 3 gives
        // 1080 - 90 = 990 px.
        setWidth(screenWidth - SizeUtils.dp2px(30.0F));
        // 233dp converted to pixels
        setHeight((int) (activity.getResources().getDisplayMetrics().density * 233.0F + 0.5F));
        setAnimationStyle(AppResources.StyleRes.GuidePopAnimStyle);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0xfff));
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The LayoutParams object is modified in place and written back each frame;
                // setAttributes is what makes the window apply the new alpha.
                final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // Halfway through, the default accelerate-decelerate interpolator gives fraction
                // 0.5, so alpha is 0.8; at 650 ms it is 1.
                ValueAnimator alphaAnim = ValueAnimator.ofFloat(0.6f, 1f).setDuration(650);
                alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        lp.alpha = (float) animation.getAnimatedValue();
                        activity.getWindow().setAttributes(lp);
                    }
                });
                alphaAnim.start();
            }
        });
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it are seen by taps; a null
     * list makes any tap throw.
     */
    public void setOptions(List<OptionBean> options) {
        this.options = options;
    }

    /**
     * Replaces any earlier listener, including for a tap whose report is still pending.
     */
    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnOptionSelectedListener {
        /**
         * index is the position the tapped button maps to, the same index used to read option from
         * options.
         */
        void onOptionSelected(OptionBean option, int index);
    }
}
