package com.evdanix.tool_core.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 基于 Fresco 的图片加载工具
 * 需要占位图时使用 SimpleDraweeView.getHierarchy().a(占位图资源id)
 */
public class ImageLoader {
    public static void setImageSource(SimpleDraweeView simpleDraweeView, Object source) {
        // A null source leaves the view unchanged, and types other than String, Uri and Integer
        // are ignored.
        if (source == null) {
            return;
        }
        // For String and Integer sources, parse errors and failures from setImageURI are
        // swallowed.
        if (source instanceof String) {
            try {
                simpleDraweeView.setImageURI(Uri.parse((String) source));
            } catch (Exception e) {
            }
        } else if (source instanceof Uri) {
            simpleDraweeView.setImageURI((Uri) source);
        } else if (source instanceof Integer) {
            try {
                simpleDraweeView.setImageURI(Uri.parse("res:///" + (Integer) source));
            } catch (Exception e) {

            }
        }
    }
    /**
     * 设置图片源并指定占位图
     * @param simpleDraweeView imageview
     * @param source
     * @param resId 占位图资源ID
     */
    public static void setImageSourceWithPlaceholder(SimpleDraweeView simpleDraweeView, Object source, int resId) {
        // The placeholder is set before the null check, so it applies even when there is no source
        // to load.
        simpleDraweeView.getHierarchy().setPlaceholderImage(resId);
        if (source == null) {
            return;
        }
        if (source instanceof String) {
            try {
                simpleDraweeView.setImageURI(Uri.parse((String) source));
            } catch (Exception e) {
            }
        } else if (source instanceof Uri) {
            simpleDraweeView.setImageURI((Uri) source);
        } else if (source instanceof Integer) {
            try {
                simpleDraweeView.setImageURI(Uri.parse("res:///" + (Integer) source));
            } catch (Exception e) {

            }
        }
    }
    /**
     * 加载本地资源图片
     * @param simpleDraweeView
     * @param id
     */
    public static void  setResourceImage(SimpleDraweeView simpleDraweeView,int id){
        Uri uri = Uri.parse("res:///" + id);
        // A controller with autoplay is used instead of setImageURI so that animated resources
        // start playing on their own.
        simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build());
    }
    /**
     * 获取解码后的图片，结果通过 subscriber 异步回调
     * @param uri
     * @param subscriber
     */
    public static void fetchImage(Uri uri, com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber subscriber) {
        com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        // CallerThreadExecutor runs the subscriber callbacks on whichever thread delivers the
        // result, so they may not arrive on the main thread.
        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, AppContext.getApplication())
                .subscribe(subscriber, com.facebook.common.executors.CallerThreadExecutor.getInstance());
    }

    /**
     * 获取url提供的图片数据流，在 BitmapStreamSubscriber.onStreamReady 中异步拿到 BufferedInputStream
     * @param uri
     * @param subscriber
     */
    public static void prefetchImage(Uri uri, BitmapStreamSubscriber subscriber) {
        com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder
                .newBuilderWithSource(uri)
                .build();
        // fetchEncodedImage yields the undecoded bytes, which BitmapStreamSubscriber then wraps as
        // a stream.
        Fresco.getImagePipeline().fetchEncodedImage(imageRequest, AppContext.getApplication())
                .subscribe(subscriber, com.facebook.common.executors.CallerThreadExecutor.getInstance());
    }


    // 图片缩放比例             width是要设置的宽度           height是要设置的高度
    public static Drawable scaleDrawable(Drawable d, int width, int height) {
        if (d == null) return null;
        Bitmap bitmap = null;
        try {
            // Drawables that are not bitmaps are drawn onto a new width x height ARGB_8888 bitmap,
            // and their old bounds are restored afterwards so the caller's drawable keeps its
            // layout.
            if (!(d instanceof BitmapDrawable)) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Rect oldBounds = d.copyBounds();
                d.setBounds(0, 0, width, height);
                d.draw(canvas);
                d.setBounds(oldBounds);
                return new BitmapDrawable(bitmap);
            }
            int oldWidth = d.getIntrinsicWidth();
            int oldHeight = d.getIntrinsicHeight();
            Bitmap oldbmp = ((BitmapDrawable) d).getBitmap();
            Matrix matrix = new Matrix();
            // Scale factors map the intrinsic size to the target size. For example, an intrinsic
            // 100x50 scaled to 200x100 gives 2.0 and 2.0, and createBitmap with filtering applies
            // them to the whole intrinsic region of the source bitmap.
            float scaleWidth = ((float) width / oldWidth);
            float scaleHeight = ((float) height / oldHeight);
            matrix.postScale(scaleWidth, scaleHeight);
            bitmap = Bitmap.createBitmap(oldbmp, 0, 0, oldWidth, oldHeight, matrix, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new BitmapDrawable(bitmap);
    }
}
