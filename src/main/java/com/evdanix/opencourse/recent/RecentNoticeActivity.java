/*
 * Shows a list of recent open classes that merges two sources: open classes passed in as JSON
 * through the intent extra "homeData" (or loaded by the presenter when absent), and a mixed notice
 * list the presenter delivers through showNotices. The open classes are split into today's and
 * other days' entries, sorted, grouped by date and inserted at the head of the notice list. The
 * adapter, the section-title decoration and the back-to-top scroll estimate all read that one
 * list, in which String entries are date headers. Item clicks return through onResult and lead to
 * the detail page, subscribing or login, the live room or the replay room. The notices reload on
 * resume when the logged-in user changes, and a result from the detail page patches the matching
 * item.
 */
package com.evdanix.opencourse.recent;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.core.AppInfo;
import com.evdanix.user.UserSession;
import com.evdanix.library.util.DensityUtil2;
import com.evdanix.opencourse.OpenCourseManager;
import com.evdanix.opencourse.R;
import com.evdanix.opencourse.info.OpenCourseDetailActivity;
import com.evdanix.opencourse.other.OpenClassUtils;
import com.evdanix.opencourse.other.RecentNoticeItemDecoration;
import com.evdanix.opencourse.other.ResultCallback;
import com.evdanix.opencourse.recent.adapter.RecentNoticeAdapter;
import com.evdanix.opencourse.recent.contract.RecentNoticeContract;
import com.evdanix.opencourse.recent.presenter.RecentNoticePresenter;
import com.evdanix.tool_core.callback.DisposableCallback;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.tool_core.view.TitleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 首页最近公开课列表界面
 */

public class RecentNoticeActivity extends DActivity implements ResultCallback, RecentNoticeContract.RecentNoticeView, DisposableCallback, TitleView.ClickListener, ActivityCallbacks.ClickListener {

  private TitleView titleView;  //标题栏
  private RecentNoticePresenter presenter;
  private RecyclerView recyclerView;
  private View backToTopIcon;
  /**
   * Set only in initView, and only when the config is supported; it picks the right title icon and
   * its action, and gates the red-dot update in onResume.
   */
  private boolean isSubscribed;
  private RecentNoticeAdapter adapter;
  private View redDot;
  private ProgressFrameLayout noticeStateLayout;
  private ProgressDialog progressDialog;
  /**
   * Null means no open-class data exists, which showNotices and showEmpty treat as the empty-page
   * case.
   */
  private List<OpenClassesEntity> openClasses;
  /**
   * At most one pending subscription is tracked; addDisposable disposes the previous one before
   * replacing it.
   */
  private Disposable disposable;
  private List<Object> todayList;   //今天的开课数据源
  private List<Object> otherList;  //非今天的开课数据源
  /**
   * Remembered after loading so that onResume can detect a change of logged-in user.
   */
  private long lastUserId;

  @Override
  public int getCreateViewLayoutId() {
    return R.layout.oci_activity_home_recent_notice;
  }

  @Override
  public void initDataBeforeView() {
    presenter = new RecentNoticePresenter(this);
    // Expected to be a JSON array of OpenClassesEntity; when it has no text, openClasses stays
    // null and initDataAfterView requests the open classes instead.
    String recentNotices = getIntent().getStringExtra("homeData");
    if (CommonUtils2.hasText(recentNotices)) {
      openClasses = new Gson().fromJson(recentNotices, new TypeToken<List<OpenClassesEntity>>() {}.getType());
      splitAndSortNotices();
    }
  }

  @Override
  public void findView(View v, Bundle savedInstanceState) {
    titleView = FBIA(R.id.title_recent_notice);
    recyclerView = FBIA(R.id.rlv_recent_notice);
    backToTopIcon = FBIA(R.id.iv_notice_top);
    redDot = FBIA(R.id.v_right_red);
    initStateView(R.id.state_layout);
    noticeStateLayout = stateLayout;
  }

  @Override
  public void initDataAfterView() {
    // Open classes are fetched only when the intent supplied none, but the notices are always
    // requested.
    if (!CommonUtils2.hasItems(openClasses)) {
      presenter.loadOpenClasses();
    }
    presenter.loadRecentNotices();
    lastUserId = UserSession.getUserId();
  }

  @Override
  public void RequestInterfaceAgain() {
    // Retrying from the state layout repeats both requests, and the open classes are fetched again
    // only if they are still empty.
    initDataAfterView();
  }

