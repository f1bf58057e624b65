/*
 * Runs account deletion by asking the server which verification mode applies to the user, then
 * sending the user through either a face liveness check or an SMS verification code. Setup reads
 * "myphone" and "userId" from the intent and starts liveness licence registration on a background
 * thread. The delete button calls LogoutPresenter.checkDelUserMode. Its success callback either
 * starts the camera permission step and LivenessActivity with request code 101, when the mode is 1
 * and checks remain, or calls sendVerifyCode; the send-code callbacks then open
 * LogoutVerifyCodeActivity. A successful liveness result opens FaceCheckResultActivity with type
 * -7, and the notice link opens a web page chosen by EnvConfig.environment.
 */
package duia.duiaapp.login.ui.logout;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.basemvp.MvpActivity;
import com.evdanix.tool_core.base.mvp.BaseView;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.gyf.immersionbar.BarHide;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.manager.EnvConfig;
import duia.duiaapp.login.core.model.DelUserModeEntity;
import duia.duiaapp.login.core.view.FaceCountOverDialog;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;
import duia.duiaapp.login.core.view.OutOfPermissionDialog;
import com.evdanix.tool_core.view.TitleView;
import duia.duiaapp.login.ui.facecheck.FaceCheckResultActivity;
import duia.duiaapp.login.ui.logout.mvp.LogoutContract;
import duia.duiaapp.login.ui.logout.mvp.LogoutPresenter;
import duia.duiaapp.login.ui.logout.mvp.VerifyCodePresenter;
import duia.duiaapp.login.ui.logout.view.SendCodeContract;

/**
 * 账号注销页面
 */
