/*
 * Fills the home greeting and study-days texts from the login state and a day count. When the
 * study-days text is tapped by a user who is not logged in, it starts the login flow.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;

import duia.duiaapp.login.core.manager.UserInfoHelper;

import java.util.Locale;

public class UserInfoHolder extends AbsHolder<Integer> implements View.OnClickListener{



    TextView greetingView;
    TextView studyDaysView;

    @Override
    public void bind(Context context, Integer data) {
        if (UserInfoHelper.getInstance().isLogin()) {
            greetingView.setText(String.format(Locale.CHINA,"Hi,%1$s!", UserInfoHelper.getInstance().getUserInfo().username));
            // Only a positive count is shown as a number; zero or less falls back to the same
            // study-record string used when logged out. The comparison unboxes data, so data must
            // not be null here.
            if (data > 0) {
                studyDaysView.setText(String.format(Locale.CHINA,"你已坚持学习%1$d天",data));
            }
            else {
                studyDaysView.setText(studyDaysView.getContext().getString(AppResources.StringIds.asyn_my_study_record));
            }
        } else {
            greetingView.setText(greetingView.getContext().getString(AppResources.StringIds.greet_when_unlogin));
            studyDaysView.setText(studyDaysView.getContext().getString(AppResources.StringIds.asyn_my_study_record));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.Ids.tv_home_learned_days) {
            if (!UserInfoHelper.getInstance().isLogin()) {
                // Passes the current SKU from SsxPreferences plus two fixed source tags. A tap
                // from a logged-in user does nothing.
                SsxLoginHelper.startLoginWithSku(v.getContext(), SsxPreferences.getCurrentSku(v.getContext()),"home_page","r_syzcwz_homeregister");
            }
        }
    }

    protected UserInfoHolder() {
        super(null);
    }
}
