/*
 * Resizes the player control view, and optionally the main video container, to fit the current
 * orientation. In portrait the width is the display width and the height is 9/16 of it for sku 775
 * or ifZMGX, otherwise 10/16. In landscape it fills the screen, using the real screen width when a
 * navigation bar is present.
 */
package duia.living.sdk.core.helper.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.CommonUtils2;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.view.control.ControlView;
import duia.living.sdk.core.widget.LivingSubContainerView;

/**
 * 横竖屏切换
 */

public class LivingScreenToggleHelper {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void screenToggle(final ControlView mControlView, ViewGroup livingMainContainer) {
        int controlRootViewWith;
        int controlRootViewHeigth = 0;
        WindowManager wmManager = (WindowManager) AppContext.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (AppContext.getApplication().getResources().getConfiguration().orientation
                == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            controlRootViewWith = wmManager.getDefaultDisplay().getWidth();
            //注意9,10这个逻辑别调反了
            controlRootViewHeigth = (int) Math.ceil((int) (LVDataTransfer.getInstance().getLvData().skuID == 775 || LVDataTransfer.getInstance().getDataBean().ifZMGX ? 9 : 10) * controlRootViewWith / 16);
        } else {
            //自适应虚拟按键
            if (CommonUtils2.hasNavigationBar()) {
                controlRootViewWith = CommonUtils2.getRealScreenWidth();
            } else {
                controlRootViewWith = wmManager.getDefaultDisplay().getWidth();
            }
            controlRootViewHeigth = wmManager.getDefaultDisplay().getHeight();
        }
        ViewGroup.LayoutParams controlViewLayoutParams = mControlView.getControlRootView().getLayoutParams();
        controlViewLayoutParams.height = controlRootViewHeigth;
        controlViewLayoutParams.width = controlRootViewWith;
        mControlView.getControlRootView().setLayoutParams(controlViewLayoutParams);

        //记录上次的显示宽度
        if (!LivingUtils.isPortrait()) {
            // Posted so the width is read after the new layout params take effect. The stored
            // width is saved only in landscape.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    LivingSubContainerView.controlViewWith = mControlView.getControlRootView().getWidth();
                }
            });
        }

        //当前视频的容器
        if (livingMainContainer != null) {
            // Writes the new size straight into the container's existing layout params.
            ViewGroup.LayoutParams livingMainContainerLayoutParams = livingMainContainer.getLayoutParams();
            livingMainContainerLayoutParams.width = controlRootViewWith;
            livingMainContainerLayoutParams.height = controlRootViewHeigth;
        }
    }
}
