/*
 * Plugs Glide into the superclass's image-loading hooks. Both overrides first turn the incoming
 * url into a path with the inherited a(url), then start a Glide request on that path. The first
 * draws into a given ImageView with loading, error and size settings, and reports only success
 * through its callback. The second fetches a drawable with no view and reports either a value
 * built from it or just the path. Neither keeps any state between calls.
 */
package com.evdanix.ssx.lib_common.ssx;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.d.a.i;
import com.bumptech.glide.d.g;
import com.bumptech.glide.d.h;
import com.bumptech.glide.load.b.q;

/**
 * Glide图片加载
 */
public class GlideImageLoader extends com.meiqia.meiqiasdk.c.c_2 {

    @Override
    public void a(final Activity activity, final ImageView imageView, final String url, @DrawableRes int loadingResId, @DrawableRes int loadErrorResId, int width, int height, final com.meiqia.meiqiasdk.c.c_2.a_2 callback) {
        // The request and the callback both use this derived path, not the raw url, so a listener
        // gets the same string that was loaded.
        String path = a(url);

        // The loading and error resource ids and the width and height are chained onto one options
        // object, which the request below applies.
        h options = new h().a(loadingResId).b(loadErrorResId).c(width, height);
        Glide.with(activity).a(path).a(options).a(new g<Drawable>() {
            @Override
            public boolean a(Drawable resource, Object model, i<Drawable> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
                // A null callback is allowed and simply skips the notice.
                if (callback != null) {
                    callback.a(imageView, path);
                }
                return false;
            }

            // Failure returns false without calling the callback, so callers of this method hear
            // only of successes.
            @Override
            public boolean a(@Nullable q e, Object model, i<Drawable> target, boolean isFirstResource) {
                return false;
            }
        }).a(imageView);
    }

    @Override
    public void a(Context context, final String url, final com.meiqia.meiqiasdk.c.c_2.b_2 callback) {
        String path = a(url);
        // The application context is used because no view or activity is involved, so this request
        // is not bound to any one screen.
        Glide.with(context.getApplicationContext()).a(path).a(new com.bumptech.glide.d.a.g<Drawable>() {

            @Override
            public void a(Drawable resource, com.bumptech.glide.d.b.b_2<? super Drawable> transition) {
                if (callback != null) {
                    callback.a(path, com.meiqia.meiqiasdk.f.q.a(resource));
                }
            }

            @Override
            public void c(@Nullable Drawable placeholder) {
                if (callback != null) {
                    callback.a(path);
                }
            }
        });
    }

}
