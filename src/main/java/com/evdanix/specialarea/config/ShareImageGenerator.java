/*
 * Renders a 1080×1920 statistics card and writes it as a JPEG into the app's files directory.
 * Building starts the work at once. A background thread scales the background drawable to the
 * canvas size and then asks Glide for the avatar file. Either Glide callback makes a 40 dp
 * circular avatar, from the placeholder on failure, and draws all text and the avatar at positions
 * given as fractions of the canvas size. It then posts to the UI thread to save the file and call
 * the listener, so the listener must be set right after build(), before that chain ends.
 */
package com.evdanix.specialarea.config;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextPaint;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evdanix.specialarea.SpecialAreaResources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareImageGenerator {
    /**
     * Output size in pixels; every drawing position below is a fraction of these, e.g. 0.275 ×
     * 1080 = 297 px.
     */
    private int canvasWidth = 1080;
    private int canvasHeight = 1920;
    private int backgroundResId = SpecialAreaResources.SpecialAreaDrawables.sa_share_bg;
    private Activity activity;
    private String headline;
    private String userName;
    private String rankNumber;
    private String diligence;
    private String continuousDays;
    private String videoCount;
    private String practicedCount;
    private String liveCount;

    /**
     * Created on the background thread before loadAvatar runs, so drawContent can draw into them
     * from the Glide callback.
     */
    private Canvas canvas;
    private Bitmap canvasBitmap;

    /**
     * Stays null when decoding the downloaded avatar throws; drawContent then skips the avatar.
     */
    private Bitmap avatarBitmap;
    public OnImageSavedListener listener;


    /**
     * Copies the builder's values and starts rendering at once, so later changes to the builder
     * have no effect on this card.
     */
    private ShareImageGenerator(Builder builder) {
        activity = builder.activity;
        headline = builder.headline;
        userName = builder.userName;
        rankNumber = builder.rankNumber;
        diligence = builder.diligence;
        continuousDays = builder.continuousDays;
        videoCount = builder.videoCount;
        practicedCount = builder.practicedCount;
        liveCount = builder.liveCount;
        loadBackground();
    }

    /**
     * Decoding and scaling run off the UI thread; loadAvatar is called only after canvas exists,
     * because its callbacks draw into it.
     */
    private void loadBackground() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap temp = BitmapFactory.decodeResource(activity.getResources(), backgroundResId);
                canvasBitmap = scaleBitmap(temp, canvasWidth, canvasHeight);
                canvas = new Canvas(canvasBitmap);
                loadAvatar();
            }
        });
        thread.start();
    }

    /**
     * Stretches to exactly the given size with separate x and y factors, not keeping the aspect
     * ratio, e.g. 720×1280 gets 1.5 on both axes, 1000×1000 gets 1.08 and 1.92; the last argument
     * turns on filtering.
     */
    private Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    public void setListener(OnImageSavedListener listener) {
        this.listener = listener;
    }

    /**
     * Uses headline as the Glide model and asks for a local file; submit() starts the request
     * without a view target, so the listener alone carries the result onward. Returning false from
     * each callback leaves Glide's normal handling in place.
     */
    private void loadAvatar() {
        Glide.with(activity.getBaseContext())
                .asFile().load(headline)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // On failure a bundled placeholder drawable is scaled and cropped like a
                        // loaded avatar, so the card still gets an avatar on this path.
                        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), SpecialAreaResources.Drawables.live_pla_photo01);
                        int size = DensityUtils.dp2px(activity, 40.0F);
                        avatarBitmap = toCircle(scaleBitmap(bmp, size, size));
                        drawContent();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        FileInputStream in = null;
                        try {
                            in = new FileInputStream(resource);
                            // decodeStream returns null for a file that is not a decodable image;
                            // scaleBitmap then throws, the catch below swallows it and
                            // avatarBitmap keeps its previous value.
                            Bitmap bmp = BitmapFactory.decodeStream(in);
                            int size = DensityUtils.dp2px(activity, 40.0F);
                            avatarBitmap = toCircle(scaleBitmap(bmp, size, size));
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                        // Drawing runs whether or not decoding succeeded, after the stream has
                        // been closed.
                        drawContent();
                        return false;
                    }
                }).submit();
    }

    /**
     * Masks the bitmap to a circle: an opaque disc is drawn first, then SRC_IN keeps source pixels
     * only where the disc is. The diameter comes from the width, so a square input is expected, as
     * the 40 dp × 40 dp scaling gives; e.g. width 120 gives a circle centred at (60,60) with
     * radius 60.
     */
    private Bitmap toCircle(Bitmap bmp) {
        int size = bmp.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // Starts fully transparent so pixels outside the disc stay empty.
        canvas.drawARGB(0, 0, 0, 0);
        // Under SRC_IN only the disc's alpha matters; this colour never shows.
        paint.setColor(0xFF424242);
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, rect, rect, paint);
        return bitmap;
    }


    /**
     * Runs on the thread of the Glide callback that called it and reuses one TextPaint, so each
     * block resets colour, size, alignment or bold before it draws. drawText's y is the text
     * baseline, while drawBitmap's coordinates are the top-left corner.
     */
    private void drawContent() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        TextPaint textPaint = new TextPaint();
        // 用户名
        textPaint.setColor(Color.parseColor("#778aff"));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(DensityUtils.sp2px(activity, 18.0F));
        // Left-aligned at x = 0.4722 × 1080 = 510 px on baseline y = 0.140625 × 1920 = 270 px; the
        // avatar's top-left sits at (837, 195).
        canvas.drawText(userName, (float) (canvasWidth * 0.4722222222222222), (float) (canvasHeight * 0.140625), textPaint);
        if (avatarBitmap != null) {
            canvas.drawBitmap(avatarBitmap, (float) (canvasWidth * 0.775), (float) (canvasHeight * 0.1015625), paint);
        }


        // 排名
        textPaint.setColor(Color.parseColor("#798afe"));
        // From here on x is the text's centre, e.g. the rank is centred on x = 297 px.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.sp2px(activity, 42.0F));
        canvas.drawText(rankNumber, (float) (canvasWidth * 0.275), (float) (canvasHeight * 0.365625), textPaint);


        textPaint.setColor(Color.parseColor("#022222"));
        textPaint.setTextSize(DensityUtils.sp2px(activity, 14.0F));
        canvas.drawText("本周勤奋排名", (float) (canvasWidth * 0.275), (float) (canvasHeight * 0.396875), textPaint);


        textPaint.setColor(Color.parseColor("#778aff"));
        textPaint.setTextSize(DensityUtils.sp2px(activity, 12.0F));
        canvas.drawText("今日+", (float) (canvasWidth * 0.6277777777777778), (float) (canvasHeight * 0.5828125), textPaint);

        textPaint.setTextSize(DensityUtils.sp2px(activity, 19.0F));
        // The value's width is measured at its own size so the trailing label can follow it: the
        // value is centred at 780 px and the label at 810 px plus that width.
        float diligenceWidth = textPaint.measureText(diligence);
        canvas.drawText(diligence, (float) (canvasWidth * 0.7222222222222222), (float) (canvasHeight * 0.5828125), textPaint);

        textPaint.setTextSize(DensityUtils.sp2px(activity, 12.0F));
        canvas.drawText("勤奋值", (float) (canvasWidth * 0.75 + diligenceWidth), (float) (canvasHeight * 0.5828125), textPaint);

        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(DensityUtils.sp2px(activity, 12.0F));
        canvas.drawText("已连续签到", (float) (canvasWidth * 0.6694444444444444), (float) (canvasHeight * 0.6171875), textPaint);

        textPaint.setTextSize(DensityUtils.sp2px(activity, 20.0F));
        // Same scheme: the day count is centred at 840 px and its unit at 870 px plus the count's
        // width.
        float continuousDaysWidth = textPaint.measureText(continuousDays);
        canvas.drawText(continuousDays, (float) (canvasWidth * 0.7777777777777778), (float) (canvasHeight * 0.6171875), textPaint);

        textPaint.setTextSize(DensityUtils.sp2px(activity, 12.0F));
        canvas.drawText("天", (float) (canvasWidth * 0.8055555555555556 + continuousDaysWidth), (float) (canvasHeight * 0.6171875), textPaint);



        // Labels are drawn plain and the numbers under them fake-bold, in three columns centred at
        // 204, 375 and 534 px, with labels on baseline 1650 px and numbers on 1710 px.
        textPaint.setFakeBoldText(false);
        // 视频数
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(DensityUtils.sp2px(activity, 10.0F));
        canvas.drawText("看视频数", (float) (canvasWidth * 0.18888888888888888), (float) (canvasHeight * 0.859375), textPaint);


        textPaint.setFakeBoldText(true);
        // 观看视频数量字体样式
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(DensityUtils.sp2px(activity, 16.0F));
        canvas.drawText(videoCount, (float) (canvasWidth * 0.18888888888888888), (float) (canvasHeight * 0.890625), textPaint);


        // 已做题数
        textPaint.setFakeBoldText(false);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(DensityUtils.sp2px(activity, 10.0F));
        canvas.drawText("已做题数", (float) (canvasWidth * 0.3472222222222222), (float) (canvasHeight * 0.859375), textPaint);

        textPaint.setFakeBoldText(true);
        // 做题数量字体样式
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(DensityUtils.sp2px(activity, 16.0F));
        canvas.drawText(practicedCount, (float) (canvasWidth * 0.3472222222222222), (float) (canvasHeight * 0.890625), textPaint);


        // 已看直播数
        textPaint.setFakeBoldText(false);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(DensityUtils.sp2px(activity, 10.0F));
        canvas.drawText("已看直播数", (float) (canvasWidth * 0.49444444444444446), (float) (canvasHeight * 0.859375), textPaint);

        textPaint.setFakeBoldText(true);
        // 直播数量字体样式
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(DensityUtils.sp2px(activity, 16.0F));
        canvas.drawText(liveCount, (float) (canvasWidth * 0.49444444444444446), (float) (canvasHeight * 0.890625), textPaint);
        // Saving and the listener call run on the UI thread, so the JPEG compression and the file
        // write happen there too, and listener must be non-null by then.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onImageSaved(saveBitmap(canvasBitmap));
            }
        });
    }

    /**
     * Writes to <filesDir>/Pictures/accountancy_share.jpg at JPEG quality 100; the fixed name
     * means each card replaces the last. Returns the absolute path, or null on IOException.
     */
    public String saveBitmap(Bitmap bm) {
        //指定我们想要存储文件的地址
        String TargetPath =  activity.getApplicationContext().getFilesDir().getAbsolutePath()+"/Pictures/";
        File createFile;
        try {
            //将要保存图片的路径
            createFile = new File(TargetPath + "accountancy_share.jpg");
            // Creates the Pictures directory and the file on first use; later calls reuse the
            // file, which FileOutputStream truncates.
            if (!createFile.exists()) {
                createFile.getParentFile().mkdirs();
                createFile.createNewFile();
            }
            FileOutputStream bos = new FileOutputStream(createFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return createFile.getAbsolutePath();
    }

    /**
     * Receives the saved file's path, or null when writing failed.
     */
    public interface OnImageSavedListener {
        void onImageSaved(String path);
    }

    /**
     * Gives every text field except headline a default, so a bare build() still draws values;
     * headline stays null unless set.
     */
    public static final class Builder {
        private String headline;
        private String userName;
        private String rankNumber;
        private String diligence;
        private String continuousDays;
        private String videoCount;
        private String practicedCount;
        private String liveCount;
        private Activity activity;

        public Builder(Activity context) {
            this.activity = context;
            userName = "张三";
            rankNumber = "1";
            diligence = "1";
            continuousDays = "1";
            videoCount = "1";
            practicedCount = "1";
            liveCount = "1";
        }

        public Builder setHeadline(String headline) {
            this.headline = headline;
            return this;
        }

        public Builder setUserName(String userName) {
            // Names longer than 7 UTF-16 chars are cut to 7 and get "..", e.g. a 9-char name
            // becomes its first 7 plus "..", 9 chars in all.
            if (userName.length() > 7) {
                this.userName = userName.substring(0, 7) + "..";
            } else {
                this.userName = userName;
            }
            return this;
        }

        public Builder setRankNumber(int rankNumber) {
            this.rankNumber = String.valueOf(rankNumber);
            return this;
        }

        public Builder setDiligence(double diligence) {
            // String.valueOf(double) always shows a decimal part, e.g. 12 becomes "12.0".
            this.diligence = String.valueOf(diligence);
            return this;
        }

        public Builder setContinuousDays(int continuousDays) {
            this.continuousDays = String.valueOf(continuousDays);
            return this;
        }

        public Builder setVideoCount(int videoCount) {
            this.videoCount = String.valueOf(videoCount);
            return this;
        }

        public Builder setPracticedCount(int practicedCount) {
            this.practicedCount = String.valueOf(practicedCount);
            return this;
        }

        public Builder setLiveCount(int liveCount) {
            this.liveCount = String.valueOf(liveCount);
            return this;
        }

        /**
         * Rendering starts inside the constructor, so set the listener on the returned object
         * straight away.
         */
        public ShareImageGenerator build() {
            return new ShareImageGenerator(this);
        }
    }
}
