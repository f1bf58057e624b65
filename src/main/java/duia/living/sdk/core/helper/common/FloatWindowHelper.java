/*
 * Moves a live player view into a floating window that is half the player's size. It tracks
 * whether that window is showing, hides it when the app goes to the background and restores it
 * when the app returns. It tears the window down when the user closes it or a caller removes it.
 * One instance is shared through getInstance. The close button and removeWindow reset that
 * instance, so the next getInstance builds a new one. The player view is kept in a static field,
 * so it outlives that reset. showWindow must run first, because showEnd and removeWindow only act
 * while the window is marked as added.
 */
package duia.living.sdk.core.helper.common;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.config.AppConfig;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.TopActivityManager;

import duia.living.sdk.R;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.utils.ForegroundCallbacks;
import duia.living.sdk.core.utils.tongji.UmengTJHelper;
import duia.living.sdk.core.view.control.floatview.view.FloatView;
import duia.living.sdk.living.play.view.LivingActivity;

public class FloatWindowHelper {
    /**
     * 直播播放器容器
     */
    private FrameLayout mRl_play_container;

    /**
     * Inflated once and reused by later showWindow calls. Only the close button and removeWindow
     * set it back to null.
     */
    private View mWindowLayout;
    private FloatView mFloatView;
    /**
     * Static, so it survives the singleton reset in removeWindow, which leaves it set. Only the
     * close button clears it.
     */
    private static View mContentView;
    OnFloatWindowCloseListener mOnFloatWindowClose;
    /**
     * Volatile, so the double-checked lock in getInstance never publishes a half-built instance.
     */
    private volatile static FloatWindowHelper singleton = null;
    /**
     * True only when the last addToWindow call succeeded. It gates the foreground and background
     * handling, removeWindow and showEnd.
     */
    private boolean isadd;
    /**
     * 直播结束提示
     */
    private TextView mIv_fl_end;
    /**
     * Set by the close button and never cleared here. A new instance starts false because closing
     * also drops the singleton.
     */
    private boolean mIsClose;//是否关闭
    /**
     * Kept so that the close button and removeWindow can unregister the same listener.
     */
    private ForegroundCallbacks.Listener mForegroundListener;

    /**
     * 单例
     */
    private FloatWindowHelper() {
    }

    /**
     * Double-checked locking: the synchronized block is only entered while no instance exists. The
     * second null check stops two threads from each creating one.
     */
    public static FloatWindowHelper getInstance() {
        if (singleton == null) {
            synchronized (FloatWindowHelper.class) {
                if (singleton == null) {
                    singleton = new FloatWindowHelper();
                }
            }
        }
        return singleton;
    }

    /**
     * 再次进入时获取播放器视图
     */
    public View getView() {
        // Returns the player last passed to showWindow. It still returns it after removeWindow, so
        // the caller can take the player back.
        return mContentView;
    }

    /**
     * 判断浮窗是否已添加
     */
    public boolean isAdd() {
        return isadd;
    }

    //设置浮窗背景
    public void setFloatWindowBgColor(boolean isNight) {
        if (mContentView != null) {
            mContentView.setBackgroundColor(AppContext.getApplication().getResources().getColor(isNight ? R.color.black : R.color.white));
        }
    }

