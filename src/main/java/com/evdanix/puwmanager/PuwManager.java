/*
 * Keeps one queue of popups (dialogs, popup windows, dialog fragments and activity launches) and
 * shows them one at a time, based on where each may appear and whether the home page or its
 * fragment is on screen. Every add goes through enqueue, which calls showNextPuw. That method
 * sorts the queue, asks isAlreadyShowing about the last shown item, and then either shows and
 * removes the head or restarts a repeating CountDownTimer to retry later. Lifecycle callbacks set
 * the visibility flags and restart the timer, forbidShow and allowShow gate all showing, and
 * onHomePageDestroy drops home-page-only items.
 */
package com.evdanix.puwmanager;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.puwmanager.util.FragmentShownUtil;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 统一管理弹窗或Activity的显示顺序
 */
public class PuwManager {

    /**
     * Shared instance, which getInstance creates on its first call without synchronization.
     */
    private static PuwManager instance;
    /**
     * 向队列里放置Dialog
     */
    public void addDialog(Dialog dialog, int priority) {
        // With no location given, the dialog is treated as HOME_PAGE, so it only shows while the
        // home page is visible.
        addDialog(dialog, priority, DuiaManagedPuw.DialogLocation.HOME_PAGE);
    }

    public void addDialog(Dialog dialog, int priority, DuiaManagedPuw.DialogLocation location) {
        Log.e("PuwManager", "Dialog add");
        // The wrapper carries priority and location for the sorter and for showNextPuw; the dialog
        // itself is shown later, or right away if the queue allows it.
        DuiaManagedDialog duiaManagedDialog = new DuiaManagedDialog();
        duiaManagedDialog.priority = priority;
        duiaManagedDialog.dialog = dialog;
        duiaManagedDialog.location = location;
        enqueue(duiaManagedDialog);
    }

    /**
     * 向队列里放置DialogFragment
     */
    public void addDialogFragment(FragmentManager manager, DialogFragment dialogFragment, String fragmentTag, int priority) {
        addDialogFragment(manager, dialogFragment, fragmentTag, priority, DuiaManagedPuw.DialogLocation.HOME_PAGE);
    }

    public void addDialogFragment(FragmentManager manager, DialogFragment dialogFragment, String fragmentTag, int priority, DuiaManagedPuw.DialogLocation location) {
        Log.e("PuwManager", "DialogFragment add fragmentTag = " + fragmentTag);
        // The manager and tag are kept so showNextPuw can call show(manager, tag), and the tag is
        // how removeDialogFragment2 finds this entry later.
        DuiaManagedDialogFragment duiaManagedDialogFragment = new DuiaManagedDialogFragment();
        duiaManagedDialogFragment.priority = priority;
        duiaManagedDialogFragment.dialogFragment = dialogFragment;
        duiaManagedDialogFragment.manager = manager;
        duiaManagedDialogFragment.tag = fragmentTag;
        duiaManagedDialogFragment.location = location;
        enqueue(duiaManagedDialogFragment);
    }

    /**
     * 禁止显示弹窗
     * 有可能是用户触发了弹窗，再显示就重叠了，体验不太好
     */
    public void forbidShow() {
        Log.d("PuwManager", "\u7981\u6b62\u663e\u793a\u5f39\u7a97\u4e86");
        // While this flag is set, showNextPuw shows nothing and keeps the check timer running, so
        // queued items wait until allowShow and the next tick.
        isForbidShow = true;
    }

    /**
     * 解除禁止显示弹窗
     */
    public void allowShow() {
        Log.d("PuwManager", "\u89e3\u9664\u7981\u6b62\u663e\u793a");
        // Clearing the flag does not trigger a show by itself; queued items appear on the next
        // timer tick or the next enqueue.
        isForbidShow = false;
    }

    /**
     * Item shown most recently; isAlreadyShowing uses it to hold back the next item, and clears it
     * once this one is no longer on screen.
     */
    DuiaManagedPuw lastShowDuiaManagedPuwObj;
    PuwSorter sorter = null;
    /**
     * Pending items; enqueue adds to this list only on the main thread, and after sorting the head
     * at index 0 is the next candidate.
     */
    List<DuiaManagedPuw> duiaManagedPuws = null;
    /**
     * At most one timer exists at a time, and this field is null whenever no periodic check is
     * running.
     */
    CountDownTimer checkShowTimer;
    /**
     * Tick period in milliseconds, 30 seconds by default; it is read only when a new timer is
     * created.
     */
    private long showTimerInterval = 30 * 1000;
    private boolean currentPageWantShow = false;

