/*
 * Turns an installment trade number into an open payment web page. The remote repository resolves
 * the trade number to a pay order id, and the success callback builds a login-free wap URL of type
 * "57" and starts PayWebActivity with it. Both failure paths only show a toast.
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;
import android.content.Intent;

import com.evdanix.ai_class.api.AiClassRemoteRepository;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;
import pay.webview.PayWebActivity;

public class OrderPayHelper {

    /**
     * 请求订单支付页面
     * 进入h5页面
     */
    public static void openOrderWebPage(Context context, String outTradeNo) {
        // The call is asynchronous and returns at once. The page opens later from the callback, so
        // the context must still be usable then; FLAG_ACTIVITY_NEW_TASK lets it be the application
        // context.
        AiClassRemoteRepository.queryInstallmentOrder(
                outTradeNo, new MVPModelCallbacks<String>() {
                    @Override
                    public void onSuccess(String payOrderId) {
                        openPayPage(payOrderId);
                    }

                    public void openPayPage(String payOrderId) {

                        WapLoginFree wapLoginFree = new WapLoginFree();
                        wapLoginFree.setOrderId(payOrderId);
                        // The same "57" goes into the URL builder and into the urlType extra, so
                        // the two must change together.
                        String wapUrl = WapJumpUtils.getWapUrl("57", wapLoginFree);
                        Intent intent = new Intent(context, PayWebActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", wapUrl);
                        intent.putExtra("urlType", "57");
                        context.startActivity(intent);
                    }

                    @Override
                    public void onException(BaseModel baseModel) {
                        ToastUtils.showToast("接口调用失败");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showToast("接口调用失败");
                    }
                }
        );

    }


}
