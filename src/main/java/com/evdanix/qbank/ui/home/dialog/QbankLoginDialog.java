package com.evdanix.qbank.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.utils.QbankBroadcastHelper;

/**
 * Asks a logged-out user to log in before using a question-bank function (missing class, written
 * from its callers, the chapter and special lists, which pass the statistics event of the place). "去登录" asks the
 * host to open the login page through the QBANK_ACTION broadcast (type 4), with the event as the
 * login position.
 */
public class QbankLoginDialog extends Dialog {

    public QbankLoginDialog(Context context, String event) {
        super(context, R.style.qbank_dialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.nqbank_dialog_common, null);
        ((TextView) view.findViewById(R.id.qbank_dialog_title)).setText("登录后即可使用");
        view.findViewById(R.id.qbank_dialog_title).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.qbank_dialog_message)).setText("登录后可同步做题记录、错题和收藏");
        TextView first = view.findViewById(R.id.qbank_dialog_first);
        TextView second = view.findViewById(R.id.qbank_dialog_second);
        view.findViewById(R.id.qbank_dialog_single).setVisibility(View.GONE);
        first.setText("取消");
        second.setText("去登录");
        first.setOnClickListener(v -> dismiss());
        second.setOnClickListener(v -> {
            dismiss();
            QbankBroadcastHelper.sendLoginIntent("tiku_index", event);
        });
        setContentView(view);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }
}
