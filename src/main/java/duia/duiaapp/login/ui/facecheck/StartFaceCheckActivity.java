/*
 * Starts a face liveness check from the login flow and hands its result to
 * FaceCheckResultActivity. During setup it reads the "type" extra, sets the hint text for types -5
 * and -6, and registers the liveness licence on a background thread, keyed by a UUID string kept
 * in licence. Pressing the start button first checks the network, then asks the server how many
 * checks the user has left. A positive count leads to the camera permission step and then to
 * LivenessActivity with request code 100, while zero or less shows FaceCountOverDialog. When that
 * activity returns RESULT_OK, its extras are forwarded with the type and count added and this
 * screen closes; a FaceConsultEvent delivered on the main thread also closes it.
 */
package duia.duiaapp.login.ui.facecheck;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.megvii.livenesslib.util.ConUtil;
import com.megvii.livenesslib.a.h;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.api.LoginApi;
import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.FaceEntity;
import duia.duiaapp.login.core.view.FaceCountOverDialog;
import duia.duiaapp.login.core.view.OutOfPermissionDialog;
import com.evdanix.tool_core.view.TitleView;
import duia.duiaapp.login.ui.userlogin.login.event.FaceConsultEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartFaceCheckActivity extends DActivity {

    private TextView faceHintText, startFaceButton;
    private TitleView titleView;
    /**
     * Value of the "type" intent extra, 0 when absent; -5 and -6 pick the hint text, and every
     * value is passed on to the result screen.
     */
    private int faceType;
    private h livenessHelper;
    /**
     * UUID string from ConUtil used as the key for the network licence request; initView calls
     * initLiveness before initLicense, so this is set before the licence thread reads it.
     */
    private String licence;
    /**
     * Remaining check count from the server, stored only on a positive reply and forwarded to the
     * result screen as "count".
     */
    private int checkCount;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_start_face_check;
    }

    @Override
    public void initDataBeforeView() {
        faceType = this.getIntent().getIntExtra("type", 0);
    }

    @Override
    public void findView(View mainView, Bundle savedInstanceState) {
        startFaceButton = FBIA(R.id.tv_start_face);
        titleView = FBIA(R.id.start_face_title);
        faceHintText = FBIA(R.id.tv_face_hint);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        titleView.setBgColor(R.color.cl_00000000)
                .setLeftBack(R.drawable.v3_0_title_back_img_black, new TitleView.OnBackClickListener() {
                    @Override
                    public void onBackClick(View v) {
                        // Leaving through the title back button clears the cached user info, as
                        // onBackPressed does for the system back key.
                        UserInfoHelper.getInstance().clearCache();
                        finish();
                    }
                });
        initLiveness();
        // Only -5 and -6 change the hint; any other type keeps the text from the layout.
        if (faceType == -5) {
            faceHintText.setText(getResources().getString(R.string.str_face_newphone));
        } else if (faceType == -6) {
            faceHintText.setText(getResources().getString(R.string.str_first_face));
        }
        initLicense();
    }

    private void initLiveness() {
        livenessHelper = new h(this);
        licence = ConUtil.getUUIDString(this);
    }

    //后台线程注册活体检测授权
    private void initLicense() {
        // Registration and takeLicenseFromNetwork run on a new thread so setup does not block the
        // UI thread; nothing in this class waits for or checks the outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(StartFaceCheckActivity.this);
                manager.registerLicenseManager(new LivenessLicenseManager(StartFaceCheckActivity.this));
                manager.takeLicenseFromNetwork(licence);
            }
        }).start();
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(startFaceButton, this);
    }

    @Override
    public void onClick(View v) {
        if (R.id.tv_start_face == v.getId()) {
            // No request is made while offline; a network error toast is shown instead.
            if (!CommonUtils2.isNetworkAvailable()) {
                ToastUtils.showToast(AppContext.getApplication().getString(R.string.str_duia_d_net_error_tip));
                return;
            }
            requestCheckCount();
        }
    }

    private void requestCheckCount() {
        LoginApi.getFaceCheckCount(Long.valueOf(UserInfoHelper.getInstance().getUserInfo().getId()), new MVPModelCallbacks<FaceEntity.checkNumEntity>() {

            @Override
            public void onSuccess(FaceEntity.checkNumEntity model) {
                // Example: checkNum 3 starts the permission step and keeps 3 for the result
                // screen; checkNum 0 shows the dialog and starts nothing.
                if (model.checkNum > 0) {
                    checkCameraPermission();
                    checkCount = model.checkNum;
                } else {
                    FaceCountOverDialog.newInstance()
                            .show(getSupportFragmentManager(), null);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                // Server-side failure: the state info from the reply is shown to the user and the
                // whole model is logged.
                ToastUtils.showToast(baseModel.getStateInfo());
                Log.e("login模块", "登录-->人脸识别获取验证次数-->StartFaceCheckActivity-->getCheckCount-->onException-->:" + baseModel.toString());
            }

            @Override
            public void onError(Throwable e) {
                // Failure without a server reply: a generic error text is shown and the throwable
                // is logged.
                ToastUtils.showToast(getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login模块", "登录-->人脸识别获取验证次数-->StartFaceCheckActivity-->getCheckCount-->onError-->:" + e.toString());
            }
        });
    }

    //启动人脸识别
    private void startLivenessActivity() {
        // Request code 100 is the value onActivityResult matches to recognise this result.
        startActivityForResult(new Intent(this, LivenessActivity.class), 100);
    }

    //检测摄像头
    private void checkCameraPermission() {
        // One specific device brand and model skips the runtime permission request and opens the
        // check directly; every other device goes through AndPermission for CAMERA.
        if (Build.BRAND.equals("Meizu") && Build.MODEL.equals("MX5")) {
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
                            // this activity attached and the check does not start.
                            OutOfPermissionDialog dialog = OutOfPermissionDialog.newInstance();
                            dialog.setActivity(StartFaceCheckActivity.this);
                            dialog.show(getSupportFragmentManager(), null);
                        }
                    })
                    .start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled checks and results for other request codes leave this screen open and
        // unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The liveness result extras are reused as the bundle for FaceCheckResultActivity,
            // with "type" and "count" added to them.
            Bundle bundle = data.getExtras();
            bundle.putInt("type", faceType);
            bundle.putInt("count", checkCount);
            FaceCheckResultActivity.launch(StartFaceCheckActivity.this, bundle);
            // Finishing here removes this screen from the back stack once the result screen is
            // launched.
            StartFaceCheckActivity.this.finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFaceZixun(FaceConsultEvent bean) {
        // Closes the screen when a FaceConsultEvent arrives, unless it is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("StartFaceCheckActivity", "登录 - 返回");
        // Cached user info is cleared after the default back handling, matching the title back
        // button.
        UserInfoHelper.getInstance().clearCache();
    }
}
