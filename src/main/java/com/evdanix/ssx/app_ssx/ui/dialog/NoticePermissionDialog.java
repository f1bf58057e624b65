/*
 * Shows a cancelable dialog, 300 dp wide, whose two buttons either close it or open the permission
 * settings through PermissionUtils and then close it. The styling is spread over the lifecycle.
 * The title is dropped in onCreateView, the width is applied in onStart, and the animation and
 * click listeners are set in onActivityCreated.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.utils.PermissionUtils;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

public class NoticePermissionDialog extends RxDialogFragment {
    ImageView closeButton;
    TextView permissionButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // This must run before the dialog window gets its content, so it can't move to
            // onStart.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(AppResources.LayoutIds.ssx_dialog_notice_permission, container, false);
        closeButton = (ImageView) view.findViewById(AppResources.Ids.ssx_tv_close);
        permissionButton = (TextView) view.findViewById(AppResources.Ids.ssx_tv_open_permission);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        //去除 Dialog 默认样式
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Converts 300 dp to pixels and truncates; at density 2.625 that is 787.5, stored as 787.
        // Passing the changed attributes to setAttributes is what applies the new width.
        wlp.width = (int) (300 * getResources().getDisplayMetrics().density);
        window.setAttributes(wlp);
        // Back and outside taps close the dialog as well as the close button.
        setCancelable(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = AppResources.Styles.DialogAnimation;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Settings are opened first and the dialog is dismissed right after, so it is gone
                // when the user comes back.
                PermissionUtils.openPermissionSettings(NoticePermissionDialog.this.getContext());
                dismiss();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips the call when this instance is already attached or when a fragment with the same
        // tag already exists, so repeated calls don't show two copies.
        if (isAdded()) return;
        if ((manager.findFragmentByTag(tag) == null)) {
            super.show(manager, tag);
        }
    }
}
