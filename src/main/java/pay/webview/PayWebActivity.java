/*
 * Hosts a payment and shop web page in an AgentWeb view and turns page navigation into native
 * actions. Each link the page opens goes through the WebViewClient below. Non-web schemes are
 * handed to other apps. URLs carrying a JSON object in braces are parsed and dispatched to login,
 * payment, sharing or callbacks on the PayCreater singleton, and other web URLs load in place. An
 * order id starts a PayPresenter lookup whose signed result starts a payment, and the outcome
 * returns through payHandler, while file pickers opened by the page are answered in
 * onActivityResult through FileChooserHelper.
 */
package pay.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.clientZfb.R;
import pay.clientZfb.ZfbHbPay;
import pay.clientZfb.ZfbPay;
import pay.clientZfb.ZfbPayResult;
import pay.clientZfb.net.BaseModel;
import pay.clientZfb.paypost.PayDetailsCallBack;
import pay.clientZfb.paypost.PayListEntity;
import pay.clientZfb.paypost.PayPresenter;
import pay.clientZfb.paypost.ZfbSignInfoCallBack;
import pay.clientZfb.paypost.creater.CallBack;
import pay.clientZfb.paypost.creater.Cet4Callback;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.common.FileChooserHelper;
import pay.common.PayResult2;
import pay.common.ToastUtils;
import pay.common.WebCookieSync;
import pay.freelogin.CommonUtils;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;
import com.evdanix.library.util.NetworkUtils2;

public class PayWebActivity extends BasePayActivity implements View.OnClickListener, PayWebCallback{

    /**
     * Parent that AgentWeb inserts its WebView into; initAgentWeb empties it first so a rebuilt
     * view replaces the old one instead of stacking on it.
     */
    private RelativeLayout contentLayout;//内容

    /**
     * Page loaded by initAgentWeb, read from the url extra; the status branch of the router also
     * checks it to pick the success message.
     */
    private String targetUrl;
    private AgentWeb agentWeb;

    private TextView titleView;
    private ImageView shareView;//分享按钮
    private TextView barRightView;// 右边编辑按钮

    /**
     * True while the flow is a book purchase. It is recomputed from each URL and copied to
     * PayCreater, and it picks the book or normal success and failure callbacks and the dialog
     * type shown on back.
     */
    public boolean bookPay = false;

    /**
     * True only while the last URL seen is on the pay path; it makes the share button call
     * shareReload() in the page instead of reading commodity info.
     */
    public boolean onPayPage = false;

    /**
     * Page type from the urlType extra: "58" changes the status bar, and "12", "13" and "17" post
     * a PayResultEvent after a success status.
     */
    private String urlType;

    private PayPresenter payPresenter;

    private FileChooserHelper fileChooser;

    /**
     * Scene from the extra, copied to PayCreater each time the page is set up.
     */
    private String scene;

    /**
     * One-shot flag set by the isFinish extra or a FinishPayWebEvent; it makes the next handleBack
     * close the activity, which then resets it.
     */
    private boolean isFinish = false;

    /**
     * Reuses this activity for a new request: every extra is read again, and the old web view's
     * lifecycle is destroyed before a new AgentWeb is built for the new URL.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Book state starts from PayCreater; the URL checks in the router and in onPageFinished
        // overwrite it later.
        bookPay = PayCreater.getInstance().isBookPay();
        targetUrl = intent.getStringExtra("url");
        urlType = intent.getStringExtra("urlType");
        scene = intent.getStringExtra("scene");
        isFinish = intent.getBooleanExtra("isFinish",false);
        PayCreater.getInstance().setScene(scene);
        payPresenter = new PayPresenter(this,this);
        // Cache clearing is skipped only when the app type is 30.
        if(PayCreater.getInstance().appType!=30)
            CommonUtils.clearCache();
        // The previous AgentWeb is torn down first, because initAgentWeb builds a fresh one rather
        // than reusing it.
        if(agentWeb!=null)
            agentWeb.getWebLifeCycle().onDestroy();
        findViews();
        initAgentWeb();
    }

    /**
     * The layout must be set before findViews, since every view lookup reads from it; the file
     * chooser helper is created only here, not in onNewIntent.
     */
    @Override
    public void initView() {
        setContentView(R.layout.pm_activity_normal_webview);
        bookPay = PayCreater.getInstance().isBookPay();
        targetUrl = getIntent().getStringExtra("url");
        urlType = getIntent().getStringExtra("urlType");
        scene = getIntent().getStringExtra("scene");
        isFinish = getIntent().getBooleanExtra("isFinish",false);
        PayCreater.getInstance().setScene(scene);
        payPresenter = new PayPresenter(this,this);
        fileChooser = new FileChooserHelper(this);
        if(PayCreater.getInstance().appType!=30)
            CommonUtils.clearCache();
        findViews();
        initAgentWeb();

    }

