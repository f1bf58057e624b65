package com.evdanix.ssx.lib_common;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Image loading entry of the ssx screens: the Glide request manager of the given context.
 */
public class ImageLoader {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    /** The request manager bound to the fragment's lifecycle. */
    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    /** The request manager of the view's fragment or activity. */
    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
