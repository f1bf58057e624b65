package com.evdanix.qbank.ui.home;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankConfig;
import com.evdanix.qbank.bean.home.HomeModelInfoEntity;
import com.evdanix.qbank.bean.home.HomeSubjectEntity;
import com.evdanix.qbank.ui.chapter.QbankTestChapterFragment;
import com.evdanix.qbank.ui.home.viewmodel.QbankHomeViewModel;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.lib_common.utils.AppInitManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.evdanix.qbank.ShadowQbankAppContext;

import java.util.ArrayList;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The question bank's entry: QbankTransferHelper.toHomePage, the home page with its module grid, and the subject chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowQbankAppContext.class, instrumentedPackages = "com.evdanix.tool_core.helper")
public class QbankHomePageTest {

    private Application app;

    @Before
    public void setUp() {
        // Requests wait on a scheduler that never runs: no test reaches the network.
        final TestScheduler never = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> never);
        app = RuntimeEnvironment.getApplication();
        // As the app does once an exam type is chosen: registers the question bank's init listener.
        AppInitManager.getInstance().initAdAndQbank(app);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static HomeModelInfoEntity module(int code, String name, int isDefault) {
        HomeModelInfoEntity module = new HomeModelInfoEntity();
        module.setCode(code);
        module.setModelName(name);
        module.setIsDefault(isDefault);
        module.setIsVip(1);
        return module;
    }

    /** With a subject chosen, toHomePage opens the home page; the loaded modules fill the grid and the default module (chapters) sits below it. */
    @Test
    public void toHomePageOpensHomeWithModuleGrid() {
        QbankConfig.INSTANCE.setUserId(7L);
        QbankTransferHelper.toHomePage();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QbankHomeNActivity.class.getName(), started.getComponent().getClassName());

        QbankHomeNActivity activity = Robolectric.buildActivity(QbankHomeNActivity.class, started).setup().get();
        idle();
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fl_layout);
        assertTrue(home instanceof QbankHomeFragment);

        ArrayList<HomeModelInfoEntity> modules = new ArrayList<>();
        modules.add(module(2, "章节练习", 1));
        modules.add(module(3, "历年真题", 0));
        modules.add(module(5, "考前押题", 0));
        modules.add(module(12, "快速练习", 0));
        modules.add(module(99, "未知模块", 0));
        ViewModelProviders.of(home).get(QbankHomeViewModel.class).getModelInfosLiveData().setValue(modules);
        idle();

        View grid = home.getView().findViewById(R.id.qbank_home_gv);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertTrue(showsText(grid, "历年真题"));
        assertTrue(showsText(grid, "快速练习"));
        assertTrue(!showsText(grid, "未知模块"));
        Fragment module = home.getChildFragmentManager().findFragmentById(R.id.qbank_home_frame);
        assertTrue(module instanceof QbankTestChapterFragment);
    }

    /** Without a subject, toHomePage opens the subject chooser; ticking a subject stores it and opens the home page. */
    @Test
    public void subjectChooserStoresSubjectAndOpensHome() {
        QbankConfig.INSTANCE.setUserId(0L);
        QbankTransferHelper.toHomePage();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QBankHomeSelectSubjectActivity.class.getName(), started.getComponent().getClassName());

        QBankHomeSelectSubjectActivity activity = Robolectric.buildActivity(QBankHomeSelectSubjectActivity.class, started).setup().get();
        ArrayList<HomeSubjectEntity> subjects = new ArrayList<>();
        for (long id = 31; id <= 32; id++) {
            HomeSubjectEntity subject = new HomeSubjectEntity();
            subject.setId(id);
            subject.setSubName(id == 31 ? "初级会计实务" : "经济法基础");
            subjects.add(subject);
        }
        activity.getHomeViewModel().getSubjectsLiveData().setValue(subjects);
        idle();
        RecyclerView list = activity.findViewById(R.id.qbank_home_select_subject_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());

        CheckBox second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.qbank_home_select_subject_item_cb);
        assertEquals("经济法基础", second.getText().toString());
        second.performClick();

        assertEquals(32L, QbankConfig.INSTANCE.getUserId());
        assertEquals("经济法基础", QbankConfig.INSTANCE.getUserInfo());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(QbankHomeNActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) home.getSerializableExtra("data")).size());
        assertTrue(activity.isFinishing());
    }
}
