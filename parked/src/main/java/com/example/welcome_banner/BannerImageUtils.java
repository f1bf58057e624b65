package com.example.welcome_banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

/**
 * Converts banner image paths for the image pipeline and checks whether they are cached.
 */
public class BannerImageUtils {

    /**
     * 启动页路径转化成uri
     */
    public static Uri toBannerUri(Context context, String path) {
        // Resolves the stored path to a full image URL. The result is parsed without validation.
        String url = ImageUrls.getImageUrl(context, path, "");
        Uri uri = Uri.parse(url);
        return uri;
    }

    /**
     * 预加载url
     */
    public static void preloadImage(Context context, Uri uri) {
        // The result only goes to logs. The callback does not report the outcome to the caller.
        com.facebook.imagepipeline.i.a_2 imageRequest = com.facebook.imagepipeline.i.b_2.a(uri).a(true).o();
        com.facebook.drawee.backends.pipeline.c_2.c()
                .a(imageRequest, context)
                .a(new com.facebook.imagepipeline.d.b_2() {
                    @Override
                    protected void a(@Nullable Bitmap bitmap) {
                        Log.e("downLoadImg", "onNewResultImpl");
                    }

                    @Override
                    protected void a(com.facebook.b.c_2<com.facebook.common.g.a_2<com.facebook.imagepipeline.g.c_2>> dataSource) {
                        Log.e("downLoadImg", "onFailureImpl");
                    }
                }, com.facebook.common.b.a_2.a());
    }

    /**
     * 启动页图片是否已经缓存
     */
    public static boolean isCached(Uri uri) {
        // A null uri counts as not cached, without touching the pipeline.
        if (uri == null) {
            return false;
        }

        com.facebook.imagepipeline.i.a_2 imageRequest = com.facebook.imagepipeline.i.a_2.a(uri);
        // The cache key must be built the same way the preload built it, otherwise the lookup
        // misses.
        com.facebook.cache.a.d_2 cacheKey = com.facebook.imagepipeline.c.j.a().c(imageRequest, null);
        return com.facebook.imagepipeline.core.j.a()
                .g()
                .d(cacheKey);
    }
}
