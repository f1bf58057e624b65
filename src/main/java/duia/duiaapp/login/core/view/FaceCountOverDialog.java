/*
 * Builds the no-attempts-left notice. newInstance centers it and lets back or an outside touch
 * close it, createView inflates the shared face-message layout, and onActivityCreated fills in its
 * title, message and single button.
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
 * Tells that no face-check attempt is left today.
 */
public class FaceCountOverDialog extends BaseDialogHelper implements View.OnClickListener {

    public static FaceCountOverDialog newInstance() {
        FaceCountOverDialog dialog = new FaceCountOverDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        dialog.setWidth(0.8f);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.login_dialog_face_message, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        ((TextView) view.findViewById(R.id.tv_login_dialog_title)).setText(R.string.login_face_count_over_title);
        ((TextView) view.findViewById(R.id.tv_login_dialog_message)).setText(R.string.login_face_count_over_message);
        ((TextView) view.findViewById(R.id.tv_login_dialog_confirm)).setText(R.string.tc_dialog_know);
        // The shared layout has two buttons; hiding cancel leaves confirm as the only button,
        // besides back and outside touch.
        view.findViewById(R.id.tv_login_dialog_cancel).setVisibility(View.GONE);
        view.findViewById(R.id.tv_login_dialog_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button has this listener, and it just closes the dialog.
        dismiss();
    }
}
