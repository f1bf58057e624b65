// Stand-in for youth Banner 1.4 (com.youth.banner:banner): loads one banner image into its view.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
