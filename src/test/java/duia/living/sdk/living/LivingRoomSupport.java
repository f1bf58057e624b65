package duia.living.sdk.living;

import android.content.Intent;
import android.widget.TextView;

import com.evdanix.play.PlayLauncher;
import com.evdanix.play.PlayParams;
import com.evdanix.tool_core.helper.AppContext;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.living.play.view.LivingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the live room as the app does (PlayLauncher.startLive with a Gensee class on air). One
 * test per class: tool_core's AppContext keeps the first test's Application for the whole JVM.
 */
final class LivingRoomSupport {

    private LivingRoomSupport() {
    }

    static ActivityController<LivingActivity> openRoom() {
        PlayParams params = new PlayParams();
        params.setAction(1, 1024, 32);
        params.liveId = "live-9";
        params.title = "公开课：财务报表";
        params.teacherName = "李老师";
        params.username = "小明";
        PlayLauncher.startLive(params);
        Intent started = shadowOf(AppContext.getApplication()).getNextStartedActivity();
        assertEquals(LivingActivity.class.getName(), started.getComponent().getClassName());
        assertSame(params, LVDataTransfer.getInstance().getLvData());
        ActivityController<LivingActivity> controller = Robolectric.buildActivity(LivingActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The text of the latest toast: the app shows its toasts with a custom view. */
    static String latestToastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
