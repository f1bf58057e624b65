/*
 * Reports soft-keyboard show and hide by watching this layout's own height change in
 * onSizeChanged, which assumes the window shrinks the layout when the keyboard opens. A shrink
 * adds to the stored keyboard height and calls onShow with it. A growth clears the height and
 * calls onHide. The stored height is kept between resizes, so later size changes are tested
 * against it.
 */
package com.evdanix.duiba.base_core.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evdanix.library.util.ScreenUtils;
import com.tencent.mars.xlog.Log;

public class SoftKeyboardListennerRelativeLayout extends RelativeLayout {
    private OnKeyBoardSwitchListener mOnKeyBoardSwitchListener;

    public void setOnKeyBoardSwitchListener(OnKeyBoardSwitchListener onKeyBoardSwitchListener) {
        this.mOnKeyBoardSwitchListener = onKeyBoardSwitchListener;
    }

    private int mKeyboardHeight;

    public SoftKeyboardListennerRelativeLayout(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SoftKeyboardListennerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SoftKeyboardListennerRelativeLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d("SoftKeyboardHightRelativeLayout", "onSizeChanged w = " + w + " , h = " + h + ", oldw = " + oldw + ", oldh = " + oldh);
        // The first layout pass reports an old size of 0x0, which is a view appearing, not a
        // keyboard change, so it is skipped.
        if (oldw == 0 && oldh == 0) return;//view进入界面第一次调用相当于旧值为0，和键盘监听不相干

        // For example, a 1920-pixel-tall screen gives a threshold of 128 pixels.
        int rate = ScreenUtils.getScreenHeight(getContext()) / 15;  //y的差值的过滤器值

        // With a 1920 screen: h goes 1800 to 1000, height 0, so it becomes 800 and onShow(800)
        // runs. Then h goes 1000 to 1800, the change of 800 equals the stored height, so onHide
        // runs. A later 1000 to 900 change with 800 stored is ignored.
        if (oldh == 0 || mKeyboardHeight == 0 || mKeyboardHeight < rate || Math.abs(oldh - h) == mKeyboardHeight) {
            if (h > oldh) {  //隐藏键盘
                Log.d("SoftKeyboardHightRelativeLayout", "隐藏键盘");
                mKeyboardHeight = 0;
                mOnKeyBoardSwitchListener.onHide();
            } else { //弹出键盘
                // Adds rather than assigns, so small shrinks below the threshold accumulate; a
                // shrink of 50 and then one of 800 report 50 and then 850.
                mKeyboardHeight += oldh - h;
                Log.d("SoftKeyboardHightRelativeLayout", "显示键盘 键盘高度 = " + mKeyboardHeight);
                mOnKeyBoardSwitchListener.onShow(mKeyboardHeight);
            }
        }

    }


    public interface OnKeyBoardSwitchListener {
        void onHide();

        void onShow(int keyboardHeight);
    }


}
