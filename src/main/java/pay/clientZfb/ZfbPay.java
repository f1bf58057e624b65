package pay.clientZfb;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay payment of an order: the signed order info goes to the Alipay client on a worker thread,
 * its result (a Map) comes back to the handler as message 1.
 */
public class ZfbPay {

    public void startPay(final Activity activity, final Handler handler, final String signInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(signInfo, true);
                Message msg = handler.obtainMessage(1, result);
                handler.sendMessage(msg);
            }
        }).start();
    }
}
