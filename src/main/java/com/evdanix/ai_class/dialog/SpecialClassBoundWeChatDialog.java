/*
 * Shows a centered head-image dialog for the bound state. A back press closes it but touching
 * outside does not. setData stores a listener of the bind dialog's OnBindListener type and an
 * image address, which is built into a URL and loaded when the view is created. Three click
 * targets are wired. The bound view dismisses, notifies the listener and calls jumpWxRemindAction.
 * The close view only dismisses. The integral view calls jumpIntegralHomeAction and leaves the
 * dialog open.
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

public class SpecialClassBoundWeChatDialog extends BaseDialogHelper {
    public static SpecialClassBoundWeChatDialog newInstance() {
        SpecialClassBoundWeChatDialog dialog = new SpecialClassBoundWeChatDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * Shares its callback type with SpecialClassBindWeChatDialog, so one listener can serve both
     * dialogs. Null is allowed and is skipped on click.
     */
    SpecialClassBindWeChatDialog.OnBindListener listener;
    String headImageUrl;

    public SpecialClassBoundWeChatDialog setData(SpecialClassBindWeChatDialog.OnBindListener listener, String headImageUrl) {
        this.listener = listener;
        this.headImageUrl = headImageUrl;
        return this;
    }

    /**
     * Sets the window animation style through the base class and returns this for chaining.
     */
    public SpecialClassBoundWeChatDialog withAnimation(@StyleRes int animations) {
        setAnimations(animations);
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AiClassR.LayoutRes.ai_dialog_special_bound_wechat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();

        ImageLoader.setImageSource((SimpleDraweeView) view.findViewById(AiClassR.IdRes.sdv_head_img),
                UrlUtils.buildUrl(headImageUrl));


        BindingClickHelper.bindClick(view.findViewById(AiClassR.IdRes.view_bound), new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View v) {
                // Here dismiss comes first, the reverse of the bind dialog, so the listener runs
                // after the dismiss request.
                dismiss();
                if (listener != null) listener.onBind();
                AiClassFrameHelper.getInstance().jumpWxRemindAction();
            }
        });

        BindingClickHelper.bindClick(view.findViewById(AiClassR.IdRes.view_close), new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        BindingClickHelper.bindClick(view.findViewById(AiClassR.IdRes.view_integral), new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View v) {
                // There is no dismiss here, so the dialog is still showing after this jump is
                // requested.
                AiClassFrameHelper.getInstance().jumpIntegralHomeAction();
            }
        });
    }
}