public class LogoutActivity extends MvpActivity<VerifyCodePresenter>
        implements LogoutContract.LogoutView, SendCodeContract.CodeView, SendCodeContract.CredentialView {
    TitleView titleView;
    TextView logoutButton;
    /**
     * Value of the "userId" extra, -1 when missing; it is sent to the mode check and put into the
     * extras of each screen this page opens next.
     */
    long userId;
    /**
     * Phone number from the "myphone" extra, assigned only when the extra is present; it is
     * validated before a code is sent, returned by getPhone and forwarded to the next screens.
     */
    public String phone;
    /**
     * Both stay -1 until the mode check replies; a negative logoutMode in the reply is treated as
     * a failed request.
     */
    int checkNum = -1/*检测可验证次数*/, logoutMode = -1/*注销模式*/;
    TextView logoutNoticeText;

    /**
     * Handles the deletion-mode check, kept apart from the VerifyCodePresenter that
     * createPresenter supplies for sending codes.
     */
    LogoutPresenter logoutPresenter;
    /**
     * Copy of checkNum taken when a face check starts, forwarded to the result screen as "count".
     */
    private int checkCount;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_logout;
    }

    @Override
    public void initDataBeforeView() {
        logoutPresenter = new LogoutPresenter(this);
        //得到上个页面传递过来的userId
        Intent intent = getIntent();
        if (intent.getStringExtra("myphone") != null) {
            phone = intent.getStringExtra("myphone");
        }
        userId = intent.getLongExtra("userId", -1);
        initLiveness();
    }

    @Override
    public void findView(View mainView, Bundle savedInstanceState) {
        titleView = FBIA(R.id.logout_title);
        logoutButton = FBIA(R.id.act_logout);
        logoutNoticeText = FBIA(R.id.logoutAccountNotice);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        titleView
                .setBgColor(R.color.cl_00000000)
                .setTitle("账号注销", R.color.cl_333333)
                .setLeftBack(R.drawable.v3_0_title_back_img_black, new TitleView.OnBackClickListener() {
                    @Override
                    public void onBackClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * 后台线程注册活体检测授权
     */
    private void initLiveness() {
        // Registers the liveness licence on a separate thread, keyed by the UUID string from
        // ConUtil; nothing in this class waits for it to finish or reads its result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.megvii.licensemanager.Manager manager = new com.megvii.licensemanager.Manager(LogoutActivity.this);
                manager.registerLicenseManager(new LivenessLicenseManager(LogoutActivity.this));
                manager.takeLicenseFromNetwork(com.megvii.livenesslib.util.ConUtil.getUUIDString(LogoutActivity.this));
            }
        }).start();
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(logoutButton, this);
        BindingClickHelper.bindClickDefault(logoutNoticeText, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The network check runs before the clicked id is matched, so the notice link is also
        // blocked offline and shows the same toast.
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(AppContext.getApplication().getString(R.string.str_duia_d_net_error_tip));
            return;
        }
        if (id == R.id.act_logout) {
            logoutPresenter.checkDelUserMode(userId);
        } else if (id == R.id.logoutAccountNotice) {
            //根据当前环境选择地址
            String logoutNoticeUrl = "";
            // Environment names are compared ignoring case; the address picked is opened in
            // NormalWebViewActivity under a fixed title.
            if (EnvConfig.environment.equalsIgnoreCase("rdtest")) {
                logoutNoticeUrl = "https://rd.portal.example/cancellation";
            } else if (EnvConfig.environment.equalsIgnoreCase("test")) {
                logoutNoticeUrl = "https://test.portal.example/cancellation";
            } else if (EnvConfig.environment.equalsIgnoreCase("release")) {
                logoutNoticeUrl = "https://portal.example/cancellation";
            }
            Intent intent = new Intent(LogoutActivity.this, NormalWebViewActivity.class);
            intent.putExtra("title", "《账号注销须知》");
            intent.putExtra("url", logoutNoticeUrl);
            startActivity(intent);
        }
    }

    /**
     * 校验手机号后发送验证码
     */
    public void sendVerifyCode(int logoutMode) {
        // An invalid number stops here with an error toast and no request; a valid one makes the
        // presenter send the code.
        if (!CommonUtils2.isMobileNumber(phone)) {
            ToastUtils.showToast(AppContext.getApplication().getResources().getString(R.string.str_duia_d_errophone));
        } else {
            getPresenter().sendCode(1);
        }
    }

    /**
     * 人脸识别 - 检测摄像头
     */
    private void checkCameraPermission() {
        // One specific device brand and model skips the runtime permission request and opens the
        // check directly; every other device asks for CAMERA through AndPermission.
        if (Build.BRAND.equals("Meizu") && Build.MODEL.equals("MX5")) {
            //判断手机品牌和型号，启用人脸识别
            startLivenessActivity();
        } else {
            com.yanzhenjie.permission.AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.CAMERA)
                    .onGranted(new com.yanzhenjie.permission.Action() {
                        @Override
                        public void onAction(Object data) {
                            startLivenessActivity();
                        }
                    })
                    .onDenied(new com.yanzhenjie.permission.Action() {
                        @Override
                        public void onAction(Object data) {
                            // If camera access is refused, OutOfPermissionDialog is shown with
                            // this activity attached and no check starts.
                            OutOfPermissionDialog dialog = OutOfPermissionDialog.newInstance();
                            dialog.setActivity(LogoutActivity.this);
                            dialog.show(getSupportFragmentManager(), null);
                        }
                    })
                    .start();
        }
    }

    /**
     * 启动人脸识别
     */
    private void startLivenessActivity() {
        // Request code 101 is the value onActivityResult checks to recognise this result.
        startActivityForResult(new Intent(this, LivenessActivity.class), 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply for code 101 continues; any other result leaves the page as it
        // is.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // The liveness extras are extended with type -7, the check count, user id and phone,
            // then passed to FaceCheckResultActivity, and this page finishes so it leaves the back
            // stack.
            Bundle bundle = data.getExtras();
            bundle.putInt("type", -7);
            bundle.putInt("count", checkCount);
            bundle.putLong("userId", userId);
            bundle.putString("myphone", phone);
            Intent intent = new Intent(this, FaceCheckResultActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status bar text on a white status bar, with the system bars kept visible.
        mImmersionBar.statusBarDarkFont(true)
                .statusBarColor(R.color.white).
                hideBar(BarHide.FLAG_SHOW_BAR)
                .init();
    }

    @Override
    protected VerifyCodePresenter createPresenter(BaseView view) {
        return new VerifyCodePresenter(this);
    }

    @Override
    public String getPhone() {
        return phone;
    }

    //发送验证码失败
    @Override
    public void onSendCodeError() {
        // Both outcomes of sending a code open LogoutVerifyCodeActivity with the phone and user id
        // and then close this page; only the "sendCodeType" extra differs between them.
        Intent intent = new Intent(LogoutActivity.this, LogoutVerifyCodeActivity.class);
        intent.putExtra("myphone", phone);
        intent.putExtra("userId", userId);
        intent.putExtra("sendCodeType", "sendCodeError");
        startActivity(intent);
        this.finish();
    }

    //发送验证码成功
    @Override
    public void onSendCodeSuccess(int i) {
        // Same hand-off as onSendCodeError, but with "sendCodeType" set to "sendCodeSuccess".
        Intent intent = new Intent(LogoutActivity.this, LogoutVerifyCodeActivity.class);
        intent.putExtra("myphone", phone);
        intent.putExtra("userId", userId);
        intent.putExtra("sendCodeType", "sendCodeSuccess");
        startActivity(intent);
        this.finish();
    }

    // 用户注销条件检测成功
    @Override
    public void onDelUserModeSuccess(DelUserModeEntity model) {
        // Example: mode 1 with checkNum 2 starts the camera step and keeps 2 as checkCount; mode 1
        // with checkNum 0 shows FaceCountOverDialog; mode 0, or any non-negative mode other than
        // 1, goes to the verification code; a negative mode only shows a failure toast.
        checkNum = model.getCheckNum();
        logoutMode = model.getLogoutMode();
        if (logoutMode < 0) {
            ToastUtils.showToast("请求失败");
            return;
        }
        if (logoutMode == 1) {//人脸识别
            if (checkNum > 0) {
                checkCameraPermission();
                checkCount = checkNum;
            } else {
                FaceCountOverDialog.newInstance()
                        .show(getSupportFragmentManager(), null);
            }
        } else {//注销验证码
            sendVerifyCode(8);
        }
    }

    // 用户注销条件检测失败
    @Override
    public void onDelUserModeError(String message) {
        // The message adds the line number from frame 2 of the current thread's stack trace, which
        // on typical runtimes is the caller of this method.
        Log.e("LogoutActivity", "(delUserModeError"
                + ":" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->" + message);
        ToastUtils.showToast("请求失败");
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public String getThirdPartyInfo() {
        return null;
    }

    @Override
    public void sendThirdPartyCredential(String thirdId, String unionId, String nickName) {

    }

    @Override
    public void onThirdPartyCredentialSent() {

    }
}
