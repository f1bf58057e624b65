/*
 * Shows a day countdown as up to three digit views with an optional label underneath. newInstance
 * stores the day count and label in the arguments, and initView reads them back to split the
 * number into digits.
 */
package com.evdanix.ssx.app_ssx.ui.welcome;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.ui.base.BaseFragment;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.DrawableUtils;

public class SSXWelcomeTimeFragment extends BaseFragment {

    public static SSXWelcomeTimeFragment newInstance(int days, String type) {
        SSXWelcomeTimeFragment fragment = new SSXWelcomeTimeFragment();
        Bundle args = new Bundle();
        args.putInt("arg_days", days);
        args.putString("arg_time_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.ssx_welcome_time_fragment;
    }

    private LinearLayout timeLayout;
    private TextView hundredsView;
    private TextView tensView;
    private TextView onesView;
    private TextView typeView;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        timeLayout = (LinearLayout) rootView.findViewById(AppResources.Ids.ssx_ll_time);
        int themeColor = androidx.core.content.ContextCompat.getColor(getContext(), AppResources.ColorIds.main_theme_color);
        timeLayout.setBackground(DrawableUtils.createRoundRect(
                themeColor, themeColor, 0, DensityUtils.dp2px(6f)));

        hundredsView = (TextView) rootView.findViewById(AppResources.Ids.ssx_num_h);
        tensView = (TextView) rootView.findViewById(AppResources.Ids.ssx_num_d);
        onesView = (TextView) rootView.findViewById(AppResources.Ids.ssx_num_b);
        typeView = (TextView) rootView.findViewById(AppResources.Ids.ssx_time_type);

        // Falls back to -1 when the argument is missing, which takes the negative branch below and
        // shows 000.
        int days = getArguments().getInt("arg_days", -1);
        String timeType = getArguments().getString("arg_time_type", "");

        // An empty or missing label hides the type view instead of leaving a blank line.
        if (TextUtils.isEmpty(timeType)) {
            typeView.setVisibility(View.GONE);
        } else {
            typeView.setVisibility(View.VISIBLE);
            typeView.setText(timeType);
        }

        // Counts of 1000 or more are capped at 999, since only three digit views exist.
        if (days >= 1000) {
            hundredsView.setVisibility(View.VISIBLE);
            hundredsView.setText(String.valueOf(9));
            tensView.setText(String.valueOf(9));
            onesView.setText(String.valueOf(9));
        } else if (days >= 100) {
            hundredsView.setVisibility(View.VISIBLE);
            hundredsView.setText(String.valueOf(days / 100));
            tensView.setText(String.valueOf((days % 100) / 10));
            onesView.setText(String.valueOf((days % 10) % 10));
        } else if (days >= 0) {
            hundredsView.setVisibility(View.GONE);
            tensView.setText(String.valueOf(days / 10));
            onesView.setText(String.valueOf(days % 10));
        } else {
            hundredsView.setVisibility(View.VISIBLE);
            hundredsView.setText(String.valueOf(0));
            tensView.setText(String.valueOf(0));
            onesView.setText(String.valueOf(0));
        }
    }
}
