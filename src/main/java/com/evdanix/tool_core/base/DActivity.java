/*
 * Activity base that connects each screen to EventBus, Umeng page statistics and xlog, and
 * switches a ProgressFrameLayout between loading, content, empty and error states. onCreate
 * registers the activity with EventBusHelper, and onDestroy drops the state layout before passing
 * the activity back to EventBusHelper. initStateView must run before setPageState, which does
 * nothing while stateLayout is null. A tap on the error state calls RequestInterfaceAgain, which
 * subclasses override to retry.
 */
package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：Activity基类
 */
public abstract class DActivity extends BaseActivity implements ActivityCallbacks.ClickListener {

    //申明一个状态标签对象
    public ProgressFrameLayout stateLayout;


    @Override
    public void resetWindowTheme(Bundle savedInstanceState) {
        // Android only accepts window features requested before content is added, so this must run
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.registerSubscriber(this);
        EventBusHelper.sendEvent("0");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != stateLayout)
            stateLayout = null;
        EventBusHelper.postEvent(this);
    }

    /**
     * Empty hook for subclasses; a posted String reaches both this method and basegetEvent.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 0, sticky = false)
    public void onEvent(String msg) {

    }

    /**
     * 以错误级别输出收到的字符串事件
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 0, sticky = true)
    public void basegetEvent(String msg) {
        // The subscription is sticky, so the last sticky String posted before registration is also
        // logged when the activity registers.
        e(msg);
    }


    @Override
    protected void d(Object object) {
        // tag comes from the base class; a null object logs an empty string rather than the text
        // "null".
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
    protected void initStateView(int id) {
        // The id must name a ProgressFrameLayout, otherwise this cast throws ClassCastException.
        stateLayout = (ProgressFrameLayout) FBIA(id);
    }

    /**
     * 控制主页面的状态值
     *
     * @param loadingState
     */
    protected void setPageState(@LoadingState int loadingState) {
        if (stateLayout == null) return;
        // Takes raw codes 0 to 3; any other value leaves the layout unchanged.
        switch (loadingState) {
            case 0:            //(显示加载中)
                stateLayout.showLoading();
                break;
            case 1:            //(显示成功隐藏布局)
                stateLayout.showContent();
                break;
            case 2:            //(显示空页面)
                stateLayout.showEmpty("暂无数据");
                break;
            case 3:            //(显示重新加载的页面)
                stateLayout.showError(new View.OnClickListener() {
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
        // Paired with onPageEnd in onPause under the same tag, so Umeng gets both ends of each
        // visible interval.
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    /**
     * 重新加载(供子类实现)
     */
    public void RequestInterfaceAgain() {
    }

    /**
     * 加载状态值
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingState {
    }

}
