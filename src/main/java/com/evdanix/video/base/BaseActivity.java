/*
 * Template activity: onCreate applies window flags, then calls five abstract init hooks in fixed
 * order, logging the elapsed milliseconds of the first four. It also offers screen-size helpers
 * and manages a single loading dialog that showLoading replaces and dismissLoading closes.
 */
package com.evdanix.video.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdanix.video.R;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

/**
 * Activity基类,主要实现: 1：初始化流程 2：全屏 3:loading对话框
 */
public abstract class BaseActivity extends RxFragmentActivity implements View.OnClickListener {
    private ProgressDialog loadingDialog;
    protected Resources resources;
    /**
     * Read at the very start of onCreate, so a subclass must set it before then, for example in a
     * field initializer or constructor.
     */
    public boolean fullScreen; // 是否设置全屏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, which is why this
        // precedes initLayout.
        if (fullScreen)
            setFullScreen(true); // call before super.onCreate(savedInstanceState);
        else
            setFullScreen(false);

        super.onCreate(savedInstanceState);

        resources = getResources();

        // Each timed step logs its label joined to the millisecond difference, e.g. "layout12";
        // initData is not logged.
        long time0 = System.currentTimeMillis();
        initLayout();
        long time1 = System.currentTimeMillis();
        Log.e("videolog", "layout" + String.valueOf(time1 - time0));

        long time2 = System.currentTimeMillis();
        initResources();
        long time3 = System.currentTimeMillis();
        Log.e("videolog", "res" + String.valueOf(time3 - time2));

        long time4 = System.currentTimeMillis();
        initViews();
        long time5 = System.currentTimeMillis();
        Log.e("videolog", "view" + String.valueOf(time5 - time4));

        long time6 = System.currentTimeMillis();
        initOperation();
        long time7 = System.currentTimeMillis();
        Log.e("videolog", "op" + String.valueOf(time7 - time6));


        long time8 = System.currentTimeMillis();
        initData();

    }

    /**
     * Hooks run in the order declared here, after resources is assigned, so initResources and
     * later hooks can use it.
     */
    public abstract void initLayout();

    public abstract void initResources();

    public abstract void initViews();

    public abstract void initOperation();

    public abstract void initData();

    /**
     * 获取屏幕宽度(像素)
     */
    public int getScreenWidth() {
        // Both size helpers fill a fresh DisplayMetrics from the default display and return
        // pixels.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度(像素)
     */
    public int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Both branches drop the title bar; only enable adds the fullscreen window flag.
     */
    public void setFullScreen(boolean enable) {
        if (enable) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示加载动画
     */
    public void showLoading(String msg) {
        // HOME and SEARCH are consumed so the dialog ignores them; other keys, including BACK,
        // fall through, and with setCancelable(true) BACK cancels it.
        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {// 监听按键事件
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_HOME
                        || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } // 忽略系统默认按键事件
                return false;
            }
        };

        // 如果已有对话框正在显示，先关闭再重新显示
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // A new dialog is built on every call, so message and listener come from this call only.
        loadingDialog = new ProgressDialog(this, R.style.MyDialog);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setIndeterminate(false);
        loadingDialog.setOnKeyListener(keylistener);
        loadingDialog.setCancelable(true);

        // Showing is skipped while the activity is finishing; the content view is still set below.
        if (loadingDialog != null && !BaseActivity.this.isFinishing()) {
            loadingDialog.show();
        }
        View v = View.inflate(this,
                R.layout.video_dialog_loading_process, null);
        // Set after show() because a Dialog's onCreate, run by its first show, installs
        // ProgressDialog's own layout and would replace an earlier setContentView.
        loadingDialog.setContentView(v);

        // Null or empty msg falls back to the default loading text.
        if (msg != null && !msg.equals("")) {
            ((TextView) v.findViewById(R.id.tv_show)).setText(msg);
        } else {
            ((TextView) v.findViewById(R.id.tv_show)).setText("加载中...");
        }
    }

    /**
     * 销毁加载动画
     */
    public void dismissLoading() {

        // Dialog is dismissed whenever it is showing, including while the activity is finishing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Clearing the field makes the next showLoading start from a fresh dialog; a dialog
            // that is not showing stays referenced.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