    /**
     * Set by the home fragment lifecycle callbacks; only HOME_FRAGMENT items depend on it.
     */
    private boolean fragmentIsCurrent = false;
    private boolean isForbidShow = false;

    public PuwManager() {
        duiaManagedPuws = new ArrayList<>();
        sorter = new PuwSorter();
        fragmentShowUtil = new FragmentShownUtil();
    }

    public static PuwManager getInstance() {
        if (null == instance) {
            instance = new PuwManager();
        }
        return instance;
    }

    /**
     * 获取弹框拦截是否生效
     */
    public boolean isShowForbidden() {
        return isForbidShow;
    }


    /**
     * 设置弹出弹框，队列的检查时间
     */
    public void setCheckInterval(long intarvalInMills) {
        // Takes effect only for a timer created afterwards; a running timer keeps its old period
        // until it is cancelled.
        showTimerInterval = intarvalInMills;
    }

    FragmentShownUtil fragmentShowUtil = null;

    /**
     * Reports whether the last shown item is still on screen. Once it is gone, the method also
     * nulls the view or intent in its wrapper and clears lastShowDuiaManagedPuwObj, so later calls
     * return false at once.
     */
    public boolean isAlreadyShowing() {
        // 如果，lastShowDuiaManagedPuwObj 没有被赋值，就不需要阻塞依次放行
        boolean puwIsShowing = false;
        if (lastShowDuiaManagedPuwObj != null) {
            Log.e("PuwManager", "alreadyShow()  lastShowDuiaManagedPuwObj not null");
            if (lastShowDuiaManagedPuwObj instanceof DuiaManagedDialog) {
                DuiaManagedDialog duiaManagedDialog = (DuiaManagedDialog) lastShowDuiaManagedPuwObj;
                // A dialog counts as showing only while Dialog.isShowing() is true; after it is
                // dismissed, the slot is freed.
                puwIsShowing = duiaManagedDialog.dialog.isShowing();
                if (!puwIsShowing) {
                    duiaManagedDialog.dialog = null;
                    lastShowDuiaManagedPuwObj = null;
                }
            } else if (lastShowDuiaManagedPuwObj instanceof DuiaManagedPopupWindow) {
                DuiaManagedPopupWindow duiaManagedPopupWindow = (DuiaManagedPopupWindow) lastShowDuiaManagedPuwObj;
                puwIsShowing = duiaManagedPopupWindow.popupWindow.isShowing();
                if (!puwIsShowing) {
                    duiaManagedPopupWindow.popupWindow = null;
                    lastShowDuiaManagedPuwObj = null;
                }
            } else if (lastShowDuiaManagedPuwObj instanceof DuiaManagedDialogFragment) {
                DuiaManagedDialogFragment duiaManagedDialogFragment = (DuiaManagedDialogFragment) lastShowDuiaManagedPuwObj;
                // For a dialog fragment, fragmentShowUtil decides whether it is still showing.
                puwIsShowing = fragmentShowUtil.isShownByMe(duiaManagedDialogFragment.dialogFragment);
                if (!puwIsShowing) {
                    duiaManagedDialogFragment.dialogFragment = null;
                    lastShowDuiaManagedPuwObj = null;
                }
            } else if (lastShowDuiaManagedPuwObj instanceof ActivityPuw) {
                ActivityPuw duiaManagedPuwActivity = (ActivityPuw) lastShowDuiaManagedPuwObj;
                // For an activity, find the first running task whose top activity is in the
                // intent's package, then compare that top activity's class name with the intent's
                // target class.
                ActivityManager am = (ActivityManager) duiaManagedPuwActivity.context.getSystemService(Context.ACTIVITY_SERVICE);
                // Looks at up to 100 running tasks. If none matches the package, the result stays
                // false but the activity is not cleared, so it is checked again on the next call.
                List<ActivityManager.RunningTaskInfo> forGoundActivities = am.getRunningTasks(100);
                if (null != forGoundActivities) {
                    for (ActivityManager.RunningTaskInfo runningTask : forGoundActivities) {
                        ComponentName cn = runningTask.topActivity;
                        if (cn.getPackageName().equals(duiaManagedPuwActivity.intent.getComponent()
                                .getPackageName())) {
                            String topActivityName = cn.getClassName();

                            puwIsShowing = duiaManagedPuwActivity.intent.getComponent()
                                    .getClassName().equals(topActivityName);
                            if (!puwIsShowing) {
                                duiaManagedPuwActivity.intent = null;
                                lastShowDuiaManagedPuwObj = null;
                            }
                            // Only the first task from the same package is examined.
                            break;
                        }
                    }
                }
            }
        } else {
            puwIsShowing = false;
            Log.e("PuwManager", "alreadyShow()  lastShowDuiaManagedPuwObj is null");
        }
        return puwIsShowing;
    }

