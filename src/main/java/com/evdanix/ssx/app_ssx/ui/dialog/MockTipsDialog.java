/*
 * Shows a tip image in a dialog and closes it when either the image or the close view is tapped. A
 * tap on the image is also passed to an optional listener. The setters chain and must be called
 * before the views exist, because onActivityCreated reads the bitmap and binds both clicks. Once a
 * bitmap is set the dialog owns it: dismissing with state loss recycles it, so the caller must not
 * draw it afterwards.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.tool_core.base.ActivityCallbacks.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class MockTipsDialog extends BaseDialogHelper implements ClickListener {

    private Bitmap tipBitmap;
    private ImageView tipImage;
    private View     closeView;

    private ClickListener clickCallback;

    public MockTipsDialog setClickCallback(ClickListener clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public MockTipsDialog setTipBitmap(Bitmap tipBitmap) {
        this.tipBitmap = tipBitmap;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(AppResources.LayoutIds.ssx_mock_dialog, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v = getView();
        tipImage = v.findViewById(AppResources.Ids.ssx_mock_iv_tip);
        closeView = v.findViewById(AppResources.Ids.ssx_mock_iv_close);
        // A missing or already recycled bitmap can't be drawn, so the dialog closes itself instead
        // of showing an empty frame.
        if (tipBitmap != null && !tipBitmap.isRecycled()) {
            tipImage.setImageBitmap(tipBitmap);
        } else {
            //不显示对话框
            dismissAllowingStateLoss();
        }
        BindingClickHelper.bindClickDefault(tipImage, this);
        BindingClickHelper.bindClickDefault(closeView, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        //释放bitmap的内存；
        if (tipBitmap != null) {
            tipBitmap.recycle();
            tipBitmap = null;
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the tip image reaches the listener, which runs before the dialog is dismissed; ids
        // other than these two are ignored.
        if (i == AppResources.Ids.ssx_mock_iv_tip) {
            if (clickCallback != null) {
                clickCallback.onClick(v);
            }
            dismiss();
        } else if (i == AppResources.Ids.ssx_mock_iv_close) {
            dismiss();
        }
    }
}
