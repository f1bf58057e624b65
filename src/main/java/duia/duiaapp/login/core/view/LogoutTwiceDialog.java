/*
 * Confirm-or-cancel dialog before deletion, built on the shared face-message layout; the caller
 * sets an OnDialogClickListener and gets onConfirm or onCancel from the two buttons.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import duia.duiaapp.login.R;

/**
 * Second confirmation before the account is deleted.
 */
public class LogoutTwiceDialog extends BaseDialogHelper implements View.OnClickListener {

    public interface OnDialogClickListener {
        void onConfirm();

        void onCancel();
    }

    private OnDialogClickListener listener;

    public static LogoutTwiceDialog newInstance() {
        LogoutTwiceDialog dialog = new LogoutTwiceDialog();
        dialog.setCanceledBack(true);
        // Outside touches do not close it, so a stray tap cannot skip the choice; back still
        // closes it, and then neither callback runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        dialog.setWidth(0.8f);
        return dialog;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.login_dialog_face_message, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reuses the layout of FaceCountOverDialog and OutOfPermissionDialog with other texts;
        // here both buttons stay visible.
        View view = getView();
        ((TextView) view.findViewById(R.id.tv_login_dialog_title)).setText(R.string.login_logout_twice_title);
        ((TextView) view.findViewById(R.id.tv_login_dialog_message)).setText(R.string.login_logout_twice_message);
        ((TextView) view.findViewById(R.id.tv_login_dialog_confirm)).setText(R.string.login_logout_twice_confirm);
        view.findViewById(R.id.tv_login_dialog_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_login_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Any clicked view other than confirm counts as cancel; only the confirm and cancel
            // buttons are wired to this.
            if (v.getId() == R.id.tv_login_dialog_confirm) {
                listener.onConfirm();
            } else {
                listener.onCancel();
            }
        }
        // The dialog closes after either button, with or without a listener.
        dismiss();
    }
}
