/*
 * Shows a prompt that sends the user to login or registration, and closes itself when the device
 * configuration changes. onActivityCreated binds the start and close buttons and registers a
 * ComponentCallbacks on the application whose onConfigurationChanged dismisses the dialog.
 * onDetach unregisters it and clears the field, so the next attach builds a new one. A tap on
 * start opens a screen chosen by fromType, passing schemeExtras as the "scheme" extra, and every
 * tap then dismisses.
 */
package duia.duiaapp.login.core.view;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

import duia.duiaapp.login.LoginResource;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterActivity;

/**
 * <p>注册解锁弹框
 */

public class RegisterUnlockDialog extends BaseDialogHelper implements View.OnClickListener,ActivityCallbacks.ClickListener {

    /**
     * Forwarded as the "scheme" extra of whichever screen start opens; it stays null if never
     * assigned.
     */
    android.os.Bundle schemeExtras;
    private ComponentCallbacks configListener;
    /**
     * Selects the start target; the default 0 leads to RegisterActivity.
     */
    private int fromType;

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(LoginResource.LayoutRes.dialog_register_unlock_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        TextView btStartRegister = (TextView) view.findViewById(LoginResource.IdRes2.tv_start_register);
        ImageView ivRegisterUnLockClose = (ImageView) view.findViewById(LoginResource.IdRes2.iv_register_unlock_close);
        BindingClickHelper.bindClickDefault(btStartRegister, this);
        BindingClickHelper.bindClickDefault(ivRegisterUnLockClose,this);
        // Kept in a field so onDetach can unregister the same instance from the application.
        if (configListener == null) {
            configListener = new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    RegisterUnlockDialog.this.dismiss();
                }

                @Override
                public void onLowMemory() {}
            };
        }
        AppContext.getApplication().registerComponentCallbacks(configListener);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the start button opens a screen. The close button falls through to the dismiss at
        // the end, which also runs after an activity is started.
        if(LoginResource.IdRes2.tv_start_register == i){
            // 101 opens LoginActivity; any other value opens RegisterActivity, which also gets
            // registerType set to "commonRegister".
            if(fromType == 101){
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("scheme",schemeExtras);
                startActivity(intent);
            }else{
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                intent.putExtra("scheme", schemeExtras);
                intent.putExtra("registerType","commonRegister");
                startActivity(intent);
            }
        }
        //关闭弹框
        dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The anonymous callback holds a reference to this dialog. Unregistering here stops the
        // application from keeping it, and from dismissing the dialog, after it leaves its
        // activity.
        if (configListener != null) {
            AppContext.getApplication().unregisterComponentCallbacks(configListener);
            configListener = null;
        }
    }
}
