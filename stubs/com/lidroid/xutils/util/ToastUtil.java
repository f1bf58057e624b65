// Stand-in for xUtils 2 (com.lidroid.xutils.util.ToastUtil, vendor-modified jar, not served): shows
// the text as a short Android toast.
package com.lidroid.xutils.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