    /**
     * Binds the title bar views and routes the back icon, share icon and right button to onClick;
     * onNewIntent runs this again on the same views, which just resets the listeners.
     */
    private void findViews(){
        titleView = (TextView) findViewById(R.id.tv_title);
        barRightView = (TextView) findViewById(R.id.tv_bar_right);
        barRightView.setOnClickListener(this);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        findViewById(R.id.iv_back).setOnClickListener(this);
        shareView = (ImageView) findViewById(R.id.iv_title_share);
        shareView.setOnClickListener(this);
    }

    private void initAgentWeb(){
        // Cookies are written before go(targetUrl) so the first request of the page already
        // carries the token when the callback asks for cookies.
        if(PayCreater.getInstance().callBack.openCookie()){
            WebCookieSync.setCookies(this,PayCreater.getInstance().callBack.getToken());
        }

        contentLayout.removeAllViews();
        // Builds the web view with the local client objects, strict security checking and a
        // no-network error layout, then starts loading targetUrl.
        agentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(contentLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.pm_webview_nonet_layout, -1)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(targetUrl);
        agentWeb.getAgentWebSettings().getWebSettings().setMinimumFontSize(8);
        // 添加Js接口实现js调用android
        agentWeb.getJsInterfaceHolder().addJavaObject("supportJs",new JsBridge(this));
        // Downloads started by the page are not handled; the user only sees a toast.
        agentWeb.getWebCreator().getWebView().setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                ToastUtils.showToast("暂不支持展示");
            }
        });
    }

    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public void onPageStarted(WebView view,String url,android.graphics.Bitmap favicon){
            super.onPageStarted(view,url,favicon);
            Log.i("webview","onPageStarted");
        }

        // Newer WebView versions call this variant. It forwards the URL to the string variant,
        // ignores that result and always reports the load as handled.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if(request != null && request.getUrl() != null){
                String url = request.getUrl().toString();
                if(!CommonUtils.checkString(url))
                    return true;
                shouldOverrideUrlLoading(view,url);
                return true;
            }
            return true;
        }

        // Central router for page navigation. It returns false, letting the WebView load, only for
        // the two store hosts or when launching a non-web scheme throws; every other URL is
        // handled here and true is returned.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if(!CommonUtils.checkString(url))
                return true;
            // Opening the order confirm page only notifies the callback; routing continues below.
            if(url.contains("edu.example/order/confirmRoute?") || url.contains("edu.example/confirmOrder?")){
                PayCreater.getInstance().callBack.onClickGoodsDetailBuyBtn();
            }
            if(url.contains("detail.m.tmall.com") || url.contains(".taobao.com")){//淘宝网页跳转
                return false;
            }
            // This app-store link is replaced by the native class screen, and this page closes.
            if(url.contains("a.app.qq.com/o/simple.jsp?pkgname=com.example.eduapp")){
                PayCreater.getInstance().callBack.jumpToClass(new Bundle());
                finish();
                return true;
            }
            try {
                // Only http and https URLs go on to parsing. Any other scheme is offered to apps
                // through ACTION_VIEW and dropped with no message if no activity can take it.
                if (url.startsWith("http://") || url.startsWith("https://")) {

                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if(canHandleIntent(intent))
                        startActivity(intent);
                    return true;
                }
            }catch (Exception e){
                return false;
            }
            Matcher matcher = null;
            try {
                // Example: %7B%22orderId%22%3A%2212%22%7D becomes {"orderId":"12"}. %20 is first
                // turned into a plus, which the decoder turns into a space, while literal colons
                // and slashes are escaped and decoded back to themselves, so the URL keeps its
                // shape.
                String decodedUrl = URLDecoder.decode(url.replaceAll("%20","\\+").replaceAll(":","%3A").replaceAll("/","%2F"), "utf-8"); //js传过来的中文需要解码
                // The greedy pattern takes everything from the first { to the last }, so a single
                // JSON object is expected per URL.
                Pattern pattern = Pattern.compile("\\{.*\\}", Pattern.CASE_INSENSITIVE);
                matcher = pattern.matcher(decodedUrl);
            }catch (Exception e){
                e.printStackTrace();
            }

            // When no braces are found the URL is an ordinary page and is loaded in place; a
            // braced URL is never loaded, only dispatched.
            if(matcher!=null && matcher.find()) {
                JSONObject jsonObject = JSON.parseObject(matcher.group());
                String orderId = jsonObject.getString("orderId");
                String comId = jsonObject.getString("comId");
                String skuId = jsonObject.getString("bookorder_skuId");
                String status = jsonObject.getString("status");//0 成功，1失败
                String classId = jsonObject.getString("classId");
                String bdUrl = jsonObject.getString("bdUrl");
                String haimiUrl = jsonObject.getString("haimiUrl");
                String serviceKey = jsonObject.getString("serviceKey");
                String appType = jsonObject.getString("appType");
                String thisFXXQ = jsonObject.getString("thisFXXQ");
                String promotionId = jsonObject.getString("promotionId");
                String purchPoint = jsonObject.getString("purchPoint");
                // Keys are tested in a fixed order and only the first one present acts. For
                // example, a payload with both orderId and status pays and never reports the
                // status.
                CallBack callBack = PayCreater.getInstance().callBack;
                if(CommonUtils.checkString(comId)){
                    startLogin(comId,"","");
                }else if(CommonUtils.checkString(promotionId)){
                    String groupId = jsonObject.getString("groupId");
                    startLogin(comId,promotionId,groupId);
                }else if(CommonUtils.checkString(skuId)){
                    ToastUtils.showToast("bookorder_skuId:"+skuId);
                }else if(CommonUtils.checkString(orderId)){
                    String fanQishu = jsonObject.getString("hb_fq_num");
                    String fanQiSellerBear = jsonObject.getString("hb_fq_seller_percent");
                    payOrder(orderId,fanQishu,fanQiSellerBear);
                }else if (CommonUtils.checkString(status)&&callBack!=null){
                    if(status.equals("0")){
                        if(targetUrl.contains(".edu.example/evaluate") && PayCreater.getInstance().appType == 1){
                            ToastUtils.showToast("恭喜 课程评价完成 成长值+1");
                        }else {
                            ToastUtils.showToast("操作成功！");
                        }
                        if(urlType.equals("17")||urlType.equals("13")||urlType.equals("12")){
                            EventBusRegistry.postSticky(new PayResultEvent());
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("urlType",urlType);
                        PayCreater.getInstance().callBack.operate(bundle);
                    }else if(status.equals("1")){
                        ToastUtils.showToast("操作失败！");
                    }
                    finish();
                } else if(CommonUtils.checkString(classId) && callBack!=null){
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putString("classId",classId);
                    if(PayCreater.getInstance().isSSX)
                        finish();
                    callBack.jumpToClass(bundle);
                }else if(CommonUtils.checkString(bdUrl) && callBack!=null){
                    Intent intent = new Intent(PayWebActivity.this, NormalWebViewActivity.class);
                    intent.putExtra("url",bdUrl);
                    startActivity(intent);
                }else if(CommonUtils.checkString(haimiUrl) && callBack!=null){
                    Intent intent = new Intent(PayWebActivity.this, NormalWebViewActivity.class);
                    intent.putExtra("url",haimiUrl);
                    startActivity(intent);
                }else if(CommonUtils.checkString(serviceKey) && callBack!=null){
                    Bundle bundle = new Bundle();
                    bundle.putString("serviceKey",serviceKey);
                    bundle.putString("jsonObject", jsonObject.toJSONString());
                    bundle.putString("classId",classId);
                    callBack.jumpToZhichi(bundle);
                    Log.d("payment","拦截-finish");
                    finish();
                }else if(CommonUtils.checkString(appType)){
                    if (url.contains("http://booksuccess")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("appType",appType);
                        bundle.putString("purchPoint",purchPoint);
                        callBack.operateBookSuccess(bundle);
                        Log.d("payment","拦截-finish");
                        finish();
                    }
                }else if(CommonUtils.checkString(thisFXXQ)){
                    String shareTitle = jsonObject.getString("title");
                    String shareImg = jsonObject.getString("img");
                    int shareType = jsonObject.getInteger("type");
                    String shareComId = jsonObject.getString("shareComId");
                    payPresenter.sharePurchase(shareType,shareTitle,thisFXXQ,shareImg,shareComId);
                }
            }else {
                view.loadUrl(url);
            }
            // Runs for every web URL routed here, braced or not, after the dispatch above.
            WebCookieSync.logCookie(PayWebActivity.this, url);
            // The flags follow the URL even when it was dispatched and not loaded; a URL on none
            // of these paths leaves bookPay unchanged.
            if (url.contains(".edu.example/b/") || url.contains("/bookorder/book")){
                bookPay = true;
                PayCreater.getInstance().setBookPay(true);
            } else if (url.contains(".edu.example/c/") || url.contains("/bookorder/class")||url.contains("/order/list")) {
                bookPay = false;
                PayCreater.getInstance().setBookPay(false);
            }
            // onPayPage is recomputed on every routed URL, so moving off the pay path clears it.
            if(url.contains(".edu.example/p/")){
                onPayPage = true;
            }else {
                onPayPage = false;
            }

            return true;
        }

        // Repeats the URL flag updates for loads that never pass through shouldOverrideUrlLoading,
        // such as the first URL and history steps.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("webview","onPageFinished");
            final String title = view.getTitle();
            if(CommonUtils.checkString(title)){
                // Titles longer than 12 characters are cut: a 15-character title shows its first
                // 12 characters followed by "...".
                if(title.length()>12)
                    titleView.setText(title.substring(0,12)+"...");
                else
                    titleView.setText(title);
            }
            // The share icon shows only on the commodity and pay paths.
            if(url.contains(".edu.example/c/") || url.contains(".edu.example/p/")){
                shareView.setVisibility(View.VISIBLE);
            }else {
                shareView.setVisibility(View.GONE);
            }
            if (url.contains(".edu.example/b/") || url.contains("/bookorder/book")){
                bookPay = true;
                PayCreater.getInstance().setBookPay(true);
            } else if (url.contains(".edu.example/c/") || url.contains("/bookorder/class") || url.contains("/order/list")) {
                bookPay = false;
                PayCreater.getInstance().setBookPay(false);
            }
            if(url.contains(".edu.example/p/")){
                onPayPage = true;
            }else {
                onPayPage = false;
            }
            // On the cart the right button gets its edit label; elsewhere it is hidden, and making
            // it visible again is left to setBarRightVisible.
            if(url.contains("/shopcart")){
                barRightView.setText(getResources().getString(R.string.pay_bar_right_text));
            }else {
                barRightView.setVisibility(View.GONE);
            }
            // Order payment pages count as book purchases here, but this flag change is not copied
            // to PayCreater.
            if (url.contains(".edu.example/PayOrder?")){
                bookPay = true;
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时取消加载
            handler.cancel();

        }

        // Both error callbacks only log before handing the error to the base class.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.i("webview","onReceivedError  "+error.toString());
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.i("webview","onReceivedError  "+description);
            super.onReceivedError(view, errorCode, description, failingUrl);

        }
    };

    private WebChromeClient webChromeClient =new WebChromeClient(){
        /**
         * 获取到网页标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Uses the same 12-character cut as onPageFinished.
            if(titleView!=null && CommonUtils.checkString(title)) {
                if (title.length() > 12)
                    titleView.setText(title.substring(0, 12) + "...");
                else
                    titleView.setText(title);
            }

        }

        // Older WebView file chooser hooks: each stores the callback in FileChooserHelper, and the
        // pickers started here use request code 1.
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            fileChooser.setUploadMessage(valueCallback);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
        }

        @Override
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            fileChooser.setUploadMessage(valueCallback);
            // A video accept type records video; any other type opens a picker for all files.
            if(acceptType.contains("video")) {
                fileChooser.recordVideo();
            }else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), 1);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            fileChooser.setUploadMessage(valueCallback);
            if(acceptType.contains("video")) {
                fileChooser.recordVideo();
            }else {
                fileChooser.chooseImage();
            }
        }

        // Only the first accept type decides between recording video and choosing an image; an
        // empty list is answered true with no picker opened.
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if(acceptTypes.length == 0)
                return true;
             fileChooser.setUploadMessages(filePathCallback);
            if(acceptTypes[0].contains("video")){
                fileChooser.recordVideo();
            }else {
                fileChooser.chooseImage();
            }
            return true;
        }

    };

    /**
     * The back icon fakes a back key press so it follows the same rules as the hardware key in
     * onKeyDown.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_BACK));
        } else if(id == R.id.iv_title_share){
            // On the pay path the page reloads its own share data; elsewhere commodity_info() is
            // evaluated and its result string goes to PayPresenter.shareCommodityInfo.
            if(onPayPage){
                agentWeb.getJsAccessEntrace().quickCallJs("shareReload()");
            }else {
                agentWeb.getJsAccessEntrace().callJs("commodity_info()", new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        handleCommodityInfo((String) value);
                    }

                    public void handleCommodityInfo(String commodityInfo){
                        payPresenter.shareCommodityInfo(commodityInfo);
                    }
                });
            }
        }else if(id == R.id.tv_bar_right){
            // The label doubles as state: the edit label sends Hybrid.edit(0) and switches to the
            // done label, and the done label sends Hybrid.edit(1) and switches back.
            if(barRightView.getText().equals(getResources().getString(R.string.pay_bar_right_text))){
                agentWeb.getJsAccessEntrace().quickCallJs("Hybrid.edit(0)");
                barRightView.setText(getResources().getString(R.string.pay_bar_complete_edit_text));
            }else {
                agentWeb.getJsAccessEntrace().quickCallJs("Hybrid.edit(1)");
                barRightView.setText(getResources().getString(R.string.pay_bar_right_text));
            }
        }
    }

    /**
     * 暴露出back方法
     */
    @Override
    public void handleBack() {

        // Back handling for PayWebCallback callers, separate from onKeyDown. In the book shop, on
        // a connected network, leaving a book or commodity page shows dialog 2 for book purchases
        // and 1 otherwise, and processing then continues.
        String url = agentWeb.getWebCreator().getWebView().getUrl();
        if (PayCreater.getInstance().isBookShop()) {
            if (NetworkUtils2.isConnected(PayWebActivity.this) && !url.contains("/bookshop") &&
                    (url.contains(".edu.example/b/") || url.contains(".edu.example/c/"))) {
                if (bookPay)
                    PayCreater.getInstance().callBack.showDialog(PayWebActivity.this, 2);
                else
                    PayCreater.getInstance().callBack.showDialog(PayWebActivity.this, 1);
            }
        }

        // Order list, payment failure and shop URLs, or a pending isFinish, close the page at once
        // and clear the flag.
        if(isFinish || url.contains("/order/list") || url.contains("/pay/fail") || url.contains("/payFail") || url.contains("/bookshop") || url.contains("/orderList?")){//从webview跳转到订单列表,支付失败
            isFinish = false;
            backBtnClick();
            finish();
            return;
        }
        //webview里自带返回逻辑
        if (agentWeb != null && !agentWeb.back()) {
            backBtnClick();
            finish();
        }else if (url.contains(".edu.example/live")) {
            backBtnClick();
            finish();
        }else if(url.contains(".taobao.com") || url.contains(".tmall.com")){
            agentWeb.back();
        }
    }

    /**
     * Asks the page to run Hybrid.goConfirmRoute(); does nothing before AgentWeb exists.
     */
    @Override
    public void goConfirmRoute(){
        if(agentWeb!=null)
            agentWeb.getJsAccessEntrace().quickCallJs("Hybrid.goConfirmRoute()");
    }
    @Override
    public void onPause() {
        // The web view is paused before the base activity and resumed before it in onResume.
        if(agentWeb!=null)
            agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d("payment","onResume");
        if(agentWeb!=null){
            agentWeb.getWebLifeCycle().onResume();
            // Logs cookies for the current page's getOriginalUrl value after each resume.
            String currentUrl = agentWeb.getWebCreator().getWebView().getOriginalUrl();
            if(CommonUtils.checkString(currentUrl))
                WebCookieSync.logCookie(this, currentUrl);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.d("payment","onDestroy");
        // The web cache is cleared only when PayCreater asks for it.
        if(PayCreater.getInstance().isClearCache()){
            agentWeb.clearWebCache();
        }
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
        // Shared flags on the PayCreater singleton are reset to false so the next screen starts
        // without this page's book state.
        PayCreater.getInstance().isSpecial = false;
        PayCreater.getInstance().setBookShop(false);
        PayCreater.getInstance().setBookPay(false);
    }

    /**
     * Back key rules chosen by the page's getOriginalUrl value. Returning true consumes the key,
     * while false reports it unhandled after any navigation done here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //捕获回退事件
        String url = agentWeb.getWebCreator().getWebView().getOriginalUrl();
        // With no URL the default key handling runs.
        if(url==null) {
            return super.onKeyDown(keyCode, event);
        }else if(keyCode == KeyEvent.KEYCODE_BACK){
            // Top-level shop and book order list pages call finish, then still reach the common
            // history step at the end.
            if(url.contains("/bookshop/recom?") && url.contains("tabType=0")){
                finish();
            }else if(url.contains("edu.example/bookshop?") || url.contains("edu.example/bookorder/list")){
                finish();
            }else if(PayCreater.getInstance().isSSX && url.contains(".edu.example/b/")){
                if(PayCreater.getInstance().callBack.bookCanBack(this,this)){
                    if(!agentWeb.back())
                        finish();
                }
                return false;
            }else if(url.contains("edu.example/bookorder/evaluate")){
                if(agentWeb!=null) {
                    agentWeb.getJsAccessEntrace().callJs("Hybrid.triggerBack()");
                    return true;
                }
            } else if(url.contains("edu.example/shopcart") || url.contains("edu.example/flashsale") || url.contains("edu.example/bookhot")){
                if(agentWeb!=null) {
                    if (!agentWeb.getWebCreator().getWebView().canGoBack()) {
                        finish();
                    } else {
                        while (agentWeb.getWebCreator().getWebView().canGoBack())
                            agentWeb.back();
                    }
                }
                return false;
            }else{
                // Same dialog rule as in handleBack: dialog 2 for book purchases and 1 otherwise.
                if(PayCreater.getInstance().isBookShop() && !url.contains("/bookshop")
                        && NetworkUtils2.isConnected(PayWebActivity.this) && (url.contains(".edu.example/b/") || url.contains(".edu.example/c/"))){
                    if(bookPay)
                        PayCreater.getInstance().callBack.showDialog(this,2);
                    else
                        PayCreater.getInstance().callBack.showDialog(this,1);
                }else{
                    if(url.contains("/order/list") || url.contains("/pay/fail") || url.contains("/payFail")){//从webview跳转到订单列表,支付失败
                        finish();
                        return true;
                    }else if(url.contains(".taobao.com") || url.contains(".tmall.com")){
                        agentWeb.back();
                        return true;
                    }else if(url.contains("/pay/success") || url.contains("/paySuccess")){//支付成功,需要多返回几层
                        while (agentWeb.getWebCreator().getWebView().canGoBack()) {
                            agentWeb.back();
                        }
                        return true;
                    }
                }
            }

            // Common step: close when there is no history, else go back one page.
            if(agentWeb!=null) {
                if (!agentWeb.getWebCreator().getWebView().canGoBack()) {
                    finish();
                    return true;
                }
                    agentWeb.back();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Builds the login bundle handed to the callback. A promotion id selects the promotion path,
     * adding groupId when present; otherwise the commodity id is sent, and the book flags come
     * from this page and PayCreater.
     */
    public void startLogin(String comId,String promotionId,String groupId){
        Bundle bundle = new Bundle();
        bundle.putString("type","eduapp");
        bundle.putString("task","scheme");
        bundle.putString("taskdata","commodity");
        bundle.putString("sourcePosition", PayCreater.getInstance().getSourcePosition());
        bundle.putBoolean("isBookPay",bookPay);
        bundle.putBoolean("isBookShop",PayCreater.getInstance().isBookShop());
        if(CommonUtils.checkString(promotionId)){
            bundle.putString("promotionId",promotionId);
            if(CommonUtils.checkString(groupId))
                bundle.putString("groupId",groupId);
            bundle.putBoolean("isBookPay",bookPay);
            bundle.putBoolean("isBookShop",PayCreater.getInstance().isBookShop());
        }else {
            bundle.putString("commodityid", comId);
        }
        PayCreater.getInstance().callBack.login(bundle);
    }

    /**
     * Payment chain: the order id is stored on PayCreater for the result callbacks, and
     * PayPresenter fetches pay details. Signed info for the pay number then starts the payment
     * with payHandler as result target, while a wx choice goes to wxWapPayPackage instead.
     */
    public void payOrder(String orderId, final String fanqishu, final String fanqiSellerBear) {
        PayCreater.getInstance().setOrderId(orderId);
        payPresenter.findPayDetails(orderId, bookPay, new PayDetailsCallBack() {
            @Override
            public void successCallZfbPay(PayListEntity payListEntity) {
                // Both installment values present selects the installment pay; otherwise the plain
                // pay is used.
                if (CommonUtils.checkString(fanqishu) && CommonUtils.checkString(fanqiSellerBear)) {
                    payPresenter.getZFBHbPayInfo(payListEntity.getPayNum(),fanqishu,new ZfbSignInfoCallBack(){
                        @Override
                        public void success(String zfbSignInfo) {
                            new ZfbHbPay().startPay(PayWebActivity.this,payHandler,zfbSignInfo);
                        }
                    });
                } else {
                    payPresenter.getZFBPayInfo(payListEntity.getPayNum(), new ZfbSignInfoCallBack() {
                        @Override
                        public void success(String zfbSignInfo) {
                            new ZfbPay().startPay(PayWebActivity.this,payHandler,zfbSignInfo);
                        }
                    });
                }
            }

            // Failure, server exception and network error results are ignored here.
            @Override
            public void faileCallZfbPay(PayListEntity payListEntity) {

            }

            @Override
            public void postException(BaseModel baseModel) {

            }

            @Override
            public void postErro(Throwable throwable) {

            }

            @Override
            public void callwxPay(String orderId) {
                payPresenter.wxWapPayPackage(orderId, bookPay);
            }


        });
    }
    /**
     * Message 1 carries the pay result, either a map or a string, each parsed by its matching
     * result class; message 2 carries a check result shown in a toast.
     */
    private Handler payHandler = new  Handler(){
        @Override
        public void handleMessage(Message msg) {
            String resultStatus = null;
            switch (msg.what) {
                case 1:
                    if(msg.obj instanceof Map){
                        PayResult2 payResult2 = new PayResult2((Map)msg.obj);
                        resultStatus = payResult2.getResultStatus();
                    }else {
                        ZfbPayResult payResult = new ZfbPayResult((String) msg.obj);
                        resultStatus = payResult.resultStatus;
                    }

                    // Callbacks use the order id stored by payOrder, and book or normal callbacks
                    // follow bookPay.
                    CallBack callBack =  PayCreater.getInstance().callBack;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayWebActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        if(callBack!=null) {
                            if(bookPay)
                                callBack.payBookSuccess(PayCreater.getInstance().orderId);
                            else {
                                callBack.updateUserState();
                                callBack.paySuccess(PayCreater.getInstance().orderId);
                            }
                        }
                        Log.d("payment","支付包finish");
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayWebActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")){
                            Toast.makeText(PayWebActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                        } else{
                            // 其他值判断为支付失败
                            Toast.makeText(PayWebActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            if(callBack !=null) {
                                if(bookPay)
                                    callBack.payBookFail(PayCreater.getInstance().orderId);
                                else
                                    callBack.payFail(PayCreater.getInstance().orderId);
                            }
                            Log.d("payment","支付包finish");
                        }
                    }
                    break;
                case 2: {
                    Toast.makeText(PayWebActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Grant state is read from the last entry only: [GRANTED, DENIED] counts as denied, and an
     * empty array counts as denied. A failure while opening the camera or album shows the same
     * prompt as a denial.
     */
    private void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        boolean isGranted = grantResults.length >= 1 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case FileChooserHelper.PERMISSION_CAMERA:
                try {
                    if(isGranted) {
                        fileChooser.openCamera();
                    } else {
                        ToastUtils.showToast("请允许相机权限");
                    }
                }catch (Exception e){
                    ToastUtils.showToast("请允许相机权限");
                }
                break;
            case FileChooserHelper.PERMISSION_ALBUM:
                try {
                    if(isGranted) {
                        fileChooser.openAlbum();
                    } else {
                        ToastUtils.showToast("请允许相册权限");
                    }
                }catch (Exception e){
                    ToastUtils.showToast("请允许相册权限");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * The base method is not called; each result is handled by its request code. A cancelled
     * result cancels the pending upload for the four picker codes.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode!=RESULT_CANCELED){
            switch (requestCode){
                case FileChooserHelper.REQUEST_CAMERA:
                    try {
                        // Before API 21 the single-Uri upload callback is used, from 21 on the
                        // array callback; with no callback waiting nothing happens. The capture
                        // goes to a square crop that returns as request 5003.
                        if (Build.VERSION.SDK_INT < 21) {
                            if(fileChooser.getUploadMessage() == null)
                                return;
                            if(fileChooser.getCaptureUri()!=null)
                                fileChooser.startCrop(fileChooser.getCaptureUri(),1,1,5003);
                        } else if (Build.VERSION.SDK_INT >= 21) {
                            if(fileChooser.getUploadMessages()==null)
                                return;
                            if(fileChooser.getCaptureUriV21()!=null){
                                fileChooser.startCrop(fileChooser.getCaptureUriV21(),1,1,5003);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // Any failure here cancels the pending upload through the helper.
                        fileChooser.cancelUpload();
                    }
                    break;
                // Crop result: the cropped file for the current temp index is decoded within
                // 320x320 bounds, and the index is advanced for the next crop. The crop Uri is
                // then sent to whichever callback is set, and PNG ignores the quality value of 70.
                case 5003:
                    String croppedPath = String.valueOf(getExternalCacheDir()) + "/temporary" + fileChooser.getTempIndex() + ".png";
                    fileChooser.setTempIndex(fileChooser.getTempIndex() + 1);
                    Bitmap photo = fileChooser.decodeBitmap(croppedPath,320,320);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 70, stream);
                    if (fileChooser.getUploadMessage() != null) {
                        fileChooser.getUploadMessage().onReceiveValue(fileChooser.getCropUri());
                    }
                    if (fileChooser.getUploadMessages() != null){
                        fileChooser.getUploadMessages().onReceiveValue(new Uri[]{fileChooser.getCropUri()});
                    }
                    break;
                case FileChooserHelper.REQUEST_ALBUM:
                    // An album pick is cropped first; with no data the method returns, and no
                    // callback is answered here.
                    if (data != null && data.getData() != null) {
                        fileChooser.startCrop(data.getData(),1,1,5003);
                    } else {
                        return;
                    }
                    break;
                // A video Uri is kept only on RESULT_OK, so otherwise null is delivered. The array
                // callback takes precedence over the single one, and the one used is cleared.
                case FileChooserHelper.REQUEST_VIDEO:
                    Uri uri = null;
                    if(data != null && resultCode == RESULT_OK){
                        uri = data.getData();
                    }
                    if(fileChooser.getUploadMessages() != null){
                        fileChooser.getUploadMessages().onReceiveValue(new Uri[] { uri });
                        fileChooser.setUploadMessages(null);
                    }else if(fileChooser.getUploadMessage() != null){
                        fileChooser.getUploadMessage().onReceiveValue(uri);
                        fileChooser.setUploadMessage(null);
                    }
                    break;
                default:
                    return;
            }
        }else{
            switch (requestCode){
                case FileChooserHelper.REQUEST_CAMERA:
                case FileChooserHelper.REQUEST_ALBUM:
                case 5003:
                case FileChooserHelper.REQUEST_VIDEO:
                    fileChooser.cancelUpload();
                    break;
            }
        }
    }
    /**
     * 意图是否可处理
     */
    public boolean canHandleIntent(Intent intent) {
        // True when at least one activity matches with MATCH_DEFAULT_ONLY, the match startActivity
        // needs for an implicit intent.
        return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
    @Override
    protected void initStatusBar() {
        // Type "58" shows the top image and lays the page under the status bar without fitting
        // system windows, resizing for the keyboard; other types use the base status bar.
        if("58".equals(urlType)){
            ImageView topImg = (ImageView) findViewById(R.id.iv_top);
            findViewById(R.id.view_top).setVisibility(View.VISIBLE);
            topImg.setVisibility(View.VISIBLE);
            immersionBar = ImmersionBar.with(this);
            immersionBar.fitsSystemWindows(false).navigationBarEnable(false).navigationBarWithKitkatEnable(false).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
        }else{
            super.initStatusBar();
        }
    }

    /**
     * Finish request from elsewhere: a URL passing checkString is loaded and isFinish is set, so
     * the next handleBack closes the page. Dialog "3" is requested in every case, with 1 when
     * PayCreater.isSpecial is set and 0 otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishPayWebEvent finishPayWebEvent) {
        Log.d("payment","onEvent");
        Log.d("payment","onEvent--->FinishPayWebEvent  "+finishPayWebEvent.getUrl());
        if(finishPayWebEvent!=null && CommonUtils.checkString(finishPayWebEvent.getUrl())){
            Log.d("payment","finishPayWebEvent != null");
            isFinish = true;
            String url = finishPayWebEvent.getUrl();
            if(agentWeb!=null){
                Log.d("payment","agentWeb != null");
                agentWeb.getUrlLoader().loadUrl(url);
            }else {
                Log.d("payment","agentWeb == null");
            }
        }else {
            Log.d("payment","finishPayWebEvent == null");
        }
        PayCreater.getInstance().callBack.SJJ_showDialog(this, "3", PayCreater.getInstance().isSpecial?1:0);
    }

    /**
     * Asks the page script to reload through appReload.
     */
    @Override
    public void reloadPage() {
        if(agentWeb!=null)
            agentWeb.getJsAccessEntrace().quickCallJs("appReload");
    }

    /**
     * Sticky: EventBus also delivers the last posted PayResultEvent when a subscriber registers,
     * so a page opened after a success still reloads.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)//粘性事件
    public void onReload(PayResultEvent payResultEvent){
        if(payResultEvent!=null && agentWeb!=null && agentWeb.getUrlLoader()!=null)
            agentWeb.getUrlLoader().reload();
    }


    /**
     * Only a Cet4Callback gets the back notification; other callbacks are skipped.
     */
    public void backBtnClick(){
        if(PayCreater.getInstance().callBack instanceof Cet4Callback){
            ((Cet4Callback)PayCreater.getInstance().callBack).onBackBtnClick();
        }
    }
    /**
     * 设置右边编辑按钮显示与隐藏
     */
    public void setBarRightVisible(final boolean visible) {
        // post runs the change on the view's UI thread, so callers off the main thread can use
        // this.
        if(barRightView!=null)
            barRightView.post(new Runnable() {
                @Override
                public void run() {
                    barRightView.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
    }

    /**
     * All permission results go through handlePermissionResult; codes it does not know reach the
     * base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        handlePermissionResult(requestCode,permissions,grantResults);
    }
}
