/*
 * Shows one of three pages inside a container: the child found by contentId, an empty page or an
 * error page. Each StatusView is added to the container once, then shown or hidden by visibility.
 * setState records the state, toggles the three views and then fires the listener callbacks for
 * that state. Several setters and getters are alternative names that delegate to the same method.
 * onContentLoaded fires only the first time content is shown in the life of the instance.
 */
package com.evdanix.ssx.lib_common.ui.state;

import android.view.View;
import android.view.ViewGroup;

/**
 * Switches a container between its content view and the state pages: state 0 content, 1 empty,
 * 2 network error. The listener hears which page is shown; a tapped state page calls its retry
 * listener.
 */
public class StateLayout {
    public static final int STATE_CONTENT = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_NET_ERROR = 2;

    /** What a screen hears when the shown page changes; screens override the callbacks they use. */
    public interface StateLayoutListener {
        default void onContentLoaded() {
        }

        default void onContentShown() {
        }

        default void onPageShown() {
        }

        default void onPageHidden() {
        }

        default void onPageRefresh() {
        }

        default void onEmpty() {
        }

        default void onNetError() {
        }

        default void onLoading() {
        }

        default void onShowContent() {
        }

        default void onShowEmpty() {
        }

        default void onShowNetError() {
        }

        default void onShowLoading() {
        }
    }

    private final ViewGroup container;
    private final int contentId;
    private StatusView errorView;
    private StatusView emptyView;
    private StateLayoutListener listener;
    /**
     * -1 means no state has been set yet, so pages attached before the first setState start
     * hidden.
     */
    private int state = -1;
    /**
     * Set on the first STATE_CONTENT and never reset, which is what limits onContentLoaded to one
     * call per instance.
     */
    private boolean contentLoaded;

    public StateLayout(ViewGroup container, int contentId) {
        this.container = container;
        this.contentId = contentId;
    }

    public void setErrorView(StatusView view) {
        errorView = attach(view, STATE_NET_ERROR);
    }

    public void setNetErrorView(StatusView view) {
        setErrorView(view);
    }

    /**
     * The given view becomes the network-error page, exactly as in setErrorView.
     */
    public void addStatusView(StatusView view) {
        setErrorView(view);
    }

    public void setEmptyView(StatusView view) {
        emptyView = attach(view, STATE_EMPTY);
    }

    public void setStateLayoutListener(StateLayoutListener stateLayoutListener) {
        listener = stateLayoutListener;
    }

    public void setListener(StateLayoutListener stateLayoutListener) {
        setStateLayoutListener(stateLayoutListener);
    }

    public void setStateListener(StateLayoutListener stateLayoutListener) {
        setStateLayoutListener(stateLayoutListener);
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return getState();
    }

    public void showState(int newState) {
        setState(newState);
    }

    public void setStatus(int newState) {
        setState(newState);
    }

    /** Shows the content (0), the empty page (1) or the network-error page (2). */
    public void setState(int newState) {
        state = newState;
        // Looked up on every call, so a content view added later is still found; if no child has
        // contentId, only the state pages change.
        View content = container.findViewById(contentId);
        if (content != null) {
            content.setVisibility(newState == STATE_CONTENT ? View.VISIBLE : View.GONE);
        }
        show(emptyView, newState == STATE_EMPTY);
        show(errorView, newState == STATE_NET_ERROR);
        if (listener == null) {
            return;
        }
        // Content fires onContentLoaded (first time only), then onContentShown, onShowContent and
        // onPageShown; empty and error both begin with onPageHidden. A state other than 0, 1 or 2
        // hides all three views and fires nothing.
        if (newState == STATE_CONTENT) {
            if (!contentLoaded) {
                contentLoaded = true;
                listener.onContentLoaded();
            }
            listener.onContentShown();
            listener.onShowContent();
            listener.onPageShown();
        } else if (newState == STATE_EMPTY) {
            listener.onPageHidden();
            listener.onEmpty();
            listener.onShowEmpty();
        } else if (newState == STATE_NET_ERROR) {
            listener.onPageHidden();
            listener.onNetError();
            listener.onShowNetError();
        }
    }

    /**
     * Adds the page only when it has no parent, so a view already placed in a layout keeps its
     * place; its visibility follows the current state, so attaching after setState(2) shows an
     * error page at once.
     */
    private StatusView attach(StatusView view, int viewState) {
        if (view == null) {
            return null;
        }
        View page = view.getView();
        if (page.getParent() == null) {
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        page.setVisibility(state == viewState ? View.VISIBLE : View.GONE);
        // A tap on this page then calls its retry listener with 1 for the empty page or 2 for the
        // error page.
        view.bindRetry(viewState);
        return view;
    }

    private static void show(StatusView view, boolean visible) {
        if (view != null) {
            view.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
