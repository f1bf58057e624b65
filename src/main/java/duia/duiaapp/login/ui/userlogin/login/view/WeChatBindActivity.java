/*
 * Reports that a WeChat account is already bound to another account and lets the user move the
 * binding to the account now logged in. Intent extras supply the WeChat openId, unionId and
 * nickname, the origin of the request, and a WeChatBindResultDataBean that describes the existing
 * binding. These are read into fields before any view work, and the screen closes at once if
 * openId or unionId is invalid. The fail layout is shown first; tapping change bind sends one of
 * two requests depending on origin, and a success switches the same views into the success layout.
 * showBindFail, showBindSuccess and hideAllViews each toggle the same group of views, so any new
 * view must be handled in all three.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdanix.user.UserSession;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.CommonUtils2;

import duia.duiaapp.login.LoginResource;
import duia.duiaapp.login.api.WeChatBindService;
import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.WeChatBindResultDataBean;
import com.evdanix.tool_core.view.TitleView;

public class WeChatBindActivity extends DActivity {

    TitleView titleView;
    TextView titleText;
    TextView subtitleView;
    ConstraintLayout currentBindLayout;
    TextView currentBindNickName;
    TextView currentBindAccount;
    ConstraintLayout currentLoginLayout;
    TextView currentLoginNickName;
    TextView currentLoginAccount;
    LinearLayout changeBindTipLayout;
    TextView backButton;
    TextView changeBindButton;
    TextView notChangeButton;
    TextView successTipView;

    /**
     * Filled once from the intent in initDataBeforeView; every later step reads these fields
     * rather than the intent.
     */
    private String openId, unionId;
    /**
     * Public extra names that callers use when building the intent; they must match the keys read
     * in initDataBeforeView.
     */
    public static String unionIdKey = "unionId";
    public static String openIdKey = "openId";
    private String origin;
    public static String originKey = "origin";
    private String wechatNickName;
    public static String wechatNickNameKey = "wechatNickName";

    public static String dataBeanKey = "dataBean";
    /**
     * Describes the account that already holds the WeChat binding; fillAccountInfo reads its
     * nickname and account, so the dataBean extra must be present.
     */
    private WeChatBindResultDataBean bindResultBean;

    @Override
    public int getCreateViewLayoutId() {
        return LoginResource.LayoutRes.activity_login_wechat_bind_report;
    }

    @Override
    public void initDataBeforeView() {
        openId = getIntent().getStringExtra(openIdKey);
        unionId = getIntent().getStringExtra(unionIdKey);
        origin = getIntent().getStringExtra(originKey);
        wechatNickName = getIntent().getStringExtra(wechatNickNameKey);
        // The bean arrives as a Serializable extra and is cast back, so the sender must put
        // exactly this type under dataBeanKey.
        bindResultBean = (WeChatBindResultDataBean) getIntent().getSerializableExtra(dataBeanKey);
    }

    @Override
    public void findView(View contentView, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(LoginResource.IdRes2.login_titleview_wechat_bind_report);
        titleText = (TextView) FBIA(LoginResource.IdRes2.login_title_wechat_bind_report);
        subtitleView = (TextView) FBIA(LoginResource.IdRes2.login_tv_bind_info_subtitle);
        currentBindLayout = (ConstraintLayout) FBIA(LoginResource.IdRes2.login_cl_current_bind);
        currentBindNickName = (TextView) FBIA(LoginResource.IdRes2.login_tv_current_bind_nick_name);
        currentBindAccount = (TextView) FBIA(LoginResource.IdRes2.login_tv_current_bind_login_account);
        currentLoginLayout = (ConstraintLayout) FBIA(LoginResource.IdRes2.login_cl_current_login);
        currentLoginNickName = (TextView) FBIA(LoginResource.IdRes2.login_tv_current_login_nick_name);
        currentLoginAccount = (TextView) FBIA(LoginResource.IdRes2.login_tv_current_login_login_account);
        changeBindTipLayout = (LinearLayout) FBIA(LoginResource.IdRes2.login_ll_change_bind_tip);
        backButton = (TextView) FBIA(LoginResource.IdRes2.login_tv_bind_report_back);
        changeBindButton = (TextView) FBIA(LoginResource.IdRes2.login_tv_bind_report_change_bind);
        notChangeButton = (TextView) FBIA(LoginResource.IdRes2.login_tv_bind_report_not_change);
        successTipView = (TextView) FBIA(LoginResource.IdRes2.login_tv_bind_report_success_tip);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {

        // The back arrow in the title bar closes the screen without sending any request, just as
        // the back and not-change buttons do.
        titleView.setBgColor(LoginResource.ColorRes2.cl_ffffff).setLeftImageView(LoginResource.DrawableRes2.tc_v3_0_title_back_img_black, new TitleView.OnBackClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initDataAfterView() {
        // The change-bind requests need both WeChat identifiers, so if either one is missing the
        // screen closes before showing anything.
        if (!CommonUtils2.isValidString(openId) || !CommonUtils2.isValidString(unionId)) {
            finish();
            return;
        }
        // The screen always opens in the fail state, with the existing binding shown next to the
        // logged-in account.
        showBindFail(bindResultBean);
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(backButton, this);
        BindingClickHelper.bindClick(changeBindButton, this);
        BindingClickHelper.bindClick(notChangeButton, this);
    }

    /**
     * Switches to the success layout: the old binding card and change tip are hidden, the
     * logged-in account stays, and the back button is the only one left.
     */
    private void showBindSuccess(WeChatBindResultDataBean bindInfoData) {

        titleText.setText(getString(LoginResource.StringRes2.me_wechat_bind_report_change_bind_success_title));

        subtitleView.setVisibility(View.VISIBLE);
        setSuccessSubtitle();

        currentBindLayout.setVisibility(View.GONE);
        changeBindTipLayout.setVisibility(View.GONE);
        currentLoginLayout.setVisibility(View.VISIBLE);

        successTipView.setVisibility(View.VISIBLE);
        successTipView.setText(getString(LoginResource.StringRes2.me_wechat_bind_report_bind_success_tip_new));

        backButton.setVisibility(View.VISIBLE);
        changeBindButton.setVisibility(View.GONE);
        notChangeButton.setVisibility(View.GONE);

        fillLoginAccountInfo();
    }

    /**
     * Shows the conflict state: both account cards, the change tip, and the change and not-change
     * buttons, with the back button hidden. It also restores the screen after a failed bindWechat
     * request, because hideAllViews cleared it.
     */
    private void showBindFail(WeChatBindResultDataBean bindInfoData) {

        titleText.setText(getString(LoginResource.StringRes2.me_wechat_bind_report_bind_fail_title));

        subtitleView.setVisibility(View.VISIBLE);
        setFailSubtitle();

        currentBindLayout.setVisibility(View.VISIBLE);
        changeBindTipLayout.setVisibility(View.VISIBLE);
        currentLoginLayout.setVisibility(View.VISIBLE);

        successTipView.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);

        changeBindButton.setVisibility(View.VISIBLE);
        notChangeButton.setVisibility(View.VISIBLE);

        fillAccountInfo(bindInfoData);

        fillLoginAccountInfo();
    }

    /**
     * Leaves only the title bar and title text, so the hidden buttons cannot be tapped again while
     * bindWechat runs. A later showBindSuccess or showBindFail call must make the screen usable
     * again.
     */
    private void hideAllViews() {
        subtitleView.setVisibility(View.GONE);
        currentBindLayout.setVisibility(View.GONE);
        changeBindTipLayout.setVisibility(View.GONE);
        currentLoginLayout.setVisibility(View.GONE);
        successTipView.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        changeBindButton.setVisibility(View.GONE);
        notChangeButton.setVisibility(View.GONE);
    }

    private void fillAccountInfo(WeChatBindResultDataBean bindInfoData) {
        currentBindNickName.setText(bindInfoData.getNickName());

        // Keeps the first three characters, replaces characters four to seven with four asterisks
        // and appends the rest. For example, 12345678901 becomes 123****8901, abcde becomes
        // abc****, and an account of one or two characters leaves the text empty.
        String account = "";

        // 隐藏账号第4至7位
        if (!TextUtils.isEmpty(bindInfoData.getAccount())) {
            if (bindInfoData.getAccount().length() >= 3) {
                account += bindInfoData.getAccount().substring(0, 3) + "****";
            }
            if (bindInfoData.getAccount().length() >= 7) {
                account += bindInfoData.getAccount().substring(7);
            }
        }

        currentBindAccount.setText(account);
    }

    private void fillLoginAccountInfo() {
        // The logged-in account comes from UserInfoHelper rather than the intent, and its mobile
        // is shown in full, unlike the masked bound account.
        currentLoginNickName.setText(UserInfoHelper.getInstance().getUserInfo().username);
        currentLoginAccount.setText(UserInfoHelper.getInstance().getUserInfo().mobile);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == LoginResource.IdRes2.login_tv_bind_report_back) {
            finish();
        } else if (vid == LoginResource.IdRes2.login_tv_bind_report_change_bind) {
            // Origin integral uses the change-bind request with the session token, user id,
            // nickname and both WeChat ids, and the fail layout stays visible while it runs. Every
            // other origin clears the layout and calls bindWechat with only the unionId.
            if (origin != null && origin.equals("integral")) {
                changeWechatBind(UserSession.getToken(), UserSession.getUserId(), wechatNickName, openId, unionId);
            } else {
                // Views are hidden before the request, and the fail state is shown again if it
                // fails.
                hideAllViews();
                bindWechat(unionId);
            }
        } else if (vid == LoginResource.IdRes2.login_tv_bind_report_not_change) {
            finish();
        }
    }

    private void setSuccessSubtitle() {
        String text = getString(LoginResource.StringRes2.me_wechat_bind_report_bind_success_subtitle, wechatNickName);
        // The nickname is bolded from a fixed index of 7, so the string resources must place it
        // there; both subtitles use this same offset.
        SpannableString spannable = buildHighlightedText(text, wechatNickName, 7);
        subtitleView.setText(spannable);
    }

    private void setFailSubtitle() {
        String text = getString(LoginResource.StringRes2.me_wechat_bind_report_bind_fail_subtitle, wechatNickName);
        SpannableString spannable = buildHighlightedText(text, wechatNickName, 7);
        subtitleView.setText(spannable);
    }

    private SpannableString buildHighlightedText(String fullText, String targetText, int startIndex) {
        SpannableString spannableString = new SpannableString(fullText);
        // With an empty or null nickname there is nothing to bold, so the plain text is returned.
        // Otherwise the span runs from startIndex to startIndex plus the nickname length; for
        // example, Amy is bolded from 7 to 10.
        if (TextUtils.isEmpty(targetText)) {
            return spannableString;
        }
        spannableString.setSpan(
                new StyleSpan(Typeface.BOLD),
                startIndex,
                startIndex + targetText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannableString;
    }


    private void bindWechat(String unionId) {
        // Sends the user id from UserInfoHelper together with the unionId, whereas
        // changeWechatBind takes its user id from UserSession.
        ServiceGenerator.getService(WeChatBindService.class)
                .bindWechat(UserInfoHelper.getInstance().getUserId(), unionId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Object o) {
                        handleBindResult((String) o);
                    }

                    // Any success, whatever string is returned, shows the success layout and a
                    // toast.
                    protected void handleBindResult(String result) {
                        showBindSuccess(bindResultBean);
                        ToastUtils.showToast(AppContext.getApplication().getString(LoginResource.StringRes2.me_setting_bind_wechat_success));
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        // Because hideAllViews ran before the request, the fail layout is rebuilt
                        // here so the user can retry; onError below does the same.
                        showBindFail(bindResultBean);
                        ToastUtils.showToast(AppContext.getApplication().getString(LoginResource.StringRes2.me_setting_bind_wechat_fail));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showBindFail(bindResultBean);
                        ToastUtils.showToast(AppContext.getApplication().getString(LoginResource.StringRes2.me_setting_bind_wechat_fail));
                    }
                });
    }

    private void changeWechatBind(String token, long uid, String nickName, String openId, String unionId) {
        ServiceGenerator.getService(WeChatBindService.class)
                .changeWechatBind(token, uid, nickName, openId, unionId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Object o) {
                        handleBindResult((String) o);
                    }

                    // hideAllViews runs first here because, unlike the bindWechat path, this path
                    // did not clear the screen before the request.
                    protected void handleBindResult(String result) {
                        hideAllViews();
                        showBindSuccess(bindResultBean);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        // Failure shows only a toast; the fail layout was never hidden on this
                        // path, so the user can tap change bind again.
                        ToastUtils.showToast(AppContext.getApplication().getString(LoginResource.StringRes2.me_setting_bind_wechat_fail));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showToast(AppContext.getApplication().getString(LoginResource.StringRes2.me_setting_bind_wechat_fail));
                    }
                });
    }
}
