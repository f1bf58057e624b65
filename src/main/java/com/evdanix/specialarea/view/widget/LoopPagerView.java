/*
 * Shows a horizontal stack of card views. At most showNum (three) cards are attached at once, and
 * the rest wait in a pool. The user cycles through the cards by swiping the front one. onMeasure
 * sizes the group to the first child and derives the step SPACE between cards. onLayout fans the
 * cards out to the right with falling scale and alpha, and records the front card's rest bounds.
 * Touch handling drags the front card sideways: tiny drags stay clicks, short ones snap back
 * through reset, long left drags call remove and long right drags call add, each rotating one card
 * with the pool.
 */
package com.evdanix.specialarea.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own touch listener, so onTouch receives the gestures that onInterceptTouchEvent
 * claims or that no child consumes.
 */
public class LoopPagerView extends ViewGroup implements View.OnTouchListener{


    /**
     * Set to the raw down x on ACTION_DOWN, then to the distance from the down point while
     * dragging; its sign at ACTION_UP picks the swipe direction.
     */
    int differx;
    LayoutTransition mLayoutTransition ;
    /**
     * Horizontal step between neighbouring cards, recomputed in onMeasure and also the distance
     * restartLayout slides the cards.
     */
    private int SPACE = 0;
    /**
     * Maximum number of cards attached as children; any further cards wait in list.
     */
    private int showNum = 3;
    /**
     * Pool of detached cards; add() and remove() each move one card between this list and the
     * attached children.
     */
    private List<View> list = new ArrayList<>();
    /**
     * Rest bounds of the front card, used to test whether a gesture starts on it.
     */
    private RectF topRectF;
    private View topView;
    private View deleteView;
    /**
     * When true, the next onLayout pass runs the static arrangement; that pass sets it back to
     * false.
     */
    private boolean isLayout = true;
    private int time = 200;//动画时间
    /**
     * Set by remove() so that the next layout pass slides the remaining cards into place through
     * restartLayout.
     */
    private boolean isRemoveLayout = false;
    int executeTimes = 0;
    /**
     * Down position of the current gesture, recorded in onInterceptTouchEvent and read by onTouch.
     */
    int beforeX = 0;
    int beforeY = 0;
    /**
     * Copy of the front card's rest bounds; a drag lays the card at these bounds shifted by
     * differx.
     */
    private RectF beofreRect = new RectF();
    private boolean rectfHasEvent = false; //滑动是否从顶部View开始

    public LoopPagerView(Context context) {
        super(context);
        init();
    }

    public LoopPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoopPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Installs the LayoutTransition that add(), remove() and clear() reconfigure before they
     * change the children.
     */
    private void init() {
        mLayoutTransition = new LayoutTransition();
        setLayoutTransition(mLayoutTransition);
        setOnTouchListener(this);
    }

    /**
     * 添加View 动画初始属性
     */
    private Animator getAppearingAnimation() {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        AnimatorSet appearingAnimator = new AnimatorSet();
        // A new card starts one display width to the left and slides in to its laid-out position.
        appearingAnimator.playTogether(
                ObjectAnimator.ofFloat(null,"translationX",-display.getWidth(),0));
        return appearingAnimator;

    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d("LooperPagerView","execute times:"+executeTimes);
        executeTimes++;

        // After a removal, isLayout stays false, so later layout passes skip the static
        // arrangement; the next one runs restartLayout instead, which slides the cards. isLayout
        // is set back to true only by add() or clear().
        if(!isLayout){
            if(isRemoveLayout){
                isRemoveLayout = false;
                restartLayout();
            }
            return;
        }
        // Cleared here, so the static arrangement runs once per add(View), add() or clear() rather
        // than on every layout pass.
        isLayout = false;
        int count = getChildCount();
        int eachL = 0;
        float eachScale = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // Scale and alpha fall with depth: with three cards the scales are 1, 0.85 and 0.7,
            // and the alphas are 1, 0.9 and 0.8.
            eachScale = (float) (1-0.15*i);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A lower index gets a higher Z, so child 0 is drawn in front.
                child.setZ(count - i);
            } else {
                resetFrontView(true);
            }

