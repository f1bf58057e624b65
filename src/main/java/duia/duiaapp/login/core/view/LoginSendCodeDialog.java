/*
 * Bottom, full-width sheet offering SMS or voice. The caller sets a SendCodeListener, and each
 * button click reports the choice, if any, then closes the sheet.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import duia.duiaapp.login.R;

/**
 * Asks how the code is to be sent: by SMS or by voice call.
 */
public class LoginSendCodeDialog extends BaseDialogHelper implements View.OnClickListener {

    public interface SendCodeListener {
        void onSendSms();

        void onSendVoice();
    }

    /**
     * Optional; with none set, the buttons only close the sheet.
     */
    private SendCodeListener listener;

    public static LoginSendCodeDialog newInstance() {
        LoginSendCodeDialog dialog = new LoginSendCodeDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(1f);
        return dialog;
    }

    public void setListener(SendCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.login_dialog_send_code, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // All three buttons share onClick, which tells them apart by id.
        view.findViewById(R.id.tv_send_code_sms).setOnClickListener(this);
        view.findViewById(R.id.tv_send_code_voice).setOnClickListener(this);
        view.findViewById(R.id.tv_send_code_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel matches neither branch, so it closes without a callback, as does a back press or
        // an outside touch.
        if (listener != null) {
            if (v.getId() == R.id.tv_send_code_sms) {
                listener.onSendSms();
            } else if (v.getId() == R.id.tv_send_code_voice) {
                listener.onSendVoice();
            }
        }
        // Runs after the callback, so the listener is called while the dialog is still showing.
        dismiss();
    }
}
