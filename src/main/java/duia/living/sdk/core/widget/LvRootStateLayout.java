/*
 * A RelativeLayout that switches between its content children and a single inflated state view for
 * the loading, not-started, replay-generating, network-error and weak-network screens. Visibility
 * is driven by child ids: showViewById shows only the child with the given id, while
 * showContentView hides every child whose id is recorded in mOtherIds. The state view is inflated
 * when first needed, added once and reused, and initStateView fills its image, text and clicks for
 * each status. Loading runs a 15-second countdown that steps through three animations and then
 * falls through to the weak-network state. Host callbacks handle reload, content shown and close.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;

import duia.living.sdk.R;

import java.util.ArrayList;

/**
 * 类说明:
 * 开课状态变换布局布局
 */
public class LvRootStateLayout extends RelativeLayout implements ActivityCallbacks.ClickListener{
  private static final String TAG = "LvRootStateLayout";

  /**
   * Status codes held in mViewStatus. STATUS_CONTENT also tells startContinueAnim not to restart
   * the countdown.
   */
  public static final int STATUS_CONTENT = 0;
  public static final int STATUS_LOADING = 1;
  public static final int STATUS_NOTCOURSE = 2;
  public static final int STATUS_RECORD_CREATE = 3;
  public static final int STATUS_NET_ERROR = 4;
  public static final int STATUS_NET_BAD = 5;

  /**
   * Looked up again from the state view on every initStateView call. The countdown ticks and
   * setNoWifiDefaultAnim write to these views.
   */
  private ImageView mIv_in_lv_other_state;
  private TextView mTv_in_lv_other_state;

    /** Null value for a view resource id. */
  private static final int NULL_RESOURCE_ID = -1;
  /** Default layout params for placeholder views. */
  private static final RelativeLayout.LayoutParams DEFAULT_LAYOUT_PARAMS =
      new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * When the attribute is absent, the state layout defaults to lv_in_living_state_view. The
     * content id stays NULL_RESOURCE_ID, and then showContent inflates nothing, so children
     * declared in XML act as the content.
     */
    private int mOtherViewResId;
    private int mContentViewResId;
    /**
     * Loaded again by every startTimer call, and stopped and detached by clearLoadingAnimation.
     */
    AnimationDrawable living_loading_one;
    AnimationDrawable living_loading_two;
    private IShowContentListener mShowContentListener;
    IReloadListener mReloadListener;
    private ICloseRootViewListener mCloseRootViewListener;
    private final LayoutInflater mInflater;
    private int mLoadingViewResId;

    private View mContentView;
    /** View ids of other states. */
    private final ArrayList<Integer> mOtherIds = new ArrayList<>();
    private View mStateView;
    /** The current view status. */
    private int mViewStatus;
    private View.OnClickListener mOnRetryClickListener;
    AnimationDrawable living_loading_three;
    /**
     * The reference is kept after cancel, so startContinueAnim can start the same countdown again.
     */
    CountDownTimer mDownTimer;
    /**
     * Counts ticks of the current countdown. Values 1 to 3 select an animation, and higher values
     * select none.
     */
    int loadingStep;

  public LvRootStateLayout(Context context) {
    this(context, null);
  }

