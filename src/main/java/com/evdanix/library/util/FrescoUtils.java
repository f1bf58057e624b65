package com.evdanix.library.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads an image into a SimpleDraweeView through Fresco.
 */
public class FrescoUtils {

    /**
     * Decodes the image at width x height (when both are positive), shows the placeholder while
     * loading and the failure image on error, rounds it (as a circle, or with the corner radius
     * when not a circle) with the given border, and scales it with the scale type.
     */
    public static void loadImage(Context context, SimpleDraweeView view, Uri uri, int width, int height,
                                 Drawable placeholder, Drawable failure, boolean asCircle, float cornerRadius,
                                 int borderColor, float borderWidth, ScalingUtils.ScaleType scaleType,
                                 ControllerListener<? super ImageInfo> listener) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (placeholder != null) {
            hierarchy.setPlaceholderImage(placeholder, scaleType);
        }
        if (failure != null) {
            hierarchy.setFailureImage(failure, scaleType);
        }
        hierarchy.setActualImageScaleType(scaleType);
        RoundingParams rounding = asCircle ? RoundingParams.asCircle() : RoundingParams.fromCornersRadius(cornerRadius);
        if (borderWidth > 0) {
            rounding.setBorder(borderColor, borderWidth);
        }
        hierarchy.setRoundingParams(rounding);
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            request.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest imageRequest = request.build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(view.getController())
                .setControllerListener(listener)
                .build());
    }
}
