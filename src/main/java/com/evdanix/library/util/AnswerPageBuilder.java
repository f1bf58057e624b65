/*
 * Builds Fresco image requests and controllers for drawee views, and offers two pipeline lookups.
 * The simple loadImage resizes, post-processes and rounds the image, then installs a controller
 * that auto-plays animations. The longer overload first applies scale type and explicit rounding
 * and calls the simple one. When a low-res uri is present, it then replaces that controller with
 * one that shows the low-res image first. getCacheFile finds an image in the disk cache by the
 * pipeline's default cache key, and downloadBitmap fetches a decoded image for a subscriber.
 */
package com.evdanix.library.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.io.File;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

/**
 * Fresco image loading used by the library's screens and dialogs.
 */
public class AnswerPageBuilder {

    /** Parses a url; an empty url gives Uri.EMPTY. */
    public static Uri parseUri(String url) {
        // Null also counts as empty, so callers get Uri.EMPTY rather than null and can compare
        // against it, as the longer loadImage does.
        if (TextUtils.isEmpty(url)) {
            return Uri.EMPTY;
        }
        return Uri.parse(url);
    }

    /**
     * Loads uri into view, resized to width x height when both are positive, rounded by radius
     * (or a circle), with an optional border, post-processor and controller listener.
     */
    public static void loadImage(Context context, SimpleDraweeView view, Uri uri, int width, int height,
                                 Postprocessor postprocessor, ControllerListener<ImageInfo> listener,
                                 boolean asCircle, int radius, int borderWidth, int borderColor) {
        // A null view makes the call do nothing; no image is fetched.
        if (view == null) {
            return;
        }
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Resizing needs both sizes positive; for example, 200 x 0 loads the image at its decoded
        // size.
        if (width > 0 && height > 0) {
            requestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }
        if (postprocessor != null) {
            requestBuilder.setPostprocessor(postprocessor);
        }
        ImageRequest request = requestBuilder.build();
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // Rounding is changed only when asked for. With no circle, radius or border, the hierarchy
        // keeps its current rounding, such as roundingParams set by the longer overload; when any
        // of the three is given, it replaces that rounding.
        if (hierarchy != null && (asCircle || radius > 0 || borderWidth > 0)) {
            // A circle takes precedence over radius. With only a border, radius can be 0, which
            // gives square corners with a border.
            RoundingParams roundingParams = asCircle ? RoundingParams.asCircle() : RoundingParams.fromCornersRadius(radius);
            if (borderWidth > 0) {
                roundingParams.setBorder(borderColor, borderWidth);
            }
            hierarchy.setRoundingParams(roundingParams);
        }
        // setOldController lets Fresco reuse the view's controller, and animated images start
        // playing once loaded.
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setAutoPlayAnimations(true);
        if (listener != null) {
            controllerBuilder.setControllerListener(listener);
        }
        view.setController(controllerBuilder.build());
    }

    /**
     * Loads uri with lowResUri shown first, in the given scale type and rounding (its overlay
     * colour fills the corners), reporting to listener.
     */
    public static void loadImage(Context context, SimpleDraweeView view, Uri uri, Uri lowResUri, int width, int height,
                                 Postprocessor postprocessor, ControllerListener<ImageInfo> firstListener,
                                 boolean asCircle, int radius, int borderWidth, int borderColor,
                                 ScalingUtils.ScaleType scaleType, RoundingParams roundingParams,
                                 ControllerListener<ImageInfo> listener) {
        if (view == null) {
            return;
        }
        // Scale type and explicit rounding are set before the delegate call, so the delegate's own
        // rounding, when asked for, replaces roundingParams.
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (hierarchy != null) {
            if (scaleType != null) {
                hierarchy.setActualImageScaleType(scaleType);
            }
            if (roundingParams != null) {
                hierarchy.setRoundingParams(roundingParams);
            }
        }
        // listener is preferred over firstListener; when both are null, no listener is attached.
        loadImage(context, view, uri, width, height, postprocessor, listener != null ? listener : firstListener,
                asCircle, radius, borderWidth, borderColor);
        // Uri.EMPTY from parseUri counts as no low-res image. The check compares identity, which
        // matches because parseUri returns that same constant.
        if (lowResUri != null && lowResUri != Uri.EMPTY) {
            // The main request is rebuilt with the same size and post-processor. This replaces the
            // controller set just above with one that loads the same image and shows the low-res
            // request while it loads; the controller just set is passed in for reuse.
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
            if (width > 0 && height > 0) {
                requestBuilder.setResizeOptions(new ResizeOptions(width, height));
            }
            if (postprocessor != null) {
                requestBuilder.setPostprocessor(postprocessor);
            }
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setLowResImageRequest(ImageRequest.fromUri(lowResUri))
                    .setImageRequest(requestBuilder.build())
                    .setOldController(view.getController())
                    .setAutoPlayAnimations(true)
                    .setControllerListener(listener != null ? listener : firstListener);
            view.setController(controllerBuilder.build());
        }
    }

    /** The file of uri's image in Fresco's disk cache, or null when it is not cached. */
    public static File getCacheFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        // The key comes from a request built from the uri alone, with a null caller context, so it
        // matches what the default key factory produces for that uri.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null);
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
        // A null resource, meaning not cached, or a resource that is not a file gives null.
        if (resource instanceof FileBinaryResource) {
            return ((FileBinaryResource) resource).getFile();
        }
        return null;
    }

    /** Fetches the decoded bitmap of uri and hands it to subscriber on the main thread. */
    public static void downloadBitmap(Context context, Uri uri, BaseBitmapDataSubscriber subscriber) {
        // The request has no resize, so the full decoded image is fetched.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        // Subscriber callbacks run on the main thread, so they can update views directly; context
        // is passed as the caller context.
        Fresco.getImagePipeline().fetchDecodedImage(request, context)
                .subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }
}
