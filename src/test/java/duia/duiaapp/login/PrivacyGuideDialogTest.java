package duia.duiaapp.login;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.tool_core.helper.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.core.view.GuideAgreedEvent;
import duia.duiaapp.login.core.view.PrivacyGuideDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrivacyGuideDialogTest {

    private boolean agreed;

    @Subscribe
    public void onAgreed(GuideAgreedEvent event) {
        agreed = true;
    }

    /** Agreeing in the first-start privacy guide remembers it and tells the app. */
    @Test
    public void agreeStoresFlagAndPostsEvent() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().get();
        assertFalse(PrefsHelper.isAppPrivateGuide());
        EventBus.getDefault().register(this);

        PrivacyGuideDialog dialog = PrivacyGuideDialog.newInstance();
        dialog.show(activity.getSupportFragmentManager(), "privacy");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        dialog.getView().findViewById(R.id.tv_guide_right).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(PrefsHelper.isAppPrivateGuide());
        assertTrue(agreed);
        EventBus.getDefault().unregister(this);
    }
}
