package pay.clientZfb;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Alipay Huabei (instalment) payment: the signed order info goes to the Alipay client on a worker
 * thread, its result string comes back to the handler as message 1.
 */
public class ZfbHbPay {

    public void startPay(final Activity activity, final Handler handler, final String signInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(signInfo, true);
                Message msg = handler.obtainMessage(1, result);
                handler.sendMessage(msg);
            }
        }).start();
    }
}
