package com.evdanix.ssx.lib_common.utils.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.a.e;
import com.bumptech.glide.load.resource.a.w;
import com.bumptech.glide.util.i;
import com.bumptech.glide.util.j;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds only the chosen corners of the bitmap.
 */

public class RoundedCornersTransform2 extends e {
    /**
     * Identifier bytes written first into the disk cache key.
     */
    private static final byte[] idBytes = "com.bumptech.glide.load.resource.bitmap.RoundedCorners".getBytes(a);
    private final int radius;
    private final boolean topLeft;
    private final boolean topRight;
    private final boolean bottomRight;
    private final boolean bottomLeft;


    /**
     * Rounds all four corners.
     */
    public RoundedCornersTransform2(int radius) {
        this(radius,true,true,true,true);
    }

    public RoundedCornersTransform2(int radius, boolean topLeft,boolean topRight,boolean bottomRight,boolean bottomLeft) {
        // The radius is checked to be greater than 0.
        i.a(radius > 0, "roundingRadius must be greater than 0.");
        this.radius = radius;
        this.topLeft =topLeft;
        this.topRight =topRight;
        this.bottomRight =bottomRight;
        this.bottomLeft =bottomLeft;
    }

    @Override
    protected Bitmap a(@NonNull com.bumptech.glide.load.b.a.e pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The corner flags are passed in a different order than the fields: bottomLeft, topLeft,
        // topRight, bottomRight. Keep this order when changing either signature.
        return RoundedCornerUtils.roundedCorners(pool,w.a(pool,toTransform,outWidth,outHeight),radius,bottomLeft,topLeft,topRight,bottomRight);

    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransform2) {
            RoundedCornersTransform2 other = (RoundedCornersTransform2) o;
            // Two instances are equal when their radii match.
            return radius == other.radius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return j.b("com.bumptech.glide.load.resource.bitmap.RoundedCorners".hashCode(), j.b(radius));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        // Radius is appended as 4 big-endian bytes, e.g. 16 becomes 00 00 00 10.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

}
