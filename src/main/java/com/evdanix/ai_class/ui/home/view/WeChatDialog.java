/*
 * A configurable dialog on BaseDialogHelper with a top image, tip text, an action button and a
 * close icon. getInstance takes the back-cancel flag, the outside-touch flag and the gravity, and
 * chained setters store the listener, tip, button text and raw image id before the dialog is
 * shown. onActivityCreated restores the three values from saved state when present, applies only
 * the ones that are set so the layout's defaults stay otherwise, and binds the two buttons.
 * onSaveInstanceState writes the same three keys back.
 */
package com.evdanix.ai_class.ui.home.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RawRes;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.ActivityCallbacks.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 通用微信弹窗：图片、提示文字和操作按钮
 */
public class WeChatDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {

    /**
     * Called with the button view before the dialog dismisses; not written to the saved state,
     * unlike the other three fields.
     */
    private ClickListener listener;
    /**
     * Raw resource id for the top image; 0 means none, which leaves the layout's image untouched.
     */
    @RawRes
    private int titleIv;
    private String tipSt;//tip
    private String actionSt;//按钮显示

    /**
     * 获取实例
     */
    public static WeChatDialog getInstance(boolean backCancel, boolean dismiss, int gravity) {
        WeChatDialog dialog = new WeChatDialog();
        dialog.setCanceledBack(backCancel);
        dialog.setCanceledOnTouchOutside(dismiss);
        dialog.setGravity(gravity);
        return dialog;
    }


    /**
     * 需要传入一个listener，接收返回操作
     */
    public WeChatDialog setOnClickListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置tip
     */
    public WeChatDialog setTipTv(String tip) {
        this.tipSt = tip;
        return this;
    }

    /**
     * 设置图片
     */
    public WeChatDialog setTitleIv(@RawRes int rawRes) {
        this.titleIv = rawRes;
        return this;
    }

    /**
     * 按钮标题
     */
    public WeChatDialog setActionTv(String redirect) {
        this.actionSt = redirect;
        return this;
    }


    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ai_dialog_wechat_comm, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When recreated, values come from the bundle written in onSaveInstanceState; a missing
        // key yields null for the strings and 0 for the int, which the checks below treat as
        // unset.
        if (savedInstanceState != null) {
            this.tipSt = savedInstanceState.getString("title");
            this.actionSt = savedInstanceState.getString("action");
            this.titleIv = savedInstanceState.getInt("titleIv");
        }
        View view = getView();
        TextView tv_tip = view.findViewById(R.id.tv_tip);
        TextView tv_bt = view.findViewById(R.id.tv_bt);
        SimpleDraweeView dv_first = view.findViewById(R.id.dv_first);
        // Only non-empty values replace the layout's own text, so an unset tip or button label
        // keeps its default.
        if (!TextUtils.isEmpty(tipSt)) {
            tv_tip.setText(tipSt);
        }
        if (!TextUtils.isEmpty(actionSt)) {
            tv_bt.setText(actionSt);
        }
        if (titleIv != 0) {
            // The same resource serves as both the image source and its placeholder.
            ImageLoader.setImageSourceWithPlaceholder(dv_first, Integer.valueOf(titleIv), titleIv);
        }

        BindingClickHelper.bindClickDefault(tv_bt, this);
        BindingClickHelper.bindClickDefault(view.findViewById(R.id.iv_close), this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The action button forwards the click to the listener, if any, then dismisses; the close
        // icon only dismisses.
        if (id == R.id.tv_bt) {
            if (listener != null) {
                listener.onClick(view);
            }
            dismiss();
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty or zero values are skipped; they would read back as null or 0, which
        // onActivityCreated treats as unset anyway, so the result is the same.
        if (!TextUtils.isEmpty(tipSt)) {
            outState.putString("title", tipSt);
        }
        if (!TextUtils.isEmpty(actionSt)) {
            outState.putString("action", actionSt);
        }
        if (titleIv != 0) {
            outState.putInt("titleIv", titleIv);
        }
    }
}
