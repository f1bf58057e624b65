/*
 * Wraps ordinary child views with three overlays, for loading, empty and error, that are built
 * only when first shown and then toggled by visibility. Untagged children are collected as content
 * views as they are added. Every public show method narrows down to applyState, which records the
 * state string, hides the other overlays, shows the chosen one and hides or shows the content
 * views, skipping any whose id is in a given list. Sizes, text colours and per-state background
 * colours come from the ProgressActivity styleable attributes, read once at construction. A
 * non-zero background colour replaces this layout's background while its overlay is up, and the
 * saved background is restored when that overlay hides.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.tool_core.AppResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProgressFrameLayout extends FrameLayout {

    /**
     * Attribute values read once in loadAttributes; image and text sizes are in pixels. A
     * background colour of 0 means that state leaves the layout's background alone, and any other
     * value replaces it while that overlay is shown.
     */
    int loadingBackgroundColor;

    int emptyImageWidth;
    int emptyImageHeight;
    int emptyTitleTextSize;
    int emptyContentTextSize;
    int emptyTitleTextColor;
    int emptyContentTextColor;
    int emptyBackgroundColor;

    int errorImageWidth;
    int errorImageHeight;
    int errorTitleTextSize;
    int errorContentTextSize;
    int errorTitleTextColor;
    int errorContentTextColor;
    int errorBackgroundColor;

    /**
     * These must stay final with literal initialisers, which makes them compile-time constants;
     * applyState's switch needs that for its case labels. getState returns one of them.
     */
    final String contentType = "type_content";
    final String loadingType = "type_loading";
    final String emptyType = "type_empty";
    final String errorType = "type_error";

    LayoutInflater layoutInflater;

    /**
     * Scratch fields reused by each ensure method; every build overwrites them, so they hold only
     * the last overlay built.
     */
    View stateView;
    FrameLayout.LayoutParams layoutParams;

    FrameLayout loadingLayout;
    FrameLayout emptyLayout;
    ImageView emptyImage;
    TextView emptyTitle;
    TextView emptyContent;

    FrameLayout errorLayout;
    ImageView errorImage;
    TextView errorTitle;
    TextView errorContent;

    /**
     * Children recorded by addView, in the order added; only these are hidden or shown on a state
     * change.
     */
    List<View> contentViews = new ArrayList<>();
    private String state = contentType;
    /**
     * Captured after the superclass constructor has applied the XML attributes, and put back when
     * a coloured overlay is hidden.
     */
    Drawable defaultBackground;

    public ProgressFrameLayout(Context context) {
        super(context);
        loadAttributes(null);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.StyleableResources.ProgressActivity);

        // Defaults when an attribute is absent: 400 px images, 13 sp and 11 sp text converted to
        // pixels, grey text and 0 backgrounds.
        loadingBackgroundColor = a.getColor(AppResources.StyleableResources.ProgressActivity_loadingBackgroundColor, 0);

        emptyImageWidth = a.getDimensionPixelSize(AppResources.StyleableResources.ProgressActivity_emptyImageWidth, 400);
        emptyImageHeight = a.getDimensionPixelSize(AppResources.StyleableResources.ProgressActivity_emptyImageHeight, 400);

        emptyTitleTextSize = a.getDimensionPixelSize(AppResources.StyleableResources.ProgressActivity_emptyTitleTextSize, spToPx(13));
        emptyContentTextSize = a.getDimensionPixelSize(AppResources.StyleableResources.ProgressActivity_emptyContentTextSize, spToPx(11));

        emptyTitleTextColor = a.getColor(AppResources.StyleableResources.ProgressActivity_emptyTitleTextColor, 0xff999999);
        emptyContentTextColor = a.getColor(AppResources.StyleableResources.ProgressActivity_emptyContentTextColor, 0xff999999);
        emptyBackgroundColor = a.getColor(AppResources.StyleableResources.ProgressActivity_emptyBackgroundColor, 0);

        errorImageWidth = a.getDimensionPixelSize(AppResources.StyleableResources.ProgressActivity_errorImageWidth, 400);
        errorImageHeight = a.getDimensionPixelSize(AppResources.StyleableResources.ProgressActivity_errorImageHeight, 400);

        errorTitleTextSize = a.getDimensionPixelSize(AppResources.StyleableResources.ProgressActivity_errorTitleTextSize, spToPx(13));
        errorContentTextSize = a.getDimensionPixelSize(AppResources.StyleableResources.ProgressActivity_errorContentTextSize, spToPx(11));

        errorTitleTextColor = a.getColor(AppResources.StyleableResources.ProgressActivity_errorTitleTextColor, 0xff999999);
        errorContentTextColor = a.getColor(AppResources.StyleableResources.ProgressActivity_errorContentTextColor, 0xff999999);
        errorBackgroundColor = a.getColor(AppResources.StyleableResources.ProgressActivity_errorBackgroundColor, 0);

        // Recycled only after every read, since the TypedArray may not be read once returned.
        a.recycle();

        defaultBackground = getBackground();

    }

    /**
     * Scales by the display's density and font scale, then rounds. Example: 13 sp at a scale of 2
     * gives 26 px.
     */
    private int spToPx(int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other ViewGroup addView overloads and XML inflation of children all reach this
        // three-argument form, so every child passes here. Overlays carry their tag before they
        // are added, which keeps them out of contentViews; a child with no tag or any other tag
        // counts as content.
        super.addView(child, index, params);
        if (child.getTag() == null || (!child.getTag().equals("ProgressActivity.TAG_LOADING") && !child.getTag().equals("ProgressActivity.TAG_EMPTY") && !child.getTag().equals("ProgressActivity.TAG_ERROR"))) {
            contentViews.add(child);
        }
    }

    public void showContent() {
        // Content and loading take no icon or text, so the zeros and nulls go unused.
        applyState(contentType, 0, null, null, null,Collections.<Integer>emptyList());
    }

    public void showLoading() {
        applyState(loadingType, 0, null, null, null,Collections.<Integer>emptyList());
    }

    public void showEmpty() {
        // These overloads chain down to applyState, filling in a fixed default message, an empty
        // button text, no listener, the stock no-data icon and an empty levelList as needed.
        showEmpty("暂无相关数据");
    }

    public void showEmpty(String emptyContent) {
        showEmpty(emptyContent, null);
    }

    public void showEmpty(View.OnClickListener onRetryClickListener) {
        showEmpty("暂无相关数据", onRetryClickListener);
    }

    public void showEmpty(String emptyContent, View.OnClickListener onRetryClickListener) {
        showEmpty(emptyContent, "", onRetryClickListener);
    }

    public void showEmpty(String emptyContent, String emptyButtonText, View.OnClickListener onRetryClickListener) {
        showEmpty(emptyContent, emptyButtonText, onRetryClickListener,Collections.<Integer>emptyList());
    }

    public void showEmpty(String emptyContent, String emptyButtonText, View.OnClickListener onRetryClickListener,List<Integer> levelList) {
        showEmpty(AppResources.DrawableResources.tc_v3_0_status_nodata, emptyContent, emptyButtonText, onRetryClickListener,levelList);
    }

    public void showEmpty(int icon, String emptyContent, String emptyButtonText, View.OnClickListener onRetryClickListener) {
        applyState(emptyType, icon, emptyContent, emptyButtonText, onRetryClickListener,Collections.<Integer>emptyList());
    }

    public void showEmpty(int icon, String emptyContent, String emptyButtonText, View.OnClickListener onRetryClickListener,List<Integer> levelList) {
        applyState(emptyType, icon, emptyContent, emptyButtonText, onRetryClickListener,levelList);
    }

    public void showError(View.OnClickListener onRetryClickListener) {
        // Same chaining for the error overlay, with its own default message and the stock error
        // icon.
        showError("网络连接失败，点击重新加载", onRetryClickListener);
    }

    public void showError(String errorContent, View.OnClickListener onRetryClickListener) {
        showError(errorContent, "", onRetryClickListener);
    }

    public void showError(String errorContent, String errorButtonText, View.OnClickListener onRetryClickListener) {
        showError(errorContent, errorButtonText, onRetryClickListener,Collections.<Integer>emptyList());
    }

    public void showError(String errorContent, String errorButtonText, View.OnClickListener onRetryClickListener, List<Integer> levelList) {
        showError(AppResources.DrawableResources.tc_v3_0_status_error,errorContent, errorButtonText, onRetryClickListener,levelList);
    }

    public void showError(int icon, String errorContent, String errorButtonText, View.OnClickListener onRetryClickListener) {
        applyState(errorType, icon, errorContent, errorButtonText, onRetryClickListener,Collections.<Integer>emptyList());
    }

    public void showError(int icon, String errorContent, String errorButtonText, View.OnClickListener onRetryClickListener, List<Integer> levelList) {
        applyState(errorType, icon, errorContent, errorButtonText, onRetryClickListener,levelList);
    }

    /**
     * Reflects the last show call, not the current visibility of any view.
     */
    public String getState() {
        return state;
    }

    public boolean isContent() {
        return state.equals(contentType);
    }

    public boolean isLoading() {
        return state.equals(loadingType);
    }

    public boolean isEmpty() {
        return state.equals(emptyType);
    }

    private void applyState(String state, int icon, String content, String buttonText, View.OnClickListener listener,List<Integer> levelList) {
        // Recorded before any view work, so the query methods report the new state even while the
        // switch runs.
        this.state = state;
        switch (state) {
            case contentType:
                setContentState(levelList);
                break;
            case loadingType:
                setLoadingState(levelList);
                break;
            case emptyType:
                setEmptyState(levelList);
                // These run after setEmptyState because that call builds the overlay and assigns
                // emptyImage and the text views on first use; before it they are null. The content
                // argument goes into the title view and buttonText into the content view, and the
                // listener covers the whole overlay, so passing null clears an earlier one.
                emptyImage.setImageResource(icon);
                emptyTitle.setText(content);
                emptyContent.setText(buttonText);
                emptyLayout.setOnClickListener(listener);
                break;
            case errorType:
                setErrorState(levelList);
                // Same order and mapping as the empty case, on the error overlay's views.
                errorImage.setImageResource(icon);
                errorTitle.setText(content);
                errorContent.setText(buttonText);
                errorLayout.setOnClickListener(listener);
                break;
        }
    }

    private void ensureLoadingView() {
        // Built on first use only: the layout is inflated without a parent, the view with id
        // frame_layout_progress is taken from it, tagged and added to fill this layout. Added
        // after the content children, it draws above them. Later calls just make it visible again.
        if (loadingLayout == null) {
            stateView = layoutInflater.inflate(AppResources.LayoutResources.tc_progress_frame_layout_loading_view, null);
            loadingLayout = stateView.findViewById(AppResources.IdResources.frame_layout_progress);
            loadingLayout.setTag("ProgressActivity.TAG_LOADING");
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = 13;
            addView(loadingLayout, layoutParams);
        } else {
            loadingLayout.setVisibility(VISIBLE);
        }
        // The colour is applied to this whole layout, not the overlay, each time the overlay is
        // shown.
        if (loadingBackgroundColor != 0) {
            setBackgroundColor(loadingBackgroundColor);
        }
    }

    /**
     * Same lazy build as ensureLoadingView. The image size, text sizes and text colours from the
     * attributes are applied once, at inflation; the background colour each time it is shown.
     */
    private void ensureEmptyView() {
        if (emptyLayout == null) {
            stateView = layoutInflater.inflate(AppResources.LayoutResources.tc_progress_frame_layout_empty_view, null);

            emptyLayout = stateView.findViewById(AppResources.IdResources.frame_layout_empty);
            emptyLayout.setTag("ProgressActivity.TAG_EMPTY");

            // The error overlay looks up the same ids, but each lookup is scoped to its own
            // inflated stateView.
            emptyImage = stateView.findViewById(AppResources.IdResources.image_icon);
            emptyTitle = stateView.findViewById(AppResources.IdResources.text_title);
            emptyContent = stateView.findViewById(AppResources.IdResources.text_content);

            // Written into the inflated params; requestLayout makes the new size take effect.
            emptyImage.getLayoutParams().width = emptyImageWidth;
            emptyImage.getLayoutParams().height = emptyImageHeight;
            emptyImage.requestLayout();

            // The sizes are already pixels from loadAttributes, hence COMPLEX_UNIT_PX; passing
            // them as sp would scale them twice.
            emptyTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyTitleTextSize);
            emptyContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyContentTextSize);

            emptyTitle.setTextColor(emptyTitleTextColor);
            emptyContent.setTextColor(emptyContentTextColor);

            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = 13;
            addView(emptyLayout, layoutParams);
        } else {
            emptyLayout.setVisibility(VISIBLE);
        }
        if (emptyBackgroundColor != 0) {
            setBackgroundColor(emptyBackgroundColor);
        }
    }

    /**
     * Mirror of ensureEmptyView for the error overlay, using the error attributes.
     */
    private void ensureErrorView() {
        if (errorLayout == null) {
            stateView = layoutInflater.inflate(AppResources.LayoutResources.tc_progress_frame_layout_error_view, null);

            errorLayout = stateView.findViewById(AppResources.IdResources.frame_layout_error);
            errorLayout.setTag("ProgressActivity.TAG_ERROR");
            errorImage = stateView.findViewById(AppResources.IdResources.image_icon);
            errorTitle = stateView.findViewById(AppResources.IdResources.text_title);
            errorContent = stateView.findViewById(AppResources.IdResources.text_content);

            errorImage.getLayoutParams().width = errorImageWidth;
            errorImage.getLayoutParams().height = errorImageHeight;
            errorImage.requestLayout();

            errorTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorTitleTextSize);
            errorContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorContentTextSize);

            errorTitle.setTextColor(errorTitleTextColor);
            errorContent.setTextColor(errorContentTextColor);

            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = 13;
            addView(errorLayout, layoutParams);
        } else {
            errorLayout.setVisibility(VISIBLE);
        }
        if (errorBackgroundColor != 0) {
            setBackgroundColor(errorBackgroundColor);
        }
    }

    /**
     * Hides all three overlays, each putting back the saved background if its colour was set, then
     * shows the content views not excluded by levelList.
     */
    private void setContentState(List<Integer> levelList) {
        hideLoadingView();
        hideEmptyView();
        hideErrorView();
        setChildrenVisibility(true,levelList);
    }


    private void setLoadingState(List<Integer> levelList) {
        // Other overlays are hidden before this one is ensured, so a background restored by a hide
        // call cannot overwrite the colour this state sets; setEmptyState and setErrorState keep
        // the same order. The loading overlay itself is not hidden first, because
        // ensureLoadingView shows it again.
        hideEmptyView();
        hideErrorView();
        ensureLoadingView();
        setChildrenVisibility(false,levelList);
    }

    private void setEmptyState(List<Integer> levelList) {
        hideLoadingView();
        hideErrorView();
        ensureEmptyView();
        setChildrenVisibility(false,levelList);
    }

    private void setErrorState(List<Integer> levelList) {
        hideLoadingView();
        hideEmptyView();
        ensureErrorView();
        setChildrenVisibility(false,levelList);
    }

    /**
     * levelList holds ids of views to leave untouched, and hidden content uses GONE, so it takes
     * no space. Example: with content views of ids 5 and 7 and levelList [7], showLoading sets
     * view 5 GONE and leaves view 7 as it was; showContent with an empty list then sets both
     * VISIBLE.
     */
    private void setChildrenVisibility(boolean visibility,List<Integer> levelList) {
        for (View view : contentViews) {
            if(!levelList.contains(view.getId()))
                view.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    private void hideLoadingView() {
        // Does nothing before the overlay is built. The background is restored only when this
        // state had its own colour, so a state without one never touches it; the empty and error
        // variants below work the same way.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(GONE);
            if (loadingBackgroundColor != 0) {
                setBackground(defaultBackground);
            }
        }
    }

    private void hideEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(GONE);
            if (emptyBackgroundColor != 0) {
                setBackground(defaultBackground);
            }
        }
    }

    private void hideErrorView() {
        if (errorLayout != null) {
            errorLayout.setVisibility(GONE);
            if (errorBackgroundColor != 0) {
                setBackground(defaultBackground);
            }
        }
    }

}
