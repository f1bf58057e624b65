/*
 * Plays a frame-by-frame animation in an ImageView from a typed array of drawable ids. obtain
 * reconfigures one shared helper, attach turns the array into ids and builds a FrameAnimator, and
 * start runs a Handler loop. That loop draws one frame per tick until the last frame and then
 * calls the OnFinishListener. On API 11 and later, frames are decoded into a single reused bitmap,
 * falling back to plain resource loading after any failed decode.
 */
package com.evdanix.guide.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import com.evdanix.guide.AppResources;
import com.evdanix.guide.GuideManager;

import java.lang.ref.SoftReference;

public class FrameAnimHelper {
    private static FrameAnimHelper instance;

    /**
     * Each call overwrites the shared array and rate; animators already attached keep the values
     * they were built with.
     */
    public static FrameAnimHelper obtain(int arrayResId, int frameRate) {
        if (instance == null) {
            instance = new FrameAnimHelper();
        }
        instance.configure(arrayResId, frameRate);
        return instance;
    }

    private int frameArrayResId = AppResources.AnimRes.guide_anim;
    public int frameRate = 40;
    private Context context = null;

    private int repeatCount = 1;
    public FrameAnimHelper() {
        context = GuideManager.getInstance().getContext();
    }

    //帧动画资源id
    public void configure(int arrayResId, int frameRate) {
        this.frameArrayResId = arrayResId;
        this.frameRate = frameRate;
    }

    public FrameAnimator attach(ImageView imageView) {
        int[] frameIds = loadFrameIds(frameArrayResId);
        return new FrameAnimator(imageView, frameIds, frameRate);
    }

    private int[] loadFrameIds(int resId) {
        TypedArray ta = context.getResources().obtainTypedArray(resId);
        int[] frameIDs = new int[ta.length()];
        for (int i = 0, len = frameIDs.length; i < len; i++) {
            frameIDs[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        return frameIDs;
    }

    public class FrameAnimator {
        private int[] frameIds;//图片id集合
        private int frameDelay;
        private int frameIndex;//播放的图片索引
        private boolean running;
        private boolean posted;
        private SoftReference<ImageView> imageRef;
        /**
         * Bound to the Looper of the thread that builds the FrameAnimator, where every tick then
         * runs.
         */
        private Handler handler = new Handler();
        private Bitmap reusableBitmap = null;//可重用的bitmap
        private BitmapFactory.Options decodeOptions;//设置的bitmap的参数
        private OnFinishListener finishListener;

        public FrameAnimator(ImageView imageView, int[] frameIds, int frameRate) {
            this.frameIds = frameIds;
            this.frameIndex = -1;
            this.imageRef = new SoftReference<>(imageView);
            this.running = false;
            this.posted = false;
            // Integer division: a rate of 40 gives 25 ms, 30 gives 33 ms, and 0 throws
            // ArithmeticException.
            this.frameDelay = 1000 / frameRate;
            // Frame 0 is shown at once, and its bitmap sets the size and config of the reused
            // bitmap, so the array must not be empty.
            imageView.setImageResource(this.frameIds[0]);

            if (Build.VERSION.SDK_INT >= 11) {
                //创建一个相同的bitmap
                BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
                this.reusableBitmap = Bitmap.createBitmap(
                        bitmapDrawable.getBitmap().getWidth(),
                        bitmapDrawable.getBitmap().getHeight(),
                        bitmapDrawable.getBitmap().getConfig());

                this.decodeOptions = new BitmapFactory.Options();
                // A later frame that the reused bitmap cannot hold makes decodeResource throw,
                // which the loop catches as a failed decode.
                this.decodeOptions.inBitmap = reusableBitmap;
                this.decodeOptions.inMutable = true;
                this.decodeOptions.inSampleSize = 1;
            }
        }

        private int nextFrame() {
            frameIndex++;
            // A start after the last frame plays the animation again from frame 0.
            if (frameIndex >= frameIds.length) {
                frameIndex = 0;
            }
            // The last frame is still returned and drawn; the next tick sees running false and
            // calls onFinish. With three frames at 25 ms, frames draw at 0, 25 and 50 ms, and
            // onFinish runs at 75 ms.
            if (frameIndex == frameIds.length - 1) {
                stop();
            }
            return frameIds[frameIndex];
        }

        public synchronized void start() {
            running = true;
            // A loop is already scheduled, so setting running again is enough to keep it going.
            if (posted)
                return;
            Runnable ar = new Runnable() {
                public void run() {
                    final ImageView imageView = imageRef.get();
                    if (!running || imageView == null) {
                        posted = false;
                        //表示动画播放结束
                        if (finishListener != null)
                            finishListener.onFinish();
                        return;
                    }
                    posted = true;
                    // Posting the next tick before drawing keeps decode time from adding to the
                    // delay.
                    handler.postDelayed(this, frameDelay);
                    // A hidden view keeps the loop ticking without advancing frameIndex.
                    if (imageView.isShown()) {
                        int nextFrameId = nextFrame();
                        if (reusableBitmap != null) {
                            Bitmap bitmap = null;
                            try {
                                bitmap = BitmapFactory.decodeResource(imageView.getResources(), nextFrameId, decodeOptions);
                            } catch (Exception ep) {
                                ep.printStackTrace();
                            }
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            } else {
                                imageView.setImageResource(nextFrameId);
                                // Reuse is dropped after one failed decode, and later frames use
                                // setImageResource.
                                reusableBitmap.recycle();
                                reusableBitmap = null;
                            }
                        } else {
                            imageView.setImageResource(nextFrameId);
                        }
                    }
                }
            };
            handler.post(ar);
        }

        public synchronized void stop() {
            running = false;
        }

        public void setOnFinishListener(OnFinishListener listener) {
            finishListener = listener;
        }
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
