/*
 * Shows one tab of the user's classes, filtered out of the full class list, with a banner row
 * above them. Classes and banners arrive as main-thread EventBus events. Each page also keeps the
 * last lists in static fields so that a page built later starts with the same data.
 * initDataBeforeView fills the page's classes before any view exists, and initView then builds the
 * adapter and draws the first time. Row taps are not handled here but posted back on the bus.
 */
package com.evdanix.ai_class.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.ui.home.adapter.ClassListNewAdapter;
import com.evdanix.ai_class.ui.home.event.ClassListBannerDataEvent;
import com.evdanix.ai_class.ui.home.event.ClassListClickEvent;
import com.evdanix.ai_class.ui.home.event.ClassListDataNewEvent;
import com.evdanix.ai_class.ui.home.event.DelPastClassEvent;
import com.evdanix.ai_class.ui.mycertificate.listener.OnItemActionListener;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.UmengEvents;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.view.BaseBanner;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of "my classes" (ClassTabAdapter): "intent_int_index" 0 system classes, 1 topic
 * classes (courseType 1), 2 added classes (classCourseType 12), split the way ClassListNewFragment
 * splits them. The page gets its classes and banners from ClassListNewFragment's events and sends
 * every tap back to it as a ClassListClickEvent (handleClassAction).
 */
public class ClassListDataNewFragment extends DFragment implements OnItemActionListener {

    /**
     * Page number taken from the arguments. It decides which classes isOnPage keeps.
     */
    private int index;
    private RecyclerView recyclerView;
    /**
     * Rows handed to the adapter. A banner row, when there is one, comes first and is the whole
     * banner list as a single item; after it come the ClassListBean rows. showItems refills this
     * same list and then notifies the adapter.
     */
    private final List<Object> items = new ArrayList<>();
    private final List<ClassListBean> classes = new ArrayList<>();
    /**
     * May be null until banners arrive. showItems treats null like an empty list.
     */
    private List<BannerEntity> banners;
    private ClassListNewAdapter adapter;
    /**
     * The last lists sent. The pager builds its pages only once the list is shown, which can be
     * after ClassListNewFragment sent them, so a new page starts from these.
     */
    private static List<ClassListBean> lastClasses;
    private static List<BannerEntity> lastBanners;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_fragment_class_list_data_new;
    }

    @Override
    public void initDataBeforeView() {
        // A page created with no arguments falls back to page 0.
        index = getArguments() == null ? 0 : getArguments().getInt("intent_int_index");
        // Nothing is drawn here because the adapter does not exist yet. initView calls showItems
        // once it does.
        banners = lastBanners;
        fillClasses(lastClasses);
    }

    @Override
    public void findView(View inflateView, Bundle savedInstanceState) {
        recyclerView = FBIF(R.id.rv_class_list_data);
        initStateView(R.id.state_class_list_data);
    }

    @Override
    public void initView(View inflateView, Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The banner listener casts each model to BannerEntity, so the banner row must hold
        // BannerEntity items.
        adapter = new ClassListNewAdapter(activity, items, this, new BaseBanner.OnItemClickListener2() {
            @Override
            public void onItemClick(Object model, int position) {
                BannerEntity banner = (BannerEntity) model;
                AiClassFrameHelper.getInstance().handleClassAdJump(activity, banner.getType(), banner, "班级列表", false);
                UmengEvents.reportAd("班级列表", null);
            }
        });
        recyclerView.setAdapter(adapter);
        showItems();
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Whether a class belongs on this page.
     */
    private boolean isOnPage(ClassListBean bean) {
        // classCourseType 12 is checked first. A class with classCourseType 12 and courseType 1
        // therefore goes only to page 2. A class with courseType 1 and any other classCourseType
        // goes to page 1, and every other class goes to page 0.
        if (bean.getClassCourseType() == 12) {
            return index == 2;
        } else if (bean.getCourseType() == 1) {
            return index == 1;
        } else {
            return index == 0;
        }
    }

    private void showItems() {
        items.clear();
        // For example, 3 classes and 2 banners give 4 rows: the banner list, then the 3 classes.
        // With no classes, the banners are left out too and the empty state shows.
        if (!classes.isEmpty() && CommonUtils2.hasItems(banners)) {
            items.add(banners);
        }
        items.addAll(classes);
        // Events can arrive before initView has built the adapter. The state layout is skipped the
        // same way while it is null.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (state_layout != null) {
            if (classes.isEmpty()) {
                state_layout.showEmpty("暂无班级");
            } else {
                state_layout.showContent();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassListData(ClassListDataNewEvent event) {
        // The unfiltered list is stored so each page, including pages built later, can filter it
        // for itself.
        lastClasses = event.getDatas();
        fillClasses(event.getDatas());
        showItems();
    }

    private void fillClasses(List<ClassListBean> datas) {
        classes.clear();
        // A null list leaves the page empty.
        if (datas != null) {
            for (ClassListBean bean : datas) {
                if (isOnPage(bean)) {
                    classes.add(bean);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerData(ClassListBannerDataEvent event) {
        banners = event.getDatas();
        lastBanners = banners;
        showItems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelPastClass(DelPastClassEvent event) {
        // Only the first class whose classStudentId equals the event's id is removed. The break
        // right after the removal ends the for-each, so the loop never goes on over the changed
        // list, which would throw ConcurrentModificationException.
        for (ClassListBean bean : classes) {
            if (bean.getClassStudentId() == event.getClassId()) {
                classes.remove(bean);
                break;
            }
        }
        showItems();
    }

    @Override
    public void onItemAction(int position, Object item, int action) {
        EventBusHelper.post(new ClassListClickEvent(position, item, action));
    }
}
