/*
 * Fragment counterpart of the activity base, with the same EventBus, Umeng page and xlog wiring,
 * tied here to onAttach and onDetach, plus a ProgressFrameLayout state switch. States use the
 * constants 10, 20, 30 and 40, checked at source level by the IntDef on LoadingState, so the
 * activity's codes 0 to 3 match nothing here. initStateView has to run before setStateView, which
 * does nothing while state_layout is null. A tap on the error state calls RequestInterfaceAgain.
 */
package com.evdanix.tool_core.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IntDef;

import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：Fragment基类
 */
public abstract class DFragment extends BaseFragment implements ActivityCallbacks.ClickListener {

    //声明状态的全局变量
    public static final int LOADING = 10;  //加载中状态
    public static final int SUCCESS = 20;  //加载成功隐藏状态
    public static final int EMPTY = 30;    //返回无数据状态
    public static final int RELOAD = 40;   //重新加载状态

    //申明状态标签对象
    public ProgressFrameLayout state_layout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBusHelper.registerSubscriber(this);
        EventBusHelper.sendEvent("0");
    }


    /**
     * 分离
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (null != state_layout)
            state_layout = null;
        // state_layout is dropped on detach, so setStateView does nothing until initStateView runs
        // again.
        EventBusHelper.postEvent(this);
    }


    /**
     * 粘性
     * 后注册的也能收到
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 0, sticky = true)
    public void onEvent(String msg) {

    }


    @Override
    protected void d(Object object) {
        // A null object logs an empty string rather than the text "null".
        Log.d(tag, null != object ? object.toString() : "");
    }

    @Override
    protected void e(Object object) {
        Log.e(tag, null != object ? object.toString() : "");
    }

    @Override
    protected void i(Object object) {
        Log.i(tag, null != object ? object.toString() : "");
    }

    @Override
    protected void v(Object object) {
        Log.v(tag, null != object ? object.toString() : "");
    }

    @Override
    protected void w(Object object) {
        Log.w(tag, null != object ? object.toString() : "");
    }


    /**
     * 初始化状态(首次必须先初始化)
     */
    protected void initStateView(int resid) {
        // The id must name a ProgressFrameLayout, otherwise this cast throws ClassCastException.
        state_layout = (ProgressFrameLayout) FBIF(resid);
    }


    /**
     * 控制主页面的状态值
     *
     * @param code
     */
    protected void setStateView(@LoadingState int code) {
        if (state_layout == null) return;
        // Codes outside the four constants, including 0 to 3, fall through and leave the layout
        // unchanged.
        switch (code) {
            case LOADING:   //(显示加载中)
                state_layout.showLoading();
                break;
            case SUCCESS:   //(显示成功隐藏布局)
                state_layout.showContent();
                break;
            case EMPTY:     //(显示空页面)
                state_layout.showEmpty("暂无数据");
                break;
            case RELOAD:    //(显示重新加载的页面)
                state_layout.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestInterfaceAgain();
                    }
                });
                break;
        }
    }

    /**
     * 界面的生命周期
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only page start and end are recorded here; unlike the activity base, there is no
        // MobclickAgent.onResume or onPause call.
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }

    /**
     * A fragment owns no window to configure, so the inherited hook is left empty.
     */
    @Override
    public void resetWindowTheme(Bundle savedInstanceState) {

    }

    /**
     * 重新加载(供子类实现)
     */
    public void RequestInterfaceAgain() {
    }

    /**
     * 加载状态值
     */
    @IntDef({LOADING, SUCCESS, EMPTY, RELOAD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingState {

    }
}
