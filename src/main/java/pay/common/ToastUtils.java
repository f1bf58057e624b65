/*
 * Shows a short toast with the application context from any thread: directly on the main thread,
 * otherwise by posting to a main-looper Handler, because a toast needs a looper thread.
 */
package pay.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts of the pay pages, shown on the main thread.
 */
public class ToastUtils {

    public static void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContext.getApplication(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContext.getApplication(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
