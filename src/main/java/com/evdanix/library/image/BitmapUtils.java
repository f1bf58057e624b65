/*
 * Configures one SimpleDraweeView and starts its load. setBitmap first sets the placeholder, the
 * failure picture and the rounding on the view's hierarchy. It then builds a Fresco request,
 * resized when a size is given, and installs a new controller that reuses the view's old one.
 * Rounding is a circle when asCircle is set, rounded corners when cornerRadius is positive, and
 * none otherwise.
 */
package com.evdanix.library.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads a picture into a drawee view through Fresco, resized to the given size, with placeholder
 * and failure pictures, optionally as a circle or with rounded corners.
 */
public class BitmapUtils {

    public static void setBitmap(Context context, SimpleDraweeView view, Uri uri, int width, int height,
                                 Drawable placeholder, Drawable failure, boolean asCircle,
                                 int cornerRadius, int borderWidth, int borderColor) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (placeholder != null) {
            hierarchy.setPlaceholderImage(placeholder);
        }
        if (failure != null) {
            hierarchy.setFailureImage(failure);
        }
        RoundingParams rounding = null;
        if (asCircle) {
            rounding = RoundingParams.asCircle();
        } else if (cornerRadius > 0) {
            rounding = RoundingParams.fromCornersRadius(cornerRadius);
        }
        if (rounding != null && borderWidth > 0) {
            rounding.setBorder(borderColor, borderWidth);
        }
        // A null here means no rounding, so a plain load clears a circle or corners left on a
        // reused view by an earlier call. A border is drawn only when there is rounding;
        // borderWidth above 0 with no rounding draws nothing.
        hierarchy.setRoundingParams(rounding);
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Both sizes must be positive; for example, 200 x 0 loads the image at its decoded size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        // setOldController lets Fresco reuse the view's existing controller instead of making a
        // new one for each load.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }
}
