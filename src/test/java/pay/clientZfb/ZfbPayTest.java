/*
 * Runs ZfbPay.startPay with an order string and a main-looper Handler, then waits until the
 * handler gets a message. It checks that the message's what is 1 and that its map gives result
 * status 4000.
 */
package pay.clientZfb;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import duia.duiaapp.login.SignedInUser;
import pay.common.PayResult2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ZfbPayTest {

    /** An Alipay payment of an order comes back unpaid (no Alipay client here): status 4000. */
    @Test
    public void alipayPaymentAnswersUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Message[] got = {null};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the Looper recycles the original after
                // handleMessage returns.
                got[0] = Message.obtain(msg);
            }
        };

        new ZfbPay().startPay(activity, handler, "app_id=1&biz_content=order-9");

        // The answer arrives asynchronously, so the test blocks until the handler has stored it.
        SignedInUser.waitFor(() -> got[0] != null);
        assertNotNull(got[0]);
        assertEquals(1, got[0].what);
        assertEquals("4000", new PayResult2((Map) got[0].obj).getResultStatus());
    }
}