    /**
     * Set by onHomePageResume and onHomePagePause; it chooses the sort mode and which locations
     * may show.
     */
    private boolean homePageVisiable = false;

    public void onHomePageResume() {
        Log.e("PuwManager", "onHomePageResume");
        homePageVisiable = true;
        // Resuming restarts the periodic check, because showNextPuw cancels the timer while the
        // home page is hidden.
        startTimerCheckShow();
    }

    public void onHomePagePause() {
        Log.e("PuwManager", "onHomePagePause");
        // Pausing does not stop the timer directly; the next showNextPuw call cancels it.
        homePageVisiable = false;
    }

    public void onHomeFragmentResume() {
        Log.e("PuwManager", "onHomeFragmentResume");
        fragmentIsCurrent = true;
        // Restarts the check so HOME_FRAGMENT items waiting for the fragment get another chance.
        startTimerCheckShow();
    }

    public void onHomeFragmentPause() {
        Log.e("PuwManager", "onHomeFragmentPause");
        fragmentIsCurrent = false;
    }


    private void enqueue(final DuiaManagedPuw duiaPuw) {
        // The queue and the show calls run on the main thread; a call from another thread is
        // posted to the main looper, so its item is added only when that message runs.
        if (!isMainThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    duiaManagedPuws.add(duiaPuw);
                    showNextPuw();
                }
            });
        } else {
            duiaManagedPuws.add(duiaPuw);
            showNextPuw();
        }
    }

    /**
     * 停止定时检查是否有待显示的弹窗
     */
    private void cancelTimerCheckShow() {
        if (checkShowTimer != null) {
            // Nulling the field lets startTimerCheckShow create a fresh timer with the current
            // interval.
            checkShowTimer.cancel();
            checkShowTimer = null;
        }
    }

    /**
     * 开启定时检查是否有待显示的弹窗
     */
    private void startTimerCheckShow() {
        Log.e("PuwManager", "startTimerCheckShow() \u5f00\u59cb\u8c03\u7528");
        // Does nothing when a timer already runs, so repeated calls from showNextPuw do not stack
        // timers.
        if (checkShowTimer == null) {
            // Each tick, every showTimerInterval ms, retries showNextPuw, until the timer is
            // cancelled or its fixed total duration runs out.
            checkShowTimer = new CountDownTimer(1471228928L, showTimerInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e("PuwManager", "startTimerCheckShow() onTick() threadId = " + Thread.currentThread().getName());
                    showNextPuw();
                }

                @Override
                public void onFinish() {
                    Log.e("PuwManager", "startTimerCheckShow() onFinish()");
                }
            };
            checkShowTimer.start();
        }
    }

    /**
     * Linear scan that stops at the first ANY_WHERE item; it is called only while the home page is
     * hidden.
     */
    private boolean hasAnyWherePuw() {
        boolean hasAnyWhereLocation = false;
        for (DuiaManagedPuw duiaManagedPuw : duiaManagedPuws) {
            if (duiaManagedPuw.location == DuiaManagedPuw.DialogLocation.ANY_WHERE) {
                hasAnyWhereLocation = true;
                break;
            }
        }
        Log.e("PuwManager", "checkHasAnyWherePuw \u961f\u5217\u91cc\u6709\u5168\u5c40\u5f39\u7a97\uff1f = " + hasAnyWhereLocation);
        return hasAnyWhereLocation;
    }

    private void showNextPuw() {
        Log.e("PuwManager", "alreadyShow()  threadId = " + Thread.currentThread().getName());
        Log.e("PuwManager", "alreadyShow() duiaManagedPuws.size()" + duiaManagedPuws.size());
        // With an empty queue there is nothing to wait for, so the periodic check stops; a later
        // enqueue calls this method directly.
        if (duiaManagedPuws == null || duiaManagedPuws.size() == 0) {
            if (checkShowTimer != null) {
                cancelTimerCheckShow();
                Log.e("PuwManager", "checkShowTimer \u88ab\u53d6\u6d88 \uff0c\u56e0\u4e3a\u6ca1\u6709\u9700\u8981\u5f39\u51fa\u7684\u5f39\u7a97\u4e86");
            }
            return;
        }
        // When the home page is hidden, the timer is cancelled, and unless an ANY_WHERE item is
        // queued the call ends. Example: with the home page paused and one HOME_PAGE dialog
        // queued, the call returns here with no timer, and the dialog waits until onHomePageResume
        // restarts the check.
        if (!homePageVisiable) {
            cancelTimerCheckShow();
            Log.e("PuwManager", "checkShowTimer \u88ab\u53d6\u6d88 \uff0c\u56e0\u4e3a\u9996\u9875\u4e0d\u53ef\u89c1");
            if (!hasAnyWherePuw()) {
                return;
            }
        }

        // While showing is forbidden, the timer stays alive, so the queue is retried every
        // interval until allowShow.
        if (isForbidShow) {
            Log.e("PuwManager", "\u5f53\u524d\u7981\u6b62\u663e\u793a\u5f39\u7a97\uff0c\u6709\u53ef\u80fd\u662f\u7528\u6237\u89e6\u53d1\u4e86\u5f39\u7a97\uff0c\u518d\u663e\u793a\u5c31\u91cd\u53e0\u4e86\uff0c\u4f53\u9a8c\u4e0d\u592a\u597d");
            startTimerCheckShow();
            return;
        }

        // Sorting only matters with two or more items, and the sort mode follows home page
        // visibility.
        if (duiaManagedPuws.size() > 1) {
            if (homePageVisiable) {//首页可见，现在是全部弹窗的天下
                Log.e("PuwManager", "\u9996\u9875\u53ef\u89c1\uff0c\u73b0\u5728\u662f\u5168\u90e8\u5f39\u7a97\u7684\u5929\u4e0b,\u6309\u4f18\u5148\u7ea7\u6392\u5e8f");
                sorter.sortByPriority(duiaManagedPuws);
            } else {//首页不可见，现在是全局弹窗的天下，全局弹窗在前，再按优先级排序
                Log.e("PuwManager", "\u9996\u9875\u4e0d\u53ef\u89c1\uff0c\u73b0\u5728\u662f\u5168\u5c40\u5f39\u7a97\u7684\u5929\u4e0b\uff0c\u5168\u5c40\u5f39\u7a97\u5728\u524d\uff0c\u518d\u6309\u4f18\u5148\u7ea7\u6392\u5e8f\uff0c\u6392\u5e8f\u89c4\u5219\u6709\u95ee\u9898\uff01\uff01\uff01");
                sorter.sortAnyWhereFirst(duiaManagedPuws);
            }

        }
        // Checked before the head is taken, so a previous item that was dismissed is cleared and
        // no longer blocks.
        boolean puwIsShowing = isAlreadyShowing();
        Log.e("PuwManager", "puwIsShowing = " + puwIsShowing);

        // After sorting, only the head is considered in this call; the other items wait for a
        // later call.
        DuiaManagedPuw duiaManagedPuw = duiaManagedPuws.get(0);

        // ANY_WHERE items wait for a visible item only while the home page is visible; with the
        // home page hidden they show even if another item is still on screen.
        if (duiaManagedPuw.location == DuiaManagedPuw.DialogLocation.ANY_WHERE) {
            Log.e("PuwManager", "\u6211\u662f\u4efb\u4f55\u5730\u65b9\u53ef\u663e\u793a\u7684\u5f39\u7a97");
            if (puwIsShowing && homePageVisiable) {
                Log.e("PuwManager", "\u4efb\u4f55\u5730\u65b9\u53ef\u663e\u793a\u7684\u5f39\u7a97,\u4f46\u662f\u73b0\u5728\u6709\u5f39\u7a97\u6b63\u5728\u663e\u793a");
                startTimerCheckShow();
                return;
            }
        } else if (duiaManagedPuw.location == DuiaManagedPuw.DialogLocation.HOME_PAGE) {
            Log.e("PuwManager", "\u6211\u662f\u53ea\u6709\u5728\u9996\u9875\u624d\u53ef\u663e\u793a\u7684\u5f39\u7a97");
            // HOME_PAGE items need both a free slot and a visible home page.
            if (puwIsShowing || !homePageVisiable) {
                Log.e("PuwManager", "\u6211\u53ea\u6709\u5728\u9996\u9875\u624d\u53ef\u663e\u793a\u7684\u5f39\u7a97 \uff0c\u4f46\u6709\u5f39\u7a97\u6b63\u5728\u663e\u793a\u6216\u8005\u9996\u9875\u4e0d\u53ef\u89c1");
                startTimerCheckShow();
                return;
            }
        } else if (duiaManagedPuw.location == DuiaManagedPuw.DialogLocation.HOME_FRAGMENT) {
            // HOME_FRAGMENT items need a free slot and a resumed home fragment; the home page flag
            // is not checked in this branch.
            if (puwIsShowing || !fragmentIsCurrent) {
                Log.e("PuwManager", "\u6211\u53ea\u6709\u5728\u9996\u9875\u7684\u7b2c\u4e00\u4e2aFragment\u624d\u53ef\u663e\u793a\u7684\u5f39\u7a97 \uff0c\u4f46\u6709\u5f39\u7a97\u6b63\u5728\u663e\u793a\u6216\u8005\u9875\u7684\u7b2c\u4e00\u4e2aFragment\u4e0d\u5728\u7528\u6237\u773c\u524d");
                startTimerCheckShow();
                return;
            }
        } else {
            // Any other location, including null, drops the head without showing it.
            duiaManagedPuws.remove(0);
            Log.e("PuwManager", "\u5f39\u7a97\u663e\u793aPuwDisplaySpace\u4e0d\u5408\u6cd5");
            return;
        }

        // A failed show is logged and the exception is caught; the item is still recorded as last
        // shown and removed below, so it is not retried.
        if (duiaManagedPuw instanceof DuiaManagedDialog) {
            DuiaManagedDialog duiaManagedDialog = (DuiaManagedDialog) duiaManagedPuw;
            try {
                duiaManagedDialog.dialog.show();
                Log.e("PuwManager", "duiaManagedDialog.mDialog.show()");
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
                Log.e("PuwManager", "duiaManagedDialog.mDialog.show \u51fa\u73b0\u5f02\u5e38 = " + android.util.Log.getStackTraceString(e));
            }

        } else if (duiaManagedPuw instanceof DuiaManagedPopupWindow) {
            DuiaManagedPopupWindow duiaManagedPopupWindow = (DuiaManagedPopupWindow) duiaManagedPuw;
            try {
                // 以锚点View所在窗口居中显示
                duiaManagedPopupWindow.popupWindow.showAtLocation(duiaManagedPopupWindow.parentView, Gravity.CENTER, 0, 0);
                Log.e("PuwManager", "duiaManagedPopupWindow.mPopupWindow.showAtLocation");
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();

                Log.e("PuwManager", "duiaManagedDialog.mPopupWindow.showAtLocation \u51fa\u73b0\u5f02\u5e38 = " + android.util.Log.getStackTraceString(e));
            }


        } else if (duiaManagedPuw instanceof DuiaManagedDialogFragment) {
            DuiaManagedDialogFragment duiaManagedDialogFragment = (DuiaManagedDialogFragment) duiaManagedPuw;
            try {
                // DialogFragment.show commits a fragment transaction; any exception it throws is
                // caught and logged.
                duiaManagedDialogFragment.dialogFragment.show(duiaManagedDialogFragment.manager, duiaManagedDialogFragment.tag);
                Log.e("PuwManager", "duiaManagedPopupWindow.mDialogFragment.show");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("PuwManager", "duiaManagedDialogFragment.mDialogFragment.show() \u51fa\u73b0\u5f02\u5e38 = " + android.util.Log.getStackTraceString(e));
            }
        } else if (duiaManagedPuw instanceof ActivityPuw) {
            ActivityPuw duiaManagedPuwActivity = (ActivityPuw) duiaManagedPuw;


            // FLAG_ACTIVITY_NEW_TASK is added unless the flags equal exactly that value, and
            // addFlags ORs it in. Example: flags 0 become FLAG_ACTIVITY_NEW_TASK, which a
            // non-Activity context needs to start an activity.
            if (duiaManagedPuwActivity.intent.getFlags() != Intent.FLAG_ACTIVITY_NEW_TASK) {
                duiaManagedPuwActivity.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // This launch is not inside a try, so an exception from startActivity reaches the
            // caller.
            duiaManagedPuwActivity.context.startActivity(duiaManagedPuwActivity.intent);
            Log.e("PuwManager", "duiaManagedPuwActivity.mContext.startActivity");


        }
        // Recording the item before removing it lets the next call's isAlreadyShowing hold the
        // queue until this item is gone.
        lastShowDuiaManagedPuwObj = duiaManagedPuw;
        duiaManagedPuws.remove(0);
        Log.e("PuwManager", " duiaManagedPuws.remove(0) , duiaManagedPuws.size()" + duiaManagedPuws.size());

    }


    /**
     * If disMiss2 is set, dismisses the shown fragment with this tag; then drops the first queued
     * fragment with the same tag, and any later duplicates stay queued.
     */
    public void removeDialogFragment2(String fragmentTag, boolean disMiss2) {
        Log.d("PuwManager", "removeDialogFragment()  fragmentTag = " + fragmentTag);
        if (disMiss2) {
            if (lastShowDuiaManagedPuwObj != null && lastShowDuiaManagedPuwObj instanceof DuiaManagedDialogFragment) {
                DuiaManagedDialogFragment duiaPuwFragment = (DuiaManagedDialogFragment) lastShowDuiaManagedPuwObj;
                if (fragmentTag.equals(duiaPuwFragment.tag)) {
                    // The slot is freed at once, so the next item need not wait for
                    // isAlreadyShowing to notice.
                    duiaPuwFragment.dialogFragment.dismiss();
                    lastShowDuiaManagedPuwObj = null;
                }
            }
        }

        if (duiaManagedPuws == null) {
            return;
        }
        DuiaManagedDialogFragment duiaManagedDialogFragmentTemp = null;
        for (DuiaManagedPuw duiaManagedPuw : duiaManagedPuws) {
            if (duiaManagedPuw instanceof DuiaManagedDialogFragment) {
                DuiaManagedDialogFragment duiaManagedDialogFragment = (DuiaManagedDialogFragment) duiaManagedPuw;
                if (duiaManagedDialogFragment.tag.equals(fragmentTag)) {
                    duiaManagedDialogFragmentTemp = duiaManagedDialogFragment;
                    break;
                }
            }
        }
        // With no match the variable is null, remove finds nothing, and the queue is unchanged.
        duiaManagedPuws.remove(duiaManagedDialogFragmentTemp);
    }

    public void onHomePageDestroy() {
        Log.e("PuwManager", "onHomePageDestroy");
        // Forgets the shown item so the home page starts again with a free slot.
        lastShowDuiaManagedPuwObj = null;
        if (duiaManagedPuws != null && duiaManagedPuws.size() > 0) {
            Iterator<DuiaManagedPuw> iterator = duiaManagedPuws.iterator();
            // Removing through the iterator avoids ConcurrentModificationException; HOME_FRAGMENT
            // and ANY_WHERE items stay queued.
            while (iterator.hasNext()) {
                DuiaManagedPuw duiaManagedPuw = iterator.next();
                if (duiaManagedPuw.location == DuiaManagedPuw.DialogLocation.HOME_PAGE) {
                    iterator.remove();
                    Log.e("PuwManager", "onHomePageDestroy \u9996\u9875\u5f39\u7a97\u88abremove, Priority = " + duiaManagedPuw.priority);
                }
            }
        }

    }

    private boolean isMainThread() {
        // True only on the thread whose looper is the main looper.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
