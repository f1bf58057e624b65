/*
 * Shows toasts at a configurable position, with either the platform text layout or a custom view.
 * The position and custom view live in static fields that showToastWithDuration applies and then
 * resets, so each setting affects only the next toast. The centre-toast methods inflate a layout
 * and post the set-and-show steps to the main thread together. Every toast is shown through one
 * static Toast, and the previous one is cancelled first.
 */
package com.evdanix.tool_core.helper;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evdanix.tool_core.R;

import java.lang.reflect.Field;

/**
 * toast utils toast工具类
 */
public final class ToastUtils {
    private static int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    private static int offsetX = 0;
    /**
     * 64 dp converted to pixels and rounded to nearest: a density of 2.0 gives 128.5, which
     * truncates to 128.
     */
    private static int offsetY = (int) (64 * AppContext.getApplication().getResources().getDisplayMetrics().density + 0.5);

    /**
     * The toast currently shown; it is cancelled before the next one so toasts don't pile up in
     * the system queue.
     */
    private static Toast toast;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    @SuppressLint("StaticFieldLeak")
    private static View customView;
    private static Field toastTnField;
    private static Field toastHandlerField;

    static {
        // Looks up Toast's private mTN field and its mHandler through reflection. Any failure is
        // ignored, leaving both fields null.
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            toastTnField = tnField;
            Field handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            toastHandlerField = handlerField;
        } catch (Exception ignored) {
        }
    }

    /**
     * Applies only to the next toast shown, because showToastWithDuration resets the position
     * right after.
     */
    public static void setPosition(int gravity, int offsetX, int offsetY) {
        ToastUtils.gravity = gravity;
        ToastUtils.offsetX = offsetX;
        ToastUtils.offsetY = offsetY;
    }

    public static void setCustomView(View view) {
        customView = view;
    }

    public static void postToast(final CharSequence sequence) {
        // Posting to the main looper lets this be called from any thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToastWithDuration(sequence, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showShort(CharSequence sequence) {
        // Goes through showToast, so the text appears in the centred custom layout, not the bottom
        // text toast. A null sequence throws on toString().
        showToast(sequence.toString());
    }

    public static void showFormattedShort(String format, Object... args) {
        showFormatted(format, Toast.LENGTH_SHORT, args);
    }

    public static void showLong(CharSequence sequence) {
        showToastWithDuration(sequence, Toast.LENGTH_LONG);
    }

    public static void showFormattedLong(String format, Object... args) {
        showFormatted(format, Toast.LENGTH_LONG, args);
    }

    private static void showFormatted(String format, int duration, Object... args) {
        // String.format uses the default locale, so number and date formats follow the device
        // setting.
        showToastWithDuration(String.format(format, args), duration);
    }

    public static void showToastWithDuration(CharSequence sequence, int duration) {
        // Cancelling first replaces any visible toast at once instead of queuing behind it.
        cancelToast();
        if (customView != null) {
            // With a custom view the sequence is not used, so the text must already be set inside
            // the view.
            toast = new Toast(AppContext.getApplication());
            toast.setView(customView);
            toast.setDuration(duration);
        } else {
            toast = Toast.makeText(AppContext.getApplication(), sequence, duration);
        }
        toast.setGravity(gravity, offsetX, offsetY);
        toast.show();

        // Restores the defaults so a one-off position or view doesn't carry over to later toasts.
        resetConfig();
    }

    private static void resetConfig() {
        customView = null;
        gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        offsetX = 0;
        // Recomputed with the same 64 dp formula as the field initializer.
        offsetY = (int) (64 * AppContext.getApplication().getResources().getDisplayMetrics().density + 0.5);
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * toast中间toast 全局可使用封装
     * @param isNightMode 为true时使用日间背景，否则使用夜间背景
     */
    public static void showCenterToast(boolean isNightMode, @NonNull String toastMessage) {
        LayoutInflater layoutInflater = LayoutInflater.from(AppContext.getApplication());
        View toastView = layoutInflater.inflate(R.layout.tc_toast_center_message, null);
        // The background is applied to the cl_toast container inside the inflated layout.
        View toastLayout = toastView.findViewById(R.id.cl_toast);
        //设置背景
        int backgroundRes;
        if (isNightMode) {
            backgroundRes = R.drawable.tc_shape_radius_5_toast;
        } else {
            backgroundRes = R.drawable.tc_shape_radius_5_night_toast;
        }
        // A true flag selects tc_shape_radius_5_toast; false selects the night variant.
        toastLayout.setBackgroundResource(backgroundRes);

        //设置信息
        TextView toastTextView = toastView.findViewById(R.id.tv_toast);
        //暂未使用到
        ImageView toastImageView = toastView.findViewById(R.id.iv_toast);

        toastTextView.setText(toastMessage);

        // Inflating happens on the calling thread; the view and position are only applied inside
        // the posted runnable.
        postCenterToast(toastView, toastMessage);
    }

    /**
     * The view and position are set on the main thread right before showing, so another toast
     * call cannot consume or reset them in between.
     */
    private static void postCenterToast(final View toastView, final String toastMessage) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setCustomView(toastView);
                setPosition(Gravity.CENTER, 0, 0);
                showToastWithDuration(toastMessage, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 中心toast
     * @param toastMessage toast消息
     */
    public static void showToast(@NonNull String toastMessage) {
        // Always passes true, so every caller of showToast and showShort gets the
        // tc_shape_radius_5_toast background.
        showCenterToast(true, toastMessage);
    }

    /**
     * 中心toast，不设置背景
     * @param toastMessage toast消息
     */
    public static void showPlainCenterToast(@NonNull String toastMessage) {
        LayoutInflater layoutInflater = LayoutInflater.from(AppContext.getApplication());
        // No background is set here, so the layout's own background stays in place.
        View toastView = layoutInflater.inflate(R.layout.tc_toast_center_message, null);
        TextView toastTextView = toastView.findViewById(R.id.tv_toast);
        toastTextView.setText(toastMessage);
        postCenterToast(toastView, toastMessage);
    }
}
