/*
 * Builds an AlertDialog for the one parcel set through Builder.setDatas. The title joins the
 * courier company and number. The body lists the tracking entries as rows, or shows an empty-state
 * message when there are none.
 */
package com.evdanix.specialarea.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.evdanix.specialarea.SpecialAreaResources;
import com.evdanix.specialarea.model.bean.UserLogsticsBean;

import java.util.List;

/**
 * The whole tracking list of one parcel, newest entry first.
 */
public class LogisticsListDialog {

    public static class Builder {
        private final Context context;
        private UserLogsticsBean.MailListBean bean;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDatas(UserLogsticsBean.MailListBean bean) {
            this.bean = bean;
            return this;
        }

        public Dialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // A null bean and a bean with null or empty data both end in the empty message; a null
            // bean also gets no title.
            List<UserLogsticsBean.MailListBean.DataBean> data = bean == null ? null : bean.getData();
            if (bean != null) {
                // Company X and number 123 give the title "X 123"; a null company gives "123"
                // alone.
                builder.setTitle((bean.getCourierCompany() == null ? "" : bean.getCourierCompany() + " ") + bean.getCourierNum());
            }
            if (data == null || data.isEmpty()) {
                builder.setMessage(SpecialAreaResources.Strings.special_logistics_empty);
            } else {
                String[] lines = new String[data.size()];
                for (int i = 0; i < data.size(); i++) {
                    UserLogsticsBean.MailListBean.DataBean item = data.get(i);
                    // Rows keep the order of data, and each one is the time and the context on two
                    // lines.
                    lines[i] = item.getTime() + "\n" + item.getContext();
                }
                // With no click listener, tapping a row does nothing.
                builder.setItems(lines, null);
            }
            return builder.create();
        }
    }
}
