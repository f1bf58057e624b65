/*
 * Robolectric tests of the wrong-question flow, using HomeworkTest's helpers to open a lesson's
 * homework and hand it in with one wrong answer. The first test checks the count shown beside the
 * lesson under its chapter. The second runs on a simulated mobile network: it exports all lessons,
 * accepts the prompt and the add-to-downloads dialog, and waits for the download's database row to
 * finish. It then follows the file from the offline cache through the class cache to the reader.
 */
package com.evdanix.ai_class;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.ui.opentext.view.OpenTextActivity;
import com.evdanix.ai_class.ui_new.course.view.work.WorkActivity;
import com.evdanix.ai_class.ui_new.list.QbankListActivity;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.MyClassCacheActivity;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.qbank.ShadowQbankAppContext;
import com.evdanix.ssx.lib_common.utils.AppInitManager;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.utils.DatabaseManager;

import com.evdanix.tool_core.Tap;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alone in its class for the reason HomeworkTest gives (the export test, with the current Application as AppContext, apart). */
@RunWith(RobolectricTestRunner.class)
public class WrongQuestionsTest {

    @After
    public void tearDown() {
        SignedInStudent.signOut();
    }

    /** The class's wrong questions (我的错题) list, by chapter, the lesson whose homework had a wrong answer, with its count. */
    @Test
    public void wrongAnswerIsListedUnderItsLesson() {
        // Hands in A, B, B for the lesson; the assertion below expects exactly one of these
        // counted as wrong.
        WorkActivity work = HomeworkTest.openHomework(SignedInStudent.signIn(), "会计概述");
        HomeworkTest.handIn(work, "会计概述", "A", "B", "B");

        Tap.on(work.findViewById(R.id.rl_wdct));
        // The list screen is built from the intent the wrong-questions tap started, since the test
        // builds each started screen itself.
        QbankListActivity list = Robolectric.buildActivity(QbankListActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        SignedInStudent.waitFor(() -> SignedInStudent.texts(list).contains("第一章 总论"));
        // Tapping the chapter row brings its lesson rows into the laid-out texts read below.
        SignedInStudent.tapRowWith(list, "第一章 总论");
        List<String> texts = SignedInStudent.texts(list);
        // The count is the text laid out right after the lesson name: in a list such as [...,
        // "会计概述", "1"], the element at indexOf + 1 is "1".
        assertEquals(texts.toString(), "1", texts.get(texts.indexOf("会计概述") + 1));
    }

    /**
     * On mobile data, the list's export of all its lessons goes to the question bank, whose homework PDF from the server
     * waits for the prompt's 开启 and is then added to the downloads (加入缓存); 去看看 leaves the export mode. The PDF is
     * listed under its class in 我的缓存, whose wrong-question tab opens it in the reader.
     */
    @Test
    @Config(shadows = ShadowQbankAppContext.class, instrumentedPackages = "com.evdanix.tool_core.helper")
    public void exportAddsTheHomeworkPdfToTheDownloads() {
        // The export runs through the question-bank module, so that module is initialised here and
        // its app context is shadowed by the Config.
        AppInitManager.getInstance().initAdAndQbank(RuntimeEnvironment.getApplication());
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A connected LTE mobile network is what makes the export stop at the prompt with its 开启
        // button before downloading.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        WorkActivity work = HomeworkTest.openHomework(SignedInStudent.signIn(), "会计概述");
        HomeworkTest.handIn(work, "会计概述", "A", "B", "B");
        Tap.on(work.findViewById(R.id.rl_wdct));
        QbankListActivity list = Robolectric.buildActivity(QbankListActivity.class, shadowOf(work).getNextStartedActivity()).setup().get();
        SignedInStudent.waitFor(() -> SignedInStudent.texts(list).contains("第一章 总论"));

        TextView export = list.findViewById(R.id.class_qbank_list_export);
        Tap.on(export);
        // The bottom bar shows once export mode is on; select-all and then confirm export every
        // lesson.
        SignedInStudent.waitFor(() -> list.findViewById(R.id.class_qbank_list_cl_bottom_btn).isShown());
        Tap.on(list.findViewById(R.id.class_qbank_list_tv_select_all));
        Tap.on(list.findViewById(R.id.class_qbank_list_tv_confirm_export));
        // The title is checked too, because the latest dialog may still be an earlier one until
        // the prompt appears.
        SignedInStudent.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && "提示".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.qbank_dialog_title)).getText()));
        TextView start = ShadowDialog.getLatestDialog().findViewById(R.id.qbank_dialog_second);
        assertTrue(start.isShown());
        assertEquals("开启", start.getText().toString());
        Tap.on(start);
        SignedInStudent.waitFor(() -> "加入缓存".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.qbank_dialog_title)).getText()));
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.qbank_dialog_single));
        // After the dialog's single button, the button reads 导出 again, showing that export mode
        // was left.
        assertEquals("导出", export.getText().toString());

        // 我的缓存, once the download has finished.
        TextDownBeanDao downloads = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        // Waiting for exactly one row with DownState 1 ensures the single PDF has finished
        // downloading before the cache screen is opened.
        SignedInStudent.waitFor(() -> downloads.queryBuilder().where(TextDownBeanDao.Properties.DownState.eq(1)).count() == 1);
        OfflineCacheActivity cache = Robolectric.buildActivity(OfflineCacheActivity.class).setup().get();
        ListView finished = cache.findViewById(R.id.lv_download);
        assertEquals(1, finished.getAdapter().getCount());
        SignedInStudent.texts(cache); // laid out, the list has its class row
        // Tapping the class row's content layout starts the class cache screen, which is built
        // from that started intent.
        Tap.on(finished.getChildAt(0).findViewById(R.id.rl_content_layout));
        MyClassCacheActivity classCache = Robolectric.buildActivity(MyClassCacheActivity.class, shadowOf(cache).getNextStartedActivity()).setup().get();
        SignedInStudent.tapRowWith(classCache, "错题");
        RecyclerView pdfs = classCache.findViewById(R.id.rlv_tk_pdf);
        // The adapter may still be null until the tab's data arrives, so both it and the count are
        // checked.
        SignedInStudent.waitFor(() -> pdfs.getAdapter() != null && pdfs.getAdapter().getItemCount() == 1);
        SignedInStudent.texts(classCache); // and the tab its PDF's row
        Tap.on(pdfs.getChildAt(0));
        Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpenTextActivity.class.getName(), reader.getComponent().getClassName());
        // The reader must receive a path naming an existing file, so the PDF was really written to
        // disk.
        assertTrue(new File(reader.getStringExtra("filePath")).isFile());
    }
}
