/*
 * Popup listing guide options through a GuideSkuAdapter in a RecyclerView. A tapped option closes
 * the popup at once and is handed to the OnOptionSelectedListener afterwards. Every dismissal
 * animates the host activity's window alpha from 0.6 back to 1. The context must be an Activity,
 * since it is cast and its window and display are used.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.guide.AppResources;
import com.evdanix.guide.adapter.GuideSkuAdapter;
import com.evdanix.guide.bean.GuideTotalBean;

public class GuidePopupWindow extends PopupWindow {
    private Activity activity = null;
    private View contentView = null;
    private OnOptionSelectedListener listener = null;

    private TextView cnDescView = null;
    private TextView enDescView = null;
    private int screenWidth = 0;
    private RecyclerView categoryList = null;
    private GuideSkuAdapter adapter = null;

    public GuidePopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        // initViews must run first, since setupWindow uses the activity and content view it sets.
        super(context, attrs, defStyleAttr);

        initViews(context);
        setupWindow();
    }

    private void initViews(Context context) {
        // A non-Activity context fails this cast with ClassCastException.
        activity = (Activity) context;
        // Inflated without a parent, so the layout root's own layout_width and layout_height
        // attributes are ignored.
        contentView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.guide_sku_popup_bg, null);

        cnDescView = (TextView) contentView.findViewById(AppResources.IdRes2.tv_cn_desc);
        enDescView = (TextView) contentView.findViewById(AppResources.IdRes2.tv_en_desc);
        categoryList = (RecyclerView) contentView.findViewById(AppResources.IdRes2.rv_category);

        // LinearLayoutManager lays the options out vertically by default.
        categoryList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new GuideSkuAdapter(context);
        adapter.setOnOptionClickListener(new GuideSkuAdapter.OnOptionClickListener() {
            @Override
            public void onOptionClick(final GuideTotalBean.OptionsBean option, final int position) {
                // The listener is called 400 ms after the click, while dismiss runs at once. The
                // popup is therefore closed before the caller reacts. If no listener is set by
                // then, the selection is not reported.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onOptionSelected(option, position);
                        }
                    }
                }, 400);
                dismiss();
            }
        });
        categoryList.setAdapter(adapter);
    }

    private void setupWindow() {
        if (Build.VERSION.SDK_INT >= 21) {
            DisplayMetrics metric = new DisplayMetrics();
            // getRealMetrics reports the full display, including system bar areas.
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metric);
            screenWidth = metric.widthPixels;
        } else {
            screenWidth = activity.getResources().getDisplayMetrics().heightPixels;
        }
        setContentView(contentView);

        setAnimationStyle(AppResources.StyleRes.GuidePopAnimStyle);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0xfff));
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The same LayoutParams object is edited in place and written back on each frame,
                // since the window only applies a new alpha through setAttributes.
                final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // Halfway through, the default accelerate-decelerate interpolator gives fraction
                // 0.5, so alpha is 0.8; after 650 ms it is 1.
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
     * Replaces any earlier listener; null turns reporting off, as the delayed report checks for
     * it.
     */
    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnOptionSelectedListener {
        /**
         * index is the adapter position of the tapped option.
         */
        void onOptionSelected(GuideTotalBean.OptionsBean option, int index);
    }
}
