/*
 * Shows a centered dialog with a head image that asks the user to bind. A back press closes it but
 * an outside touch does not. The caller supplies a listener and an image address through setData.
 * The address goes through UrlUtils.buildUrl and is loaded with ImageLoader once the view exists.
 * Tapping the bind view notifies the listener, dismisses, and then calls jumpWxGZHBindAction on
 * the AiClassFrameHelper instance. The close view only dismisses.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StyleRes;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.utils.UrlUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class SpecialClassBindWeChatDialog extends BaseDialogHelper {
    public static SpecialClassBindWeChatDialog newInstance() {
        SpecialClassBindWeChatDialog dialog = new SpecialClassBindWeChatDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * The listener is optional: a null listener is skipped on bind, so the dialog also works
     * without one.
     */
    OnBindListener listener;
    String headImageUrl;

    public SpecialClassBindWeChatDialog setData(OnBindListener listener, String headImageUrl) {
        this.listener = listener;
        this.headImageUrl = headImageUrl;
        return this;
    }

    /**
     * Applies a window animation style through the base class and returns this, so it chains with
     * setData.
     */
    public SpecialClassBindWeChatDialog withAnimation(@StyleRes int animations) {
        setAnimations(animations);
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AiClassR.LayoutRes.ai_dialog_special_bind_wechat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();

        ImageLoader.setImageSource((SimpleDraweeView) view.findViewById(AiClassR.IdRes.sdv_head_img),
                UrlUtils.buildUrl(headImageUrl));

        BindingClickHelper.bindClick(view.findViewById(AiClassR.IdRes.view_close), new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        BindingClickHelper.bindClick(view.findViewById(AiClassR.IdRes.view_bind), new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss and the jump, so it is called while the dialog
                // is still showing.
                if (listener != null) listener.onBind();
                dismiss();
                AiClassFrameHelper.getInstance().jumpWxGZHBindAction();
            }
        });
    }

    /**
     * SpecialClassBoundWeChatDialog also uses this type for its confirm action.
     */
    public interface OnBindListener {
        void onBind();
    }
}
