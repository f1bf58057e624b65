/*
 * Glide bitmap transformation that center-crops an image to the requested size and then rounds a
 * chosen set of its corners with one fixed radius. The radius and the four corner flags are fixed
 * at construction. equals, hashCode and updateDiskCacheKey all take in the radius and every flag,
 * so Glide's memory and disk caches keep results for different corner settings apart.
 */
package com.evdanix.ssx.lib_common.utils.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds only the chosen corners of the bitmap.
 */

public class RoundedCornersTransform2 extends BitmapTransformation {
    /**
     * Fixed identifier bytes, encoded with the Key CHARSET, that are fed into the digest first in
     * updateDiskCacheKey.
     */
    private static final byte[] idBytes = "com.bumptech.glide.load.resource.bitmap.RoundedCorners".getBytes(CHARSET);
    private final int radius;
    private final boolean topLeft;
    private final boolean topRight;
    private final boolean bottomRight;
    private final boolean bottomLeft;


    /**
     * Convenience form that rounds all four corners.
     */
    public RoundedCornersTransform2(int radius) {
        this(radius,true,true,true,true);
    }

    public RoundedCornersTransform2(int radius, boolean topLeft,boolean topRight,boolean bottomRight,boolean bottomLeft) {
        // A zero or negative radius makes Preconditions.checkArgument throw
        // IllegalArgumentException, so no instance exists with radius below 1.
        Preconditions.checkArgument(radius > 0, "roundingRadius must be greater than 0.");
        this.radius = radius;
        this.topLeft =topLeft;
        this.topRight =topRight;
        this.bottomRight =bottomRight;
        this.bottomLeft =bottomLeft;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Center-crops first so the bitmap already has the exact outWidth by outHeight size, then
        // the cropped bitmap is given to RoundedCornerUtils together with the radius and the
        // flags.
        return RoundedCornerUtils.roundedCorners(pool,TransformationUtils.centerCrop(pool,toTransform,outWidth,outHeight),radius,bottomLeft,topLeft,topRight,bottomRight);

    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransform2) {
            RoundedCornersTransform2 other = (RoundedCornersTransform2) o;
            // Two instances are equal when their radii and corner flags match.
            return radius == other.radius && topLeft == other.topLeft && topRight == other.topRight
                    && bottomRight == other.bottomRight && bottomLeft == other.bottomLeft;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the identifier string's hash, the radius and the four flags through chained
        // Util.hashCode calls, so instances that equals treats as equal always hash alike.
        return Util.hashCode("com.bumptech.glide.load.resource.bitmap.RoundedCorners".hashCode(), Util.hashCode(radius,
                Util.hashCode(topLeft, Util.hashCode(topRight, Util.hashCode(bottomRight, Util.hashCode(bottomLeft))))));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        // The radius goes into the digest as four big-endian bytes, which is ByteBuffer's default
        // order.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
        // Packs the flags into one byte with topLeft 1, topRight 2, bottomRight 4 and bottomLeft
        // 8. For example, only the two top corners give 3, and all four give 15.
        messageDigest.update((byte) ((topLeft ? 1 : 0) | (topRight ? 2 : 0) | (bottomRight ? 4 : 0) | (bottomLeft ? 8 : 0)));
    }

}
