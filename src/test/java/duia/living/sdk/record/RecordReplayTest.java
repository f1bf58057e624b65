/*
 * Opens a Gensee replay through PlayLauncher.startRecord and captures the intent started from the
 * app context. It builds RecordActivity from that intent and checks the view builder's parts, the
 * teacher name, the chosen kit and the page state.
 */
package duia.living.sdk.record;

import android.content.Intent;
import android.widget.TextView;

import com.evdanix.play.PlayLauncher;
import com.evdanix.play.PlayParams;
import com.evdanix.tool_core.helper.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import duia.living.sdk.R;
import duia.living.sdk.core.widget.LvRootStateLayout;
import duia.living.sdk.record.play.playerkit.DuiaRecordGenseeKit;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;
import duia.living.sdk.record.play.view.RecordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordReplayTest {

    /**
     * Asserts that the launch targets RecordActivity and returns that same intent, so the activity
     * gets the extras PlayLauncher set.
     */
    private static Intent startReplay(PlayParams params) {
        PlayLauncher.startRecord(params);
        // PlayLauncher starts the screen from the app context tool_core keeps.
        Intent started = shadowOf(AppContext.getApplication()).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * The replay of a Gensee class opens from PlayLauncher with its player controls, outline and
     * chat page; the Gensee stand-in has no service, so the page leaves loading and the control
     * bar tells the replay cannot play.
     */
    @Test
    public void genseeReplayOpensFromPlayLauncher() {
        PlayParams params = new PlayParams();
        // Last argument 32 selects the Gensee kit, which the kit assertion below checks.
        params.setAction(4, 1024, 32);
        params.vodPlayUrl = "room-7";
        params.teacherName = "王老师";

        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, startReplay(params)).setup().get();

        RecordViewBuilder views = activity.getViewBuilder();
        assertNotNull(views.getDGView());
        assertNotNull(views.getVodBottomMenu());
        assertNotNull(views.getOtherAnimView());
        assertEquals("王老师", ((TextView) activity.findViewById(R.id.tv_teacher_name)).getText().toString());
        assertTrue(activity.getPresenter().getProxyKit().getIDuiaRecordKit() instanceof DuiaRecordGenseeKit);
        DuiaRecordGenseeKit kit = (DuiaRecordGenseeKit) activity.getPresenter().getProxyKit().getIDuiaRecordKit();
        // The kit exists but is not prepared, so the state text must report that the replay cannot
        // play while the root has left loading for content.
        assertFalse(kit.isPrepared());
        assertTrue(views.getControlView().getStateView().getText().toString().startsWith("回放暂时无法播放"));
        assertEquals(LvRootStateLayout.STATUS_CONTENT, views.getRoot().getViewStatus());
        // Unlike params without any action, a replay that does not prepare keeps the screen open.
        assertFalse(activity.isFinishing());
    }
}
