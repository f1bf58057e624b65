/*
 * Base activity that builds its window from a subclass layout. onCreate drops the title bar,
 * inflates getLayoutId(), registers with the event bus, posts a string event, applies the
 * ImmersionBar status-bar setup and finally calls initViews(). Because initViews runs after
 * setContentView, subclasses can look up their views there. onDestroy clears the bar reference and
 * unregisters from the bus, pairing the register made in onCreate.
 */
package com.evdanix.payment.pay.webview.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.evdanix.tool_core.helper.EventBusHelper;

import pay.clientZfb.ResourceIds;

public abstract class DActivity extends FragmentActivity {
    LayoutInflater layoutInflater;
    private View contentView;
    public ImmersionBar immersionBar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so these calls come ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        layoutInflater = getLayoutInflater();
        contentView = layoutInflater.inflate(getLayoutId(), null);
        setContentView(contentView);
        EventBusHelper.register(this);
        EventBusHelper.post("0");
        initImmersionBar();
        initViews();

    }

    /**
     * This empty handler gives the class a String subscriber method, which EventBus requires for
     * any object passed to register.
     */
    @Subscribe(sticky = false, priority = 0, threadMode = ThreadMode.POSTING)
    public void onEvent(String event) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar!=null){
            immersionBar=null;
        }
        EventBusHelper.unregister(this);
    }
    /**
     * Gives a white status bar with dark icons and content that fits the system windows. The soft
     * keyboard resizes the window instead of covering inputs. Subclasses may override this to
     * restyle the bar.
     */
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(ResourceIds.Color.white)
                .navigationBarEnable(false)
                .navigationBarWithKitkatEnable(false)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();

    }

    public abstract int getLayoutId();

    public abstract void initViews();
}
