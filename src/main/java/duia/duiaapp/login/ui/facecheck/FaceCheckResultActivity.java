/*
 * Shows the outcome of a face liveness capture and drives the next step of a login face check, a
 * face registration, or an account deletion. The launch extras choose the mode: type -8 opens the
 * deletion confirmation directly. Any other type goes through handleResult, which parses the
 * liveness JSON, writes the captured images to files and calls the matching FaceApi request (-7
 * deletion check, -6 registration, -5 login check). Every server callback ends in
 * updateResultView, which maps a numeric state to an icon, texts and button labels. onClick then
 * branches on those label texts, so the labels carry the page state. A retry runs the liveness
 * activity again and relaunches this page with the same mode, while deletion goes through
 * LogoutPresenter and reports back through onDeleteUserSuccess and onDeleteUserError.
 */
package duia.duiaapp.login.ui.facecheck;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.megvii.livenesslib.LivenessActivity;
import com.tencent.mars.xlog.Log;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import duia.duiaapp.login.LoginResource;
import duia.duiaapp.login.api.FaceApi;
import duia.duiaapp.login.core.manager.LoginFinishHelper;
import duia.duiaapp.login.core.manager.LoginFlowHelper;
import duia.duiaapp.login.core.manager.TongjiBundleHolder;
import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.DelUserModeEntity;
import duia.duiaapp.login.core.model.FaceEntity;
import duia.duiaapp.login.core.util.ImageUtils;
import duia.duiaapp.login.core.view.LogoutTwiceDialog;
import duia.duiaapp.login.core.view.OutOfPermissionDialog;
import com.evdanix.tool_core.view.TitleView;
import duia.duiaapp.login.ui.logout.LogoutActivity;
import duia.duiaapp.login.ui.logout.LogoutSuccessEvent;
import duia.duiaapp.login.ui.logout.mvp.LogoutContract;
import duia.duiaapp.login.ui.logout.mvp.LogoutPresenter;
import duia.duiaapp.login.ui.userlogin.login.event.LoginRefreshEvent;
import duia.duiaapp.login.ui.userlogin.login.event.ZixunSuccessEvent;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginHelper;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginNavigator;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：Face验证结果页面
 */
public class FaceCheckResultActivity extends DActivity implements LogoutContract.DeleteUserView {

    private ImageView resultIcon;
    private TextView confirmLogin, overLogin;
    private TextView checkTitle;
    private TextView contentText;
    private ProgressFrameLayout stateLayout;
    /**
     * type is the mode read from the "type" extra (-8, -7, -6 or -5). checkCount is the number of
     * attempts left; server responses overwrite it when they carry a positive checkNum, and
     * failure states display it.
     */
    private int type, checkCount;
    /**
     * Raw liveness result JSON from the "result" extra, parsed only in handleResult.
     */
    private String resultJson;
    /**
     * Written from the captured image bytes in handleResult. Each stays null when its key is
     * missing or its bytes are empty, and is then passed to the API as null.
     */
    private File bestImageFile, envImageFile, actionImageFile;
    /**
     * Kept so handleResult can read "delta" and "images" after the views exist.
     */
    private Bundle extras;
    View titleLine;
    TitleView logoutResultTitle;
    /**
     * Sends the deletion review check and the delete request; this activity receives the results
     * as its DeleteUserView.
     */
    LogoutPresenter logoutPresenter;
    /**
     * userId and myPhone come from the extras and are passed to deletion, the back arrow and the
     * relaunch after a retry.
     */
    long userId;
    String myPhone;
    /**
     * Starts from the "vcode" extra and is replaced by the code returned from a successful
     * deletion face check, before deleteUser sends it.
     */
    String verifyCode;

    @Override
    public int getCreateViewLayoutId() {
        return LoginResource.LayoutRes.activity_certification_result;
    }

