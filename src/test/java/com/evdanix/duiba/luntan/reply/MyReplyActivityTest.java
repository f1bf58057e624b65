package com.evdanix.duiba.luntan.reply;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.duiabang_core.AppResources;
import com.evdanix.duiba.duiabang_core.view.BaseOuterLayer;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.reply.view.MyReplyFragment;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyReplyActivityTest {

    @Before
    public void setUp() {
        ApplicationHelper.Companion.setMAppContext(RuntimeEnvironment.getApplication());
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
    }

    /** The list of replies to the user opens with its list fragment; without network it asks for none and shows the no-network page. */
    @Test
    public void opensTheListAndShowsNoNetworkPageOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MyReplyActivity activity = Robolectric.buildActivity(MyReplyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MyReplyFragment fragment = (MyReplyFragment) activity.getSupportFragmentManager().findFragmentByTag(MyReplyFragment.Companion.getTAG());
        assertNotNull(fragment);
        assertNotNull(fragment.getView().findViewById(R.id.fragment_mine_reply_rv));
        BaseOuterLayer outerLayer = fragment.getView().findViewById(AppResources.IdRes2.baseOutLayer);
        assertNotNull(outerLayer.getViewEmpty());
        assertEquals(View.VISIBLE, outerLayer.getViewEmpty().getVisibility());
    }
}
