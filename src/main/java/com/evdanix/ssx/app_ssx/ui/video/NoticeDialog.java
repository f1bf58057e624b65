/*
 * Shows a two-button notice dialog that cannot be cancelled. The caller sets it up through chained
 * setters and then shows it. The setters only store text and listeners in fields. onCreateView
 * then inflates the layout in initView and copies those fields onto the views, so a value set
 * after the view is built never reaches it. The right button runs its listener and then dismisses
 * the dialog. The left button only runs its listener, so a caller that wants the left button to
 * close the dialog must call dismiss inside its own listener.
 */
package com.evdanix.ssx.app_ssx.ui.video;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evdanix.ssx.app_ssx.AppResources;

public class NoticeDialog extends DialogFragment {

    /**
     * The button wrappers in initView call these listeners with no null check, so each one must be
     * set before its button can be tapped.
     */
    View.OnClickListener leftClickListener;
    View.OnClickListener rightClickListener;
    /**
     * initView calls setText only for non-empty values, so null or empty text leaves the layout's
     * own text on that view.
     */
    String titleText = null;
    String contentText = null;
    String leftText = null;
    String rightText = null;
    /**
     * Applied to the two buttons at the end of initView; with the VISIBLE defaults both buttons
     * show.
     */
    int leftVisibility = View.VISIBLE;
    int rightVisibility = View.VISIBLE;
    View rootView;
    TextView titleView;
    TextView contentView;
    TextView leftButton;
    TextView rightButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here in onCreate, before the dialog is built, or the no-title
        // style and MyDialog2 theme do not take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, AppResources.StyleIds.MyDialog2);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background lets only the inflated layout draw. requestFeature
            // is called here, before the content view is installed, because the window accepts
            // features only at that point.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        initView();
        return rootView;
    }

    private void initView() {
        // Inflated with a null parent, so the root's layout params are dropped; the window size is
        // set explicitly below and again in onStart.
        rootView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.ssx_dialog_video, null);
        titleView = rootView.findViewById(AppResources.Ids.tv_dialog_title);
        contentView = rootView.findViewById(AppResources.Ids.tv_dialog_content);
        leftButton = rootView.findViewById(AppResources.Ids.tv_dialog_left);
        rightButton = rootView.findViewById(AppResources.Ids.tv_dialog_right);
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
        // The wrapper reads leftClickListener when the button is tapped, so it uses whatever the
        // field holds at that moment.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftClickListener.onClick(v);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still runs while the dialog is attached,
                // even when it starts another activity.
                rightClickListener.onClick(v);
                dismiss();
            }
        });
        leftButton.setVisibility(leftVisibility);
        rightButton.setVisibility(rightVisibility);
        // Back presses and touches outside the dialog no longer close it; only the button handlers
        // can.
        setCancelable(false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's content and decor are installed by now, so the full-width layout holds.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
    }


    /**
     * Each setter stores its value and returns this for chaining; call it before show so that
     * initView sees the value.
     */
    public NoticeDialog setTitle(String title) {
        titleText = title;
        return this;
    }


    public NoticeDialog setContent(String content) {
        contentText = content;
        return this;
    }


    public NoticeDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }


    public NoticeDialog setLeftListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }


    public NoticeDialog setRightListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }


}
