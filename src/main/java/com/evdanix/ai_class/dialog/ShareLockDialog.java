/*
 * Shows a centered dialog that closes on a back press or an outside touch and holds share data set
 * by the caller. When the share image is tapped, it passes that data to
 * WechatHelper.shareCourseToWechat and dismisses. Callers build it with newInstance and then call
 * setShareInfo before it is shown, because the click handler reads the fields set there. The close
 * image only dismisses.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.hepler.WechatHelper;
import com.evdanix.tool_core.helper.BaseDialogHelper;

public class ShareLockDialog extends BaseDialogHelper {
    public static ShareLockDialog newInstance() {
        ShareLockDialog dialog = new ShareLockDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    String coverUrl;
    String originalPrice;
    String token;
    String commodityId;
    long skuId;
    Context context;

    /**
     * Returns this so the call chains after newInstance. The context given here, not the one
     * passed to createView, is the one later used for sharing.
     */
    public ShareLockDialog setShareInfo(Context context, long skuId, String coverUrl, String originalPrice,
                                        String token, String commodityId) {
        this.context = context;
        this.skuId = skuId;
        this.coverUrl = coverUrl;
        this.originalPrice = originalPrice;
        this.token = token;
        this.commodityId = commodityId;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AiClassR.LayoutRes.ai_dialog_share_lock_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();

        // Both handlers are set here rather than in createView because getView only returns the
        // inflated layout after createView has run.
        view.findViewById(AiClassR.IdRes.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WechatHelper.shareCourseToWechat(context, skuId, coverUrl, originalPrice, token, commodityId);
                dismiss();
            }
        });

        view.findViewById(AiClassR.IdRes.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