    @Override
    public void initDataBeforeView() {
        logoutPresenter = new LogoutPresenter(this);
        extras = getIntent().getExtras();
        resultJson = extras.getString("result");
        type = extras.getInt("type");
        // Bundle.getInt returns 0 when "count" is absent, so a first launch without a count starts
        // at zero attempts left.
        checkCount = extras.getInt("count");
        userId = extras.getLong("userId");
        myPhone = extras.getString("myphone");
        verifyCode = extras.getString("vcode");
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        resultIcon = (ImageView) FBIA(LoginResource.IdRes2.iv_face_result_icon);
        checkTitle = (TextView) FBIA(LoginResource.IdRes2.tv_face_check_title);
        contentText = (TextView) FBIA(LoginResource.IdRes2.tv_face_content);
        confirmLogin = (TextView) FBIA(LoginResource.IdRes2.tv_confirm_login);
        overLogin = (TextView) FBIA(LoginResource.IdRes2.tv_over_login);
        stateLayout = (ProgressFrameLayout) FBIA(LoginResource.IdRes2.state_layout);
        titleLine = FBIA(LoginResource.IdRes2.title_line);
        logoutResultTitle = (TitleView) FBIA(LoginResource.IdRes2.logout_result_title);
        // This title bar is set up here but hidden again by updateResultView, except in states 15
        // and -8.
        logoutResultTitle.setBackgroundColorRes(LoginResource.ColorRes2.white)
                .setTitle("账号注销", LoginResource.ColorRes2.cl_333333)
                .setBackButton(LoginResource.DrawableRes2.v3_0_title_back_img_black, new TitleView.OnBackClickListener() {
                    @Override
                    public void onBackClick(View view) {
                        // The back arrow returns to the deletion page with the same user id and
                        // phone, then closes this page.
                        startActivity(new Intent(FaceCheckResultActivity.this, LogoutActivity.class)
                                .putExtra("userId", userId)
                                .putExtra("myphone", myPhone));
                        finish();
                    }
                });
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // The deletion entry mode skips liveness handling. Its count argument is 0 because state
        // -8 shows no count.
        if (type == -8) {//账号注销
            updateResultView(-8, 0);
        } else {//处理活体检测结果
            handleResult();
        }
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
        // Both buttons route to onClick, where the current label text decides the action.
        BindingClickHelper.bindClickDefault(confirmLogin, this);
        BindingClickHelper.bindClickDefault(overLogin, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (LoginResource.IdRes2.tv_confirm_login == id) {
            // This check must stay ahead of the plain "确认" check, because "确认注销" also contains
            // "确认" and would otherwise be treated as a login confirmation.
            if (confirmLogin.getText().toString().contains("确认注销")) {//确认注销
                String net_error_str = AppContext.getApplication().getString(LoginResource.StringRes2.str_duia_d_net_error_tip);
                // Without a network, only a toast is shown and no dialog opens.
                if(!CommonUtils2.isNetworkAvailable()){
                    ToastUtils.showToast(net_error_str);
                }else{
                    LogoutTwiceDialog dialog = LogoutTwiceDialog.newInstance();
                    dialog.setOnDialogClickListener(new LogoutTwiceDialog.OnDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            // The review status is checked first. If a review is already pending,
                            // the user only sees a toast; otherwise the account is deleted with
                            // flag 0 for type -8 or flag 1 for type -7, and any other type does
                            // nothing.
                            logoutPresenter.checkDeleteReview(userId, new LogoutContract.ReviewCallback() {
                                @Override
                                public void onResult(Boolean success) {
                                    if (success) {
                                        ToastUtils.showToast("账号注销审核中，预计5-7个工作日");
                                    }else {
                                        if (type == -8) {
                                            logoutPresenter.deleteUser(userId, myPhone, verifyCode, 0);
                                        }else if (type == -7) {
                                            logoutPresenter.deleteUser(userId, myPhone, verifyCode, 1);
                                        }
                                    }}
                                @Override
                                public void onFailure(String message) {
                                    if (type == -8) {
                                        logoutPresenter.deleteUser(userId, myPhone, verifyCode, 0);
                                    }else if (type == -7) {
                                        logoutPresenter.deleteUser(userId, myPhone, verifyCode, 1);
                                    }
                                }
                            });
                        }
                        @Override
                        public void onCancel() {
                            // Cancelling the second confirmation closes this page rather than only
                            // the dialog.
                            finish();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), null);

                }
            }else if (confirmLogin.getText().toString().contains("确认")) {
                // The plain "确认" label is set only by state 12. It closes the other login pages
                // and then this one.
                LoginNavigator.finishLoginPages();
                finish();
            } else if (confirmLogin.getText().toString().contains(getResources().getString(LoginResource.StringRes2.str_face_again_check))) {
                // The retry label asks for camera permission first; startLiveness runs only if
                // permission is granted.
                requestCameraPermission();
            } else if (confirmLogin.getText().toString().contains(getResources().getString(LoginResource.StringRes2.str_face_end_check))) {
                finish();
            }
        } else if (LoginResource.IdRes2.tv_over_login == id) {
            // On the second button, the end label just closes the page, while the contact label
            // (states 14 and 17) calls sendLoginSuccess on the flow helper.
            if (overLogin.getText().toString().contains(getResources().getString(LoginResource.StringRes2.str_face_end_check))) {
                finish();
            } else if (overLogin.getText().toString().contains(getResources().getString(LoginResource.StringRes2.str_face_contact))) {
                LoginFlowHelper.getInstance().sendLoginSuccess();
            }
        }
    }

