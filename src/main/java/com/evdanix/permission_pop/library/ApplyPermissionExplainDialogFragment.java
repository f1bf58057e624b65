/*
 * Wraps PermissionExplainDialog in a DialogFragment so that the fragment manager owns its
 * lifecycle. newInstance stores the permissions and request code in the argument Bundle, and
 * onCreateDialog reads them back to build the dialog.
 */
package com.evdanix.permission_pop.library;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class ApplyPermissionExplainDialogFragment extends DialogFragment {



    public static ApplyPermissionExplainDialogFragment newInstance(@NonNull String[] permissions, int requestCode) {
        ApplyPermissionExplainDialogFragment dialogFragment = new ApplyPermissionExplainDialogFragment();
        Bundle args = new Bundle();
        // These keys match the ones RequestPermissionsProxy writes on its plain-Activity path, so
        // both routes carry the same Bundle layout.
        args.putStringArray("DUIA_KEY_PERMISSIONS", permissions);
        args.putInt("DUIA_KEY_REQUEST_CODE", requestCode);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Expects the fragment to have been made through newInstance, which is what sets these
        // arguments.
        int requestCode = getArguments().getInt("DUIA_KEY_REQUEST_CODE");
        String[] permissions = getArguments().getStringArray("DUIA_KEY_PERMISSIONS");
        return new PermissionExplainDialog(getContext(), permissions, requestCode);
    }
}
