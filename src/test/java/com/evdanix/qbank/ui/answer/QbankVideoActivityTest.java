package com.evdanix.qbank.ui.answer;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.evdanix.qbank.R;
import com.evdanix.qbank.bean.answer.VideoEntity;
import com.evdanix.qbank.ui.answer.viewmodel.QbankVideoViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QbankVideoActivityTest {

    @Before
    public void setUp() {
        // The video list request fails at once as if offline: no test reaches the network.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setOnObservableAssembly(o -> o.getClass().getName().startsWith("retrofit2.")
                ? Observable.error(new UnknownHostException("offline")) : o);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static VideoEntity video(int definition, String url) {
        VideoEntity entity = new VideoEntity();
        entity.setDefinition(definition);
        entity.setPlayurl(url);
        return entity;
    }

    private static QbankVideoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QbankVideoActivity.class);
        intent.putExtra("videoId", "cc-4711");
        QbankVideoActivity activity = Robolectric.buildActivity(QbankVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Job: the analysis video screen opens for a question's video id and plays the highest definition of the list it gets. */
    @Test
    public void videoScreenTakesTheHighestDefinitionUrl() {
        QbankVideoActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recodefinidh_starplay).getVisibility());

        QbankVideoViewModel viewModel = ViewModelProviders.of(activity).get(QbankVideoViewModel.class);
        viewModel.getVideoLiveData().setValue(new ArrayList<>(Arrays.asList(
                video(1, "https://video.example/cc-4711-sd.mp4"),
                video(3, "https://video.example/cc-4711-hd.mp4"),
                video(2, "https://video.example/cc-4711-md.mp4"))));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("https://video.example/cc-4711-hd.mp4", activity.getVideoPath());
    }

    /** Rule: tapping play without a network only says so; the play button stays. */
    @Test
    public void playWithoutNetworkShowsTheNoNetworkToast() {
        QbankVideoActivity activity = open();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        activity.findViewById(R.id.recodefinidh_starplay).performClick();

        assertEquals(activity.getString(R.string.qbank_no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recodefinidh_starplay).getVisibility());
    }
}
