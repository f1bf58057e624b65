/*
 * Runs the verification-code step of password retrieval. It takes the phone number from a
 * PhoneInputEvent, shows it masked and starts a resend countdown. The code, typed or filled from
 * an SMSContent event, goes to RetrieveVcodePresenter either from the next button or automatically
 * once six characters are in the field. The presenter answers through resetLoading or
 * submitVcodeCheck, and both make the next button clickable again. The resend link opens an
 * SMS-or-voice dialog, and the countdown length is read from PrefsHelper's stored down time, which
 * onFinish writes back as 0.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.basemvp.MvpFragment;
import com.evdanix.tool_core.base.mvp.BaseView;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;

import duia.duiaapp.login.LoginResource;
import duia.duiaapp.login.core.model.SMSContent;
import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.core.view.LoginSendCodeDialog;
import duia.duiaapp.login.ui.userlogin.retrieve.event.PhoneInputEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.event.VcodeCheckEvent;
import duia.duiaapp.login.ui.userlogin.retrieve.presenter.RetrieveVcodePresenter;
import duia.duiaapp.login.ui.userlogin.view.AutoCompleteLoginView;
import duia.duiaapp.login.ui.userlogin.view.PhoneStepFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RetrieveVcodeFragment extends MvpFragment implements RetrieveVcodeContract.View2{
    private TextView nextButton;
    private TextView titleView;
    private TextView phoneView;
    private TextView obtainCodeView;
    private AutoCompleteLoginView codeInput;
    private LoginLoadingLayout loadingLayout;
    /**
     * Set only by getInputPhone; requestCode and getPhone both rely on it, so a resend before that
     * event arrives passes null.
     */
    private String phone;
    /**
     * At most one live timer: startCountDown always cancels the previous one before creating a new
     * one.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected RetrieveVcodePresenter createPresenter(BaseView baseView) {
        // The baseView argument is ignored; the presenter is always bound to this fragment.
        return new RetrieveVcodePresenter(this);
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public int getCreateViewLayoutId() {
        return LoginResource.LayoutRes.fragment_login_bindvcode;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        nextButton = (TextView)FBIF(LoginResource.IdRes2.tv_bindvcode_next);
        titleView = (TextView)FBIF(LoginResource.IdRes2.iv_bindvcode_title);
        phoneView = (TextView)FBIF(LoginResource.IdRes2.tv_bindvcode_showp);
        obtainCodeView = (TextView)FBIF(LoginResource.IdRes2.tv_bindvcode_vcodeobtain);
        codeInput = (AutoCompleteLoginView)FBIF(LoginResource.IdRes2.act_bindvcode_inputvcode);
        loadingLayout = (LoginLoadingLayout)FBIF(LoginResource.IdRes2.fl_bindvcode_loading);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setText(getText(LoginResource.StringRes2.str_login_e_findpw));
        // The title falls back to the find-password text unless the hosting activity's intent
        // carries retrieveType equal to "changePW".
        if(getActivity().getIntent()!=null){
            String type=getActivity().getIntent().getStringExtra("retrieveType");
            if(!TextUtils.isEmpty(type)){
                if(type.equals("changePW")){
                    titleView.setText(getText(LoginResource.StringRes2.str_login_e_changepw));
                }
            }
        }
    }

    @Override
    public void initListener() {
        /*點擊事件*/
        BindingClickHelper.bindClick(obtainCodeView,this);
        BindingClickHelper.bindClick(nextButton,this);
        /*TextView監聽*/
        BindingClickHelper.bindTextChanges(codeInput, new ActivityCallbacks.TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s) {
                // A 6-character code submits automatically, with no tap on next needed. submit()
                // runs after setClickable(false), so the button stays unclickable until submit
                // returns without a network, or resetLoading or submitVcodeCheck re-enables it.
                if(s.length()==6){
                    nextButton.setTextColor(ContextCompat.getColor(getContext(), LoginResource.ColorRes2.cl_ffffff));
                    nextButton.setBackgroundResource(LoginResource.DrawableRes2.shape_login_corner_point);
                    nextButton.setClickable(false);
                    submit();
                }else{
                    nextButton.setTextColor(ContextCompat.getColor(getContext(), LoginResource.ColorRes2.cl_999999));
                    nextButton.setBackgroundResource(LoginResource.DrawableRes2.shape_login_corner);
                    nextButton.setClickable(false);
                }
            }
        });
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==LoginResource.IdRes2.tv_bindvcode_next){
            // Tapping next takes the same path as the six-character auto-submit, with the same
            // network check.
            submit();
        }else if(id==LoginResource.IdRes2.tv_bindvcode_vcodeobtain){/*重新获取验证码*/
            if(!CommonUtils2.isNetworkAvailable()){
                ToastUtils.showToast(AppContext.getApplication().getString(LoginResource.StringRes2.toast_d_login_nonetwork));
                return;
            }
            showSendCodeDialog();
        }
    }

    private void submit(){
        // Without a network nothing is sent, and the button is made clickable again because the
        // auto-submit path disabled it just before this call.
        if(!CommonUtils2.isNetworkAvailable()){
            ToastUtils.showToast(AppContext.getApplication().getString(LoginResource.StringRes2.toast_d_login_nonetwork));
            nextButton.setClickable(true);
            return;
        }
        // The loading overlay stays up until the presenter calls resetLoading, or until
        // setUserVisibleHint hides it; checkVcode takes no arguments, and the fragment exposes the
        // code and phone through getInputCode and getPhone.
        loadingLayout.showLoading();
        ((RetrieveVcodePresenter) getPresenter()).checkVcode();
    }

    /**
     * @des 验证码dialog提示框
     */
    private void showSendCodeDialog(){
        LoginSendCodeDialog loginSendCodeDialog= LoginSendCodeDialog.newInstance();
        loginSendCodeDialog.setListener(new LoginSendCodeDialog.SendCodeListener() {
            @Override
            public void onSendSms() {
                requestCode(1);
            }

            @Override
            public void onSendVoice() {
                requestCode(2);
            }
        });
        // A null tag is passed, so nothing stops a second dialog from being shown on top of this
        // one.
        loginSendCodeDialog.show(getFragmentManager(),null);
    }

    // A new code by SMS (type 1) or voice (type 2), in scene 1 as the phone step sent the first
    // one and checkVcode checks it; once sent, the countdown starts again.
    private void requestCode(int type){
        loadingLayout.showLoading();
        ((RetrieveVcodePresenter) getPresenter()).getModel().sendCode(phone,type,1,new PhoneStepFragment.Answer<String>(loadingLayout) {
            @Override
            protected void onAnswer(String data) {
                // A successful resend always restarts at a fixed 60 seconds, unlike the first
                // entry, which uses the stored down time.
                startCountDown(60);
            }
        });
    }

    /*显示手机号的前三位与后三位，并开始倒计时*/
    @Subscribe(priority = 100,threadMode = ThreadMode.MAIN)
    public void getInputPhone(PhoneInputEvent phoneInputEvent){
        if(phoneInputEvent!=null&&CommonUtils2.isValidString(phoneInputEvent.getPhone())){
            // Runs on the main thread with priority 100, ahead of lower-priority subscribers to
            // the same event.
            phone=phoneInputEvent.getPhone();
            // Shows characters 0–2 and 8–10 of the number, so an 11-digit phone like 13812345678
            // appears with 138 and 678. Any number shorter than 11 characters makes substring
            // throw.
            phoneView.setText(String.format(getString(LoginResource.StringRes2.str_login_e_showphone),
                    phoneInputEvent.getPhone().substring(0,3),phoneInputEvent.getPhone().substring(8,11)));
            // If the stored down time is 0, the timer is built with 0 ms and finishes at once,
            // which leaves the resend link clickable immediately.
            startCountDown(PrefsHelper.getLoginDownTime());
        }
    }

    /*重新获取验证码的倒计时*/
    private void startCountDown(int downtime){
        cancelCountDown();
        // The argument is in seconds, converted to milliseconds with a one-second tick: 60 becomes
        // 60000 ms, counting the label down roughly once a second.
        countDownTimer=new CountDownTimer(downtime*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                obtainCodeView.setTextColor(ContextCompat.getColor(AppContext.getApplication(),LoginResource.ColorRes2.cl_999999));
                obtainCodeView.setText("重新获取 ("+millisUntilFinished/1000+")");
                // The link is kept unclickable on every tick, so a resend can only start after
                // onFinish.
                obtainCodeView.setClickable(false);
            }
            @Override
            public void onFinish() {
                obtainCodeView.setText("重新获取");
                obtainCodeView.setTextColor(ContextCompat.getColor(AppContext.getApplication(),LoginResource.ColorRes2.cl_47c88a));
                obtainCodeView.setClickable(true);
                // Clearing the stored time means the next entry into this step through
                // getInputPhone starts with no wait.
                PrefsHelper.setLoginDownTime(0);
            }
        }.start();
    }

    @Override
    public String getInputCode() {
        // Trimmed, so spaces around an SMS-filled or pasted code are not sent to the presenter.
        return codeInput.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void resetLoading() {
        loadingLayout.hideLoading();
        // Guarded because the presenter may answer after the view fields are gone.
        if(nextButton!=null){
            nextButton.setClickable(true);
        }
    }

    @Override
    public void submitVcodeCheck(String code) {
        // Posted sticky, so a subscriber that registers after this call still gets the checked
        // code. The next button is then re-enabled so the user can submit again on return.
        EventBusHelper.postStickyEvent(new VcodeCheckEvent(code,1,2));
        nextButton.setClickable(true);
    }

    /**
     * onFinish is called by hand after cancel, because cancel alone does not run it. This resets
     * the link to clickable and writes 0 to the stored down time.
     */
    private void cancelCountDown(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer only, so the stored down time is kept for a return to this step.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Any change of visibility, shown or hidden, drops a loading overlay that is still
        // showing.
        if(loadingLayout!=null&&loadingLayout.isLoading()){
            loadingLayout.hideLoading();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /*自动获取验证码*/
    @Subscribe(priority = 100,threadMode = ThreadMode.MAIN)
    public void getCodeByReceiver(SMSContent smsContent){
        if(codeInput!=null){
            if(!TextUtils.isEmpty(smsContent.dynamicCode)){
                // Setting the text fires the field's text watcher, so a six-character code
                // arriving by SMS is submitted with no tap.
                codeInput.setText(smsContent.dynamicCode);
            }
        }
    }

}
