/*
 * Shows a web page in an AgentWeb view under a custom title bar whose look depends on the skuId
 * intent extra, and turns ranking data from the page into a shareable image. A tap on the share
 * icon calls a JavaScript function chosen by skuId, passes the returned string to an image
 * generator or share view, and once the image is saved asks for storage permissions before opening
 * the share panel on certain platforms. The warning icon switches a stored rank-notice preference
 * through confirm dialogs. agentWeb is created in initView, and the lifecycle, key and click
 * handlers all use it after that point.
 */
package com.evdanix.ai_class.ui.queryresult;

import android.Manifest;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gyf.immersionbar.ImmersionBar;
import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.view.AiTwoBtTitleContentDialog;
import com.evdanix.library.share.ShareHelper;
import com.evdanix.library.share.selfshare.PlatformIcons;
import com.evdanix.library.share.selfshare.ShareBuilder;
import com.evdanix.library.share.selfshare.ShareContentCustomizeCallback2;
import com.evdanix.library.share.selfshare.SharePlatform;
import com.evdanix.library.util.DensityUtil2;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.PermissionHelper;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.user.UserSession;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import pay.common.WebCookieSync;

public class QueryResultWebActivity extends DActivity implements ShareIconVisibilityListener, ActivityCallbacks.ClickListener {

    private TextView titleView; //标题
    /**
     * Read from the "url" extra; null when that extra is absent.
     */
    private String   webUrl;    //加载的URL
    private RelativeLayout contentLayout; //显示内容的区域
    private AgentWeb   agentWeb;
    /**
     * Created lazily by showProgress and reused for every later share.
     */
    ProgressDialog progressDialog;

    private ImageView backIcon; //标题返回图标
    private ImageView topImage; //顶部图片
    private View topView;
    private ImageView warnIcon; //提醒开关图标
    private ImageView shareIcon; //右上角的分享图标
    private View rankingShareView; //用于学习圈点赞排行榜的分享
    /**
     * 31 selects the CPA ranking share, -333 the learning-circle styling and like-ranking share,
     * and any other value, including the default 0, the generic ranking share.
     */
    private int skuId; //决定显示样式和分享方式

    @Override
    public int getCreateViewLayoutId() {
        return AiClassR.LayoutRes.ai_activity_query_result;
    }

