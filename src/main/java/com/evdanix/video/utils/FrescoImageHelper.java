/*
 * Turns image paths into Fresco URIs and loads them into SimpleDraweeViews with rounding,
 * placeholder, failure image and a decode size. getImageUri completes relative paths with a host
 * chosen by VideoConfig.appEnv. The three shorter loadImage overloads fill in defaults and funnel
 * into the fourteen-argument version. That version resolves MATCH_PARENT sizes from the screen
 * width and the view's margins through getScreenWidth and getMargins, then builds a fresh
 * hierarchy and image request and swaps in the new controller.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.evdanix.video.config.VideoConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoImageHelper {
    /**
     * A null url becomes an empty string before formatting, so the method never passes null to
     * Uri.parse. Any url containing "http" anywhere, including "https", is left untouched. Every
     * other url is treated as a path on the image host.
     */
    public static Uri getImageUri(String url) {
        if (url != null) {
            if (!url.contains("http")){
                // Makes sure exactly one slash joins host and path: "img/a.png" becomes
                // "/img/a.png", while "/img/a.png" is kept as is.
                if(!url.startsWith("/")){
                    url="/"+url;
                }
                // appEnv 3 selects the test image host, and every other value selects the regular
                // one. The value is set by VideoHelper.AppInitializer.initAppEnv, so URLs built
                // before that runs use whatever appEnv held at the time.
                if (VideoConfig.appEnv==3){
                    url="http://images-test.example"+url;
                }else {
                    url="http://images.example"+url;
                }
            }
        } else {
            url = "";
        }
        // The final string, including the empty one from a null input, goes through
        // UrlUtils.formatUrl and is logged at error level before it is parsed.
        url = UrlUtils.formatUrl(url);
        Log.e("function",url);
        return Uri.parse(url);
    }

    /**
     * Takes the size from the view's current layout params, so a view that is WRAP_CONTENT in both
     * directions loads nothing. It uses CENTER_CROP, no placeholder or failure image, no circle,
     * and a zero corner radius and border width.
     */
    public static void loadImage(Context context, SimpleDraweeView view, String url) {
        loadImage(context, view, getImageUri(url), (Uri) null, view.getLayoutParams().width,
                view.getLayoutParams().height, null, null, false, 0, 0, 0,
                ScalingUtils.ScaleType.CENTER_CROP, (BaseControllerListener) null);
    }

    public static void loadImage(Context context, SimpleDraweeView view, Uri uri, int width, int height
            , Drawable placeholderImage
            , Drawable failureImage, boolean roundCircle, int cornerRadius, int borderWidth
            , int color) {
        loadImage(context, view, uri, (Uri) null, width, height, placeholderImage, failureImage,
                roundCircle, cornerRadius, borderWidth, color, ScalingUtils.ScaleType.CENTER_CROP,
                (BaseControllerListener) null);
    }

    public static void loadImage(Context context, SimpleDraweeView view, Uri uri, int width, int height
            , Drawable placeholderImage
            , Drawable failureImage, boolean roundCircle, int cornerRadius, int borderWidth
            , int color, ScalingUtils.ScaleType scaleType, BaseControllerListener listener) {
        loadImage(context, view, uri, (Uri) null, width, height, placeholderImage,
                failureImage, roundCircle, cornerRadius, borderWidth, color, scaleType, listener);
    }

    public static void loadImage(Context context, SimpleDraweeView view, Uri uri, Uri lowResUri, int width
            , int height
            , Drawable placeholderImage
            , Drawable failureImage, boolean roundCircle, int cornerRadius, int borderWidth
            , int color, ScalingUtils.ScaleType scaleType, BaseControllerListener listener) {
        // With both sides WRAP_CONTENT there is no size to decode to, so the method returns early
        // and the view keeps whatever it showed before.
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT && height == ViewGroup.LayoutParams.WRAP_CONTENT)
            return;
        // MATCH_PARENT width becomes the screen width minus the left and right margins. For
        // example, a 1080 px screen with 16 px margins on each side gives 1080 - 16 - 16 = 1048.
        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            int[] margins = getMargins(view.getLayoutParams());
            width = getScreenWidth(context) - margins[0] - margins[2];
        }
        if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
            int[] margins = getMargins(view.getLayoutParams());
            height = getScreenWidth(context) - margins[1] - margins[3];
        }
        // Border, circle and corner radius are all applied on one RoundingParams. A zero border
        // width and zero radius leave the image unrounded and unbordered.
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setBorder(color, borderWidth);
        roundingParams.setRoundAsCircle(roundCircle);
        roundingParams.setCornersRadius((float) cornerRadius);
        // A new hierarchy is set on every call, so the placeholder, failure image, rounding and
        // scale type of an earlier load never carry over. Images fade in over 100 ms.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).setFadeDuration(100)
                .setPlaceholderImage(placeholderImage).setFailureImage(failureImage).setRoundingParams(roundingParams).setActualImageScaleType(scaleType).build();
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        // The decode is resized only when both sizes are positive. Otherwise the full image is
        // requested.
        ImageRequest request = width > 0 && height > 0
                ? ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height)).build()
                : ImageRequest.fromUri(uri);
        // When lowResUri is null, as it is for every other overload, Fresco's fromUri yields null
        // and no low-resolution image is requested first.
        controller.setLowResImageRequest(ImageRequest.fromUri(lowResUri));
        controller.setImageRequest(request);
        // Passing the view's current controller lets Fresco reuse it instead of allocating a new
        // one for each load.
        controller.setOldController(view.getController());
        controller.setControllerListener(listener);
        view.setHierarchy(hierarchy);
        view.setController(controller.build());
    }

    /**
     * Returns the margins in the order {left, top, right, bottom}. A null params object, or any
     * params type not matched below, yields all zeros, so the caller's size arithmetic then
     * subtracts nothing.
     */
    public static int[] getMargins(ViewGroup.LayoutParams layoutParams) {
        int[] margins = new int[4];
        if (layoutParams == null) {
            margins[0] = 0;
            margins[1] = 0;
            margins[2] = 0;
            margins[3] = 0;
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            margins[0] = params.leftMargin;
            margins[1] = params.topMargin;
            margins[2] = params.rightMargin;
            margins[3] = params.bottomMargin;
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            margins[0] = params.leftMargin;
            margins[1] = params.topMargin;
            margins[2] = params.rightMargin;
            margins[3] = params.bottomMargin;
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
            margins[0] = params.leftMargin;
            margins[1] = params.topMargin;
            margins[2] = params.rightMargin;
            margins[3] = params.bottomMargin;
        } else if (layoutParams instanceof TableLayout.LayoutParams) {
            TableLayout.LayoutParams params = (TableLayout.LayoutParams) layoutParams;
            margins[0] = params.leftMargin;
            margins[1] = params.topMargin;
            margins[2] = params.rightMargin;
            margins[3] = params.bottomMargin;
        } else {
            margins[0] = 0;
            margins[1] = 0;
            margins[2] = 0;
            margins[3] = 0;
        }
        return margins;
    }

    /**
     * Measures the default display in physical pixels. loadImage uses this value as the base for
     * MATCH_PARENT sizes.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().
                getMetrics(metrics);
        return metrics.widthPixels;
    }
}
