/*
 * Base activity that removes the title bar and makes the status and navigation bars translucent.
 * Once the window is attached and focused, it switches to sticky immersive mode. It routes the
 * base class's logging hooks to the xlog Log class with a null-safe message, and reports page
 * start and end to Umeng analytics in onResume and onPause under the same tag. Immersion-bar
 * support from the base class is turned off, and the system bars are handled through window flags
 * here.
 */
package duia.living.sdk.core.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.BaseActivity;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import duia.living.sdk.core.utils.NotchUtils;

/**
 * Describe:Activity基类:包含沉浸式和一些基础方法
 */

public abstract class DActivity extends BaseActivity implements ActivityCallbacks.ClickListener {
    private int flags;
    /**
     * Both stay false until onAttachedToWindow runs. After that, ifhasNotchScreen holds the
     * NotchUtils result for this activity.
     */
    public boolean ifhasNotchScreen,ifAttachWindow=false;

    @Override
    public void resetWindowTheme(Bundle savedInstanceState) {
        // Window features can only be requested before the content view is set, so they are
        // requested in this theme hook.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
    }

    @Override
    protected boolean isImmersionBarEnabled(){
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is forced only when the window is already attached, no notch was found and
        // the API level is below 19. On 19 and up, the translucent flags and the immersive flags
        // in onWindowFocusChanged apply.
        if(ifAttachWindow&&!ifhasNotchScreen&&Build.VERSION.SDK_INT < 19){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

    }

    @Override
    protected void d(Object msg) {
        // A null message is logged as an empty string; tag comes from the base class.
        Log.d(tag, msg == null ? "" : msg.toString());
    }

    @Override
    protected void e(Object msg) {
        Log.e(tag, msg == null ? "" : msg.toString());
    }

    @Override
    protected void i(Object msg) {
        Log.i(tag, msg == null ? "" : msg.toString());
    }

    @Override
    protected void v(Object msg) {
        Log.v(tag, msg == null ? "" : msg.toString());
    }

    @Override
    protected void w(Object msg) {
        Log.w(tag, msg == null ? "" : msg.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟SDK统计页面
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟SDK统计页面
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ifhasNotchScreen = NotchUtils.hasNotchScreen(this);
        ifAttachWindow = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(ifAttachWindow){
            // Reapplied each time focus returns with API 19 or higher, so hidden navigation and
            // full-screen layout come back after another window has taken focus.
            if(hasFocus&& Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }

    }

}
