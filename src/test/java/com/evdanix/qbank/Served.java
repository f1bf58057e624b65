package com.evdanix.qbank;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.frame_impl.prefs.SharedPrefsSkuInfoStore;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;

import java.util.Random;
import java.util.function.BooleanSupplier;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the tests of the question bank, mock exams, clock-in and open classes, which load from the backend
 * stand-in: waits for the server's answer on the main looper, chooses the exam (SKU 8, 会计初级职称, which
 * data/qbank.json serves) and signs a new user in through the login module's session.
 */
public final class Served {

    public static final int SKU = 8;

    private Served() {
    }

    /** Runs the main looper until the condition holds (the answer arrived and was shown); fails after 15 s. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("no answer from the server in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The exam the user studies, in each store the app's modules read it from. */
    public static void chooseExam(Context context) {
        com.evdanix.common.CommonUtils2.setSkuId(context, SKU);
        SsxPreferences.setCurrentSku(context, SKU);
        SharedPrefsSkuInfoStore.getInstance(context).setSkuId(SKU);
    }

    /** A new user (an id no other test uses), signed in; returns the id. */
    public static int signIn() {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(3000000 + new Random().nextInt(1000000));
        user.setUsername("学员" + user.getId() % 10000);
        UserInfoHelper.getInstance().saveUserInfo(user);
        return user.getId();
    }

    /** Whether a view, or a view below it, shows the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
