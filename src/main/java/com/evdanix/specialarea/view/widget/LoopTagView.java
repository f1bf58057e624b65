/*
 * Shows a vertical stack of overlapping cards, each child laid out SPACE pixels lower and 10%
 * narrower than the one before, with the first child as the draggable top card. add() fills the
 * stack up to showNum children and queues the rest in list. A horizontal drag moves the top card
 * with the finger, and releasing it past half its width slides it off, after which remove() sends
 * it to the back of the queue while the queue head joins the bottom of the stack. The layout pass
 * that removal causes is turned by onLayout into restartLayout, which animates the remaining cards
 * up one slot and notifies the listener.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

public class LoopTagView extends ViewGroup implements View.OnTouchListener{
    private View topView;
    /**
     * Holds the card last swiped off; remove() reassigns it to topView just before that view is
     * taken out of the group.
     */
    private View deleteView;//将要删除的View
    /**
     * Bounds of the top card at rest, set by onLayout and resetLayout; touch handling tests
     * gesture points against it.
     */
    private RectF topRectF;
    /**
     * Drag origin: a copy of topRectF that onTouch shifts by differx while the card follows the
     * finger.
     */
    private RectF beofreRect;//虚拟位置
    /**
     * Vertical step between stacked cards in pixels; also the distance restartLayout animates
     * over.
     */
    private final int SPACE = 60;
    /**
     * Maximum number of children add() puts in the stack; further views wait in list.
     */
    private int showNum=2;
    /**
     * Queue of views not currently shown; remove() appends the swiped card and takes the head.
     */
    private List<View> list=new ArrayList<>();
    /**
     * When true, onLayout lays all children out from scratch; it turns false once a pass has run
     * with children, and clear() sets it back.
     */
    private boolean isLayout=true;
    /**
     * One-shot flag set by both remove methods so the next skipped layout pass starts
     * restartLayout.
     */
    private boolean isRemoveLayout=false;
    /**
     * Duration in milliseconds for the slide, reset and shift-up animations.
     */
    private int time=200;
    /**
     * True while the current gesture started inside topRectF and has moved, so ACTION_UP knows
     * whether to swipe or reset the card.
     */
    private boolean rectfHasEvent=false;
    LayoutTransition mLayoutTransition;
    int beforeX=0;
    int beforeY=0;
    /**
     * On ACTION_DOWN holds the raw x; during a drag holds the horizontal distance from beforeX,
     * whose sign picks the exit side.
     */
    int differx;



    private UpdateOnclickListener listener;
    public void setListener(UpdateOnclickListener listener) {
        this.listener = listener;
    }


    public LoopTagView(Context context) {
        super(context);
        beofreRect= new RectF();
        init();
    }
    public LoopTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        beofreRect= new RectF();
        init();
    }

    public LoopTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        beofreRect= new RectF();
        init();
    }
    /**
     * The LayoutTransition installed here is reconfigured by remove() and clear() before cards are
     * added, so appearing cards fade in.
     */
    private void init()
    {
        mLayoutTransition = new LayoutTransition();
        setLayoutTransition(mLayoutTransition);
        this.setOnTouchListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Once the first pass has laid the stack out, later layout passes are skipped so a dragged
        // or animating top card keeps its position; after a removal the next pass restarts the
        // shift-up animation instead.
        if(!isLayout) {
            if(isRemoveLayout) {
                isRemoveLayout=false;
                restartLayout();
            }
            return;
        }
        // With no children the flag stays true, so a later pass with children still lays them out.
        isLayout=getChildCount()==0;
        int childCount = getChildCount();
        int margin = 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            int pivotX = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Scale shrinks by 0.1 per index: child 0 is full width, child 1 is 0.9, child 2 is
            // 0.8.
            float pivotxOffset = (float) (1 - 0.1 * i);
            // A higher Z for a lower index puts child 0 in front; older platforms fall back to
            // reordering the children.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                childAt.setZ(childCount-i);
            else{
                resetFrontView(true);
            }
            childAt.setPivotX(pivotX / 2);
            childAt.setScaleX(pivotxOffset);
            childAt.setScaleY(1);
            // Children are stacked from the top-left, each SPACE below the previous; with 300 px
            // children, child 1 spans 60 to 360.
            childAt.layout(0, margin, pivotX, margin+measuredHeight);
            if(i==0){
                topView=childAt;
                topRectF=new RectF(0,margin,pivotX,margin+measuredHeight);
                beofreRect.left=topRectF.left;
                beofreRect.top=topRectF.top;
                beofreRect.right=topRectF.right;
                beofreRect.bottom=topRectF.bottom;
            }
            margin += SPACE;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 子试图个数
        int childCount = getChildCount();
        // 测量所有子视图
        int item_height = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (i ==0) {
                // 只需要统计第一个子试图的高度
                item_height = child.getMeasuredHeight();
            }
        }
        // 计算子视图应占有的高度
        int height = item_height + (childCount -1) * SPACE;
        // With no children the sum above is -SPACE (-60), so it is clamped to 0; three 300 px
        // children give 300 + 2*60 = 420.
        height = height < 0 ? 0 : height;
        setMeasuredDimension(width,height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                beforeX=(int)ev.getX();
                beforeY=(int)ev.getY();
                differx=(int)ev.getX();
                // Returning true for a down outside the top card sends the gesture to this view's
                // own handling; a down inside it lets children see it first.
                return !topRectF.contains(beforeX,beforeY);
            case MotionEvent.ACTION_MOVE:
                    int endX=(int)ev.getX();
                    int endY=(int)ev.getY();
                    // A move counts as horizontal when its x distance beats its y distance by more
                    // than 10 px, e.g. dx 40 against dy 25; then the parent is told not to steal
                    // the gesture and this view takes it over.
                    if(Math.abs(endX-beforeX)>Math.abs(endY-beforeY)+10){
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }else{
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                return false;
            case MotionEvent.ACTION_UP:
                return !topRectF.contains(ev.getX(),ev.getY());
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // With one card or none there is nothing to rotate, so dragging is ignored.
        if(getChildCount()<=1)
            return false;
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a gesture that started on the top card drags it; the card moves sideways
                // from beofreRect by the finger's x distance and keeps its vertical position.
                if(topRectF.contains(beforeX,beforeY)){
                    rectfHasEvent=true;
                    differx=(int)ev.getX()-beforeX;
                    if(topView!=null&&topRectF!=null){
                        topView.layout((int)(beofreRect.left+differx),(int)(beofreRect.top),(int)(beofreRect.right+differx),(int)(beofreRect.bottom));
                    }
                }else{
                    rectfHasEvent=false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(!rectfHasEvent)
                    return false;
                int moveX=(int) ev.getX();
                int absx= Math.abs(moveX-beforeX);
                if(topRectF!=null){
                    // A release before half the card width snaps back: with a 600 px card, a 250
                    // px drag resets and a 400 px drag swipes it off.
                    if(absx<topRectF.width()/2){
                         reset((int)ev.getX()-beforeX);
                    }else{
                        if(topView!=null){
                            // The card is placed a full width off screen on the side the drag
                            // went, e.g. -600 to 0 for a leftward drag.
                            topView.layout(differx<0?-topView.getMeasuredWidth():topView.getMeasuredWidth(),(int)topRectF.top,differx<0?0:2*topView.getMeasuredWidth(),(int)topRectF.bottom);
                            // The animation starts offset by the release x and ends at offset 0,
                            // lasting time ms; when it ends, remove() rotates the stack.
                            Animation animation=new TranslateAnimation(Animation.ABSOLUTE,ev.getX(),Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
                            animation.setDuration(time);
                            animation.setAnimationListener(new Animation.AnimationListener() {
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
                            topView.startAnimation(animation);
                        }


                    }
                }
                break;
        }
        return true;
    }
    /**
     * Clearing isLayout and setting isRemoveLayout makes the layout pass caused by removeView run
     * restartLayout instead of a full layout.
     */
    private void remove(){
        isLayout=false;
        isRemoveLayout=true;
        clearAnimation();
        mLayoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        mLayoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
        // Change animations on removal last 1 ms, which leaves the shift-up movement to
        // restartLayout.
        mLayoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING,1);
        AnimatorSet animSet = new AnimatorSet();
        // The appearing animator set grows scaleY from 0.65 to 0.7 and fades alpha from 0 to 1 for
        // the card added below.
        Animator objectAnimator1 = ObjectAnimator.ofFloat(deleteView, "ScaleY", 0.65f, 0.7f);
        Animator objectAnimator = ObjectAnimator.ofFloat(deleteView, "alpha", 0, 1);
        animSet.playTogether(objectAnimator1,objectAnimator);
        mLayoutTransition.setAnimator(LayoutTransition.APPEARING, animSet);
        mLayoutTransition.setDuration(LayoutTransition.APPEARING, time);
        mLayoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        this.setLayoutTransition(mLayoutTransition);
        // The removed top card goes back to the end of the queue.
        deleteView = topView;
        removeView(topView);
        boolean flag=!list.isEmpty();
        // Both branches of the index append at the end, because an empty list has size 0 anyway.
        list.add(flag?list.size():0,deleteView);
        // The queue head is added as the last child, at the bottom of the stack; when no other
        // view was waiting, that head is the swiped card itself.
        if(deleteView!=null){
            View v=list.remove(0);
            addView(v,-1);
        }

    }
    public void restartLayout(){
        topView=getChildAt(0);
        // With no target, the animator serves as a plain int ticker from 0 to SPACE, and each
        // value lays the children out again through resetLayout.
        final ObjectAnimator objectAnimator=ObjectAnimator.ofInt(null,"translationX",0,SPACE);
        objectAnimator.setDuration(time);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value=(Integer)animation.getAnimatedValue();
                resetLayout(value);
            }
        });
        objectAnimator.start();
        // The listener is told that the shift-up has started and how long it lasts.
        if(listener!=null){
            listener.change(this,time);
        }

    }
    /**
     * Lays out children one slot lower, minus offset: at offset 0 child i sits at (i+1)*SPACE, and
     * at offset SPACE it sits at i*SPACE, the resting place onLayout uses.
     */
    private void resetLayout(int offset) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = this.getChildAt(i);
            int pivotX = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            float pivotxOffset = (float) (1 - 0.1 * i);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                childAt.setZ(childCount-i);
            else{
                resetFrontView(true);
            }
            childAt.setPivotX(pivotX / 2);
            // Scale grows during the shift, e.g. child 0 goes from 0.85 at offset 0 to 0.925 at 30
            // and 1.0 at 60.
            childAt.setScaleX(getScale(pivotxOffset-0.15f,pivotxOffset,offset));
            childAt.setScaleY(1);
            childAt.layout(0, (i + 1) * SPACE - offset, pivotX, (i + 1) * SPACE - offset + measuredHeight);
            if(i==0){
                topView=childAt;
                // topRectF and beofreRect follow the moving top card, so a drag started
                // mid-animation is tested against its current bounds.
                topRectF=new RectF(0,(i + 1) * SPACE - offset,pivotX,(i + 1) * SPACE - offset + measuredHeight);
                beofreRect.left=topRectF.left;
                beofreRect.top=topRectF.top;
                beofreRect.right=topRectF.right;
                beofreRect.bottom=topRectF.bottom;
            }
        }

    }
    /**
     * Puts the top card back at its resting bounds, then animates it from the release offset back
     * to 0, e.g. from +120 px into place.
     */
    private void reset(int offset){
        topView.layout(0, (int) topRectF.top,(int) topRectF.width(),(int) topRectF.bottom);
        beofreRect.left=topRectF.left;
        beofreRect.top=topRectF.top;
        // Using the width as the right edge relies on the card's left edge being 0.
        beofreRect.right=topRectF.width();
        beofreRect.bottom=topRectF.bottom;
        Animation animation=new TranslateAnimation(Animation.ABSOLUTE,offset,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
        animation.setDuration(time);
        topView.startAnimation(animation);
    }
    /**
     * Linear interpolation by offset/SPACE: with start 0.85 and end 1.0, an offset of 30 gives
     * 0.925.
     */
    private float getScale(float start,float end,float offset){
        return start+(end-start)*(offset/SPACE);
    }

    /**
     * Acts only below Lollipop, where setZ is unavailable; bringToFront moves a child to the end
     * of the child list, which is drawn last.
     */
    private void resetFrontView(boolean isFrontView){
        if(!isFrontView)
            return;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            return;
        int childCount = getChildCount();
        if(childCount==0)
            return;
        // Walking from the last index down reverses the order, e.g. [A,B,C] becomes [C,B,A].
        int y=childCount;
        while (y-- > 0) {
            View innerView=getChildAt(y);
            innerView.bringToFront();
        }
    }
    /**
     * Null views are ignored; the first showNum views join the stack, and later ones wait in list
     * in arrival order.
     */
    public void add(View view){
       if(view!=null){
            if(getChildCount()<showNum){
                addView(view);
            }else{
                list.add(view);
            }
      }
    }
    /**
     * The alpha animator is set up for views added after clearing; resetting isLayout lets the
     * next pass lay out from scratch, and the queue is emptied before the children are removed.
     */
    public void clear(){
        clearAnimation();
        if(topView!=null){
            AnimatorSet animSet = new AnimatorSet();
            Animator objectAnimator = ObjectAnimator.ofFloat(topView, "alpha", 0, 1);
            animSet.playTogether(objectAnimator);
            mLayoutTransition.setAnimator(LayoutTransition.APPEARING, animSet);
            mLayoutTransition.setDuration(LayoutTransition.APPEARING, time);
            mLayoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
            this.setLayoutTransition(mLayoutTransition);
        }
        deleteView=null;
        topView=null;
        isLayout=true;
        isRemoveLayout=false;
        list.clear();
        this.removeAllViews();
    }
    /**
     * Removes the given card, calls update, then refills from the queue; the flags make the
     * resulting layout pass run restartLayout.
     */
    public void remove(View view){
        if(view!=null){
            isRemoveLayout=true;
            isLayout=false;
            removeView(view);
            if(listener!=null)
                listener.update(this);
            if(list.isEmpty()){
                return ;
            }
            View mView =list.remove(0);
            if(mView!=null){
                // A queued view that already has a parent is removed instead of added, so it
                // leaves the queue without joining the stack.
                if(mView.getParent()!=null){
                    removeView(mView);
                }else{
                    clearAnimation();
                    if(topView!=null){
                        AnimatorSet animSet = new AnimatorSet();
                        mLayoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
                        mLayoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
                        mLayoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING,1);
                        // Here the new card's appearing animator stretches scaleY from 0.65 to 1
                        // and fades alpha in.
                        Animator objectAnimator1 = ObjectAnimator.ofFloat(topView, "ScaleY", 0.65f, 1f);
                        Animator objectAnimator = ObjectAnimator.ofFloat(deleteView, "alpha", 0, 1);
                        animSet.playTogether(objectAnimator1,objectAnimator);
                        mLayoutTransition.setAnimator(LayoutTransition.APPEARING, animSet);
                        mLayoutTransition.setDuration(LayoutTransition.APPEARING, time);
                        mLayoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
                        this.setLayoutTransition(mLayoutTransition);
                    }
                    addView(mView);
                }
            }
        }
    }


    /**
     * update is called after remove(View) takes a card out; change is called when restartLayout
     * starts its shift-up, with the duration in ms.
     */
    public interface UpdateOnclickListener{
        void update(LoopTagView loopTagView);
        void change(LoopTagView loopTagView, int durtime);
    }

}
