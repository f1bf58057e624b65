package duia.duiaapp.login.core.manager;

import android.view.View;

import duia.duiaapp.login.R;

/**
 * Looks of the login pages' main button: green and clickable when the inputs are complete, grey
 * and not clickable otherwise.
 */
public class ButtonStyler {

    public static void applyEnabledStyle(View button) {
        button.setBackgroundResource(R.drawable.login_button_enabled);
        button.setClickable(true);
        button.setEnabled(true);
    }

    public static void applyDisabledStyle(View button) {
        button.setBackgroundResource(R.drawable.login_button_disabled);
        button.setClickable(false);
        button.setEnabled(false);
    }
}
