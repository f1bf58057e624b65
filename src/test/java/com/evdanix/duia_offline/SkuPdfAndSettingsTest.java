/*
 * Checks the question-bank PDF list and the mobile-network download switch. storePdf inserts
 * finished PDF rows straight into the database, and TkSkuPdfActivity is opened with a skuId extra
 * to show only that sku's rows. The reader test also installs ShadowQbankAppContext and
 * initialises the question bank before it taps a row. The network test toggles OfflineHelper and
 * reads the result back through DownloadManager.
 */
package com.evdanix.duia_offline;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.ui.opentext.view.OpenTextActivity;
import com.evdanix.download.DownloadManager;
import com.evdanix.duia_offline.ui.offlinecache.view.TkSkuPdfActivity;
import com.evdanix.qbank.ShadowQbankAppContext;
import com.evdanix.ssx.lib_common.utils.AppInitManager;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.tool_core.Tap;
import com.evdanix.tool_core.helper.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkuPdfAndSettingsTest {

    /**
     * Inserts a row with download type 4 and state 1, with its path built from the title; for
     * example, "wrong-3" is stored at "/offline/wrong-3.pdf".
     */
    private static void storePdf(long skuId, String title) {
        TextDownBean bean = new TextDownBean();
        bean.setSkuId(skuId);
        bean.setDownType(4);
        bean.setTitle(title);
        bean.setFilePath("/offline/" + title + ".pdf");
        bean.setDownState(1);
        bean.setCountLength(2048L);
        TextDownBeanDao dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        dao.insert(bean);
    }

    /** A subject's question-bank PDFs (the finished tab's wrong-question row) list only that subject's files. */
    @Test
    public void skuPdfScreenListsThatSubjectsPdfs() {
        // Two rows with different sku ids; with skuId 3 requested, only "wrong-3" should be
        // listed.
        storePdf(3L, "wrong-3");
        storePdf(5L, "wrong-5");
        Intent intent = new Intent(AppContext.getApplication(), TkSkuPdfActivity.class);
        intent.putExtra("skuName", "会计");
        // The sku id goes in as an int extra, while the rows store it as a long.
        intent.putExtra("skuId", 3);

        TkSkuPdfActivity activity = Robolectric.buildActivity(TkSkuPdfActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rlv_tk_pdf);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Tapping a cached question-bank PDF asks the question bank to open it: the PDF reader opens on that file. */
    @Test
    @Config(shadows = ShadowQbankAppContext.class, instrumentedPackages = "com.evdanix.tool_core.helper")
    public void tappedPdfOpensInTheReader() {
        // The question bank is initialised before the tap, because opening the PDF goes through
        // it.
        AppInitManager.getInstance().initAdAndQbank(AppContext.getApplication());
        storePdf(3L, "wrong-3");
        Intent intent = new Intent(AppContext.getApplication(), TkSkuPdfActivity.class).putExtra("skuName", "会计").putExtra("skuId", 3);
        TkSkuPdfActivity activity = Robolectric.buildActivity(TkSkuPdfActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rlv_tk_pdf);
        // An exact 1080x1920 measure and a layout make the RecyclerView create its row views;
        // without them getChildAt(0) would have no row to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        Tap.on(list.getChildAt(0));
        // The started activity is taken from the application's shadow, not the activity's.
        Intent opened = shadowOf(AppContext.getApplication()).getNextStartedActivity();
        assertEquals(OpenTextActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("/offline/wrong-3.pdf", opened.getStringExtra("filePath"));
    }

    /** The offline settings switch for 2G/3G/4G downloads reaches the download manager and is kept. */
    @Test
    public void mobileNetworkSwitchIsKept() {
        OfflineHelper.changeAllow234GDown(true);
        // With the switch on, isNetAllowed returns true even when called with false.
        assertTrue(DownloadManager.getInstance().isNetAllowed(AppContext.getApplication(), false));

        OfflineHelper.changeAllow234GDown(false);
        // With the switch off, it returns false even when called with true, so both arguments and
        // both switch states are covered.
        assertFalse(DownloadManager.getInstance().isNetAllowed(AppContext.getApplication(), true));
    }
}
