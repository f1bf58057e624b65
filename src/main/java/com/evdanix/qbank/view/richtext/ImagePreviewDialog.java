/*
 * Shows one picture in a dialog that fills the screen: the constructor makes an ImageView the
 * whole content, gives the window a black background and full size, and starts the Glide load.
 * Tapping the picture dismisses the dialog.
 */
package com.evdanix.qbank.view.richtext;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Full-screen preview of a picture tapped in the question text (missing class, written from
 * QbankRichTextView); a tap closes it.
 */
public class ImagePreviewDialog extends Dialog {

    public ImagePreviewDialog(Context context, String url) {
        super(context);
        // Has to come before setContentView, since Dialog window features are requested before any
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dismiss());
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // A null or empty url skips the load and leaves a black screen that still closes on tap.
        if (url != null && !url.isEmpty()) {
            Glide.with(context).load(url).into(imageView);
        }
    }
}
