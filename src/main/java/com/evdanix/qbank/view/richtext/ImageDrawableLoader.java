package com.evdanix.qbank.view.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads a picture of the rich question text (missing class, written from QbankRichTextView):
 * loadDrawable returns at once a drawable of the given size that stays empty until the picture
 * arrives (via Glide); the text view is then redrawn. With a tint the picture is drawn in that
 * colour (formula pictures follow the text colour).
 */
public class ImageDrawableLoader {

    private final TextView textView;
    private final Context context;
    private final int width;
    private final int height;

    public ImageDrawableLoader(TextView textView, Context context, int width, int height) {
        this.textView = textView;
        this.context = context;
        this.width = Math.max(width, 1);
        this.height = Math.max(height, 1);
    }

    public Drawable loadDrawable(String url) {
        return load(url, null);
    }

    public Drawable loadDrawable(String url, int tintColor) {
        return load(url, tintColor);
    }

    private Drawable load(String url, final Integer tintColor) {
        final UrlDrawable holder = new UrlDrawable();
        holder.setBounds(0, 0, width, height);
        if (url == null || url.isEmpty()) {
            return holder;
        }
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                BitmapDrawable picture = new BitmapDrawable(context.getResources(), resource);
                picture.setBounds(0, 0, width, height);
                if (tintColor != null) {
                    picture.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                }
                holder.inner = picture;
                textView.setText(textView.getText());
                textView.invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return holder;
    }

    /** Holds the loaded picture; draws nothing before it arrives. */
    static class UrlDrawable extends Drawable {
        Drawable inner;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (inner != null) {
                inner.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
