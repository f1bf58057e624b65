/*
 * Fresco helpers for start-page images: turn a stored path into a URI through ImageUrls, prefetch
 * that URI into the image pipeline, and test whether its encoded bytes already sit in the main
 * disk cache.
 */
package com.example.welcome_banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

public class BannerImageUtils {

    /**
     * 启动页路径转化成uri
     */
    public static Uri toBannerUri(Context context, String path) {
        String url = ImageUrls.getImageUrl(context, path, "");
        return Uri.parse(url);
    }

    /**
     * 预加载url
     */
    public static void preloadImage(Context context, Uri uri) {
        // fetchDecodedImage both downloads and decodes, filling Fresco's caches; the subscriber
        // only logs, so nothing is returned to the caller.
        com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build();
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline()
                .fetchDecodedImage(imageRequest, context)
                .subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                        Log.e("downLoadImg", "onNewResultImpl");
                    }

                    @Override
                    protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                        Log.e("downLoadImg", "onFailureImpl");
                    }
                }, com.facebook.common.executors.CallerThreadExecutor.getInstance());
    }

    /**
     * 启动页图片是否已经缓存
     */
    public static boolean isCached(Uri uri) {
        if (uri == null) {
            return false;
        }

        com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequest.fromUri(uri);
        // The default encoded key depends only on the source URI, so it matches an image fetched
        // by preloadImage even though that request sets progressive rendering.
        com.facebook.cache.common.CacheKey cacheKey = com.facebook.imagepipeline.cache.DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        // Only the disk cache is checked; an image held just in memory reports false.
        return com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance()
                .getMainFileCache()
                .hasKey(cacheKey);
    }
}