  @Override
  public void initView(View v, Bundle savedInstanceState) {
    titleView.setBgColor(R.color.cl_ffffff).setLeftImageView(R.drawable.tc_v3_0_title_back_img_black, 10, 17, new TitleView.ClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    }).setMiddleTv(getString(R.string.oci_home_recent_notice), R.color.cl_333333);
    if (OpenCourseManager.getInstance().getConfig().isSupported()) {
      // Decided once at view setup, so a later change in the config does not switch the icon until
      // the activity is recreated.
      isSubscribed = OpenCourseManager.getInstance().getConfig().isEnabledFor(AppInfo.getSkuId(this));
      titleView.setRightImageView(isSubscribed ? R.drawable.oci_v453_ic_home_zx : R.drawable.oci_v489_ic_home_share, 22, 22, new TitleView.ClickListener() {
        @Override
        public void onClick(View v) {
          if (isSubscribed) {
            OpenCourseManager.getInstance().getConfig().open();
          } else {
            OpenClassUtils.shareCourse(RecentNoticeActivity.this, RecentNoticeActivity.this);
          }
        }
      });
    }
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
  }

  @Override
  public void onResume() {
    super.onResume();
    if (OpenCourseManager.getInstance().getConfig().isSupported() && isSubscribed) {
      String activityInfo = OpenCourseManager.getInstance().getConfig().getType();
      // Type "1" takes the dot from getUnreadCount and type "2" from getLegacyUnreadCount; any
      // other type leaves the dot as it was.
      if (activityInfo.equals("1")) {
        if (OpenCourseManager.getInstance().getConfig().getUnreadCount() == 0) {
          redDot.setVisibility(View.GONE);
        } else {
          redDot.setVisibility(View.VISIBLE);
        }
      } else if (activityInfo.equals("2")) {
        if (OpenCourseManager.getInstance().getConfig().getLegacyUnreadCount() == 0) {
          redDot.setVisibility(View.GONE);
        } else {
          redDot.setVisibility(View.VISIBLE);
        }
      }
    }
    //用户变化后重新加载
    if (lastUserId != UserSession.getUserId()) {
      presenter.loadRecentNotices();
      lastUserId = UserSession.getUserId();
    }
  }

  @Override
  public void initListener() {
    BindingClickHelper.bindClickDefault(backToTopIcon, this);

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int offset = getScrollOffset();
        // The button appears once the estimated offset passes two screen heights; on a 1920 px
        // tall screen, that means more than 3840 px.
        if (offset > DensityUtil2.getScreenHeight(RecentNoticeActivity.this) * 2) {
          backToTopIcon.setVisibility(View.VISIBLE);
        } else {
          backToTopIcon.setVisibility(View.GONE);
        }
      }
    });
  }


  /**
   * Estimates the scroll offset rather than measuring it, by summing fixed heights for items 0
   * through the first visible one: 55 dp per String header and 95 dp per other item. For example,
   * if position 2 is visible after a header and two classes, the offset is 55 + 95 + 95 = 245 dp.
   * It needs the adapter set by showNotices, and it returns 0 when the list is empty because the
   * position is then -1.
   */
  public int getScrollOffset() {
    int pos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    List<Object> notices = adapter.getItems();
    int offset = 0;
    for (int i = 0; i <= pos; i++) {
      if (notices.get(i) instanceof String) {
        offset += DensityUtil2.dpToPx(this, 55.0F);
      } else {
        offset += DensityUtil2.dpToPx(this, 95.0F);
      }
    }
    return offset;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.iv_notice_top) {   //回到顶部
      backToTopIcon.post(new Runnable() {
        @Override
        public void run() {
          recyclerView.scrollToPosition(0);

          recyclerView.scrollTo(0, 0);
        }
      });
    }
  }

  //对公开课数据进行分组与排序
  private void splitAndSortNotices() {
    // Start of the current day by server time; an entry counts as today only if its start date
    // equals this value exactly.
    long currentTime = DateUtils2.getDayStartMillis(ServerTimeHelper.getServerTime());
    List<OpenClassesEntity> todayNotice = new ArrayList<>();
    List<OpenClassesEntity> otherNotice = new ArrayList<>();
    if (openClasses != null) {
      for (OpenClassesEntity openClass : openClasses) {
        if (openClass.getStartDate() == currentTime) {
          todayNotice.add(openClass);
        } else {
          otherNotice.add(openClass);
        }
      }
      if (todayNotice.size() > 0) {
        // Today's entries are ordered by state before grouping, while other days are ordered by
        // date and time below; an empty group becomes null, so showNotices skips it.
        todayList = OpenClassUtils.groupByDate(OpenClassUtils.sortByState(todayNotice));
      } else {
        todayList = null;
      }
      if (otherNotice.size() > 0) {
        // Sorts ascending by start date, breaking ties by start time converted to seconds; for
        // example, on the same date 09:30 and 14:00 give 34200 and 50400, so 09:30 comes first.
        // The branches below API 19 compute the same order without Integer.compare or
        // Long.compare, which first appear at that level.
        Collections.sort(otherNotice, new Comparator<OpenClassesEntity>() {
          @Override
          public int compare(OpenClassesEntity o1, OpenClassesEntity o2) {
            if (o1.getStartDate() == o2.getStartDate()) {
              if (Build.VERSION.SDK_INT >= 19) {
                return Integer.compare(DateUtils2.parseHourMinuteToSeconds(o1.getStartTime()),
                    DateUtils2.parseHourMinuteToSeconds(o2.getStartTime()));
              } else {
                return DateUtils2.parseHourMinuteToSeconds(o1.getStartTime()) -
                    DateUtils2.parseHourMinuteToSeconds(o2.getStartTime());
              }
            } else {
              if (Build.VERSION.SDK_INT >= 19) {
                return Long.compare(o1.getStartDate(), o2.getStartDate());
              } else {
                return o1.getStartDate() == o2.getStartDate() ? 0 :
                    o1.getStartDate() - o2.getStartDate() > 0 ? 1 : -1;
              }
            }
          }
        });
        otherList = OpenClassUtils.groupByDate(otherNotice);
      } else {
        otherList = null;
      }
    } else {
      todayList = null;
      otherList = null;
    }
  }

  @Override
  public void showNotices(List<Object> notices) {
    hideLoading();
    // Null comes from a failed mixed-list load, or from showEmpty and showOpenClasses when no
    // adapter exists yet.
    if (notices == null) {  //混合列表加载失败
      if (openClasses == null) {
        noticeStateLayout.showEmpty(R.drawable.oci_v3_0_ic_openclass_empty, "暂无公开课", "", null);
        return;
      }
      // The list is then built from the open classes alone.
      notices = new ArrayList<>();
      if (todayList != null) {
        // Each group is inserted at index 0, so otherList, added second, ends up ahead of
        // todayList: other days first, then today, then the notices.
        notices.addAll(0, todayList);
      }
      if (otherList != null) {
        notices.addAll(0, otherList);
      }
    } else {  //加载成功，将公开课的数据插入到列表头部
      if (openClasses != null) {
        if (todayList != null) {
          notices.addAll(0, todayList);
        }
        if (otherList != null) {
          notices.addAll(0, otherList);
        }
      }
    }
    // The adapter and the decoration are created only once, and the decoration keeps a reference
    // to this first list, so later updates must change that same list in place rather than replace
    // it.
    if (adapter == null) {
      adapter = new RecentNoticeAdapter(this, notices, this);
      recyclerView.setAdapter(adapter);
      final List<Object> items = notices;
      recyclerView.addItemDecoration(new RecentNoticeItemDecoration(this, new RecentNoticeItemDecoration.SectionTitleProvider() {
        @Override
        public String getSectionTitle(int position) {
          String title = "";
          // Walks back from position to the nearest String entry, which is the date header of
          // its section; if no header precedes it, the title is the empty string.
          while (position >= 0) {
            if (items.get(position) instanceof String) {
              title = (String) items.get(position);
              break;
            }
            position--;
          }
          return title;
        }
      }));
    } else {
      // When notices is already the adapter's own list, as passed from showOpenClasses, clearing
      // it first would empty both, so the copy is skipped and only the refresh runs.
      if (notices != adapter.getItems()) {   //引用不相等
        adapter.getItems().clear();
        adapter.getItems().addAll(notices);
      }
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void showOpenClasses(List<OpenClassesEntity> openClasses) {
    this.openClasses = openClasses;
    splitAndSortNotices();
    // Re-merges into the current list when the state layout is not loading, or builds the list from
    // the open classes alone when no adapter exists yet; otherwise the merge is left to the next
    // showNotices.
    if (!noticeStateLayout.isLoading()) {
      showNotices(adapter != null ? adapter.getItems() : null);
    }
  }

  @Override
  public void showEmpty() {
    // With no open classes the empty page is shown; otherwise the list is built from the open
    // classes alone.
    if (openClasses == null) {
      noticeStateLayout.showEmpty(R.drawable.oci_v3_0_ic_openclass_empty, "暂无公开课", "", null);
    } else {
      showNotices(null);
    }
  }

  @Override
  public void showLoading() {
    setPageState(0);
  }

  @Override
  public void hideLoading() {
    setPageState(1);
  }

  @Override
  public void refreshAdapter(int position) {
    // Redraws the whole list whatever position is passed.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onResult(int position, Object entity, int flag) {
    // Flag 0 opens the detail page with request code 27, which onActivityResult matches; flag 1
    // subscribes or sends the user to log in; flag 2 opens the live room and flag 3 the replay
    // room.
    if (flag == 0) {    //进入详情页
      startActivityForResult(new Intent(this, OpenCourseDetailActivity.class).
              putExtra("open_course", new Gson().toJson((OpenClassesEntity) entity)), 27);
    } else if (flag == 1) { //报名&查看详情
      if (UserSession.isLogin()) {  //已经登录过
        // The item is read from the adapter by position, not from the entity argument; a state of
        // 1 passes 1 to the presenter and any other state passes 0.
        OpenClassesEntity clickedClass = (OpenClassesEntity) adapter.getItems().get(position);
        presenter.subscribeClass(clickedClass, clickedClass.getState() == 1 ? 1 : 0);
      } else {  //需要登录、报名
        Bundle bundle = new Bundle();
        bundle.putString("type", "duiaapp");
        bundle.putString("task", "finish");
        bundle.putString("scene", "home_page");
        bundle.putString("position", "r_syzcwz_homeregister");
        // A logged-out user is sent through the scheme with these registration parameters instead
        // of subscribing.
        SchemeHelper.startScheme(61591, bundle);
      }
    } else if (flag == 2) { //进入直播间
      OpenClassUtils.enterLiveRoom((OpenClassesEntity) entity, AppInfo.getSkuId(this), AppInfo.getAppType(this));
    } else if (flag == 3) { //进入回放间
      OpenClassUtils.enterReplayRoom((OpenClassesEntity) entity, AppInfo.getSkuId(this), AppInfo.getAppType(this));
    }
  }


  @Override
  public void showSubscribing() {
    // The dialog is created once and reused; dismissing it, including by the back button it
    // allows, disposes the pending subscription so its result is dropped.
    if (progressDialog == null) {
      progressDialog = new ProgressDialog();
      progressDialog.setDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          if (disposable != null) {
            disposable.dispose();
            disposable = null;
          }
        }
      });
      progressDialog.setBackCancelable(true);
      progressDialog.setMessage("加载中...");
    }
    progressDialog.show(getSupportFragmentManager(), null);
  }

  @Override
  public void hideSubscribing() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void addDisposable(Disposable disposable) {
    // A new request replaces and disposes the old one, so only the latest subscription can
    // complete.
    if (this.disposable != null) {
      this.disposable.dispose();
    }
    this.disposable = disposable;
  }

  //执行操作之后，返回到此界面
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only result code 72 from the detail page opened with request 27 is handled; the returned
    // JSON, when it parses, updates the first item with the same id, copying its subscriber count
    // and state.
    if (requestCode == 27 && resultCode == 72) {
      OpenClassesEntity newEntity = null;
      String newOpenCourse = data.getStringExtra("open_course");
      if (CommonUtils2.hasText(newOpenCourse)) {
        newEntity = new Gson().fromJson(newOpenCourse, OpenClassesEntity.class);
      }
      if (adapter != null) {
        List<Object> items = adapter.getItems();
        // Nothing to patch when the detail page returned no entity or the list is empty.
        if (newEntity == null || !CommonUtils2.hasItems(items))
          return;
        for (Object entity : items) {
          if (entity instanceof OpenClassesEntity && ((OpenClassesEntity) entity).getId() == newEntity.getId()) {
            ((OpenClassesEntity) entity).setSubscribeNum(newEntity.getSubscribeNum());
            ((OpenClassesEntity) entity).setState(newEntity.getState());
            refreshAdapter(((OpenClassesEntity) entity).getSubscribeNum());
            break;
          }
        }

      }
    }
  }
}
