/*
 * Shows a URL passed in the launching Intent inside an AgentWeb-managed WebView, with an optional
 * title bar whose text follows the page title. initDataBeforeView reads the extras before any view
 * work, findView caches the title-bar views, and initView builds the web view and applies the
 * title bar's visibility. The AgentWeb instance built there then receives the pause, resume,
 * destroy and key events. Links that are not http or https go to other apps through an ACTION_VIEW
 * intent. Both the back button and the hardware back key close the screen outright on any page
 * whose URL contains "/appointmentShow".
 */
package com.evdanix.tool_core.waplogin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.util.List;

public class NormalWebViewActivity extends DActivity implements ActivityCallbacks.ClickListener{

    private AgentWeb agentWeb;
    private RelativeLayout contentLayout;//内容
    private String url;
    private TextView titleView;//title
    private boolean showTitle;
    private String title;
    private RelativeLayout backButtonLayout;//返回
    private View titleLayout;//标题栏
    private TextView rightTitleView;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_core_normal_webview;
    }

    @Override
    public void initDataBeforeView() {
        // Reads "url", "title" and "isShowTitle"; the flag defaults to true, so the title bar
        // shows unless a caller passes false.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        showTitle = getIntent().getBooleanExtra("isShowTitle", true);
        // When CommonUtils2 rejects the url, the screen is closed, since there is nothing to load.
        if (!CommonUtils2.isValidString(url)){
            finish();
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        titleView = (TextView) FBIA(R.id.tv_title);
        contentLayout = (RelativeLayout) FBIA(R.id.rl_content);
        backButtonLayout = (RelativeLayout) FBIA(R.id.rl_back);
        rightTitleView = (TextView) FBIA(R.id.tv_title_right);
        titleLayout = FBIA(R.id.rl_title_layout);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initAgentWeb();
        if (showTitle){
            titleLayout.setVisibility(View.VISIBLE);
        }else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initDataAfterView() {

    }

    public void initAgentWeb() {
        // Clears the container first so that the AgentWeb view, added below at full width and
        // height, is its only child.
        contentLayout.removeAllViews();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, layoutParams)
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, NormalWebViewActivity.this.title);
                        // The page's own title is shown when it is valid; otherwise the "title"
                        // extra from the Intent is used, so a page with a blank title falls back
                        // to that extra.
                        if (CommonUtils2.isValidString(title)){
                            titleView.setText(title);
                        }else {
                            titleView.setText(NormalWebViewActivity.this.title);
                        }
                    }
                })
                .setMainFrameErrorView(R.layout.webview_tool_core_nonet_layout,-1)
                .setWebViewClient(new WebViewClient(){
                    @Override
                    @RequiresApi(21)
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // Newer WebView versions call this overload; a subframe's web load stays in
                        // its frame, while other loads are handed to the string version and always
                        // claimed, so the string version's false return from its catch block is
                        // dropped here.
                        String target = request.getUrl().toString();
                        if (!request.isForMainFrame() && (target.startsWith("http://") || target.startsWith("https://"))) {
                            return false;
                        }
                        shouldOverrideUrlLoading(view,target);
                        return true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        try {
                            // For any other scheme, such as a tel: link, an ACTION_VIEW intent is
                            // started only if some activity resolves it; the link is claimed
                            // either way, so the WebView never tries to load it.
                            if (!url.startsWith("http://") && !url.startsWith("https://")) { // 如果不是站内url，则跳转到第三方应用处理。
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                if (isIntentResolvable(intent)) {
                                    startActivity(intent);
                                }

                                return true;
                            }
                        } catch (Exception e) {
                            // A failure in parsing or in starting the activity returns false,
                            // leaving the load to the WebView.
                            return false;
                        }
                        // Web URLs load into the same view and are claimed, so navigation stays
                        // inside this screen.
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Every SSL error cancels the load, so a page with a certificate problem
                        // is not shown.
                        handler.cancel();
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(url);
        // Sets the smallest font size the WebView will render to 8.
        agentWeb.getAgentWebSettings().getWebSettings().setMinimumFontSize(8);

        rightTitleView.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        // Both views route their taps to onClick, which acts only on the rl_back id.
        BindingClickHelper.bindClickDefault(backButtonLayout,this);
        BindingClickHelper.bindClickDefault(rightTitleView,this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back){//返回
            // Taps are ignored until the WebView has a current URL.
            if (agentWeb == null || !CommonUtils2.isValidString(agentWeb.getWebCreator().getWebView().getUrl())){
                return;
            }
            //判断是否是预约成功页面，如果是则直接关闭
            if (agentWeb.getWebCreator().getWebView().getUrl().contains("/appointmentShow")){
                finish();
                return;
            }

            // When agentWeb.back() reports false, meaning there was no page to go back to, the
            // screen closes.
            if (!agentWeb.back()) {
                finish();
            }
        }
    }

    @Override
    public void onPause() {
        // Each lifecycle callback forwards to AgentWeb's web lifecycle before the superclass call;
        // all of them rely on agentWeb having been built in initView.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果是预约成功页，按返回键直接关闭
        if (keyCode == KeyEvent.KEYCODE_BACK
                && agentWeb != null
                && CommonUtils2.isValidString(agentWeb.getWebCreator().getWebView().getUrl())
                && agentWeb.getWebCreator().getWebView().getUrl().contains("/appointmentShow")){
            finish();
            return true;
        }

        // AgentWeb gets the key first; only when it does not handle the key does the default
        // activity handling run.
        if (!agentWeb.handleKeyEvent(keyCode, event)) {//先交给WebView处理按键
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 检查Intent是否被响应
     */
    public boolean isIntentResolvable(Intent intent) {
        PackageManager packageManager = getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept the DEFAULT category, which an
        // implicit startActivity needs; an empty list means startActivity would find no target.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (activities.size() > 0) {
            return true;
        }
        return false;
    }
}
