/*
 * Tests whether AddOfflineCacheActivity stays open, depending on whether the class id in its
 * intent is in the class list that DesCipher stores. Each test first writes or clears that stored
 * list, then opens the screen through open() and checks isFinishing. NoNetwork.hold and release
 * bracket every test.
 */
package com.evdanix.ai_class;

import android.content.Intent;

import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.DesCipher;
import com.evdanix.ai_class.ui.addofflinecache.view.AddOfflineCacheActivity;
import com.evdanix.tool_core.helper.AppContext;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddOfflineCacheActivityTest {

    @Before
    public void setUp() {
        NoNetwork.hold();
    }

    @After
    public void tearDown() {
        NoNetwork.release();
    }

    /**
     * The id travels under the "classId" extra, and setup drives the activity through its start,
     * so a finish decided while it starts already shows when open returns.
     */
    private static AddOfflineCacheActivity open(int classId) {
        Intent intent = new Intent(AppContext.getApplication(), AddOfflineCacheActivity.class);
        intent.putExtra("classId", classId);
        return Robolectric.buildActivity(AddOfflineCacheActivity.class, intent).setup().get();
    }

    /** Caching lessons of one of my classes opens on that class and loads its chapters. */
    @Test
    public void opensForACachedClass() {
        ClassListBean bean = new ClassListBean();
        bean.setClassId(41);
        bean.setClassTypeTitle("会计初级");
        // The stored list is the Gson JSON of a one-element list that holds class 41, the id
        // opened next.
        DesCipher.saveEncryptedClassList(AppContext.getApplication(), new Gson().toJson(Arrays.asList(bean)));

        AddOfflineCacheActivity activity = open(41);

        assertFalse(activity.isFinishing());
    }

    /** A class that is not among my classes cannot be cached: the screen closes. */
    @Test
    public void unknownClassCloses() {
        // After the clear no classes are stored, so id 42 is unknown and the screen finishes
        // during setup.
        DesCipher.clearClassList(AppContext.getApplication());

        assertTrue(open(42).isFinishing());
    }
}
