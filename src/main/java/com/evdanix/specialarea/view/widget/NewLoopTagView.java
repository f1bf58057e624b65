/*
 * Shows a vertical stack of card views, each 60 px below the one before and 10 percent narrower
 * per step, with the first child drawn on top. add attaches at most two cards, and later cards
 * wait in a queue. A horizontal drag on the top card slides it and pulls the next card up.
 * Releasing short of half the card width animates the card back, while a longer drag flings it off
 * screen, moves it to the end of the queue and attaches the queue's head as the last child, so the
 * cards cycle. Both remove methods set flags that make the next layout pass run restartLayout,
 * which animates the remaining stack up into place and reports the duration to the listener.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

public class NewLoopTagView extends ViewGroup implements View.OnTouchListener {
    //滑动距离
    private final int SPACE = 60;
    //展示数量
    private int showNum = 2;
    //头部用来显示的view,删除view
    private View deleteView;
    //头部用来显示的view
    private View topView;
    /**
     * Queue of detached cards waiting to be shown; add fills it once showNum (2) children are
     * attached. Example: adding A, B, C leaves children A, B and the queue C.
     */
    private List<View> list = new ArrayList<>();
    /**
     * True while the full stack layout in onLayout should run; it stays true only while there are
     * no children.
     */
    private boolean isLayout = true;
    /**
     * Set by both remove methods so the next layout pass animates the stack with restartLayout
     * instead of laying it out directly.
     */
    private boolean isRemoveLayout = false;
    //头部区域
    private RectF topRectF;
    //用来删除的动画
    LayoutTransition mLayoutTransition;
    //时间
    private int time = 200;
    //前面的坐标
    int beforeX = 0, beforeY = 0;
    //操作的距离
    int differx;
    //屏幕的宽度
    private int screenX;
    //之前的指定rectf
    private RectF beofreRect = new RectF();
    //truefalse用来判断是否有移动过坐标，防止onClick与OnTouch冲突
    private boolean rectfHasEvent = false;
    //下面view与上面view的距离
    int viewTopDiff = 0;
    /**
     * Receives update after remove(View) and change after each restartLayout.
     */
    private UpdateOnclickListener listener;

    public void setListener(UpdateOnclickListener listener) {
        this.listener = listener;
    }

    public interface UpdateOnclickListener {
        void update(NewLoopTagView loopTagView);

        /**
         * timeAll is the duration in milliseconds of the slide-up animation started in
         * restartLayout.
         */
        void change(NewLoopTagView loopTagView, int timeAll);
    }

    public NewLoopTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NewLoopTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public NewLoopTagView(Context context) {
        super(context);
        init();
    }
    /**
     * Every constructor calls this. The view handles its own touches here, while
     * onInterceptTouchEvent decides which gestures reach it instead of the children.
     */
    private void init() {
        mLayoutTransition=new LayoutTransition();
        setLayoutTransition(mLayoutTransition);
        setOnTouchListener(this);
        // The display width is the x position a card is flung to when it is swiped to the right.
        WindowManager manager= (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenX=manager.getDefaultDisplay().getWidth();
    }

    //布局
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The full stack layout runs once children exist, or again after clear() sets isLayout.
        // After a removal, the next layout pass restarts the slide-up animation instead.
        if(isLayout){
            // When children exist this becomes false, so later layout passes leave the children
            // where drags and animations put them.
            isLayout = getChildCount() == 0;
            int topPadding = 0;
            final int cCount = getChildCount();//获取子View的个数
            for (int i = 0; i < cCount; i++) {
                View cView = getChildAt(i);
                int cWidth = cView.getMeasuredWidth();
                int cHeight = cView.getMeasuredHeight();
                // Child i is scaled to 1 - 0.1*i, so with two cards the top one keeps full width
                // and the second is 90 percent wide, centred by the pivot set below.
                float scale = (float) (1 - i * 0.1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Higher elevation for lower indexes puts child 0 above the others; below
                    // Lollipop resetFrontView reorders the children instead.
                    cView.setZ(cCount-i);
                } else {
                    resetFrontView(true);
                }
                cView.setPivotX(cWidth/2);
                cView.setScaleX(scale);
                cView.setScaleY(1);
                // Each child is placed SPACE further down, e.g. tops at 0 and 60 for two cards.
                cView.layout(0, topPadding, cWidth, topPadding+cHeight);
                if (i == 0) {
                    topView = cView;
                    // topRectF and its copy beofreRect record the top card's resting bounds, used
                    // for hit tests and as the base that drags offset from.
                    topRectF = new RectF(0, topPadding, cWidth, topPadding + cHeight);
                    beofreRect.left = topRectF.left;
                    beofreRect.top = topRectF.top;
                    beofreRect.right = topRectF.right;
                    beofreRect.bottom = topRectF.bottom;
                }
                topPadding += SPACE;
            }
        }else if(isRemoveLayout){
            isRemoveLayout=false;
            restartLayout();
        }

    }

    //获取测量值，避免wrap_content出现的布局问题
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获取宽-测量规则的大小
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        // 计算出所有的childView的宽和高
        int heightH = 0;
        int count = getChildCount();//获取子View的个数
        for (int i = 0; i < count; i++) {
            View cView = getChildAt(i);
            measureChild(cView, widthMeasureSpec, heightMeasureSpec);
            if (i == 0) {
                heightH = cView.getMeasuredHeight();
            }
        }
        // Height is the first child's height plus one SPACE per extra card, e.g. 200 + 1*60 = 260
        // for two cards; with no children this gives -60, which is clamped to 0.
        heightH = heightH + (count - 1) * SPACE;
        if (heightH < 0) {
            heightH = 0;
        }
        setMeasuredDimension(sizeWidth, heightH);

    }

    //与onTouch的区别就是onTouch可以消费事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                viewTopDiff = 0;
                beforeX = (int) event.getX();
                beforeY = (int) event.getY();
                differx = (int) event.getX();
                // A press outside the top card is intercepted here, while a press on it goes to
                // the child first so the child's own click handling still sees it.
                return !topRectF.contains(beforeX, beforeY);
            case MotionEvent.ACTION_MOVE:
                int x2 = (int) event.getX();
                int y2 = (int) event.getY();
                // Movement counts as a horizontal swipe when x has moved over 10 px more than y,
                // e.g. dx 30 and dy 15 gives 30 > 25; then this group takes the events and the
                // parent is told not to intercept.
                if (Math.abs(x2 - beforeX) > Math.abs(y2 - beforeY) + 10) {
                    //横向滑动时禁止父View拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            case MotionEvent.ACTION_UP:
                return !topRectF.contains(event.getX(), event.getY());
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int count = getChildCount();//获取子View的个数
        // With one card or none there is nothing to reveal, so the gesture is not handled.
        if (count <= 1) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE: {
                // Only drags that began on the top card move it; the start point comes from
                // ACTION_DOWN in onInterceptTouchEvent.
                if (topRectF.contains(beforeX, beforeY)) {
                    rectfHasEvent = true;
                    // differx now holds the signed drag offset; its sign later picks the fling
                    // direction.
                    differx = (int) event.getX() - beforeX;
                    if (topView != null && topRectF != null) {
                        topView.layout((int) (beofreRect.left + differx), (int) beofreRect.top, (int) (beofreRect.right + differx),
                                (int) beofreRect.bottom);
                        final int newSize = SPACE;
                        if (count >= 2) {
                            int nextView = 1;
                            // The next card rises by a quarter of the drag distance, e.g. a 100 px
                            // drag gives top 60 - 25 = 35 and scale 1 - 35/60*0.1, about 0.942.
                            // Past 240 px newTop turns negative and the next card stays where it
                            // was last placed.
                            int newTop = newSize - Math.abs(differx) / 4;
                            int topViewTopDiff = Math.abs(newTop);
                            View mView = getChildAt(nextView);
                            if (mView!=null&&newTop>=0&&topViewTopDiff>=0){
                                // Kept so reset can animate the next card back down from its last
                                // position.
                                viewTopDiff = topViewTopDiff;
                                mView.layout(0, topViewTopDiff, mView.getMeasuredWidth(), topViewTopDiff + mView.getMeasuredHeight());
                                mView.setPivotX(mView.getMeasuredWidth() / 2);
                                mView.setScaleX((float) (1 - topViewTopDiff / (float) newSize * 0.1));
                            }
                        }
                    }
                } else {
                    rectfHasEvent=false;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Returning false lets the release fall through to click handling when no drag on
                // the top card happened.
                if(!rectfHasEvent){
                    //表示没有事件如果有事件会在onClick中经行处理
                    return false;
                }
                int dragDistance = Math.abs((int) event.getX() - beforeX);
                if (topRectF != null) {
                    // A release within half the card width sends the card back, e.g. a 100 px drag
                    // on a 300 px card.
                    if (dragDistance < topRectF.width() / 2f) {
                        //reset
                        int mdifferx = (int) event.getX() - beforeX;
                        reset(mdifferx, viewTopDiff);
                        viewTopDiff = 0;
                    } else {
                        if (topView != null) {
                            int mLeft;
                            // A leftward drag flings the card to just past the left edge;
                            // otherwise it goes to the screen width.
                            if (differx < 0) {
                                mLeft = -topView.getMeasuredWidth();
                            } else {
                                mLeft = screenX;
                            }
                            topView.layout(mLeft, (int) topRectF.top, topView.getMeasuredWidth() + mLeft, (int) topRectF.bottom);
                            int mdifferx = (int) event.getX() - beforeX;
                            int maxDis = (differx < 0 ? -topView.getMeasuredWidth() : mLeft);
                            // The animator has no target, so its values reach the card only
                            // through the update listener, which re-lays the top card at each x
                            // from the release offset to the off-screen position over time ms.
                            ObjectAnimator oa = ObjectAnimator.ofInt(null, "translationX", mdifferx, maxDis);
                            //动画监听时间
                            oa.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                        // Runs once the card is off screen, rotating it into the
                                        // queue.
                                        remove();
                                }
                        });
                            oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int animX = (int) animation.getAnimatedValue();
                                    int animR = animX + topView.getMeasuredWidth();
                                    topView.layout(animX, (int) topRectF.top, animR, (int) topRectF.bottom);
                                }
                            });
                            oa.setDuration(time);
                            oa.start();
                    }
                }
                }
            }
            break;
        }
        return true;
    }

    //删除 只能删除顶部view
    private void remove() {
        // These flags make the next onLayout call restartLayout rather than a fresh layout.
        isLayout=false;
        isRemoveLayout=true;
        clearAnimation();
        // The 1 ms change-disappearing transition moves the remaining cards at once, leaving their
        // motion to restartLayout.
        mLayoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        mLayoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING,0);
        mLayoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING,1);
        final AnimatorSet set = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(deleteView, "ScaleY", 0.65f, 0.7f);
        ObjectAnimator alpa = ObjectAnimator.ofFloat(deleteView, "alpha", 0, 1);
        set.playTogether(animatorX,  alpa);
        // LayoutTransition applies this APPEARING set to the child added below, growing it in
        // scaleY from 0.65 to 0.7 while it fades in.
        mLayoutTransition.setAnimator(LayoutTransition.APPEARING, set);
        mLayoutTransition.setDuration(LayoutTransition.APPEARING,time);
        mLayoutTransition.setStartDelay(LayoutTransition.APPEARING,0);
        setLayoutTransition(mLayoutTransition);
        // deleteView now holds the card just swiped away, which is appended to the queue below.
        deleteView=topView;
        removeView(topView);
        int mArraylistToInt = 0;
        if (list.isEmpty()) {
            mArraylistToInt = 0;
        } else {
            mArraylistToInt = list.size();
        }
        // The index is always list.size(), so the card goes to the end of the queue.
        list.add(mArraylistToInt, deleteView);
        if (deleteView != null) {
            // The queue head is attached as the last child. Example: children A, B with queue C
            // become B, C with queue A; with an empty queue the swiped card itself returns behind
            // B.
            addView(list.remove(0), -1);
        }
    }

    //重新设置界面
    public void restartLayout() {
        // After a removal the old second card is now child 0.
        topView = getChildAt(0);
        // Drives resetLayout with offsets from 0 to SPACE over time ms; with a null target only
        // the update listener applies the values.
        ObjectAnimator oa = ObjectAnimator.ofInt(null, "translationX", 0, SPACE);
        oa.setDuration(time);
        oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int topX = (int) animation.getAnimatedValue();
                resetLayout(topX);
            }
        });
        oa.start();
        if (listener != null) {
            listener.change(this, time);
        }
    }

    //布局 用来移动是 不除去的view 也没用进行重复计算view的次数
    private void resetLayout(int diff) {
        // Child i goes to top (i+1)*SPACE - diff, so diff 0 starts every card one step lower and
        // diff SPACE reaches the resting stack, e.g. tops 60, 120 moving to 0, 60.
        int topPadding = 0;
        final int cCount = getChildCount();//获取子View的个数
        for (int i = 0; i < cCount; i++) {
            View cView = getChildAt(i);
            int cWidth = cView.getMeasuredWidth();
            int cHeight = cView.getMeasuredHeight();
            float scale = (float) (1 - i * 0.1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cView.setZ(cCount-i);
            } else {
                resetFrontView(true);
            }
            cView.setPivotX(cWidth/2);
            // Scale rises from 0.15 below the resting value to the resting value; at diff 30 the
            // second card is 0.75 + 0.5*0.15 = 0.825.
            cView.setScaleX(getScale((float) (scale - 0.15), scale, diff));
            cView.setScaleY(1);
            topPadding=(i+1)*SPACE-diff;
            cView.layout(0, topPadding, cWidth, topPadding+cHeight);
            // Refreshes the hit-test bounds each frame so the next drag starts from the new top
            // card.
            if (i == 0) {
                topView = cView;
                topRectF = new RectF(0, topPadding, cWidth, topPadding + cHeight);
                beofreRect.left = topRectF.left;
                beofreRect.top = topRectF.top;
                beofreRect.right = topRectF.right;
                beofreRect.bottom = topRectF.bottom;
            }
        }
    }

    //归位顶部view
    private void reset(int differx, int viewTopDiff) {
        // The card is placed back at x 0 at once, and the TranslateAnimation below only draws it
        // starting from the release offset, sliding to 0.
        topView.layout(0, (int) topRectF.top, (int) topRectF.width(), (int) topRectF.bottom);
        beofreRect.left = 0;
        beofreRect.top = topRectF.top;
        beofreRect.right = topRectF.width();
        beofreRect.bottom = topRectF.bottom;
        TranslateAnimation trans = new TranslateAnimation(Animation.ABSOLUTE, differx, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        trans.setDuration(time);
        topView.startAnimation(trans);
        if (getChildCount() >= 2) {
            View nextView = getChildAt(1);
            if (nextView != null) {
                // The start value simplifies to viewTopDiff, so the next card slides from where
                // the drag left it back to SPACE, e.g. 35 to 60 with scale going from about 0.942
                // to 0.9.
                ObjectAnimator oa = ObjectAnimator.ofInt(null, "translationY", SPACE - (SPACE - viewTopDiff), SPACE);
                oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int topViewTopDiff = (int) animation.getAnimatedValue();
                        nextView.layout(0, topViewTopDiff, topView.getMeasuredWidth(), topViewTopDiff + topView.getMeasuredHeight());
                        nextView.setPivotX(nextView.getMeasuredWidth() / 2);
                        nextView.setPivotX(nextView.getMeasuredWidth() / 2);
                        nextView.setScaleX((float) (1 - topViewTopDiff / (float) SPACE * 0.1));
                    }
                });
                oa.setDuration(time);
                oa.start();
            }
        }
    }

    /**
     * Only does work below Lollipop, where elevation is unavailable; there it calls bringToFront
     * on each child from last to first.
     */
    private void resetFrontView(boolean isCanResetFrontView) {
        if (!isCanResetFrontView) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int count = getChildCount();

        if (count == 0) {
            return;
        }
        for (int i = count - 1; i >= 0; i--) {
            getChildAt(i).bringToFront();
        }
    }

    //添加
    public void add(View mIView) {
        // Null views are ignored.
        if (mIView == null) {
            return;
        }
        // The first showNum cards are attached; later ones wait in the queue until a swipe brings
        // them in.
        if (getChildCount() < showNum) {
            addView(mIView);
        } else {
            list.add(mIView);
        }
    }

    /**
     * 清除
     */
    public void clear() {
        // Installs a fade-in APPEARING animation for cards added afterwards, then drops all
        // references, empties the queue and detaches every child; isLayout true makes the next
        // layout pass build the stack afresh.
        clearAnimation();
        if (topView != null) {
            final AnimatorSet set = new AnimatorSet();
            ObjectAnimator alpa = ObjectAnimator.ofFloat(topView, "alpha", 0, 1);
            set.playTogether(alpa);
            mLayoutTransition.setAnimator(LayoutTransition.APPEARING, set);
            mLayoutTransition.setDuration(LayoutTransition.APPEARING,time);
            mLayoutTransition.setStartDelay(LayoutTransition.APPEARING,0);
            setLayoutTransition(mLayoutTransition);
        }
        deleteView=null;
        topView = null;
        isLayout=true;
        isRemoveLayout=false;
        list.clear();
        removeAllViews();
    }

    /**
     * 删除
     */
    public void remove(View mView) {
        if (mView == null) {
            return;
        }
        // Removes the given child and, when the queue is not empty, takes its head to refill the
        // stack; the flags make the next layout pass animate the change with restartLayout.
        isRemoveLayout=true;
        isLayout=false;
        removeView(mView);
        if (listener != null) {
            listener.update(this);
        }
        if (list.isEmpty()) {
            return;
        }
        View view = list.remove(0);
        if (view != null) {
            if (view.getParent() != null) {
                removeView(view);
            } else {
                // For a detached queued card the transitions are set as in the swipe path, except
                // the appearing card grows in scaleY from 0.65 to 1; it is then attached as the
                // last child.
                clearAnimation();
                if (topView != null) {
                    final AnimatorSet set = new AnimatorSet();
                    mLayoutTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
                    mLayoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING,0);
                    mLayoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING,1);
                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(topView, "ScaleY", 0.65f, 1f);
                    ObjectAnimator alpa = ObjectAnimator.ofFloat(deleteView, "alpha", 0, 1);
                    set.playTogether(animatorX, alpa);
                    mLayoutTransition.setAnimator(LayoutTransition.APPEARING, set);
                    mLayoutTransition.setDuration(LayoutTransition.APPEARING,time);
                    mLayoutTransition.setStartDelay(LayoutTransition.APPEARING,0);
                    setLayoutTransition(mLayoutTransition);
                }
                addView(view);
            }
        }
    }

    private float getScale(float start, float end, float sx) {
        // Linear interpolation from start to end by sx/SPACE, e.g. start 0.85, end 1, sx 30 gives
        // 0.925.
        float dis = end - start;
        return start + sx / SPACE * dis;
    }
}