    /**
     * 显示小浮窗
     *
     * @param view                播放器
     * @param onFloatWindowClose  浮窗关闭回调
     */
    public void showWindow(View view, OnFloatWindowCloseListener onFloatWindowClose) {
        // The show event is reported only when an environment is set and it is not "debug" (the
        // environment is a numeric code in this app, so it is always reported).
        if(!String.valueOf(AppConfig.getEnvironment()).equals("")
                && !String.valueOf(AppConfig.getEnvironment()).equals("debug")){
            //浮窗显示
            UmengTJHelper.tjShowFloatWindow();
        }
        this.mOnFloatWindowClose = onFloatWindowClose;
        mContentView = view;
        if (mWindowLayout == null) {
            //可以缓存起来
            mWindowLayout = LayoutInflater.from(AppContext.getApplication()).inflate(duia.living.sdk.R.layout.lv_layout_float_window, null);
        }
        mWindowLayout.setVisibility(View.VISIBLE);
        mRl_play_container = (FrameLayout) mWindowLayout.findViewById(duia.living.sdk.R.id.rl_play_container);
        // Both the container and the window are half the player's size. For example, a 1080x607
        // player gives a 540x303 window.
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(mContentView.getWidth() / 2, mContentView.getHeight() / 2);
        mRl_play_container.setLayoutParams(containerParams);
        FrameLayout.LayoutParams windowParams = new FrameLayout.LayoutParams(mContentView.getWidth() / 2, mContentView.getHeight() / 2);
        mWindowLayout.setLayoutParams(windowParams);
        mIv_fl_end = (TextView) mWindowLayout.findViewById(duia.living.sdk.R.id.iv_fl_end);
        ImageView mIv_fl_close = (ImageView) mWindowLayout.findViewById(duia.living.sdk.R.id.iv_fl_close);

        if (mFloatView == null) {
            // The start position is the screen width minus half the player width, and the screen
            // height minus half the player height minus the status bar. This puts the window in
            // the bottom-right corner. It is only computed when a new FloatView is created.
            mFloatView = new FloatView(AppContext.getApplication(),
                    ScreenUtils.getScreenWidth(AppContext.getApplication()) - mContentView.getWidth() / 2,
                    ScreenUtils.getScreenHeight(AppContext.getApplication()) - mContentView.getHeight() / 2 - ScreenUtils.getStatusBarHeight(AppContext.getApplication())
                    , mWindowLayout);
        }
        mFloatView.setVisibility(View.VISIBLE);
        // A view can have only one parent, so the player is detached before being added to the
        // container. removeAllViews also clears any siblings in the old parent.
        ViewGroup playerParent = (ViewGroup) mContentView.getParent();
        playerParent.removeAllViews();

        if (mContentView != null) {
            LoggerHelper.e("showWindow>>[mView]>>" + mContentView.getHeight() + ">>w:" + mContentView.getWidth()
                    , "", false, "直播FloatWindowHelper>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // The player leaves its page only here, after the window layout and FloatView exist.
        mRl_play_container.addView(mContentView);
        // When the window cannot be added, the caller is told through the close callback so it can
        // take the player back, and the window is not marked as added.
        boolean added = mFloatView.addToWindow();
        if (!added && mOnFloatWindowClose != null) {
            mOnFloatWindowClose.onWindowClose();
        }
        mFloatView.setIsAllowTouch(false);
        isadd = added;
        //在程序中初始化，最好在自定义的Application类中进行；或者外面调用也可以
        ForegroundCallbacks.init(AppContext.getApplication());
        //监听应用前后台切换
        ForegroundCallbacks.get().addListener(mForegroundListener = new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                // Re-adds the window on return to the foreground only if it was added and not
                // closed. It skips this while LivingActivity is the top activity.
                if (!mIsClose && isadd) {
                    mWindowLayout.setVisibility(View.VISIBLE);
                    if (mFloatView != null && !(TopActivityManager.getInstance().getTopActivity() instanceof LivingActivity)) {
                        mFloatView.addToWindow();
                    }
                }
            }

            @Override
            public void onBecameBackground() {
                // Removes the window but leaves isadd true, so onBecameForeground can restore it
                // later.
                if (isadd) {
                    if (mWindowLayout != null) {
                        mWindowLayout.setVisibility(View.GONE);
                        if (mFloatView != null) {
                            mFloatView.removeFromWindow();
                        }
                    }

                }
            }
        });
        mIv_fl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tears everything down and clears the static player. It notifies the listener
                // passed to this showWindow call, then drops the singleton so the next getInstance
                // starts clean.
                mIsClose = true;
                isadd = false;
                ForegroundCallbacks.get().removeListener(mForegroundListener);
                if (mFloatView != null) {
                    mFloatView.removeFromWindow();
                    mFloatView = null;
                }
                if (mWindowLayout != null) {
                    mWindowLayout = null;
                }
                if(mContentView != null){
                    mContentView = null;
                }
                if (onFloatWindowClose != null) {
                    onFloatWindowClose.onWindowClose();
                }
                if (null != singleton) {
                    singleton = null;
                }
            }
        });

        mFloatView.setFloatViewClickListener(new FloatView.IFloatViewClick() {
            @Override
            public void onFloatViewClick() {
                // Runs the optional external callback first. It then opens the live room from the
                // application context, which needs FLAG_ACTIVITY_NEW_TASK. The window is removed,
                // but isadd stays true.
                if (LivingCreater.getInstance().floatViewClickCallBack != null) {
                    LivingCreater.getInstance().floatViewClickCallBack.onFloatViewClickCallback();
                }
                //直播间
                Intent intent = new Intent(AppContext.getApplication(), LivingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getApplication().startActivity(intent);
                if (mFloatView != null) {
                    //移除窗口
                    mFloatView.removeFromWindow();
                }
            }
        });
    }

    //移除窗口
    public void removeWindow() {
        // Does nothing unless a FloatView exists and the window is marked as added. That makes
        // repeated calls harmless.
        if (mFloatView != null) {
            if (isadd) {
                isadd = false;
                ForegroundCallbacks.get().removeListener(mForegroundListener);
                if (getView() != null) {
                    ViewGroup parent = (ViewGroup) getView().getParent();
                    if (parent != null) {
                        // Frees the player from the window container so the caller can re-attach
                        // it from getView.
                        parent.removeAllViews();
                    }
                }
                if (mWindowLayout != null) {
                    mWindowLayout.setVisibility(View.GONE);
                    mWindowLayout = null;
                }
                if (mFloatView != null) {
                    mFloatView.setVisibility(View.GONE);
                    mFloatView.removeFromWindow();
                }
                //移除窗口
                mFloatView = null;
                // The static player is not cleared here, unlike the close button path.
                singleton = null;
            }
        }
    }

    //直播结束
    public void showEnd() {
        // Only while the window is added: it drops the player from the container and shows the end
        // notice in its place.
        if (mIv_fl_end != null && isadd) {
            if (mRl_play_container != null) {
                mRl_play_container.removeAllViews();
            }
            mIv_fl_end.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取浮窗容器
     *
     * @return 获取播放器可以放到页面
     */
    public View getViewContainer() {
        return mRl_play_container;
    }

    //浮窗关闭，可以释放从新拉取
    public interface OnFloatWindowCloseListener {
        /**
         * Called by the close button, and also by showWindow when the window could not be added.
         */
        void onWindowClose();
    }
}
