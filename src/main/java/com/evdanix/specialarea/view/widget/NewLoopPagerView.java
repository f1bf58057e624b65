/*
 * Shows a stack of card views side by side, each one SPACE further right and smaller and fainter
 * than the one before, and lets the user drag the front card sideways to cycle through them. At
 * most showNum cards are children; the rest wait in list, and add() and remove() rotate views
 * between the children and that queue. Touch handling decides whether a gesture belongs to the
 * front card and moves the card with layout() while dragging. On release the card snaps back,
 * flies off to the left, or the previous card comes in from the left. The flags isLayout and
 * isRemoveLayout tell onLayout whether to place cards at rest, leave them alone, or start the
 * shift animation in restartLayout after a removal.
 */
package com.evdanix.specialarea.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

public class NewLoopPagerView extends ViewGroup implements View.OnTouchListener {

    //子view的间距
    private int SPACE = 0;
    //展示数量
    private int showNum = 3;
    //数据源
    private List<View> list = new ArrayList<>();
    //是否允许layout布局
    private boolean isLayout = true;
    //动画执行时间
    private int time = 200;
    //是否刷新view
    private boolean isRemoveLayout = false;

    public NewLoopPagerView(Context context) {
        super(context);
        init();
    }

    public NewLoopPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewLoopPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // One transition object is kept and reconfigured by add(), remove() and clear() before
        // each change to the children.
        mLayoutTransition = new LayoutTransition();
        setLayoutTransition(mLayoutTransition);
        // The view listens to its own touches; onTouch receives events no child consumed and those
        // taken in onInterceptTouchEvent.
        setOnTouchListener(this);
    }

    /**
     * 获取进入的动画
     */
    private Animator getAppearingAnimation() {
        // Slide-in for the card add() puts at the front: starts one full display width to the left
        // and ends at its laid-out position.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int w = display.getWidth();
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(null, "translationX", -w, 0);
        set.playTogether(slideIn);
        return set;
    }


    //多动画
    LayoutTransition mLayoutTransition;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout runs once per add or reset; later passes return here so a dragged top card keeps
        // its position. After remove(), the next pass runs restartLayout() instead.
        if (!isLayout) {
            if (isRemoveLayout) {
                isRemoveLayout = false;
                restartLayout();
            }
            return;
        }
        isLayout = false;

        //设置初始移动图片为0
        int initX = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            //获取子view的宽高
            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();

            //获取比例
            float scale = (float) (1 - 0.15 * i);
            // From API 21 the first child gets the highest Z (childCount - i), so it is drawn
            // above the rest; older versions reorder the children instead.
            if (Build.VERSION.SDK_INT >= 21)
                childView.setZ(childCount - i);
            else
                resetFrontView(true);
            // Scaling about the vertical centre keeps the smaller cards centred on the same line.
            childView.setPivotY(measuredHeight / 2);
            childView.setScaleY(scale);

            childView.setAlpha((float) (1 - (0.1 * i)));
            // Child i starts at i * SPACE, e.g. 0, 160, 320 with SPACE 160, and fills the full
            // height of this view.
            childView.layout(initX, 0, initX + measuredWidth, b - t);


            // The front card's rest bounds are saved: topRectF for hit tests and the release
            // threshold, beofreRect as the base that drag offsets are added to.
            if (i == 0) {
                topView = childView;
                topRectF = new RectF(0, 0, measuredWidth, b - t);
                beofreRect.left = topRectF.left;
                beofreRect.top = topRectF.top;
                beofreRect.right = topRectF.right;
                beofreRect.bottom = topRectF.bottom;
            }
            //增加偏移量
            initX += SPACE;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取布局整体宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        //获取子view宽高
        int measuredWidth = 0;
        int measuredHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // 测量子view的宽、高
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            if (i == 0) {
                measuredWidth = childView.getMeasuredWidth();
                measuredHeight = childView.getMeasuredHeight();
            }
        }
        //重新计算偏移量和高度
        SPACE = Math.round((width - measuredWidth) / (showNum - 1)) + 20;
        // Height follows the first child; with no children it is zero.
        setMeasuredDimension(width, measuredHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Down position of the current gesture; drag offsets are measured from beforeX.
     */
    int beforeX = 0, beforeY;
    private RectF topRectF, beofreRect = new RectF();
    private View topView;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                // Once the finger has moved more horizontally than vertically, the gesture is
                // taken from the children and the parent is told not to intercept, so a scrolling
                // parent keeps only vertical moves.
                if (java.lang.Math.abs(moveX - beforeX) > java.lang.Math.abs(moveY - beforeY)) {
                    //水平滑动
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            case MotionEvent.ACTION_DOWN:
                beforeX = (int) ev.getX();
                beforeY = (int) ev.getY();
                differx = (int) ev.getX();
                // A down outside the front card's rest bounds is intercepted, so the children
                // never get it; downs on the front card go to the children first. differx holds
                // the raw x until the first move.
                return null != topRectF && !topRectF.contains(beforeX, beforeY);
            case MotionEvent.ACTION_UP:
                return null != topRectF && !topRectF.contains(ev.getX(), ev.getY());
        }
        return false;
    }

    /**
     * Drag offset from beforeX while moving; its sign at release picks the direction.
     */
    int differx;
    private View deleteView;

    /**
     * True only while the latest move belongs to a gesture that began on the front card; guards
     * the release handling.
     */
    private boolean rectfHasEvent = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags count only when the gesture began inside the front card's rest bounds.
                if (null != topRectF && topRectF.contains(beforeX, beforeY)) {
                    rectfHasEvent = true;
                    differx = (int) event.getX() - beforeX;
                    java.lang.Math.abs(differx);
                    if (null != topView && null != topRectF) {
                        // The front card follows the finger horizontally by being laid out again,
                        // offset from beofreRect: a move to x 250 after a down at 400 puts its
                        // left edge at -150.
                        topView.layout((int) (beofreRect.left + differx), (int) beofreRect.top, (int) (beofreRect.right + differx), (int) beofreRect.bottom);
                    }
                } else {
                    rectfHasEvent = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!rectfHasEvent) {
                    return false;
                }
                int abs = java.lang.Math.abs((int) event.getX() - beforeX);
                if (null != topRectF) {
                    // Less than half the card width cancels: with an 800-pixel card, a release 300
                    // pixels away snaps back, while 450 pixels away completes the move.
                    if (abs < topRectF.width() / 2) {
                        reset((int) (event.getX()) - beforeX);
                    } else {
                        if (differx < 0) {
                            //向左执行动画
                            if (null != topView) {
                                // Continues from the release offset to one card width past the
                                // left edge; the update listener lays the card out each frame, and
                                // remove() runs once it is off screen.
                                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(null, "translationX", (int) (event.getX()) - beforeX, -topView.getMeasuredWidth());
                                objectAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        remove();
                                    }
                                });
                                objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        int dx = (int) animation.getAnimatedValue();
                                        topView.layout(dx, (int) topRectF.top, dx + topView.getMeasuredWidth(), (int) topRectF.bottom);
                                    }
                                });
                                objectAnimator.setDuration(time);
                                objectAnimator.start();
                            }
                        } else {
                            //向右执行动画
                            add();//加载
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 新建数据 右边卡片从左边进入
     */
    private void add() {
        // isLayout makes the next pass lay all cards out at rest, including the card being added.
        isLayout = true;
        isRemoveLayout = false;
        clearAnimation();
        mLayoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        mLayoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        mLayoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, time);
        mLayoutTransition.setAnimator(LayoutTransition.APPEARING, getAppearingAnimation());
        mLayoutTransition.setDuration(LayoutTransition.APPEARING, time);
        mLayoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        setLayoutTransition(mLayoutTransition);

        //获取最后一个子view，并添加到集合首部
        View childView = getChildAt(getChildCount() - 1);
        list.add(0, childView);

        removeView(childView);
        //取出集合末尾元素并添加到首位
        deleteView = list.remove(list.size() - 1);
        if (null != deleteView)
            addView(deleteView, 0);
    }

    /**
     * 删除view  左边的卡片要飞出去
     */
    private void remove() {
        // Leaves isLayout false so the next onLayout skips the rest layout and, through
        // isRemoveLayout, starts restartLayout() from the shifted positions.
        isLayout = false;
        isRemoveLayout = true;
        clearAnimation();
        mLayoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        mLayoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        // Change animations for the other cards after the removal last 1 millisecond, leaving
        // restartLayout to move them.
        mLayoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 1);
        AnimatorSet set = new AnimatorSet();
        //新加入view的进入动画
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(deleteView, "ScaleY", 0.65f, 0.7f);//0.65   0.7
        ObjectAnimator alpha = ObjectAnimator.ofFloat(deleteView, "alpha", 0f, 1f);// 0 - 1
        set.playTogether(scaleY, alpha);
        mLayoutTransition.setAnimator(LayoutTransition.APPEARING, set);
        mLayoutTransition.setDuration(LayoutTransition.APPEARING, time);
        mLayoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        setLayoutTransition(mLayoutTransition);
        //获取左边第一个元素
        deleteView = topView;
        //移除第一个元素
        removeView(topView);
        // Both branches yield list.size(), so the removed card is appended at the queue tail.
        int index = list.isEmpty() ? 0 : list.size();
        //将移除的元素添加到数据源末尾
        list.add(index, topView);
        // Worked case: children A, B, C and queue D, E give children B, C, D and queue E, A. With
        // an empty queue the removed card itself comes back as the last child.
        if (null != deleteView)
            addView(list.remove(0), -1);
    }

    /**
     * 自定义重新加载布局位置以及相关动画
     */
    public void restartLayout() {
        // Animates an offset from 0 to SPACE over time milliseconds, and resetLayout places the
        // cards for each value, so after a removal they slide left from one slot to the right into
        // their rest slots.
        topView = getChildAt(0);
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(null, "translationX", 0, SPACE);
        objectAnimator.setDuration(time);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int dx = (int) animation.getAnimatedValue();
                resetLayout(dx);
            }
        });
        objectAnimator.start();
    }

    /**
     * 重新布局
     */
    private void resetLayout(int initX) {
        // Child i goes to SPACE * (i + 1) - initX: with SPACE 160, child 0 is at 160 when initX is
        // 0, the slot it held before the removal, and reaches 0 when initX is 160. Scale moves
        // from the next slot's value to its own, while alpha jumps straight to the slot's value.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            //获取子view的宽高
            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();
            //获取比例
            float scale = (float) (1 - 0.15 * i);
            if (Build.VERSION.SDK_INT >= 21)
                childView.setZ(childCount - i);
            else
                resetFrontView(true);
            childView.setPivotY(measuredHeight / 2);
            // For child 0 halfway through (initX 80, SPACE 160) the scale is 0.85 + 0.5 * 0.15 =
            // 0.925.
            childView.setScaleY(getScale((float) (scale - 0.15), scale, initX));

            childView.setAlpha((float) (1 - (0.1 * i)));
            childView.layout(SPACE * (i + 1) - initX, 0, measuredWidth + SPACE * (i + 1) - initX, measuredHeight);
            if (i == 0) {
                topView = childView;
                // Front rest bounds are refreshed on every frame, ready for the next drag.
                topRectF = new RectF(0, 0, measuredWidth, measuredHeight);
                beofreRect.left = topRectF.left;
                beofreRect.top = topRectF.top;
                beofreRect.right = topRectF.right;
                beofreRect.bottom = topRectF.bottom;
            }
        }
    }

    /**
     * 重置
     */
    private void reset(int x) {
        // Puts the front card back at its rest bounds at once, then plays a translation from the
        // release offset x to zero so it appears to slide back; x = -200 starts it 200 pixels left
        // of rest.
        topView.layout(0, (int) topRectF.top, (int) topRectF.width(), (int) topRectF.bottom);
        beofreRect.left = 0;
        beofreRect.top = topRectF.top;
        beofreRect.right = topRectF.width();
        beofreRect.bottom = topRectF.bottom;
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, x, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(time);
        topView.startAnimation(translateAnimation);
    }

    /**
     * 矫正子view层级
     */
    private void resetFrontView(boolean position) {
        if (Build.VERSION.SDK_INT >= 21) {
            return;
        }
        int childCount = getChildCount();
        if (childCount == 0)
            return;
        // bringToFront moves a child to the end of the drawing order; going from last to first,
        // one call turns A, B, C into C, B, A, so the first child is drawn last, on top.
        for (int i = childCount - 1; i >= 0; i--) {
            if (i == 0) {
                getChildAt(i).bringToFront();
            } else {
                getChildAt(i).bringToFront();
            }
        }
    }

    /**
     * 已知x的范围为0到SPACE，求解在y1到y2之间相应的值
     */
    private float getScale(float y1, float y2, float scrollX) {
        // Linear map from scrollX in 0..SPACE onto y1..y2; SPACE must not be zero.
        return y1 + (scrollX / SPACE) * (y2 - y1);
    }

    /********************************** 相关方法 **********************************************/


    /**
     * 添加view
     */
    public void add(View view) {
        // Null views are ignored; the first showNum views become children and trigger a rest
        // layout, later ones queue in list in arrival order.
        if (null != view) {
            if (getChildCount() < showNum) {
                isLayout = true;
                addView(view);
            } else
                list.add(view);
        }
    }


    /**
     * 清除全部数据
     */
    public void clear() {
        // The appearing animation becomes a plain fade-in for views added after the clear; it is
        // only set when a front card exists.
        clearAnimation();
        if (null != topView) {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(topView, "alpha", 0f, 1f);// 0 - 1
            set.playTogether(alpha);
            mLayoutTransition.setAnimator(LayoutTransition.APPEARING, set);
            mLayoutTransition.setDuration(LayoutTransition.APPEARING, time);
            mLayoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
            setLayoutTransition(mLayoutTransition);
        }

        deleteView = null;
        topView = null;
        // With the queue and children emptied, the first views added afterwards get a fresh rest
        // layout.
        isLayout = true;
        isRemoveLayout = false;
        list.clear();
        removeAllViews();
    }
}
