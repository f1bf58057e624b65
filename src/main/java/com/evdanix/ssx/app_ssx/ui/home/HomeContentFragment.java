/*
 * Shows the home content as a vertical list whose HomeAdapter shares its item list with a
 * HomeContentPresenter. The presenter loads data and calls back refreshItem, refreshHeaderItem and
 * onCoursesCleared, which rebind single rows with payloads. Bus events registered from initView
 * until onDestroy drive reloads: sku selection, booking, going live, subject switch, login change
 * and question bank chapters. The subscribers set no thread mode, so the bus calls them on the
 * posting thread. presenter.release runs on creation and whenever the fragment becomes visible
 * again.
 */
package com.evdanix.ssx.app_ssx.ui.home;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.common.CommonUtils2;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.adapters.home.HomeAdapter;
import com.evdanix.ssx.app_ssx.ui.home.contract.HomeContentViews;
import com.evdanix.ssx.app_ssx.ui.home.presenter.HomeContentPresenter;
import com.evdanix.ssx.lib_common.ssx.holder.BigMainEvent;
import com.evdanix.ssx.lib_common.ssx.holder.ChapterTarget;
import com.evdanix.ssx.lib_common.ssx.holder.FooterHolder;
import com.evdanix.ssx.lib_common.ssx.holder.IndexHolder;
import com.evdanix.ssx.lib_common.ssx.holder.MenuHolder;
import com.evdanix.ssx.lib_common.ssx.holder.ScheduleSlot;
import com.evdanix.ssx.lib_common.ssx.holder.SubjectChangeEvent;
import com.evdanix.ssx.lib_common.ui.base.BaseFragment;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.ssx.lib_common.utils.ToastUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description : 首页的Home
 */
public class HomeContentFragment extends BaseFragment implements HomeContentViews.HomeContentView {

    RecyclerView recyclerView;
    HomeContentPresenter presenter;
    HomeAdapter adapter;

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.ssx_fragment_home_content;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView = view.findViewById(AppResources.Ids.rv_home_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        presenter = new HomeContentPresenter(this, this);
        // The adapter holds the presenter's item list, so presenter loads change what the adapter
        // binds.
        adapter = new HomeAdapter(presenter.getHomeItems(), getActivity());
        recyclerView.setAdapter(adapter);
        // A cache size of 0 keeps no off-screen views, so rows scrolled back into view are bound
        // again.
        recyclerView.setItemViewCacheSize(0);
        EventBus.getDefault().register(this);
        presenter.release();
        refreshHeaderItem();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible; hiding does nothing.
        if (!hidden && presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSkuSelectEvent(BigMainEvent event) {
        Log.d("onSkuSelectEvent", new Gson().toJson(event));
        // Special mode is on only when the area state is exactly 1. Forum data is cleared and
        // release runs before the new main data is loaded.
        presenter.setSpecialMode(event.getBigMain().getAreaState() == 1);
        presenter.clearForumData();
        presenter.release();
        presenter.loadMainData(event.getBigMain());
    }

    @Subscribe
    public void onClassBookEvent(ScheduleSlot slot) {
        // intervalRange with start 0 and count 1 emits a single tick after a 500 ms delay, on
        // RxJava's computation scheduler. Live courses are then loaded for the current sku, while
        // the toast shows at once.
        Observable.intervalRange(0L, 1L, 500L, 500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        presenter.loadLiveCourses(SsxPreferences.getCurrentSku(getContext()));
                    }
                });

        ToastUtils.show(getContext(), "预约成功", 0);
    }

    @Subscribe
    public void onClassLiving(FooterHolder as) {
        // Same single tick as for a booking, but with no initial delay; it is still emitted on the
        // computation scheduler rather than the calling thread.
        Observable.intervalRange(0L, 1L, 0L, 500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        presenter.loadLiveCourses(SsxPreferences.getCurrentSku(getContext()));
                    }
                });
    }

    @Subscribe
    public void onCountDownFinishEvent(MenuHolder holder) {

    }

    @Subscribe
    public void onSwitchSubject(SubjectChangeEvent switchSubject) {
        // Video courses are cleared and the list goes back to the top before the new ids are
        // stored.
        presenter.clearVideoCourses();
        if (recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
        try {
            // The subject id is parsed as an int and widened, so a value beyond the int range
            // fails like text does. Site "12" and subject "345" store 12 and 345; "abc" resets
            // both stored ids to 0 and leaves the tk subject id unchanged. The site id is keyed by
            // the SsxPreferences sku, the subject id by the CommonUtils2 sku.
            int siteId = Integer.parseInt(switchSubject.getSiteId());
            long subjectId = Integer.parseInt(switchSubject.getSubjectId());
            SsxPreferences.setTkSubjectId(getContext(), subjectId);
            CommonUtils2.setSiteId(getContext(), SsxPreferences.getCurrentSku(getContext()), siteId);
            CommonUtils2.setSubjectId(getContext(), CommonUtils2.getSkuId(getContext()), subjectId);
        } catch (NumberFormatException e) {
            CommonUtils2.setSiteId(getContext(), SsxPreferences.getCurrentSku(getContext()), 0L);
            CommonUtils2.setSubjectId(getContext(), CommonUtils2.getSkuId(getContext()), 0L);
        } catch (Exception e) {
            CommonUtils2.setSiteId(getContext(), SsxPreferences.getCurrentSku(getContext()), 0L);
            CommonUtils2.setSubjectId(getContext(), CommonUtils2.getSkuId(getContext()), 0L);
            e.printStackTrace();
        } finally {
            // The question bank section reloads whether parsing succeeded or not.
            presenter.loadQbankSection();
        }
    }

    public void reloadCurrentSubject() {
        // The stored sku id is a long and is cast to int for the presenter.
        presenter.loadLiveCourses((int) CommonUtils2.getSkuId(getContext()));
    }

    @Subscribe
    public void onLoginStateChanged(IndexHolder holder) {
        // Only a value of 1 counts as logged in.
        presenter.onLoginStateChanged(holder.getValue() == 1);
    }

    @Subscribe
    public void onQbankChapterEvent(ChapterTarget chapterTarget) {
        presenter.onChapterClick(chapterTarget);
    }

    @Override
    public void refreshItem(int index) {
        // Payload 1 requests a partial rebind of the given row rather than a full one.
        adapter.notifyItemChanged(index, Integer.valueOf(1));
    }

    @Override
    public void refreshHeaderItem() {
        // Row 1 is the header row and gets payload 2.
        adapter.notifyItemChanged(1, Integer.valueOf(2));
    }

    /**
     * Called by the home tab on its resume: the header row (function centre, flash sale) is
     * rebound.
     */
    public void onParentResume() {
        // The adapter exists only after initView, so a call before it does nothing.
        if (adapter != null) {
            refreshHeaderItem();
        }
    }

    /**
     * The video entrance was cleared: the free-video row is rebound.
     */
    @Override
    public void onCoursesCleared() {
        // Row 3 gets payload 1, like refreshItem.
        adapter.notifyItemChanged(3, Integer.valueOf(1));
    }
}
