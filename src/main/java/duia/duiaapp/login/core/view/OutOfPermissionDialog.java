/*
 * Camera-permission notice. newInstance centers it and outside touches do not close it,
 * setActivity gives it the activity used to open settings, and the confirm button opens this app's
 * details page in system settings before the dialog closes.
 */
package duia.duiaapp.login.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import duia.duiaapp.login.R;

/**
 * The camera permission was refused: explains why face verification needs it and opens the app's
 * system settings.
 */
public class OutOfPermissionDialog extends BaseDialogHelper implements View.OnClickListener {

    /**
     * Needed only by the confirm button; while it is null, confirm just closes the dialog.
     */
    private Activity activity;

    public static OutOfPermissionDialog newInstance() {
        OutOfPermissionDialog dialog = new OutOfPermissionDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        dialog.setWidth(0.8f);
        return dialog;
    }

    /**
     * Call this before the user can press confirm; the dialog does not take the activity from its
     * own context.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.login_dialog_face_message, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        ((TextView) view.findViewById(R.id.tv_login_dialog_title)).setText(R.string.login_face_permission_title);
        ((TextView) view.findViewById(R.id.tv_login_dialog_message)).setText(R.string.login_face_permission_message);
        ((TextView) view.findViewById(R.id.tv_login_dialog_confirm)).setText(R.string.login_face_permission_settings);
        view.findViewById(R.id.tv_login_dialog_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_login_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_login_dialog_confirm && activity != null) {
            // The package scheme with this app's package name points the settings screen at this
            // app, where the user can grant the camera permission.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
        // Both buttons close the dialog, and nothing here reopens it after the user returns from
        // settings.
        dismiss();
    }
}
