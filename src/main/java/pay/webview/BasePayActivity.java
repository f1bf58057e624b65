/*
 * Common lifecycle for pay screens: onCreate drops the title bar, lets the subclass build its
 * views, styles the status bar white with dark icons and a resizing keyboard, then subscribes to
 * EventBus; onDestroy undoes the subscription.
 */
package pay.webview;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;

import pay.clientZfb.ResourceIds;

/**
 * Base of the pay pages: the page sets up its views (initView), then the status bar
 * (initStatusBar); the page gets EventBus events while it lives.
 */
public abstract class BasePayActivity extends FragmentActivity {
    public ImmersionBar immersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before super.onCreate and before any content is set, because Android throws if
        // a window feature is requested after content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initView();
        initStatusBar();
        // Registered last, because EventBus delivers pending sticky events during register and
        // their handlers may need the views built in initView.
        EventBusRegistry.register(this);
    }

    public abstract void initView();

    protected void initStatusBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(ResourceIds.Color.white)
                .navigationBarEnable(false)
                .navigationBarWithKitkatEnable(false)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        immersionBar = null;
        EventBusRegistry.unregister(this);
    }
}
