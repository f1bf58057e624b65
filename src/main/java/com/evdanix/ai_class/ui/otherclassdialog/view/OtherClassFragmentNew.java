/*
 * One tab page listing other classes, either ongoing (pageTag 0) or finished (pageTag 1).
 * Arguments from the pager are read in initDataBeforeView, the adapter is bound to a shared list
 * in initView, and initDataAfterView asks the presenter to load; the presenter then calls
 * showClassList or showEmpty. The code needs initDataBeforeView and findView to run before
 * initView, and the presenter to exist before initDataAfterView. Both tab pages receive the same
 * row-tap event, and each acts only on taps that carry its own page tag: it posts a dismiss event
 * and opens the other-class screen.
 */
package com.evdanix.ai_class.ui.otherclassdialog.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.OtherClassBean;
import com.evdanix.ai_class.entity.OtherClassListBean;
import com.evdanix.ai_class.ui.otherclassdialog.a.OtherClassAdapter;
import com.evdanix.ai_class.ui.otherclassdialog.c.ItemClickEvent;
import com.evdanix.ai_class.ui.otherclassdialog.c.OtherClassDismissEvent;
import com.evdanix.ai_class.ui.otherclassdialog.d.OtherClassPresenter;
import com.evdanix.ai_class.ui_new.course.view.other.OtherActivity;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.utils.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 其他班次Fragment，用于ViewPager嵌套
 **/
public class OtherClassFragmentNew extends DFragment implements OtherClassView{
    private OtherClassPresenter presenter;
    /**
     * Stays 0 when no arguments are given, so the page then acts as the ongoing tab.
     */
    private int pageTag = 0;
    private int classId;
    private int classTypeId;
    private long startDate;
    /**
     * The same instance is given to the adapter, so only its contents are replaced, never the
     * reference.
     */
    private List<OtherClassBean> classes;
    private ListView listView;
    private OtherClassAdapter adapter;
    private LinearLayout emptyLayout;
    private int skuId;
    private String title;
    private String coverUrl;



    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_fragment_otherclass;
    }

    @Override
    public void initDataBeforeView() {
        // Created first so it exists before the load in initDataAfterView, even when there are no
        // arguments.
        presenter = new OtherClassPresenter(this);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            pageTag = bundle.getInt("pageTag", 0);
            classId = bundle.getInt("classId", 0);
            classTypeId = bundle.getInt("classTypeId", 0);
            startDate = bundle.getLong("startDate", 0);
            skuId = bundle.getInt("skuId", 0);
            title = bundle.getString("title");
            coverUrl = bundle.getString("coverUrl");
        }
        // Created whether or not arguments exist, so the adapter is never built with a null list.
        classes = new ArrayList<>();
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        emptyLayout = (LinearLayout) FBIF(R.id.ll_empty_layout);
        listView = (ListView) FBIF(R.id.listView);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initDataAfterView() {
        presenter.loadOtherClasses(classTypeId, classId, startDate);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Needs listView from findView and classes from initDataBeforeView, and the page tag is
        // fixed in the adapter from here on.
        adapter = new OtherClassAdapter(classes, pageTag, skuId);
        listView.setAdapter(adapter);

    }

    /**
     * 展示班次列表
     */
    @Override
    public void showClassList(OtherClassListBean bean) {
        // Made visible again in case an earlier showEmpty hid it.
        listView.setVisibility(View.VISIBLE);
        // Example: the same response gives classIn to the tag 0 page and classEnd to the tag 1
        // page, so each tab loads the full response and keeps one half.
        if (pageTag == 0) {
            if (CommonUtils2.isListNotEmpty(bean.getClassIn())) {
                // Clearing before addAll replaces old rows instead of adding to them, and the
                // adapter sees the change after notifyDataSetChanged.
                classes.clear();
                classes.addAll(bean.getClassIn());
                adapter.notifyDataSetChanged();
            } else {
                // An empty half for this tab shows the empty state, even when the other half has
                // entries.
                showEmpty();
            }
        } else if (pageTag == 1) {
            if (CommonUtils2.isListNotEmpty(bean.getClassEnd())) {
                classes.clear();
                classes.addAll(bean.getClassEnd());
                adapter.notifyDataSetChanged();
            } else {
                showEmpty();
            }
        }

    }

    /**
     * 无班次展示
     */
    @Override
    public void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the main thread, which startActivity and the views need, and the priority of 100
     * puts it ahead of lower-priority subscribers to the same event.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void itemClick(ItemClickEvent event) {
        // Example: a tap in the finished tab carries tag 1, so the ongoing page with tag 0 ignores
        // it and only the finished page opens the screen.
        if (event != null && event.getClassBean() != null && pageTag == event.getPageTag()) {
            // The dismiss event is posted before the new screen starts.
            EventBusHelper.postStickyEvent(new OtherClassDismissEvent());
            Intent intent = new Intent(activity, OtherActivity.class);
            // This is the fragment's own class id from its arguments, while the tapped entry goes
            // in a separate extra.
            intent.putExtra("classId", classId);
            // The entry goes in as an extra, which this putExtra overload allows only because the
            // bean type is Parcelable or Serializable.
            intent.putExtra("otherClassBean", event.getClassBean());
            activity.startActivity(intent);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter can be null if the fragment detaches before initDataBeforeView runs.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