            // Scaling about the vertical centre keeps the smaller cards centred.
            child.setPivotY(height / 2);
            child.setScaleY(eachScale);
            child.setAlpha((float) (1 - (i * 0.1)));
            // Child i sits at left i*SPACE and fills the group's height.
            child.layout(eachL, 0, eachL + width, b - t);
            // Child 0 is the front card; its bounds become both the hit area and the drag origin.
            if(i==0){
                topView = child;
                topRectF = new RectF(0,0,width, b - t);
                beofreRect.left = topRectF.left;
                beofreRect.top = topRectF.top;
                beofreRect.right = topRectF.right;
                beofreRect.bottom = topRectF.bottom;
            }
            eachL += SPACE;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int measuredWidth = 0;
        int measuredHeight = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (i == 0) {
                measuredWidth = child.getMeasuredWidth();
                measuredHeight = child.getMeasuredHeight();
            }
        }

        // Shares the width beside the first card among the showNum - 1 gaps, then adds 20 pixels.
        // For example, a width of 1080 and a card of 800 give 280 / 2 + 20 = 160. The division is
        // done on integers before Math.round.
        SPACE = (int) Math.round((w - measuredWidth) / (showNum - 1)) + 20;
        // The group's height follows the first child, and stays 0 when there are no children.
        setMeasuredDimension(w, measuredHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Claims a gesture for onTouch when it goes down or up outside the front card, or when a move
     * is more horizontal than vertical. Otherwise the event goes on to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beforeX = (int) ev.getX();
                beforeY = (int) ev.getY();
                differx = (int) ev.getX();
                return !topRectF.contains(beforeX, beforeY);
            case MotionEvent.ACTION_UP:
                return !topRectF.contains(ev.getX(), ev.getY());
            case MotionEvent.ACTION_MOVE:
                int newX = (int) ev.getX();
                int newY = (int) ev.getY();
                // This local shadows the field, so it only compares distances and leaves the drag
                // offset untouched.
                int differx = Math.abs(newX - beforeX);
                int differY = Math.abs(newY - beforeY);
                // Each move stops the parent from intercepting, until onTouch hands a short drag
                // back.
                getParent().requestDisallowInterceptTouchEvent(true);
                return differx>differY?true:false;
        }
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // A gesture counts as a drag only if its down point lies on the front card.
                if (topRectF.contains(beforeX, beforeY)) {
                    rectfHasEvent = true;

                    differx = (int) event.getX() - beforeX;

                    // Moves within 10 pixels are left unconsumed, and the parent may intercept
                    // again, so a tap can still act as a click.
                    if(Math.abs(differx)<=10){
                        getParent().requestDisallowInterceptTouchEvent(false);//直接交还给父控件
                        return false;
                    }else{
                        getParent().requestDisallowInterceptTouchEvent(true);//不让父控件拦截
                    }

                    if (topView != null && topRectF!=null) {
                        // The card follows the finger horizontally from its rest bounds.
                        topView.layout((int) (beofreRect.left+differx), (int) beofreRect.top, (int) (beofreRect.right+differx), (int) beofreRect.bottom);
                    }
                } else {
                    // Gestures that begin elsewhere are consumed but move nothing.
                    rectfHasEvent = false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(!rectfHasEvent) return false;//不是自己的touch事件不处理
                int moveDistance = Math.abs((int) event.getX()-beforeX);
                if(moveDistance<=10)return false;//滑动距离小于等于10时也当成点击事件
                if (topRectF != null) {
                    // A release short of half the card's width snaps back. On an 800-wide card, a
                    // 300-pixel drag resets, while a 400-pixel drag swipes.
                    if (moveDistance < topRectF.width() / 2) {
                        reset((int)event.getX()-beforeX);
                    } else {
                        // 向左滑出时移除顶部View，否则添加
                        if (differx < 0) {
                            if (topView != null) {
                                // The card is laid out just left of the group, and the animation
                                // starts it offset by the release x and ends it there, so it looks
                                // as if it slides off. remove() runs only once the animation ends.
                                topView.layout(0-topView.getMeasuredWidth(), (int) topRectF.top, 0, (int) topRectF.bottom);
                                TranslateAnimation translateAnimation = new TranslateAnimation(0, event.getX(), 1, 0, 1, 0, 1, 0);
                                translateAnimation.setDuration(time);
                                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        remove();
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                topView.startAnimation(translateAnimation);
                            }
                        } else {
                            add();
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Rotates to the right: the last attached card goes to the head of the pool, and the pool's
     * last card is attached in front. For example, attached [A,B,C] with pool [D,E] becomes
     * attached [E,A,B] with pool [C,D]. With an empty pool the back card itself becomes the front.
     */
    private void add() {
        // Asks for the static arrangement on the layout pass that the child changes trigger.
        isLayout = true;
        isRemoveLayout = false;
        clearAnimation();
        mLayoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        mLayoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        mLayoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, time);
        mLayoutTransition.setAnimator(LayoutTransition.APPEARING,getAppearingAnimation());
        mLayoutTransition.setDuration(LayoutTransition.APPEARING, time);
        mLayoutTransition.setStartDelay(LayoutTransition.APPEARING,0);
        setLayoutTransition(mLayoutTransition);


        View newView = getChildAt(getChildCount()-1);
        list.add(0,newView);
        removeView(newView);


        deleteView = list.remove(list.size()-1);
        if(deleteView!=null){
            addView(deleteView,0);
        }
    }

    /**
     * Rotates to the left: the front card goes to the end of the pool, and the pool's first card
     * is attached at the back. For example, attached [A,B,C] with pool [D,E] becomes attached
     * [B,C,D] with pool [E,A]. With an empty pool the front card itself returns at the back.
     */
    private void remove() {
        // These flags make the next onLayout run restartLayout instead of the static arrangement.
        isLayout = false;
        isRemoveLayout = true;
        clearAnimation();
        mLayoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        mLayoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        // A one-millisecond change animation leaves the sliding of the remaining cards to
        // restartLayout.
        mLayoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 1);

        // The card attached at the back fades in while its vertical scale goes from 0.65 to 0.7,
        // the scale of the third slot.
        AnimatorSet appearingAnimator = new AnimatorSet();
        appearingAnimator.playTogether(
                ObjectAnimator.ofFloat(deleteView,"ScaleY",0.65f, 0.7f),
                ObjectAnimator.ofFloat(deleteView,"alpha",0,1)
        );

        mLayoutTransition.setAnimator(LayoutTransition.APPEARING,appearingAnimator);
        mLayoutTransition.setDuration(LayoutTransition.APPEARING, time);
        mLayoutTransition.setStartDelay(LayoutTransition.APPEARING,0);


        setLayoutTransition(mLayoutTransition);
        deleteView = topView;
        removeView(topView);

        // Both branches give list.size(), so the old front card always goes to the end of the
        // pool.
        int index = list.isEmpty()?0:list.size();
        list.add(index,topView);
        if(deleteView!=null){
            View newView = list.remove(0);
            addView(newView,-1);
        }

    }

    /***
     * 自动重新布局
     */
    public void restartLayout(){
        topView = getChildAt(0);
        // Animates a value from 0 to SPACE and passes it to resetLayout, which places child i at
        // SPACE*(i+1) minus that value. Each card therefore starts one slot to the right and ends
        // in its static slot; child 0, for example, moves from SPACE to 0. With a null target, the
        // animator only feeds values to the listener.
        ObjectAnimator translationX = ObjectAnimator.ofInt(null, "translationX",0,SPACE);
        translationX.setDuration(time);
        translationX.setRepeatCount(0);
        translationX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                resetLayout(progress);
            }
        });
        translationX.start();
    }

    /**
     * 布局所有View
     * @param mTouchDifferx
     */
    private void resetLayout(int mTouchDifferx){
        int count = getChildCount();
        float eachScale = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            eachScale = (float) (1-0.15*i);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                child.setZ(count - i);
            } else {
                resetFrontView(true);
            }

            child.setPivotY(height / 2);
            // Scale grows from the next deeper slot's value to this slot's value as the offset
            // grows. For child 0 with SPACE 160, an offset of 80 gives 0.85 + 80/160 * 0.15 =
            // 0.925.
            child.setScaleY(getScale((float) (eachScale-0.15),eachScale,mTouchDifferx));
            child.setAlpha((float) (1 - (i * 0.1)));
            // The height here is the child's own measured height, not the group's.
            child.layout(SPACE*(i+1)-mTouchDifferx, 0, SPACE*(i+1)-mTouchDifferx+width, height);
            if(i==0){
                topView = child;
                // The front card's rest bounds are refreshed on every frame, so hit tests follow
                // the moving card.
                topRectF = new RectF(0,0,width, height);
                beofreRect.left = topRectF.left;
                beofreRect.top = topRectF.top;
                beofreRect.right = topRectF.right;
                beofreRect.bottom = topRectF.bottom;
            }


        }
    }

    /**
     * 还原
     * @param differx
     */
    private void reset(int differx){
        // Lays the card back at rest at once; the animation then draws it starting offset by the
        // drag distance and ending at zero, so it appears to glide back.
        topView.layout(0, (int) topRectF.top, (int) topRectF.width(), (int) topRectF.bottom);
        // Restores the drag origin so that the next drag starts from rest.
        beofreRect.left = 0;
        beofreRect.top = topRectF.top;
        beofreRect.right = topRectF.width();
        beofreRect.bottom = topRectF.bottom;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, differx, 1, 0, 1, 0, 1, 0);
        translateAnimation.setDuration(time);
        topView.startAnimation(translateAnimation);
    }

    private void resetFrontView(boolean force) {
        // From Lollipop on, setZ orders the cards, so nothing is needed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        final int count = getChildCount();
        if (count == 0) {
            return;
        }
        for (int i = count - 1; i >= 0; i--) {
            getChildAt(i).bringToFront();
        }
    }


    private float getScale(float init,float des,float differx){
        // Linear interpolation from init at differx 0 to des at differx SPACE; dividing a float by
        // an int gives a float result.
        return (float) (init+differx/SPACE*(des-init));
    }


    public void add(View view){
        // Cards fill the attached stack up to showNum, then go to the end of the pool; only
        // attaching a card asks for a new static arrangement.
        if(view == null) return;
        if(getChildCount()<showNum){
            isLayout = true;
            addView(view);
        }else{
            list.add(view);
        }
    }

    public void clear(){
        // Detaches every card, empties the pool and resets the flags, so that the next cards added
        // get the static arrangement. When a front card exists, newly appearing cards are also set
        // to fade in.
        clearAnimation();
        if(topView!=null) {
            AnimatorSet appearingAnimator = new AnimatorSet();
            appearingAnimator.playTogether(
                    ObjectAnimator.ofFloat(topView, "alpha", 0, 1)
            );
            mLayoutTransition.setAnimator(LayoutTransition.APPEARING, appearingAnimator);
            mLayoutTransition.setDuration(LayoutTransition.APPEARING, time);
            mLayoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
            setLayoutTransition(mLayoutTransition);
        }
        deleteView = null;
        topView = null;
        isLayout = true;
        isRemoveLayout = false;
        list.clear();
        removeAllViews();
    }
}
