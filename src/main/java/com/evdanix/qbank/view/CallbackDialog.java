package com.evdanix.qbank.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evdanix.qbank.R;

/**
 * "Server busy" notice shown when the question bank server answers code 552 (missing class,
 * written from its callers): one message and a button; when it is dismissed the caller's
 * listener retries the request.
 */
public class CallbackDialog extends Dialog {

    public interface DismissListener {
        void onDismiss(DialogInterface dialog);
    }

    private DismissListener dismissListener;

    public CallbackDialog(Context context) {
        super(context, R.style.qbank_dialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.nqbank_dialog_common, null);
        ((TextView) view.findViewById(R.id.qbank_dialog_message)).setText("当前做题人数过多，服务器繁忙，请稍后再试");
        view.findViewById(R.id.qbank_dialog_two).setVisibility(View.GONE);
        TextView button = view.findViewById(R.id.qbank_dialog_single);
        button.setText("重试");
        button.setOnClickListener(v -> dismiss());
        setContentView(view);
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        setOnDismissListener(dialog -> {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        });
    }

    public CallbackDialog setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }
}
