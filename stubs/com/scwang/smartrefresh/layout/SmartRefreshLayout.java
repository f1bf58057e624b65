// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh): holds the content view, keeps the
// refresh/load state and calls the listeners on autoRefresh/autoLoadMore; no drag gestures or animation.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mFooterNoMoreData = false;

    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel setState(RefreshState state) {
            notifyStateChanged(state);
            return this;
        }

        // The colour is ignored here, while the library paints it behind the header or footer that
        // asks for it.
        @Override
        public RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor) {
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
                attachInternal(mRefreshHeader);
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
                mEnableLoadMore = true;
                attachInternal(mRefreshFooter);
            }
        }
    }

    private void attachInternal(RefreshInternal internal) {
        // headers and footers show nothing until a drag, which this stand-in does not have
        internal.getView().setVisibility(View.GONE);
        // Height and maximum drag height are always passed as 0 here, while the library passes the
        // measured height of the header or footer.
        internal.onInitialized(mKernel, 0, 0);
    }

    private void notifyStateChanged(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mRefreshHeader != null) mRefreshHeader.onStateChanged(this, old, state);
        if (mRefreshFooter != null) mRefreshFooter.onStateChanged(this, old, state);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /**
     * This setter and the ones after it down to setDisableContentWhenLoading, apart from
     * setEnableNestedScroll, ignore their argument here, while the library keeps each as a flag
     * that changes how dragging and loading behave.
     */
    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnablePureScrollMode(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        return this;
    }

    @Override
    public RefreshLayout setDisableContentWhenLoading(boolean disable) {
        return this;
    }

    /**
     * The height is ignored here, as it is in setFooterHeight below, while the library resizes the
     * header to it.
     */
    @Override
    public RefreshLayout setHeaderHeight(float dp) {
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float dp) {
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) removeView(mRefreshHeader.getView());
        mRefreshHeader = header;
        if (header != null) {
            addView(header.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            attachInternal(header);
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) removeView(mRefreshFooter.getView());
        mRefreshFooter = footer;
        if (footer != null) {
            mEnableLoadMore = true;
            addView(footer.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            attachInternal(footer);
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshContent(View content) {
        addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = getContext().getResources().getColor(primaryColorId[i]);
        }
        return setPrimaryColors(colors);
    }

    @Override
    public RefreshLayout setPrimaryColors(int... colors) {
        if (mRefreshHeader != null) mRefreshHeader.setPrimaryColors(colors);
        if (mRefreshFooter != null) mRefreshFooter.setPrimaryColors(colors);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter != null) mRefreshFooter.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    /**
     * delayed is ignored and the header closes at once, while the library waits that many
     * milliseconds first and also waits the time the header's onFinish returns.
     */
    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success) {
        if (mState == RefreshState.Refreshing) {
            if (mRefreshHeader != null) mRefreshHeader.onFinish(this, success);
            notifyStateChanged(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefreshWithNoMoreData() {
        finishRefresh();
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    /**
     * delayed is ignored here as in finishRefresh, so the footer closes at once instead of after
     * the wait the library applies.
     */
    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        if (mState == RefreshState.Loading) {
            if (mRefreshFooter != null) mRefreshFooter.onFinish(this, success);
            notifyStateChanged(RefreshState.None);
        }
        if (noMoreData) setNoMoreData(true);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        notifyStateChanged(RefreshState.None);
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return mRefreshFooter;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (!mEnableRefresh || mState != RefreshState.None) return false;
        notifyStateChanged(RefreshState.Refreshing);
        // As in the library, the refresh starts on the next frame (after the header animation),
        // so a listener set right after autoRefresh is the one called.
        postDelayed(() -> {
            if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        }, Math.max(0, delayed));
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        return autoLoadMore(0);
    }

    /**
     * delayed is ignored and onLoadMore runs at once, before this method returns, while the
     * library opens the footer first, so a listener set after this call is not called here.
     */
    @Override
    public boolean autoLoadMore(int delayed) {
        if (!mEnableLoadMore || mFooterNoMoreData || mState != RefreshState.None) return false;
        notifyStateChanged(RefreshState.Loading);
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        return true;
    }
    /**
     * Stored but read nowhere, since this stub has no dragging, while the library stops the header
     * pull at this multiple of its height.
     */
    private float headerMaxDragRate = 2.5f;

    /** How far the header may be pulled, as a multiple of its height. */
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        this.headerMaxDragRate = rate;
        return this;
    }
}