  public LvRootStateLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LvRootStateLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Both resource ids come from the MultipleStatusView styleable, and the TypedArray is recycled
    // right after.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultipleStatusView,
        defStyle, 0);
    mOtherViewResId = a.getResourceId(R.styleable.MultipleStatusView_otherstate,R.layout.lv_in_living_state_view);
    mContentViewResId = a.getResourceId(R.styleable.MultipleStatusView_contentView,
        NULL_RESOURCE_ID);
    a.recycle();
    mInflater = LayoutInflater.from(getContext());
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // The layout starts in the content state as soon as its XML children exist.
    showContent();
  }

  /**
   * On detach the state view is removed and its recorded id and reference are forgotten, so a
   * state shown after re-attach inflates and adds a new one.
   */
  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    clear(mStateView);
    mStateView = null;
    if (mOtherIds != null) {
      mOtherIds.clear();
    }
    if (mOnRetryClickListener != null) {
      mOnRetryClickListener = null;
    }

  }

  public int getViewStatus() {
    return mViewStatus;
  }

   /**
   * Show loading state.
   */
  public final void showLoading() {
    showState(mOtherViewResId, DEFAULT_LAYOUT_PARAMS, STATUS_LOADING);
  }

  /**
   * Show course not started state.
   */
  public final void showNotCourse() {
    showState(mOtherViewResId, DEFAULT_LAYOUT_PARAMS, STATUS_NOTCOURSE);
  }

  /**
   * 回放生成中状态
   */
  public final void showRecordCreate() {
    showState(mOtherViewResId, DEFAULT_LAYOUT_PARAMS, STATUS_RECORD_CREATE);
  }

    /**
     * 网络请求异常
     */
    public final void showNetError() {
        showState(mOtherViewResId, DEFAULT_LAYOUT_PARAMS, STATUS_NET_ERROR);
    }
    /**
     * 网络弱
     */
    public final void showNetBad() {
        showState(mOtherViewResId, DEFAULT_LAYOUT_PARAMS, STATUS_NET_BAD);
    }


  private final void showState(int layoutResId, ViewGroup.LayoutParams params,
      int stateStatus) {
    // layoutResId is used only when no state view is held. Every show* call therefore reuses the
    // same inflated view and only its contents change.
    View stateView = (mStateView != null) ? mStateView : inflateView(layoutResId);
    showState(stateView, params, stateStatus);
  }

 /**
   * Change view state.
   */
  private final void showState(View stateView, ViewGroup.LayoutParams params,
      int stateStatus) {
    // A null view or null params throws a NullPointerException carrying this message.
    checkNull(stateView, "Loading view is null.");
    checkNull(params, "Layout params is null.");
    // The state view is added to the layout and its id recorded only while none is held. This
    // keeps the layout from holding more than one copy.
    if (mStateView == null) {
      mStateView = stateView;
      // showContentView later hides any child with this id. A content child that shares the id
      // would be hidden as well.
      int stateViewId = mStateView.getId();
      mOtherIds.add(stateViewId);
      addView(mStateView, getChildCount(), params);
    }
    // This hides every other child, the content included, before the status is applied.
    showViewById(mStateView.getId());
    initStateView(stateStatus);
  }

    private void initStateView(int viewStatus) {
        // Cancelling first stops an earlier loading countdown from overwriting the new image and
        // text, or from switching to weak network when it finishes.
        stopTimer();
        if (mStateView != null) {
            mViewStatus = viewStatus;
            mIv_in_lv_other_state = mStateView.findViewById(R.id.iv_in_lv_other_state);
            mTv_in_lv_other_state = mStateView.findViewById(R.id.tv_in_lv_other_state);
            LinearLayout ll_in_lv_layout = mStateView.findViewById(R.id.ll_in_lv_layout);
            ImageView iv_in_other_close = mStateView.findViewById(R.id.iv_in_other_close);
            // The close icon is bound for every status, so onClick can always reach the close
            // listener.
            BindingClickHelper.bindClickDefault(iv_in_other_close,this);
            if (viewStatus == STATUS_LOADING) {
                startTimer(mIv_in_lv_other_state, mTv_in_lv_other_state);
                BindingClickHelper.bindClickDefault(iv_in_other_close,this);
            }else if(viewStatus == STATUS_NOTCOURSE){
                mIv_in_lv_other_state.setImageResource(R.drawable.lv_icon_in_notcourse);
                mTv_in_lv_other_state.setText("课程尚未开始，同学请稍等待");
            }else if(viewStatus == STATUS_RECORD_CREATE){
                mIv_in_lv_other_state.setImageResource(R.drawable.lv_icon_in_record_create);
                mTv_in_lv_other_state.setText("回放生成中，再等一会儿哦");
            }else if(viewStatus == STATUS_NET_ERROR){
                mIv_in_lv_other_state.setImageResource(R.drawable.lv_icon_in_net_error);
                mTv_in_lv_other_state.setText("网络连接失败，点击重新加载");
                // If a listener is set and the network is available, the loading countdown
                // restarts inside this view and the host reloads. mViewStatus stays
                // STATUS_NET_ERROR. Otherwise only a toast is shown.
                ll_in_lv_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mReloadListener != null && CommonUtils2.isNetworkAvailable()){
                            startTimer(mIv_in_lv_other_state,mTv_in_lv_other_state);
                            mReloadListener.reloadListener();
                        }else{
                            ToastUtils.showToast(AppContext.getApplication().getResources().getString(R.string.net_error_tip));
                        }
                    }
                });
            }else if(viewStatus == STATUS_NET_BAD){
                mIv_in_lv_other_state.setImageResource(R.drawable.lv_icon_in_net_bad);
                mTv_in_lv_other_state.setText("您的网络不太给力，点击重新加载");
                // Same check as the network-error retry, but it only calls the listener. No
                // countdown is restarted here.
                ll_in_lv_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mReloadListener != null && CommonUtils2.isNetworkAvailable()){
                            mReloadListener.reloadListener();
                        }else{
                            ToastUtils.showToast(AppContext.getApplication().getResources().getString(R.string.net_error_tip));
                        }
                    }
                });
            }
        }
    }

    private void startTimer(ImageView iv_in_lv_loading, TextView tv_in_lv_str) {
        // Cancelling the previous countdown keeps only one timer writing to the views.
        stopTimer();
        // Fresh drawables are loaded on each start of the countdown, from the loading state or the
        // network-error retry, and the steps start again from 1. The ticks then start and stop
        // these instances.
        living_loading_one = (AnimationDrawable) AppContext.getApplication().getResources().getDrawable(R.drawable.lv_anim_in_living_loading_one);
        living_loading_two = (AnimationDrawable) AppContext.getApplication().getResources().getDrawable(R.drawable.lv_anim_in_living_loading_two);
        living_loading_three = (AnimationDrawable) AppContext.getApplication().getResources().getDrawable(R.drawable.lv_anim_in_living_loading_three);
        loadingStep = 0;
        // The countdown runs 15000 ms with 5000 ms ticks. Ticks fall roughly at 0, 5 and 10
        // seconds, for steps 1, 2 and 3, and onFinish comes at about 15 seconds.
        mDownTimer = new CountDownTimer(15000,5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // startTimer resets the counter, so each run walks through steps 1 to 3;
                // startContinueAnim goes on from the step reached.
                loadingStep++;
                if(loadingStep == 1){
                    iv_in_lv_loading.setImageDrawable(living_loading_one);
                    living_loading_one.start();
                    tv_in_lv_str.setText("正在连接教室...");
                }else if(loadingStep == 2){
                    iv_in_lv_loading.setImageDrawable(living_loading_two);
                    living_loading_two.start();
                    tv_in_lv_str.setText("正在加速连接教室...");
                    if(living_loading_one != null){
                        living_loading_one.stop();
                    }
                }else if(loadingStep == 3){
                    iv_in_lv_loading.setImageDrawable(living_loading_three);
                    living_loading_three.start();
                    tv_in_lv_str.setText("拼了命的连接教室....");
                    if(living_loading_two != null){
                        living_loading_two.stop();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Animations are stopped before the switch. showNetBad then reaches initStateView,
                // which cancels this already finished timer.
                clearLoadingAnimation();
                showNetBad();
            }
        };
        mDownTimer.start();
    }

    /**
     * cancel does not null the field, so a later startContinueAnim can still restart the
     * countdown.
     */
    private void stopTimer() {
        if(mDownTimer != null){
            mDownTimer.cancel();
        }
    }

    /**
     * This needs a state view already shown and a prior startTimer. Otherwise the image view or
     * living_loading_one is still null. It shows the first-step frame with no countdown running.
     */
    public void setNoWifiDefaultAnim() {
        stopTimer();
        mIv_in_lv_other_state.setImageDrawable(living_loading_one);
        living_loading_one.start();
        mTv_in_lv_other_state.setText("正在连接教室...");
    }

    public void startContinueAnim(){
        // Example: after a full run loadingStep is 3. Restarted ticks raise it to 4, 5 and 6,
        // which match no branch, so the image and text stay put until onFinish shows the
        // weak-network state.
        if(mDownTimer != null && mViewStatus != STATUS_CONTENT){
            // This starts the stored timer again from the full 15 seconds. The step counter is not
            // reset. Once content is shown the stopped countdown stays stopped.
            mDownTimer.start();
        }
    }
    /**
     * Stopping the animation and clearing its callback releases the drawable from the view it
     * animated. Any exception is only printed.
     */
    private void tryRecycleAnimationDrawable(AnimationDrawable animationDrawable) {
        if( animationDrawable == null ) return;
        try {
            animationDrawable.stop();
            animationDrawable.setCallback(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
   * Show content.
   */
  public final void showContent() {
    // The status is set first, so startContinueAnim will not restart a stopped countdown.
    mViewStatus = STATUS_CONTENT;
    // The content layout from the attribute is inflated and added only once, on the first call.
    if (mContentView == null && mContentViewResId != NULL_RESOURCE_ID) {
      mContentView = mInflater.inflate(mContentViewResId, null);
      addView(mContentView, getChildCount(), DEFAULT_LAYOUT_PARAMS);
    }
    // Every child whose id is not in mOtherIds becomes visible. Before a state view is recorded,
    // that is every child.
    showContentView();
      // The timer is always stopped. The state view is removed, with its recorded id, and its
      // reference dropped only when a content listener is set. In that case the next state call
      // inflates and adds a new state view.
      stopTimer();
      if(mShowContentListener != null){
          mShowContentListener.showContentListener();
          if(mStateView != null){
              clear(mStateView);
              mOtherIds.clear();
              mStateView = null;
          }
      }
      // All three loading drawables are stopped and detached whether or not the state view was
      // removed.
      clearLoadingAnimation();
  }

    private void clearLoadingAnimation() {
        if(living_loading_one != null){
            tryRecycleAnimationDrawable(living_loading_one);
        }
        if(living_loading_two != null){
            tryRecycleAnimationDrawable(living_loading_two);
        }
        if(living_loading_three != null){
            tryRecycleAnimationDrawable(living_loading_three);
        }
    }

    /**
   * Replace the content view.
   */
  private final void showContent(int layoutResId, ViewGroup.LayoutParams params) {
    // The old content view is removed and the new one, inflated from layoutResId, takes its place.
    showContent(inflateView(layoutResId), params);
  }

  /**
   * Replace the content view.
   */
  private final void showContent(View contentView, ViewGroup.LayoutParams params) {
    checkNull(contentView, "Content view is null.");
    checkNull(params, "Layout params is null.");
    mViewStatus = STATUS_CONTENT;
    // clear skips a null entry, so this also works when no content view exists yet.
    clear(mContentView);
    mContentView = contentView;
    addView(mContentView, getChildCount(), params);
    // Only the new content view stays visible. Its id is not in mOtherIds, so showContentView will
    // also show it.
    showViewById(mContentView.getId());
  }

  private View inflateView(int resId) {
    return mInflater.inflate(resId, null);
  }

  private void showViewById(int viewId) {
    // Example: with a content child of id 10 and a state view of id 20, showViewById(20) makes the
    // state view VISIBLE and the content GONE.
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View view = getChildAt(i);
      view.setVisibility(view.getId() == viewId ? VISIBLE : GONE);
    }
  }

  private void showContentView() {
    // This is the inverse of showViewById. Children are filtered by the recorded state-view ids
    // rather than matched by one id.
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View view = getChildAt(i);
      view.setVisibility(mOtherIds.contains(view.getId()) ? GONE : VISIBLE);
    }
  }

  private void checkNull(Object object, String message) {
    if (object == null) {
      throw new NullPointerException(message);
    }
  }

  /**
   * Remove the given views from the layout.
   */
  private void clear(View... views) {
    // A null array returns at once, and null entries are skipped. Exceptions from removeView are
    // caught and printed.
    if (views == null) {
      return;
    }
    try {
      for (View view : views) {
        if (view != null) {
          removeView(view);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


    /**
     * Called from showContent. When this listener is set, showContent also removes the state view.
     */
    public interface IShowContentListener{
        void showContentListener();
    }

    public void setShowContentListener(IShowContentListener mShowContentListener) {
        this.mShowContentListener = mShowContentListener;
    }

    /**
     * The retry clicks in the network-error and weak-network states call this listener. Without it
     * they only show a toast.
     */
    public void setReloadListener(IReloadListener mReloadListener) {
        this.mReloadListener = mReloadListener;
    }

    public interface IReloadListener{
        void reloadListener();
    }

    public interface ICloseRootViewListener{
        void closeRootViewListener();
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled. The host is told first, then the countdown is cancelled
        // so it cannot change the view afterwards.
        if(v.getId() == R.id.iv_in_other_close){
            if(mCloseRootViewListener != null){
                mCloseRootViewListener.closeRootViewListener();
            }
            stopTimer();
        }
    }

    public void setCloseRootViewListener(ICloseRootViewListener listener) {
        this.mCloseRootViewListener = listener;
    }
}
