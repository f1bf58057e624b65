/*
 * Login screen that hosts two fragments, one for password login and one for SMS-code login, and
 * shows the password page first. Before the view exists it stores the launch intent's "scheme"
 * bundle in TongjiBundleHolder, where LoginHelper later attaches it to the login-success
 * broadcast. It also registers itself with LoginNavigator so that finishing a login can close it.
 * It reports to OneKeyLoginManager once its own view is ready.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.manager.OneKeyLoginManager;
import duia.duiaapp.login.core.manager.TongjiBundleHolder;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginNavigator;

/**
 * Login page: hosts the password login and the SMS-code login, switched by the two tabs on top.
 * The "scheme" bundle of the launching intent (sku, scene, position...) is kept for the
 * statistics of the login result; "thirdAuthorAction" / "thirdOtherPackage" name the app that
 * asked for a third-party authorisation.
 */
public class LoginActivity extends DActivity {

    public String thirdAuthorAction;
    public String thirdOtherPackage;

    private TextView pwTab;
    private TextView msgTab;
    private Fragment pwFragment;
    private Fragment msgFragment;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.login_activity_login;
    }

    /**
     * Runs before findView and initView. If the intent has no "scheme" extra, null is handed to
     * the holder.
     */
    @Override
    public void initDataBeforeView() {
        Intent intent = getIntent();
        Bundle scheme = intent.getBundleExtra("scheme");
        TongjiBundleHolder.getInstance().setBundle(scheme);
        thirdAuthorAction = intent.getStringExtra("thirdAuthorAction");
        thirdOtherPackage = intent.getStringExtra("thirdOtherPackage");
        LoginNavigator.addLoginPage(this);
    }

    @Override
    public void findView(View inflateView, Bundle savedInstanceState) {
        pwTab = FBIA(R.id.tv_login_tab_pw);
        msgTab = FBIA(R.id.tv_login_tab_msg);
    }

    @Override
    public void initView(View inflateView, Bundle savedInstanceState) {
        // Both fragments are created once and reused, so switching tabs puts the same instances
        // back into the container instead of building new ones.
        pwFragment = new LoginPWFragment();
        msgFragment = new LoginMsgFragment();
        showPage(true);
    }

    @Override
    public void initDataAfterView() {
        OneKeyLoginManager.getInstance().onCustomLoginShown();
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(pwTab, this);
        BindingClickHelper.bindClickDefault(msgTab, this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_login_tab_pw) {
            showPage(true);
        } else if (view.getId() == R.id.tv_login_tab_msg) {
            showPage(false);
        }
    }

    /**
     * Marks exactly one tab as selected and swaps the matching fragment in.
     * commitAllowingStateLoss lets the switch go through even after the activity state has been
     * saved.
     */
    private void showPage(boolean password) {
        pwTab.setSelected(password);
        msgTab.setSelected(!password);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_login_container, password ? pwFragment : msgFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super, so a later finishLoginPages no longer reaches this destroyed
        // page.
        LoginNavigator.removeLoginPage(this);
        super.onDestroy();
    }
}
