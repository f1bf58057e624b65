/*
 * Styles a Fresco view's hierarchy and then starts its image request. Placeholder and failure
 * drawables are set only when given, and keep the hierarchy's own scale type. A circle takes
 * precedence over a corner radius, and a border alone still gets rounding params. The styling is
 * applied before the uri check, so a null uri restyles the view but leaves its controller, and so
 * its current image, in place.
 */
package com.evdanix.library.utils;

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
 * Loads an image into a Fresco view, decoded at the given size (a size of 0 or less keeps the
 * image's own), with placeholder and failure drawables, optionally as a circle, with rounded
 * corners (px) and a border (px width, colour).
 */
public class ImageLoader {

    public static void load(Context context, SimpleDraweeView view, Uri uri, int width, int height,
                            Drawable placeholder, Drawable failure, boolean circle,
                            int cornerRadius, int borderWidth, int borderColor) {
        // A null view returns before anything is touched, so no styling or request happens.
        if (view == null) {
            return;
        }
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (placeholder != null) {
            hierarchy.setPlaceholderImage(placeholder);
        }
        if (failure != null) {
            hierarchy.setFailureImage(failure);
        }
        // When there is no circle, no positive radius and no border, rounding stays null and is
        // passed on as null, so a reused view does not keep rounding from an earlier call.
        RoundingParams rounding = null;
        if (circle) {
            rounding = RoundingParams.asCircle();
        } else if (cornerRadius > 0) {
            rounding = RoundingParams.fromCornersRadius(cornerRadius);
        }
        if (borderWidth > 0) {
            if (rounding == null) {
                // Plain RoundingParams carry only the border: for example radius 0 with border 2
                // draws a 2px border on square corners.
                rounding = new RoundingParams();
            }
            rounding.setBorder(borderColor, borderWidth);
        }
        hierarchy.setRoundingParams(rounding);
        if (uri == null) {
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Both sides must be positive: 200 by 0 sends no resize options, and the image decodes at
        // its own size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        // Passing the view's current controller as the old one lets Fresco reuse it instead of
        // building a new one for each load.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }
}
