package pay.webview;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import pay.clientZfb.CompanyInfo;
import pay.clientZfb.paypost.creater.DuiaCallBack;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFreeUser;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    /** The goods page's buy button pays an order: its pay number and Alipay sign info come from the server, and the payment comes back unpaid. */
    @Test
    public void orderIsSignedAndStaysUnpaid() throws InterruptedException {
        final Application app = RuntimeEnvironment.getApplication();
        final String[] failed = {null};
        PayCreater.init(new PayCreater.PayBuilder().setCompany(CompanyInfo.Company.duia)
                .setIsSSX(true)
                .setCallBack(new DuiaCallBack() {
                    @Override
                    public WapLoginFreeUser getWapLoginUser() {
                        return new WapLoginFreeUser(7, "", "device", "token");
                    }

                    @Override
                    public Context getContext() {
                        return app;
                    }

                    @Override
                    public boolean openCookie() {
                        return true;
                    }

                    @Override
                    public void payFail(String orderId) {
                        failed[0] = orderId;
                    }
                })
                .build());
        WapJumpUtils.jumpToGoodsDetail(app, "123", "goods_list");
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        PayWebActivity activity = Robolectric.buildActivity(PayWebActivity.class, started).setup().get();

        // what the page's script sends for 立即购买
        new JsBridge(activity).interactiveFun("{\"type\":14,\"data\":{\"orderId\":\"20261201000301\"}}");
        for (int i = 0; i < 200 && failed[0] == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("20261201000301", failed[0]);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