    @Override
    public void initDataBeforeView() {
        webUrl = getIntent().getStringExtra("url");
        // findView reads skuId to pick the styling, so this must run before it.
        skuId = getIntent().getIntExtra("skuId", 0);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        titleView = FBIA(AiClassR.IdRes2.tv_title);
        contentLayout = FBIA(AiClassR.IdRes2.rl_content);
        backIcon = FBIA(AiClassR.IdRes2.iv_back);
        topImage = FBIA(AiClassR.IdRes2.iv_top);
        topView = FBIA(AiClassR.IdRes2.view_top);
        warnIcon = FBIA(AiClassR.IdRes2.iv_warn);
        shareIcon = FBIA(AiClassR.IdRes2.iv_title_share);
        rankingShareView = FBIA(AiClassR.IdRes2.ai_ranking_share);
        //动态添加顶部图片高度
        int statusHeight = DensityUtil2.getStatusBarHeight(getBaseContext());
        RelativeLayout.LayoutParams topImageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top image covers the 44dp title bar plus the status bar. For example, if dp2px(44)
        // gives 132px and the status bar is 72px, the height is 204px.
        topImageLayoutParams.height = DensityUtil2.dp2px(getBaseContext(), 44) + statusHeight;
        topImage.setLayoutParams(topImageLayoutParams);
        RelativeLayout.LayoutParams topViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This spacer matches the status bar height because the immersion bar setup lets content
        // draw under the status bar.
        topViewLayoutParams.height = statusHeight;
        topView.setLayoutParams(topViewLayoutParams);

        // Learning-circle entry: dark back icon, a different header, a visible share icon, and a
        // warning icon whose first image follows the stored notice preference.
        if (skuId == -333) { //从学习圈进入，动态添加一些UI
            backIcon.setImageResource(AiClassR.DrawableRes2.ai_v3_0_title_back_img_black);
            topImage.setBackgroundResource(AiClassR.DrawableRes2.ai_fx_tbg3x);
            shareIcon.setVisibility(View.VISIBLE);
            shareIcon.setImageResource(AiClassR.DrawableRes2.ai_sy_fxq3x);
            warnIcon.setVisibility(View.VISIBLE);
            if(PrefsHelper.isAppClassReportRankJpush()){
                warnIcon.setImageResource(AiClassR.DrawableRes2.ai_classreport_warn_on);
            }else {
                warnIcon.setImageResource(AiClassR.DrawableRes2.ai_classreport_warn_off);
            }
            titleView.setTextColor(getResources().getColor(AiClassR.ColorRes2.cl_13110f));
        }


    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        //先移出原来布局中的WebView
        contentLayout.removeAllViews();
        // The WebView fills the content area (-1 is MATCH_PARENT) and uses the webViewClient
        // field, which a field initializer has already set by this point. A main-frame load error
        // shows the no-network layout. The page load starts at go(webUrl).
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(webViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(AiClassR.LayoutRes.ai_webview_nonet_layout, -1)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(webUrl);
        agentWeb.getAgentWebSettings().getWebSettings().setMinimumFontSize(8);
        //与js交互
        agentWeb.getJsInterfaceHolder().addJavaObject("supportJs", new QueryResultJsBridge(this));
    }


    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initListener() {
        // All three icons send their clicks to this activity's onClick, which tells them apart by
        // view id.
        BindingClickHelper.bindClick(backIcon, this);
        BindingClickHelper.bindClick(shareIcon, this);
        BindingClickHelper.bindClick(warnIcon, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back first steps back through the web history and closes the activity only when there is
        // nothing to go back to. If agentWeb is null, back does nothing.
        if (id == (AiClassR.IdRes2.iv_back)) {
            if (agentWeb != null) {
                if (!agentWeb.back()) {
                    finish();
                }
            }
        } else if (id == (AiClassR.IdRes2.iv_title_share)) { //右上角的分享按钮
            if (skuId == 31) {// CPA排名分享
                // callJs evaluates the script asynchronously, and the page's return value arrives
                // later in onReceiveValue.
                agentWeb.getJsAccessEntrace().callJs("window.Hybrid.cpaRanking()", new ValueCallback() {
                    @Override
                    public void onReceiveValue(final Object value) {
                        // The value is cast straight to String; a null result means the page gave
                        // no data.
                        handleRankingResult((String) value);
                    }

                    public void handleRankingResult(final String value) {
                        if (value == null) { //value可能为null
                            ToastUtils.showToast("暂无分享数据");
                            return;
                        }
                        Log.i("duan", value);
                        // The progress dialog is hidden in both generator callbacks, whether the
                        // image is saved or fails.
                        showProgress();
                        new CpaShareImageGenerator(QueryResultWebActivity.this, value, new QueryResultCallback() {
                            @Override
                            public void onImageSaved(final String path) {
                                hideProgress();
                                // Storage permissions are requested only after the image exists;
                                // the share opens only once they are granted.
                                PermissionHelper.requestPermissions(QueryResultWebActivity.this, new PermissionHelper.PermissionListener() {
                                    @Override
                                    public void onGranted() {
                                        shareCpaRanking(path);
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedPermission) {
                                        ToastUtils.showToast("权限获取失败");
                                    }
                                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }

                            @Override
                            public void onError() {
                                hideProgress();
                                ToastUtils.showToast("分享失败");
                            }
                        });
                    }
                });
            } else if (skuId == -333) { // 学习圈点赞分享
                // Learning-circle data goes to LearnRankingShareView, which draws through the
                // rankingShareView found in the layout. Its result is shared to the two WeChat
                // targets only.
                agentWeb.getJsAccessEntrace().callJs("window.Hybrid.learnRank()", new ValueCallback() {
                    @Override
                    public void onReceiveValue(final Object value) {
                        handleRankingResult((String) value);
                    }

                    public void handleRankingResult(final String value) {
                        if (value == null) { //value可能为null
                            ToastUtils.showToast("暂无分享数据");
                        } else {
                            Log.i("duan", value);
                            showProgress();
                            new LearnRankingShareView(QueryResultWebActivity.this, rankingShareView, value, new QueryResultCallback() {
                                @Override
                                public void onImageSaved(final String path) {
                                    hideProgress();
                                    PermissionHelper.requestPermissions(QueryResultWebActivity.this, new PermissionHelper.PermissionListener() {
                                        @Override
                                        public void onGranted() {
                                            shareLearnRanking(path);
                                        }

                                        @Override
                                        public void onDenied(List<String> deniedPermission) {
                                            ToastUtils.showToast("权限获取失败");
                                        }
                                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }

                                @Override
                                public void onError() {
                                    hideProgress();
                                    ToastUtils.showToast("分享失败");
                                }
                            });

                        }
                    }
                });
            } else {// 其它排名分享
                // Any other skuId asks the page for generic ranking data and shares the image with
                // the same four platforms as the CPA share.
                agentWeb.getJsAccessEntrace().callJs("window.Hybrid.accRanking()", new ValueCallback() {
                    @Override
                    public void onReceiveValue(final Object value) {
                        handleRankingResult((String) value);
                    }

                    public void handleRankingResult(final String value) {
                        if (value == null) { //value可能为null
                            ToastUtils.showToast("暂无分享数据");
                            return;
                        }
                        Log.i("duan", value);
                        showProgress();
                        new RankingShareImageGenerator(QueryResultWebActivity.this, value, new QueryResultCallback() {
                            @Override
                            public void onImageSaved(final String path) {
                                hideProgress();
                                PermissionHelper.requestPermissions(QueryResultWebActivity.this, new PermissionHelper.PermissionListener() {
                                    @Override
                                    public void onGranted() {
                                        shareCpaRanking(path);
                                    }

                                    @Override
                                    public void onDenied(List<String> deniedPermission) {
                                        ToastUtils.showToast("权限获取失败");
                                    }
                                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }

                            @Override
                            public void onError() {
                                hideProgress();
                                ToastUtils.showToast("分享失败");
                            }
                        });
                    }
                });
            }
        } else if (AiClassR.IdRes2.iv_warn == id) { //排行榜提醒开关图标
            // The current preference chooses which dialog to offer: on leads to the off dialog,
            // and off leads to the on dialog.
            if(PrefsHelper.isAppClassReportRankJpush()){
                showRankNoticeOffDialog(getString(AiClassR.StringRes.ai_report_rank_notice_off_content));
            }else {
                showRankNoticeOnDialog(getString(AiClassR.StringRes.ai_report_rank_notice_on_content), 24, 29);
            }
        }
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // fitsSystemWindows(false) draws content under the status bar, which is why findView adds
        // the status bar height to the top views. The keyboard resizes the window.
        mImmersionBar.fitsSystemWindows(false).statusBarDarkFont(false).navigationBarEnable(false).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
    }


    @Override
    public void onPause() {
        // The WebView pauses before the activity itself does.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        Log.d("payment", "onResume");
        // After the WebView resumes, cookies are synced again on every resume.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
        WebCookieSync.syncCookiesForToken();
    }


    @Override
    protected void onDestroy() {
        Log.d("payment", "onDestroy");
        // The web cache is cleared and the WebView destroyed before the activity is torn down.
        agentWeb.clearWebCache();
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    /**
     * 设置分享按钮的显示或隐藏
     */
    @Override
    public void setShareIconVisible(final int visible) {
        if (shareIcon != null) {
            // The change is applied 500ms later on the UI thread: 0 hides the icon, and any other
            // value shows it. Nothing happens while shareIcon is still null.
            shareIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (visible == 0) {
                        shareIcon.setVisibility(View.GONE);
                    } else {
                        shareIcon.setVisibility(View.VISIBLE);
                    }
                }
            }, 500);
        }
    }


    /**
     * 分享CPA排名
     * @param shareImgUrl 分享图片的路径
     */
    private void shareCpaRanking(String shareImgUrl) {
        // The CPA and generic ranking shares list four platforms: WeChat friends, WeChat Moments,
        // Weibo and QQ.
        List<SharePlatform> sharePlatforms = new ArrayList<>();
        sharePlatforms.add(new SharePlatform("微信好友", PlatformIcons.WECHAT, Wechat.NAME, null));
        sharePlatforms.add(new SharePlatform("朋友圈", PlatformIcons.WECHAT_MOMENTS, WechatMoments.NAME, null));
        sharePlatforms.add(new SharePlatform("微博", PlatformIcons.WEIBO, SinaWeibo.NAME, null));
        sharePlatforms.add(new SharePlatform("QQ", PlatformIcons.QQ, QQ.NAME, null));
        ShareBuilder builder = new ShareBuilder()
                .withImagePath(shareImgUrl).withPlatforms(sharePlatforms).withContentCustomizeCallback(new ShareContentCustomizeCallback2() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                        // When a platform is chosen, a background thread waits 3 seconds and then
                        // calls completeTasks with the user id, 4 and -1. It makes the same call
                        // if the wait is interrupted.
                        new Thread() {
                            @Override
                            public void run()
                            {
                                super.run();
                                try
                                {
                                    Thread.sleep(3000);
                                    ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                                } catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                    ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                                }
                            }
                        }.start();
                    }
                });
        ShareHelper.showShare(QueryResultWebActivity.this, builder);
    }


    /**
     * 分享学习圈点赞排行榜
     * @param shareImgUrl 分享图片的路径
     */
    private void shareLearnRanking(String shareImgUrl) {
        // The learning-circle share lists only WeChat friends and WeChat Moments.
        List<SharePlatform> sharePlatforms = new ArrayList<>();
        sharePlatforms.add(new SharePlatform("微信好友", PlatformIcons.WECHAT, Wechat.NAME, null));
        sharePlatforms.add(new SharePlatform("朋友圈", PlatformIcons.WECHAT_MOMENTS, WechatMoments.NAME, null));
        ShareBuilder builder = new ShareBuilder()
                .withImagePath(shareImgUrl).withPlatforms(sharePlatforms).withContentCustomizeCallback(new ShareContentCustomizeCallback2() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                        // The same delayed completeTasks report as the CPA share runs here, and
                        // interruption still reports.
                        new Thread() {
                            @Override
                            public void run()
                            {
                                super.run();
                                try
                                {
                                    Thread.sleep(3000);
                                    ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                                } catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                    ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                                }
                            }
                        }.start();
                    }
                });
        ShareHelper.showShare(QueryResultWebActivity.this, builder);
    }

