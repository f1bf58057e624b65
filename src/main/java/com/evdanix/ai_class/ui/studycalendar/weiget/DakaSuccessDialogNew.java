/*
 * Check-in result dialog, built in code without a layout. newInstance packs the values into the
 * fragment's argument Bundle, which the framework keeps when it recreates the fragment, and
 * onCreateView reads them back from there. It shows the consecutive-day count, the total count, an
 * optional title and a button that closes the dialog. Optional values fall back to defaults: a
 * missing title adds no row, and a missing button text becomes a default label.
 */
package com.evdanix.ai_class.ui.studycalendar.weiget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Shown after a daily check-in (打卡): the run of days in a row and the total, the share title,
 * and the share button's text. The button closes the dialog.
 */
public class DakaSuccessDialogNew extends DialogFragment {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreateView, which reads them.
     */
    private static final String K_DAY = "signInDay";
    private static final String K_TOTAL = "signInDayTotal";
    private static final String K_BUTTON = "button";
    private static final String K_TITLE = "title";
    private static final String K_IMG = "imgUrl";

    /**
     * Create the dialog through this method so the values go into the arguments.
     */
    public static DakaSuccessDialogNew newInstance(int signInDay, int signInDayTotal, String button, String title, String imgUrl) {
        DakaSuccessDialogNew dialog = new DakaSuccessDialogNew();
        Bundle args = new Bundle();
        args.putInt(K_DAY, signInDay);
        args.putInt(K_TOTAL, signInDayTotal);
        args.putString(K_BUTTON, button);
        args.putString(K_TITLE, title);
        args.putString(K_IMG, imgUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments an empty Bundle is used, so both counts read 0 and both strings read
        // null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xFFFFFFFF);

        TextView days = new TextView(inflater.getContext());
        days.setTextColor(0xFF333333);
        days.setTextSize(18);
        // For example, signInDay 5 shows "已连续打卡5天".
        days.setText("已连续打卡" + args.getInt(K_DAY) + "天");
        root.addView(days);

        TextView total = new TextView(inflater.getContext());
        total.setTextColor(0xFF666666);
        total.setText("累计打卡" + args.getInt(K_TOTAL) + "天");
        root.addView(total);

        String title = args.getString(K_TITLE);
        // A null or empty title adds no row, which leaves three views instead of four.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(inflater.getContext());
            titleView.setTextColor(0xFF666666);
            titleView.setText(title);
            root.addView(titleView);
        }

        TextView button = new TextView(inflater.getContext());
        button.setTextColor(0xFFE1BB69);
        button.setTextSize(16);
        // Half the padding, 10 dp, sits above the button.
        button.setPadding(0, pad / 2, 0, 0);
        String buttonText = args.getString(K_BUTTON);
        // An empty or null button text falls back to "分享".
        button.setText(TextUtils.isEmpty(buttonText) ? "分享" : buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        root.addView(button);
        return root;
    }
}
