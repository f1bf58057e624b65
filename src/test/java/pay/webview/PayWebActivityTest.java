package pay.webview;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import duia.duiaapp.login.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import pay.clientZfb.CompanyInfo;
import pay.clientZfb.R;
import pay.clientZfb.paypost.creater.DuiaCallBack;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFreeUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayWebActivityTest {

    /**
     * Sets pay up as the app does (free-login user 7), keeping the order of a payment that fails in {@code failed},
     * and follows the link of goods 123; answers the activity that it starts.
     */
    private static Intent openGoods(final String[] failed) {
        final Application app = RuntimeEnvironment.getApplication();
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
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /** A goods link opens the pay web page on the goods detail page of the item site of the app's environment. */
    @Test
    public void goodsDetailOpensPayWebPage() {
        Intent started = openGoods(new String[1]);
        assertNotNull(started);
        assertEquals(PayWebActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("url");
        assertTrue(url, url.startsWith("http://item.test.learnsite.example/c/123.html?"));
        assertTrue(url, url.endsWith("appType=1&os=2"));

        PayWebActivity activity = Robolectric.buildActivity(PayWebActivity.class, started).setup().get();
        RelativeLayout content = activity.findViewById(R.id.rl_content);
        assertTrue(content.getChildAt(0) instanceof WebView);
        assertEquals(url, Shadows.shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        assertEquals("goods_list", PayCreater.getInstance().getScene());
    }

    /** The goods page's buy button pays an order: its pay number and Alipay sign info come from the server, and the payment comes back unpaid. */
    @Test
    public void orderIsSignedAndStaysUnpaid() {
        final String[] failed = {null};
        Intent started = openGoods(failed);
        PayWebActivity activity = Robolectric.buildActivity(PayWebActivity.class, started).setup().get();

        // what the page's script sends for 立即购买
        new JsBridge(activity).interactiveFun("{\"type\":14,\"data\":{\"orderId\":\"20261201000301\"}}");
        SignedInUser.waitFor(() -> failed[0] != null);

        assertEquals("20261201000301", failed[0]);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
