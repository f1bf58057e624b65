/*
 * Runs the pay steps of a pay web page against the pay server. Each request goes through PayApi,
 * is scheduled by RxSchedulers.compose, and its BaseModel answer is checked for state 0 with
 * non-null data before a callback, the WeChat API or a toast gets it. findPayDetails chooses the
 * pay way, the two Alipay sign requests hand signed order info to ZfbSignInfoCallBack, and
 * wxWapPayPackage sends the WeChat pay request itself. Network errors end in a toast; only
 * findPayDetails also tells its callback.
 */
package pay.clientZfb.paypost;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;
import io.reactivex.functions.Consumer;
import pay.clientZfb.net.BaseModel;
import pay.clientZfb.net.PayApi;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.common.ToastUtils;
import pay.freelogin.CommonUtils;
import pay.freelogin.NewWapLoginUrlUtil;
import pay.webview.PayWebCallback;

/**
 * Pay steps of a pay web page: the order's pay details, the Alipay sign info, the WeChat pay
 * package, and sharing of goods.
 */
public class PayPresenter {
    private final Activity activity;
    /**
     * Stays null when the one-argument constructor is used.
     */
    private PayWebCallback payWebCallback;

    public PayPresenter(Activity activity) {
        this.activity = activity;
    }

    public PayPresenter(Activity activity, PayWebCallback payWebCallback) {
        this.activity = activity;
        this.payWebCallback = payWebCallback;
    }

    /**
     * The service is requested on every call, with the pay URL read from ApiUrls at that moment.
     */
    private PayApi api() {
        return ServiceGenerator.getCustomService(ApiUrls.getPayUrl(), PayApi.class);
    }

    public void findPayDetails(final String orderId, boolean bookPay, final PayDetailsCallBack callBack) {
        api().findPayDetails(orderId, bookPay ? 1 : 0)
                .compose(RxSchedulers.<BaseModel<PayListEntity>>compose())
                .subscribe(new Consumer<BaseModel<PayListEntity>>() {
                    @Override
                    public void accept(BaseModel<PayListEntity> model) {
                        // A null answer, a non-zero state or missing data all go to postException,
                        // which can therefore receive a null model.
                        if (model == null || model.getState() != 0 || model.getResInfo() == null) {
                            callBack.postException(model);
                        } else if (model.getResInfo().getPayType() == 2) {
                            callBack.callwxPay(orderId);
                        } else if (CommonUtils.checkString(model.getResInfo().getPayNum())) {
                            callBack.successCallZfbPay(model.getResInfo());
                        } else {
                            callBack.faileCallZfbPay(model.getResInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The toast is shown first; then the callback hears of the failure.
                        ToastUtils.showToast("网络连接失败，请稍后重试");
                        callBack.postErro(throwable);
                    }
                });
    }

    public void getZFBPayInfo(String payNum, final ZfbSignInfoCallBack callBack) {
        api().getZFBPayInfo(payNum)
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(signInfoConsumer(callBack), errorConsumer());
    }

    public void getZFBHbPayInfo(String payNum, String hbFqNum, final ZfbSignInfoCallBack callBack) {
        api().getZFBHbPayInfo(payNum, hbFqNum)
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(signInfoConsumer(callBack), errorConsumer());
    }

    /**
     * Shared by both Alipay sign requests. Success needs state 0 and a usable sign string.
     * Otherwise the callback is never called, and only a toast appears, showing the server's
     * stateInfo when usable or a fixed failure text.
     */
    private Consumer<BaseModel<String>> signInfoConsumer(final ZfbSignInfoCallBack callBack) {
        return new Consumer<BaseModel<String>>() {
            @Override
            public void accept(BaseModel<String> model) {
                if (model != null && model.getState() == 0 && CommonUtils.checkString(model.getResInfo())) {
                    callBack.success(model.getResInfo());
                } else {
                    ToastUtils.showToast(model != null && CommonUtils.checkString(model.getStateInfo()) ? model.getStateInfo() : "支付失败");
                }
            }
        };
    }

    /**
     * Network errors of the sign and WeChat requests only show a toast; their callbacks are not
     * told.
     */
    private Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                ToastUtils.showToast("网络连接失败，请稍后重试");
            }
        };
    }

    /**
     * Gets the WeChat pay package of the order and hands it to the WeChat app.
     */
    public void wxWapPayPackage(String orderId, boolean bookPay) {
        // The WeChat API uses the app id set by PayCreater.init. If the WeChat app is missing, a
        // toast is shown and no request is sent.
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, PayCreater.getInstance().APPID);
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, "请先安装微信！", Toast.LENGTH_SHORT).show();
            return;
        }
        api().wxWapPayPackage(orderId, bookPay ? 1 : 0)
                .compose(RxSchedulers.<BaseModel<Map<String, String>>>compose())
                .subscribe(new Consumer<BaseModel<Map<String, String>>>() {
                    @Override
                    public void accept(BaseModel<Map<String, String>> model) {
                        if (model == null || model.getState() != 0 || model.getResInfo() == null) {
                            ToastUtils.showToast("支付失败");
                            return;
                        }
                        // Each PayReq field is copied from the lower-case key the server sends; a
                        // missing key leaves that field null.
                        Map<String, String> info = model.getResInfo();
                        PayReq req = new PayReq();
                        req.appId = info.get("appid");
                        req.partnerId = info.get("partnerid");
                        req.prepayId = info.get("prepayid");
                        req.packageValue = info.get("package");
                        req.nonceStr = info.get("noncestr");
                        req.timeStamp = info.get("timestamp");
                        req.sign = info.get("sign");
                        wxApi.sendReq(req);
                    }
                }, errorConsumer());
    }

    /**
     * Shares the goods the page shows; commodityInfo is the page's JSON (title, des, pic, shareUrl).
     */
    public void shareCommodityInfo(String commodityInfo) {
        // Blank input or the text "null" is ignored without any message.
        if (!CommonUtils.checkString(commodityInfo)) {
            return;
        }
        // Malformed JSON or a failing share ends in a toast instead of an exception; a missing key
        // passes null to the share.
        try {
            JSONObject info = JSON.parseObject(commodityInfo);
            OnekeyShare oks = new OnekeyShare();
            oks.setTitle(info.getString("title"));
            oks.setText(info.getString("des"));
            oks.setImageUrl(info.getString("pic"));
            oks.setUrl(info.getString("shareUrl"));
            // shareUrl serves as both the link and the title link.
            oks.setTitleUrl(info.getString("shareUrl"));
            oks.show(activity);
        } catch (Exception e) {
            ToastUtils.showToast("分享失败");
        }
    }

    /**
     * Shares a goods page (comId) on WeChat (type 1), Weibo (2) or QQ (3), as JsBridge.shareAssemble.
     */
    public void sharePurchase(int type, String title, String des, String img, String comId) {
        // The goods URL is the "item" base URL plus "c/<comId>.html"; for example, comId 123 gives
        // base + "c/123.html".
        String url = NewWapLoginUrlUtil.getBaseUrl("item") + "c/" + comId + ".html";
        // A new JsBridge on this activity is made for each share.
        new pay.webview.JsBridge(activity).shareAssemble(type, title, des, img, url);
    }
}
