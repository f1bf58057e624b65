/*
 * Robolectric tests of QbankVideoActivity started with a "videoId" extra: one waits for the served
 * path and checks that the hd URL is chosen, the other removes the active network and checks that
 * tapping play only shows a toast.
 */
package com.evdanix.qbank.ui.answer;

import com.evdanix.qbank.Served;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;


import com.evdanix.qbank.R;

import com.evdanix.tool_core.Tap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;



import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QbankVideoActivityTest {

    /**
     * Builds the screen through setup with video id v1001, the id the analysis page passes for its
     * question's video.
     */
    private static QbankVideoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankVideoActivity.class);
        intent.putExtra("videoId", "v1001");
        return Robolectric.buildActivity(QbankVideoActivity.class, intent).setup().get();
    }

    /** Job: the analysis video screen opens for a question's video id and plays the highest definition of the list the server has for it. */
    @Test
    public void videoScreenTakesTheHighestDefinitionUrl() {
        QbankVideoActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recodefinidh_starplay).getVisibility());
        // The path stays empty until the served list arrives, so the test waits for it before
        // comparing.
        Served.until(() -> !activity.getVideoPath().isEmpty());
        assertEquals("http://video.test.edu-host.example/v1001/hd.mp4", activity.getVideoPath());
    }

    /** Rule: tapping play without a network only says so; the play button stays. */
    @Test
    public void playWithoutNetworkShowsTheNoNetworkToast() {
        QbankVideoActivity activity = open();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the screen sees no connection when play is tapped.
        shadowOf(cm).setActiveNetworkInfo(null);

        Tap.on(activity.findViewById(R.id.recodefinidh_starplay));

        assertEquals(activity.getString(R.string.qbank_no_network), ShadowToast.getTextOfLatestToast());
        // The play button still showing means playback was never started.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recodefinidh_starplay).getVisibility());
    }
}