    /**
     * 点击开启提醒时弹框
     * @param content 弹框内容
     */
    private void showRankNoticeOnDialog(String content, int highLightStart, int highLightNum) {
        // The left button does nothing. The right button stores the preference as on, switches the
        // icon, calls setClassReportRankNotice and logs an analytics event.
        AiTwoBtTitleContentDialog.newInstance(false, false, Gravity.CENTER)
                .setLeftListener(new ActivityCallbacks.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消
                    }
                })
                .setRightListener(new ActivityCallbacks.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        //开启提醒
                        PrefsHelper.setAppClassReportRankJpush(true);
                        warnIcon.setImageResource(AiClassR.DrawableRes2.ai_classreport_warn_on);
                        AiClassFrameHelper.getInstance().setClassReportRankNotice();
                        MobclickAgent.onEvent(AppContext.getApplication(), "v5_15_class_reportbank_notice_on");
                    }
                })
                .setTitle("温馨提示")
                .setActionLeft("取消")
                .setActionRight("开启提醒")
                .setRightColor(AiClassR.ColorRes2.cl_e0ba67)
                .setContent(content)
                .show(getSupportFragmentManager(), "");
    }

    /**
     * 点击关闭提醒时弹框
     * @param content 弹框内容
     */
    private void showRankNoticeOffDialog(String content) {
        // The right button stores the preference as off, switches the icon and calls
        // setClassReportRankNotice; unlike the on dialog, it logs no analytics event.
        AiTwoBtTitleContentDialog.newInstance(false, false, Gravity.CENTER)
                .setRightListener(new ActivityCallbacks.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        //关闭提醒
                        PrefsHelper.setAppClassReportRankJpush(false);
                        warnIcon.setImageResource(AiClassR.DrawableRes2.ai_classreport_warn_off);
                        AiClassFrameHelper.getInstance().setClassReportRankNotice();
                    }
                })
                .setLeftListener(new ActivityCallbacks.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消
                    }
                })
                .setTitle("温馨提示")
                .setActionLeft("取消")
                .setActionRight("关闭提醒")
                .setRightColor(AiClassR.ColorRes2.cl_e0ba67)
                .setContent(content)
                .show(getSupportFragmentManager(), "");
    }


    public void showProgress() {
        // Created once and then reused; the back key may cancel it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
            progressDialog.setBackCancelable(true);
        }
        progressDialog.show(getSupportFragmentManager(), null);
    }

    public void hideProgress() {
        // Must only follow showProgress, because progressDialog stays null until the first show.
        progressDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets each key first, for example to step back through web history, and the
        // activity's default handling runs only when AgentWeb does not consume it.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Makes every valid main-frame navigation load inside this same WebView.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A request with no URL is consumed, so nothing is loaded.
            if (request != null && request.getUrl() != null)
            {
                String url = request.getUrl().toString();
                // A subframe's load stays in its frame instead of replacing the page.
                if (!request.isForMainFrame()) {
                    return false;
                }

                // Invalid URLs are consumed without loading.
                if (!CommonUtils2.isValidString(url))
                {
                    return true;
                }

                // Valid main-frame URLs go through the string overload, so both paths behave the
                // same way.
                return shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!CommonUtils2.isValidString(url)) {
                return true;
            }

            // Loading the URL here and returning true keeps link taps inside this WebView rather
            // than handing them to another app.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The title bar shows the page title only when it is a valid string, so an untitled
            // page keeps the previous title.
            String currentTitle = view.getTitle();
            if (CommonUtils2.isValidString(currentTitle))
            {
                titleView.setText(currentTitle);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();//证书错误时不继续加载
        }
    };
}
