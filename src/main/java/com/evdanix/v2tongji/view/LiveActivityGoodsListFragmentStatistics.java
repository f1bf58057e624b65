/*
 * Counts how often a fragment is opened for viewing statistics, but only while one of two
 * activities, matched by local class name, hosts it. ActivityViewingStatistics records an open
 * when the fragment attaches while visible, when a user-visible hint turns true after attach, and
 * when the fragment is shown after being hidden. onDetach removes its viewing track. Visibility
 * comes from the user-visible hint once any hint has arrived, and from isHidden before that, so
 * both pager-hosted and show/hide-hosted uses are covered. The remaining callbacks only log.
 */
package com.evdanix.v2tongji.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.v2tongji.ActivityViewingStatistics;
import com.tencent.mars.xlog.Log;

public class LiveActivityGoodsListFragmentStatistics extends Fragment {

    /**
     * Set on the first setUserVisibleHint call and never reset; from then on isInTheEyes reads the
     * hint instead of isHidden.
     */
    private boolean hintReceived = false;
    /**
     * True between onAttach and onDetach; a hint that arrives outside that window is recorded in
     * hintReceived but not counted.
     */
    private boolean attached = false;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        hintReceived = true;
        super.setUserVisibleHint(isVisibleToUser);
        // A hint set before attach, for example by a pager before the fragment is added, is not
        // counted here; onAttach counts it instead if the fragment is still visible then.
        if (!attached){
            return;
        }

        Log.d("ActivityViewingHours","LiveActivityGoodsListFragmentStatistics setUserVisibleHint isVisibleToUser = " + isVisibleToUser);
        if (isInLivingActivity()){
            if (isVisibleToUser){//显示在用户眼前了
                Log.d("ActivityViewingHours","LiveActivityGoodsListFragmentStatistics 显示在用户眼前了");

                ActivityViewingStatistics statistics = new ActivityViewingStatistics();
                statistics.statisticsNumberOfOpen(this);
            }else {//消失在用户眼前了
                Log.d("ActivityViewingHours","LiveActivityGoodsListFragmentStatistics 消失在用户眼前了");

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
        Log.d("ActivityViewingHours","LiveActivityGoodsListFragmentStatistics onAttach");

        // One open is counted per attach while visible, while showing or hidden changes add more below.
        if (isInLivingActivity() && isInTheEyes()){
            ActivityViewingStatistics statistics = new ActivityViewingStatistics();
            statistics.statisticsNumberOfOpen(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ActivityViewingHours","LiveActivityGoodsListFragmentStatistics onCreate");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("ActivityViewingHours","LiveActivityGoodsListFragmentStatistics onActivityCreated");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("ActivityViewingHours","LiveActivityGoodsListFragmentStatistics onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden){
            Log.d("ActivityViewingHours","LiveActivityGoodsListFragmentStatistics 消失在用户眼前了");
        }else {
            //显示在用户眼前了
            Log.d("ActivityViewingHours","LiveActivityGoodsListFragmentStatistics 显示在用户眼前了");
            // Showing a hidden fragment counts an open even when it is not attached through a
            // pager.
            if (isInLivingActivity()){
                ActivityViewingStatistics statistics = new ActivityViewingStatistics();
                statistics.statisticsNumberOfOpen(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ActivityViewingHours","onResume LiveActivityGoodsListFragmentStatistics isInTheEyes = " + isInTheEyes());
        if (isInTheEyes()){
            Log.d("ActivityViewingHours","onResume LiveActivityGoodsListFragmentStatistics 是可见的");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("ActivityViewingHours","onPause LiveActivityGoodsListFragmentStatistics isInTheEyes = " + isInTheEyes());
        if (isInTheEyes()){
            Log.d("ActivityViewingHours","onPause LiveActivityGoodsListFragmentStatistics 是可见的");
        }
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so that any hint arriving afterwards is ignored.
        attached = false;
        super.onDetach();
        Log.d("ActivityViewingHours","LiveActivityGoodsListFragmentStatistics onDetach");

        // The track is removed only for the two host activities, which are the same hosts where
        // opens are counted.
        if (isInLivingActivity()){
            ActivityViewingStatistics statistics = new ActivityViewingStatistics();
            statistics.removeFragmentViewingTrack(this);
        }
    }

    private boolean isInTheEyes(){
        if (hintReceived){
            return getUserVisibleHint();
        }
        // With no hint yet, the fragment counts as visible whenever it is not hidden; for example,
        // a freshly added fragment with no hint counts as visible.
        return !isHidden();
    }

    private boolean isInLivingActivity(){
        FragmentActivity activity = getActivity();

        if (activity == null){
            return false;
        }

        // getLocalClassName drops the application's package prefix when the activity lies under
        // that package and otherwise returns the full name; the two full names below are compared
        // against that result.
        String parentActivityClassName = activity.getLocalClassName();

        Log.d("ActivityViewingHours","LiveActivityGoodsListFragmentStatistics parentActivityClassName = " + parentActivityClassName);

        return parentActivityClassName.equals("duia.living.sdk.living.play.view.LivingActivity")
                || parentActivityClassName.equals("duia.living.sdk.record.play.view.RecordActivity");
    }
}
