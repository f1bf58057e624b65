package com.evdanix.qbank_transfer;

import com.evdanix.qbank.Served;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.qbank.ui.answer.QbankAnswerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.evdanix.qbank.ShadowQbankAppContext;
import com.evdanix.ssx.lib_common.utils.AppInitManager;

import java.util.HashMap;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowQbankAppContext.class, instrumentedPackages = "com.evdanix.tool_core.helper")
public class QbankTransferHelperTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** toAnswerPage (AI class, special-area receiver) reaches the router, which opens a fresh chapter paper with the given id. */
    @Test
    public void toAnswerPageOpensThePaper() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", 2);
        map.put("state", -1);
        map.put("id", "55");
        QbankTransferHelper.toAnswerPage(map);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankAnswerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("QBANK_PAPER_SOURCE", -1));
        assertEquals("55", started.getStringExtra("QBANK_ID"));
    }

    /** A map without the needed extras for its source is refused with a toast and opens nothing (mock contest without end time). */
    @Test
    public void toAnswerPageRefusesMissingExtras() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", 9);
        map.put("state", -1);
        map.put("id", "56");
        QbankTransferHelper.toAnswerPage(map);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** getUserInfoOnLine (the Me tab's count of questions done) hands back the user's figures in the subject as the server counts them. */
    @Test
    public void userInfoOnLineCountsTheQuestionsDone() {
        Served.chooseExam(app);
        Served.signIn();
        Served.handIn(2, "80111", "A", "B", "B");
        String[] result = new String[1];
        QbankTransferHelper.getUserInfoOnLine(Served.SKU, 201, new Callback2<String>() {
            @Override
            public void onResult(String json) {
                result[0] = json;
            }

            @Override
            public void onComplete() {
            }
        });
        Served.until(() -> result[0] != null);
        JsonObject info = JsonParser.parseString(result[0]).getAsJsonObject();
        assertEquals(3, info.get("doTitleCount").getAsInt());
        assertEquals(66.7, info.get("accuracy").getAsDouble(), 0.01);
    }

    /** getQrCodePager (a scanned exported paper) with a scanned text that is no exported paper opens nothing and completes the caller. */
    @Test
    public void qrCodePagerOfAnEmptyScanCompletes() {
        Served.chooseExam(app);
        AppInitManager.getInstance().initAdAndQbank(app);
        FragmentActivity scanner = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] completed = new boolean[1];
        QbankTransferHelper.getQrCodePager(scanner, "", new Callback2<String>() {
            @Override
            public void onResult(String result) {
            }

            @Override
            public void onComplete() {
                completed[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(completed[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
