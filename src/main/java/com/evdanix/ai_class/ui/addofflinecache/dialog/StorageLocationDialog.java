/*
 * Dialog that lets the user pick phone or SD card storage for offline cache. Callers create it
 * with newInstance, fill in space texts and SD visibility through the chainable setters, and set a
 * StorageListener before showing it. onActivityCreated then binds the views from those fields, and
 * onSaveInstanceState and onActivityCreated carry the fields across recreation through the Bundle.
 * Taps on either storage row go to the StorageListener, while the close button also notifies an
 * optional click listener and then dismisses.
 */
package com.evdanix.ai_class.ui.addofflinecache.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.PrefsHelper;

/**
 * 选择存储位置
 */

public class StorageLocationDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {

    private TextView sdCardSpaceView;
    private TextView phoneSpaceView;
    private TextView phoneStorageText, sdCardStorageText;
    private LinearLayout sdCardLayout, phoneLayout;
    private TextView titleView;
    private View centreLine;
    private String phoneSpace;
    private String sdCardSpace;
    /**
     * This is boxed so that null means not set, which both restore and display treat differently
     * from false.
     */
    private Boolean sdCardInvisible;
    private String title;
    private ActivityCallbacks.ClickListener clickListener;
    private StorageListener storageListener;


    public StorageLocationDialog() {
    }

    /**
     * can press back
     */
    public static StorageLocationDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        // Cancel behaviour and gravity are handed to BaseDialogHelper before the dialog is shown.
        StorageLocationDialog dialog = new StorageLocationDialog();
        dialog.setCanceledBack(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }

    /**
     * Setters return this so calls can chain. They only store values, which onActivityCreated
     * reads later, so they take effect only when called before the view is created.
     */
    public StorageLocationDialog setPhoneSpace(String phoneSpace) {
        this.phoneSpace = phoneSpace;
        return this;
    }

    /**
     * Only false hides the SD card row and the centre line. True keeps the row shown, and null
     * only logs an error.
     */
    public StorageLocationDialog setSdCardInvisible(Boolean sdCardInvisible) {
        this.sdCardInvisible = sdCardInvisible;
        return this;
    }

    public StorageLocationDialog setSdCardSpace(String sdCardSpace) {
        this.sdCardSpace = sdCardSpace;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(AiClassR.LayoutRes.ai_dialog_storage_location, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored values override the setters after recreation. A key that was not saved gives
        // null, including for sdCardInvisible, which then leaves the SD card option visible.
        if (savedInstanceState != null) {
            sdCardInvisible = savedInstanceState.containsKey("sdCardInvisible")
                    ? Boolean.valueOf(savedInstanceState.getBoolean("sdCardInvisible")) : null;
            phoneSpace = savedInstanceState.getString("phoneSpace");
            sdCardSpace = savedInstanceState.getString("sdCardSpace");
            title = savedInstanceState.getString("title");
        }
        // getView returns the layout from createView, and every lookup below expects these ids in
        // that layout.
        View view = getView();
        sdCardSpaceView = (TextView) view.findViewById(AiClassR.IdRes2.tv_sdcard_storage_space);
        phoneSpaceView = (TextView) view.findViewById(AiClassR.IdRes2.tv_phone_storage_space);
        sdCardLayout = (LinearLayout) view.findViewById(AiClassR.IdRes2.ll_sdcard_storage);
        phoneLayout = (LinearLayout) view.findViewById(AiClassR.IdRes2.ll_phone_storage);
        titleView = (TextView) view.findViewById(AiClassR.IdRes2.tv_title);
        phoneStorageText = (TextView) view.findViewById(AiClassR.IdRes2.tv_phone_storage);
        sdCardStorageText = (TextView) view.findViewById(AiClassR.IdRes2.tv_sdcard_storage);
        centreLine = view.findViewById(AiClassR.IdRes2.centre_line);

        // Texts are set only when non-empty, so an unset value leaves the layout's own text in
        // place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(phoneSpace)) {
            phoneSpaceView.setText(phoneSpace);
        }
        if (!TextUtils.isEmpty(sdCardSpace)) {
            sdCardSpaceView.setText(sdCardSpace);
        }
        // The saved storage choice from PrefsHelper is highlighted in cl_47c88a. Any value other
        // than the two constants highlights neither row.
        if (PrefsHelper.getLoginStorageLocation().equals("SDCARD_STORAGE")) {
            sdCardStorageText.setTextColor(ContextCompat.getColor(getContext(), AiClassR.ColorRes2.cl_47c88a));
        } else if (PrefsHelper.getLoginStorageLocation().equals("PHONE_STORAGE")) {
            phoneStorageText.setTextColor(ContextCompat.getColor(getContext(), AiClassR.ColorRes2.cl_47c88a));
        }

        if (sdCardInvisible != null) {
            if (!sdCardInvisible) {
                sdCardLayout.setVisibility(View.GONE);
                centreLine.setVisibility(View.GONE);
            }
        } else {
            Log.e("StorageLocationDialog", "sdCardInvisible:NULL ");
        }

        // tv_content and fl_title_second are bound here, but onClick has no branch for their ids,
        // so tapping them does nothing.
        BindingClickHelper.bindClickDefault(view.findViewById(AiClassR.IdRes2.iv_close), this);
        BindingClickHelper.bindClickDefault(view.findViewById(AiClassR.IdRes2.tv_content), this);
        BindingClickHelper.bindClickDefault(view.findViewById(AiClassR.IdRes2.fl_title_second), this);
        BindingClickHelper.bindClickDefault(view.findViewById(AiClassR.IdRes2.ll_sdcard_storage), this);
        BindingClickHelper.bindClickDefault(view.findViewById(AiClassR.IdRes2.ll_phone_storage), this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == AiClassR.IdRes2.iv_close) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
            dismiss();
        } else if (i == AiClassR.IdRes2.ll_sdcard_storage) {//选择sd卡
            // Choosing a storage row does not dismiss the dialog; the listener decides what
            // happens next. The listener must be set before the user can tap a row.
            storageListener.onSdCardSelected();

        } else if (i == AiClassR.IdRes2.ll_phone_storage) {//选择手机内存
            storageListener.onPhoneSelected();

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each value is written only when set, so after recreation an absent key restores as null
        // rather than as an empty string or false.
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(phoneSpace))
            outState.putString("phoneSpace", phoneSpace);
        if (!TextUtils.isEmpty(sdCardSpace))
            outState.putString("sdCardSpace", sdCardSpace);
        if (sdCardInvisible != null)
            outState.putBoolean("sdCardInvisible", sdCardInvisible);
        if (!TextUtils.isEmpty(title))
            outState.putString("title", title);
    }

    public void setStorageListener(StorageListener listener) {
        storageListener = listener;
    }

    /**
     * Implemented by the host to act on the chosen storage location.
     */
    public interface StorageListener {
        void onSdCardSelected();

        void onPhoneSelected();
    }
}
