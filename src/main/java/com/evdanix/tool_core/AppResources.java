/*
 * Re-exports R identifiers as static int fields, grouped into nested classes by resource type.
 * Each field takes its value from the R field of the same name when its nested class is first
 * loaded. Adding a resource here therefore needs both the resource itself and a matching line in
 * this file.
 */
package com.evdanix.tool_core;

/**
 * Resource ids the tool_core views read, each the R value of the same name.
 */
public final class AppResources {

    /**
     * Layout resource ids read from R.layout, for use with a LayoutInflater or setContentView.
     */
    public static final class LayoutResources {
        public static final int tc_progress_frame_layout_empty_view = R.layout.tc_progress_frame_layout_empty_view;
        public static final int tc_progress_frame_layout_error_view = R.layout.tc_progress_frame_layout_error_view;
        public static final int tc_progress_frame_layout_loading_view = R.layout.tc_progress_frame_layout_loading_view;
        public static final int tc_progress_view_loading = R.layout.tc_progress_view_loading;
        public static final int tc_promptview = R.layout.tc_promptview;
        public static final int tc_refreshfooter_loadingview = R.layout.tc_refreshfooter_loadingview;
    }

    /**
     * View ids read from R.id. A view with one of these ids is found only if the inflated layout
     * declares it.
     */
    public static final class IdResources {
        public static final int frame_layout_empty = R.id.frame_layout_empty;
        public static final int frame_layout_error = R.id.frame_layout_error;
        public static final int frame_layout_progress = R.id.frame_layout_progress;
        public static final int image_icon = R.id.image_icon;
        public static final int img_bottom_left = R.id.img_bottom_left;
        public static final int img_bottom_right = R.id.img_bottom_right;
        public static final int img_top_left = R.id.img_top_left;
        public static final int img_top_right = R.id.img_top_right;
        public static final int iv_loading_rotor = R.id.iv_loading_rotor;
        public static final int rl_content = R.id.rl_content;
        public static final int rl_layout = R.id.rl_layout;
        public static final int text_content = R.id.text_content;
        public static final int text_title = R.id.text_title;
        public static final int tv_content = R.id.tv_content;
        public static final int loadingview = R.id.loadingview;
    }

    /**
     * Drawable resource ids read from R.drawable.
     */
    public static final class DrawableResources {
        public static final int tc_v3_0_status_error = R.drawable.tc_v3_0_status_error;
        public static final int tc_v3_0_status_nodata = R.drawable.tc_v3_0_status_nodata;
    }

    /**
     * These are color resource ids, not ARGB values; they must be resolved through the resources
     * before drawing. For example, cl_303132 holds the id of the color, not a color value such as
     * 0xFF303132.
     */
    public static final class ColorResources {
        public static final int cl_303132 = R.color.cl_303132;
        public static final int cl_47ffffff = R.color.cl_47ffffff;
    }

    /**
     * Array resource ids read from R.array; the items are read through the resources by this id.
     */
    public static final class ArrayResources {
        public static final int PromptArray = R.array.PromptArray;
        public static final int PromptArrow = R.array.PromptArrow;
    }

    /**
     * Each int[] is the attribute set passed to obtainStyledAttributes. Each int field is the
     * index of one attribute in the TypedArray that call returns. For example,
     * ProgressActivity_emptyImageWidth indexes the array obtained with ProgressActivity.
     */
    public static final class StyleableResources {
        /**
         * The field holds the same array object as R, not a copy, so writing into it would change
         * R's array too.
         */
        public static final int[] ProgressActivity = R.styleable.ProgressActivity;
        public static final int ProgressActivity_loadingBackgroundColor = R.styleable.ProgressActivity_loadingBackgroundColor;
        public static final int ProgressActivity_emptyImageWidth = R.styleable.ProgressActivity_emptyImageWidth;
        public static final int ProgressActivity_emptyImageHeight = R.styleable.ProgressActivity_emptyImageHeight;
        public static final int ProgressActivity_emptyTitleTextSize = R.styleable.ProgressActivity_emptyTitleTextSize;
        public static final int ProgressActivity_emptyContentTextSize = R.styleable.ProgressActivity_emptyContentTextSize;
        public static final int ProgressActivity_emptyTitleTextColor = R.styleable.ProgressActivity_emptyTitleTextColor;
        public static final int ProgressActivity_emptyContentTextColor = R.styleable.ProgressActivity_emptyContentTextColor;
        public static final int ProgressActivity_emptyBackgroundColor = R.styleable.ProgressActivity_emptyBackgroundColor;
        public static final int ProgressActivity_errorImageWidth = R.styleable.ProgressActivity_errorImageWidth;
        public static final int ProgressActivity_errorImageHeight = R.styleable.ProgressActivity_errorImageHeight;
        public static final int ProgressActivity_errorTitleTextSize = R.styleable.ProgressActivity_errorTitleTextSize;
        public static final int ProgressActivity_errorContentTextSize = R.styleable.ProgressActivity_errorContentTextSize;
        public static final int ProgressActivity_errorTitleTextColor = R.styleable.ProgressActivity_errorTitleTextColor;
        public static final int ProgressActivity_errorContentTextColor = R.styleable.ProgressActivity_errorContentTextColor;
        public static final int ProgressActivity_errorBackgroundColor = R.styleable.ProgressActivity_errorBackgroundColor;
        /**
         * The attribute set and indexes for PromptView, used the same way as the ProgressActivity
         * group above.
         */
        public static final int[] PromptView = R.styleable.PromptView;
        public static final int PromptView_TagId = R.styleable.PromptView_TagId;
        public static final int PromptView_pad_size = R.styleable.PromptView_pad_size;
    }
}