    /**
     * Copies the given bundle into the intent. onActivityResult also uses this to relaunch the
     * page after a retry.
     */
    public static void launch(Context context, Bundle extras) {
        Intent intent = new Intent(context, FaceCheckResultActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * 检测人脸人脸比对
     */
    private void checkFace(int type, String deltaStr, File bestImageFile, File envImageFile, File actionImageFile) {
        // Any exception thrown while the request is built, such as from the user info chain, is
        // only printed, and the loading view then stays up.
        try {
            FaceApi.checkFace((long) UserInfoHelper.getInstance().getUserInfo().getId(), type, deltaStr, bestImageFile, envImageFile, actionImageFile, new MVPModelCallbacks() {
                @Override
                public void onSuccess(Object result) {
                    handleCheckResult((FaceEntity.checkFaceEntity) result);
                }

                @Override
                public void onException(BaseModel baseModel) {
                    stateLayout.showContent();
                    // States -1, -2 and -3 keep the current checkCount. Otherwise the server body
                    // decides: for example, checkNum 2 shows state 13 with "2", and checkNum 0
                    // shows state 17.
                    if (baseModel.getState() == -1 ||
                            baseModel.getState() == -2 ||
                            baseModel.getState() == -3) {
                        updateResultView(13, checkCount);
                    } else {
                        FaceEntity.checkFaceEntity me = (FaceEntity.checkFaceEntity) baseModel.getResInfo();
                        if (me != null) {
                            if (me.checkNum > 0) {
                                checkCount = me.checkNum;
                                updateResultView(13, me.checkNum);
                            } else {
                                updateResultView(17, 0);
                            }
                        } else {
                            updateResultView(13, checkCount);
                        }
                    }
                    // The logged type is the request argument, 1 for a successful liveness capture
                    // and 0 for a failed one.
                    Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->onException-->" + " status 0、失败，1、成功-->" + type + baseModel.toString());
                }

                @Override
                public void onError(Throwable e) {
                    stateLayout.showContent();
                    // A transport error keeps the last known count, shows the retry state and
                    // toasts a generic error.
                    updateResultView(13, checkCount);
                    Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->onError-->:" + " status 0、失败，1、成功-->" + "当前" + type + "-->" + e.toString());
                    ToastUtils.showToast(getResources().getString(LoginResource.StringRes2.str_duia_d_erroinfo));
                }

                // A pass completes login, except when the page is in deletion mode (-7). That case
                // can reach checkFace after a failed liveness capture, and a pass then opens the
                // deletion confirmation (state 15).
                private void handleCheckResult(FaceEntity.checkFaceEntity me) {
                    if (me.checkStatus) {
                        if (FaceCheckResultActivity.this.type == -7) {
                            updateResultView(15, me.checkNum);
                        } else {
                            onFaceCheckPassed();
                            Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace--认证通过");
                        }
                    } else {
                        // On failure the count from the server replaces checkCount. With checkNum
                        // 1 the page shows state 13 with "1"; with 0 it shows state 17, whose
                        // buttons offer only end or contact.
                        stateLayout.showContent();
                        if (me.checkNum > 0) {
                            checkCount = me.checkNum;
                            updateResultView(13, me.checkNum);
                            Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace--认证失败----》剩余次数:" + me.checkNum);
                        } else {
                            updateResultView(17, 0);
                            Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace--次数用完");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 人脸检验注销
     */
    private void checkFaceLogout(int type, String deltaStr, File bestImageFile, File envImageFile, File actionImageFile) {
        try {
            FaceApi.checkFaceLogout((long) UserInfoHelper.getInstance().getUserInfo().getId(), type, deltaStr, bestImageFile, envImageFile, actionImageFile, new MVPModelCallbacks() {
                @Override
                public void onSuccess(Object result) {
                    handleLogoutCheck((FaceEntity.checkFaceLogoutEntity) result);
                }

                @Override
                public void onException(BaseModel baseModel) {
                    // Mirrors checkFace's error mapping but uses the deletion states: 16 when
                    // attempts remain, 14 when they are used up.
                    stateLayout.showContent();
                    if (baseModel.getState() == -1 ||
                            baseModel.getState() == -2 ||
                            baseModel.getState() == -3) {
                        updateResultView(16, checkCount);
                    } else {
                        FaceEntity.checkFaceLogoutEntity me = (FaceEntity.checkFaceLogoutEntity) baseModel.getResInfo();
                        if (me != null) {
                            if (me.checkNum > 0) {
                                checkCount = me.checkNum;
                                updateResultView(16, me.checkNum);
                            } else {
                                updateResultView(14, 0);
                            }
                        } else {
                            updateResultView(16, checkCount);
                        }
                    }
                    Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->onException-->" + " status 0、失败，1、成功-->" + type + baseModel.toString());
                }

                @Override
                public void onError(Throwable e) {
                    stateLayout.showContent();
                    // A transport error shows the deletion retry state with the last known count.
                    updateResultView(16, checkCount);
                    Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->onError-->:" + " status 0、失败，1、成功-->" + "当前" + type + "-->" + e.toString());
                    ToastUtils.showToast(getResources().getString(LoginResource.StringRes2.str_duia_d_erroinfo));
                }

                private void handleLogoutCheck(FaceEntity.checkFaceLogoutEntity me) {
                    // The loading view is cleared before either branch, including the pass branch.
                    stateLayout.showContent();
                    if (me.checkStatus) {
                        updateResultView(15, me.checkNum);
                        // The returned code replaces verifyCode so that the later deleteUser call
                        // sends the code from this check.
                        verifyCode = me.getCode();
                    } else {
                        // Example: checkNum 3 stores 3 and shows state 16 with "3"; checkNum 0
                        // shows state 14, which also clears the stored user.
                        if (me.checkNum > 0) {
                            checkCount = me.checkNum;
                            updateResultView(16, me.checkNum);
                            Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace--认证失败----》剩余次数:" + me.checkNum);
                        } else {
                            updateResultView(14, 0);
                            Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace--次数用完");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the best image is uploaded for registration; the env and action images are not used
     * here.
     */
    private void registerFace(File bestImageFile) {
        try {
            FaceApi.registerFace((long) UserInfoHelper.getInstance().getUserInfo().getId(), bestImageFile, new MVPModelCallbacks() {
                @Override
                public void onSuccess(Object result) {
                    handleRegisterResult((String) result);
                }

                @Override
                public void onException(BaseModel baseModel) {
                    stateLayout.showContent();

                    // Server state -7 means no attempts are left and maps to state 14. Any other
                    // server error shows state 13 with the current count and toasts the server's
                    // message.
                    if (baseModel.getState() == -7) {
                        updateResultView(14, 0);
                    } else {
                        updateResultView(13, checkCount);
                    }
                    Log.e("login模块", "登录-->人脸录入-->FaceCheckResultActivity-->registerFace-->onException-->:" + baseModel.toString());
                    ToastUtils.showToast(baseModel.getStateInfo());
                }

                @Override
                public void onError(Throwable e) {
                    stateLayout.showContent();
                    // States 13 and 14 both call UserInfoHelper.logout, so a failed registration
                    // also clears the stored user.
                    updateResultView(13, checkCount);
                    Log.e("login模块", "登录-->人脸录入-->FaceCheckResultActivity-->registerFace-->onError-->:" + e.toString());
                    ToastUtils.showToast(getResources().getString(LoginResource.StringRes2.str_duia_d_erroinfo));
                }

                // The result string is not inspected; any success response counts as a pass and
                // completes login.
                private void handleRegisterResult(String result) {
                    onFaceCheckPassed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 人脸校验通过
     */
    private void onFaceCheckPassed() {
        // The login is recorded first. The rest runs only in LoginFinishHelper's onFinish
        // callback, so this page stays open until that callback fires.
        LoginHelper.getInstance().onLoginSuccess(this, UserInfoHelper.getInstance().getUserInfo());
        LoginFinishHelper.run(new LoginFinishHelper.Callback() {
            @Override
            public void onFinish() {
                // The login phone is saved from the user info. The auth broadcast is sent before
                // the login pages close, and the sticky refresh event lets pages created
                // afterwards still receive it.
                PrefsHelper.setLoginPhone(UserInfoHelper.getInstance().getUserInfo().getMobile());
                sendAuthBroadcast(FaceCheckResultActivity.this);
                LoginNavigator.finishLoginPages();
                EventBusHelper.postStickyEvent(new LoginRefreshEvent());
                finish();
            }
        });
    }

    /**
     * 状态：
     * 12:检测成功
     * 13：检测或录入失败，大于0次
     * 14：注销检测或录入失败，用完次数
     * 15：注销检测成功
     * 16：注销检测失败，大于0次
     * 17：检测失败，用完次数
     * -8：账号注销首页
     */
    @SuppressLint("StringFormatMatches")
    private void updateResultView(int state, int count) {
        // The title bar and divider are hidden by default, and only states 15 and -8 show them
        // again, so every call resets their visibility.
        logoutResultTitle.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
        // State 12 sets the plain "确认" label, and onClick and onBackPressed match on that label.
        if (state == 12) {
            resultIcon.setImageResource(LoginResource.DrawableRes2.v4_2_face_check_ok);
            checkTitle.setText(getResources().getString(LoginResource.StringRes2.str_face_success_title));
            contentText.setText(getResources().getString(LoginResource.StringRes2.str_face_success_content));
            confirmLogin.setText("确认");
            overLogin.setVisibility(View.GONE);
        } else if (state == 13) {
            resultIcon.setImageResource(LoginResource.DrawableRes2.v4_2_face_check_error);
            checkTitle.setText(getResources().getString(LoginResource.StringRes2.str_face_error_title));
            // The remaining count is formatted into the error text, for example count 2 fills the
            // string's placeholder with 2.
            contentText.setText(String.format(getResources().getString(LoginResource.StringRes2.str_face_error_count, count)));
            // The retry label makes the confirm button restart liveness in onClick.
            confirmLogin.setText(getResources().getString(LoginResource.StringRes2.str_face_again_check));
            overLogin.setVisibility(View.VISIBLE);
            overLogin.setText(getResources().getString(LoginResource.StringRes2.str_face_end_check));
            //清除个人用户信息
            UserInfoHelper.getInstance().logout();
        } else if (state == 14) {
            resultIcon.setImageResource(LoginResource.DrawableRes2.v4_2_face_check_error);
            checkTitle.setText(getResources().getString(LoginResource.StringRes2.str_face_error_title));
            contentText.setText(getResources().getString(LoginResource.StringRes2.str_face_count_over));
            confirmLogin.setText(getResources().getString(LoginResource.StringRes2.str_face_end_check));
            overLogin.setVisibility(View.VISIBLE);
            overLogin.setText(getResources().getString(LoginResource.StringRes2.str_face_contact));
            //清除个人用户信息
            UserInfoHelper.getInstance().logout();
        } else if (state == 15) {//注销检测成功
            resultIcon.setImageResource(LoginResource.DrawableRes2.v4_2_face_check_ok);
            // In the deletion states the success icon is set but hidden, so only the texts and the
            // title bar show.
            resultIcon.setVisibility(View.GONE);
            checkTitle.setText(getResources().getString(LoginResource.StringRes2.str_face_successLogout_title));
            contentText.setText(getResources().getString(LoginResource.StringRes2.str_face_successLogout_content));
            // This label is what onClick checks to start the deletion dialog.
            confirmLogin.setText("确认注销");
            titleLine.setVisibility(View.VISIBLE);
            logoutResultTitle.setVisibility(View.VISIBLE);
            overLogin.setVisibility(View.GONE);
        } else if (state == -8) {//账号注销首页
            resultIcon.setImageResource(LoginResource.DrawableRes2.v4_2_face_check_ok);
            resultIcon.setVisibility(View.GONE);
            checkTitle.setText(getResources().getString(LoginResource.StringRes2.str_face_successLogout_title));
            contentText.setText(getResources().getString(LoginResource.StringRes2.str_face_successLogout_content));
            // Same layout as state 15. It is reached directly from initView when the page opens in
            // deletion entry mode.
            confirmLogin.setText("确认注销");
            titleLine.setVisibility(View.VISIBLE);
            logoutResultTitle.setVisibility(View.VISIBLE);
            overLogin.setVisibility(View.GONE);
        } else if (state == 17) {
            // Same texts and buttons as state 14, but the user info is not cleared.
            resultIcon.setImageResource(LoginResource.DrawableRes2.v4_2_face_check_error);
            checkTitle.setText(getResources().getString(LoginResource.StringRes2.str_face_error_title));
            contentText.setText(getResources().getString(LoginResource.StringRes2.str_face_count_over));
            confirmLogin.setText(getResources().getString(LoginResource.StringRes2.str_face_end_check));
            overLogin.setVisibility(View.VISIBLE);
            overLogin.setText(getResources().getString(LoginResource.StringRes2.str_face_contact));
        } else if (state == 16) {//注销检测失败
            // Same texts and buttons as state 13, but used for deletion mode and without clearing
            // the user info.
            resultIcon.setImageResource(LoginResource.DrawableRes2.v4_2_face_check_error);
            checkTitle.setText(getResources().getString(LoginResource.StringRes2.str_face_error_title));
            contentText.setText(String.format(getResources().getString(LoginResource.StringRes2.str_face_error_count, count)));
            confirmLogin.setText(getResources().getString(LoginResource.StringRes2.str_face_again_check));
            overLogin.setVisibility(View.VISIBLE);
            overLogin.setText(getResources().getString(LoginResource.StringRes2.str_face_end_check));
        }
        Log.e("FaceCheckResultActivity", "登录 - 返回000：" + state);
    }

    private void handleResult() {
        // The loading view stays until a server callback calls showContent. If no request is sent,
        // it stays up.
        stateLayout.showLoading();
        try {
            JSONObject json = new JSONObject(resultJson);
            String result = json.getString("result");
            // Liveness passed only when the JSON "result" equals the verify_success string
            // resource. Any other value goes to the failure branch.
            if (result.equals(getResources().getString(LoginResource.StringRes2.verify_success))) {
                String deltaStr = extras.getString("delta");
                // The "images" extra is a serialized map from image keys to JPEG-like byte arrays,
                // read as an unchecked cast.
                Map<String, byte[]> images = (Map<String, byte[]>) extras.getSerializable("images");
                if (images.containsKey("image_best")) {
                    byte[] imageBytes = images.get("image_best");
                    if (imageBytes != null && imageBytes.length > 0) {
                        // Each image is written to a fixed path from ImageUtils, so a later
                        // capture overwrites the earlier file.
                        bestImageFile = new File(ImageUtils.getBestImagePath());
                        CommonUtils2.writeBytesToFile(imageBytes, bestImageFile);
                    }
                }
                if (images.containsKey("image_env")) {
                    byte[] imageBytes = images.get("image_env");
                    if (imageBytes != null && imageBytes.length > 0) {
                        envImageFile = new File(ImageUtils.getEnvImagePath());
                        CommonUtils2.writeBytesToFile(imageBytes, envImageFile);
                    }
                }
                if (images.containsKey("image_action1")) {
                    byte[] imageBytes = images.get("image_action1");
                    if (imageBytes != null && imageBytes.length > 0) {
                        actionImageFile = new File(ImageUtils.getActionImagePath());
                        CommonUtils2.writeBytesToFile(imageBytes, actionImageFile);
                    }
                }
                // The mode selects the request. Deletion checks and login checks send the delta
                // and all three files with type 1, while registration sends only the best image.
                if (type == -7) {//注销检测
                    checkFaceLogout(1, deltaStr, bestImageFile, envImageFile, actionImageFile);
                } else if (type == -6) {//录入
                    registerFace(bestImageFile);
                    Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->活体检测成功-->录入");
                } else if (type == -5) {//检验
                    checkFace(1, deltaStr, bestImageFile, envImageFile, actionImageFile);
                    Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->活体检测成功-->检验");
                }
            } else {
                // A failed capture plays a sound and still calls checkFace with type 0, a fixed
                // delta string and no images, so the attempt is reported in every mode and the
                // answer is shown with check-mode states.
                playRawSound(LoginResource.RawRes.meglive_failed);
                //去检测人脸
                checkFace(0, "huotijianceshibai", null, null, null);
                Log.e("login模块", "登录-->人脸检验-->FaceCheckResultActivity-->checkFace-->活体检测失败");
            }
        } catch (JSONException e1) {
            // A malformed JSON string is only printed, and the loading view then stays up.
            e1.printStackTrace();
        }
    }


    /**
     * Created lazily on the first sound and reused after that. onDestroy releases it.
     */
    private MediaPlayer mediaPlayer = null;

    private void playRawSound(int resId) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // reset returns a reused player to its idle state, which setDataSource requires after an
        // earlier play.
        mediaPlayer.reset();
        try {
            // A raw resource sits inside the packaged app file, so the descriptor's offset and
            // length are needed to read only that resource.
            AssetFileDescriptor file = getResources().openRawResourceFd(resId);
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            // The player keeps its own reference to the data after setDataSource, so the
            // descriptor can be closed before prepare.
            file.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestCameraPermission() {
        // If the camera permission is granted, liveness starts; if it is denied, a dialog tied to
        // this activity explains the missing permission.
        AndPermission.with(this).runtime().permission("android.permission.CAMERA").onGranted(new Action() {
            @Override
            public void onAction(Object o) {
                startLiveness();
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(Object o) {
                OutOfPermissionDialog dialog = OutOfPermissionDialog.newInstance();
                dialog.setActivity(FaceCheckResultActivity.this);
                dialog.show(getSupportFragmentManager(), null);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("FaceCheckResultActivity", "登录 - 返回");
        // The player exists only if a sound was played. Release frees its native resources.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    private void startLiveness() {
        // Request code 100 is the one onActivityResult matches.
        startActivityForResult(new Intent(this, LivenessActivity.class), 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new instance of this page is started with the fresh liveness result, and "type", the
        // user, phone, code and count are copied over so the same flow continues. This instance then finishes. Cancelled or other
        // results are ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            extras.putInt("type", type);
            extras.putInt("count", checkCount);
            extras.putLong("userId", userId);
            extras.putString("myphone", myPhone);
            extras.putString("vcode", verifyCode);
            launch(FaceCheckResultActivity.this, extras);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. On a "确认" label, the other login pages are also
        // closed.
        super.onBackPressed();
        if (confirmLogin != null) {
            if (confirmLogin.getText().toString().contains("确认")) {
                LoginNavigator.finishLoginPages();
                finish();
            }
        }
    }

    /**
     * 收到咨询事件后关闭页面
     *
     * @param successZx 咨询事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFaceZixun(ZixunSuccessEvent successZx) {
        // The check avoids calling finish on a page that is already closing.
        if (!isFinishing())
            finish();
    }

    /**
     * 登录成功之后发的广播
     */
    private void sendAuthBroadcast(Activity activity) {
        // The broadcast is sent only when the holder bundle has a non-empty DUIA_AUTH_LOGIN. The
        // action is DUIA_AUTH_BROADCAST plus ".duiaAuthLogin", for example "abc" gives
        // "abc.duiaAuthLogin", or "com.evdanix.duiaAuthLogin" when it is empty. The task is then
        // moved to the background.
        if (TongjiBundleHolder.getInstance().getBundle() != null) {
            if (!TextUtils.isEmpty(TongjiBundleHolder.getInstance().getBundle().getString("DUIA_AUTH_LOGIN"))) {
                Intent intent = new Intent();
                if (TongjiBundleHolder.getInstance().getBundle() != null) {
                    if (!TextUtils.isEmpty(TongjiBundleHolder.getInstance().getBundle().getString("DUIA_AUTH_BROADCAST"))) {
                        intent.setAction(TongjiBundleHolder.getInstance().getBundle().getString("DUIA_AUTH_BROADCAST") + ".duiaAuthLogin");
                    } else {
                        intent.setAction("com.evdanix.duiaAuthLogin");
                    }
                } else {
                    intent.setAction("com.evdanix.duiaAuthLogin");
                }
                activity.sendBroadcast(intent);
                activity.moveTaskToBack(true);
            }
        }
    }

    @Override
    public void onDeleteUserSuccess(DelUserModeEntity entity) {
        // When deleteStatus is true, the page toasts, sends a local broadcast with a fixed action,
        // posts a sticky logout event and closes. A false status only toasts and leaves the page
        // open.
        if (entity.getDeleteStatus()) {
            ToastUtils.showToast("注销成功");
            Intent intent = new Intent();
            intent.setAction("duia.login.outside.logout.success");
            LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);

            EventBusHelper.postStickyEvent(new LogoutSuccessEvent());
            finish();

        }else {
            ToastUtils.showToast("注销失败");
        }
    }

    @Override
    public void onDeleteUserError(String msg) {
        // Deletion errors are only logged, with the caller's stack frame, and the page does not
        // change.
        Log.e("FaceCheckResultActivity", "(deleteUserError:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->" + msg);
    }
}
