/*
 * Renders a sign-in share card off screen and saves it as a JPEG, all started from the
 * constructor. It inflates the card layout and fills in the quote, the nickname, the styled day
 * count and the server date. It lays the view out at screen width, with a 9:16 height capped at
 * the screen height. It then fetches the avatar, and on fetch success or failure saveImage draws
 * the view into a bitmap, writes punchcard.jpg under the app's external data folder and posts 1 or
 * 2 to a Handler, which turns that into a ShareListener call.
 */
package com.evdanix.ai_class.ui.studycalendar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.UrlUtils;
import com.evdanix.ssx.lib_common.ui.widget.CircleImageView;
import com.evdanix.user.UserSession;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PunchCardShare {

    public PunchCardShare(Context context, int dakaNum, String content, final ShareListener listener) {

        // Server time, not device time, supplies the date on the card.
        long mCurrentTime = ServerTimeHelper.getServerTime();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so it never joins a window. layoutView below must size it
        // before it can be drawn.
        final View rootView = inflater.inflate(R.layout.ai_punch_card_share_layout1, null);

        Typeface sourcehanseesc = Typeface.createFromAsset(AppContext.getApplication().getAssets(), "PunchCardText.TTF");
        final TextView tvDayNum = (TextView) rootView.findViewById(R.id.tv_punch_card_num);
        TextView tvTime = (TextView) rootView.findViewById(R.id.tv_punch_card_time);
        TextView tvContent = (TextView) rootView.findViewById(R.id.tv_punch_card_content);

        // An empty or null quote falls back to the built-in one.
        if (!TextUtils.isEmpty(content))
            tvContent.setText(content);
        else
            tvContent.setText("没有任何力量比知识更强大，用知识武装起来的人是不可战胜的。");

        tvContent.setTypeface(sourcehanseesc);

        final CircleImageView mHead = (CircleImageView) rootView.findViewById(R.id.punch_card_head);
        TextView tvUserName = (TextView) rootView.findViewById(R.id.tv_punch_card_nick);
        tvUserName.setText(UserSession.getNickName());

        /*
         * 头像地址中的"//r"替换为"/r"
         */
        final String mHeadUrl = UserSession.getAvatarUrl().replace("//r", "/r");


        /*
         * 设置打卡天数
         */
        String num = String.format(AppContext.getApplication().getResources().getString(R.string.ai_punch_card_str), dakaNum);

        Spannable span = new SpannableString(num);
        // The ranges come from the first 在, 打, 第 and 天 in the formatted string, so the resource
        // text must contain them. Text between 在 and 打 gets bold, yellow and 1.1x size; text
        // between 第 and 天 gets 2x size. If a marker is missing, indexOf returns -1 and setSpan
        // rejects the range.
        span.setSpan(new StyleSpan(Typeface.BOLD), num.indexOf("在") + 1, num.indexOf("打"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);       // 粗体
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#ffff0e")), num.indexOf("在") + 1, num.indexOf("打"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置前景色为黄色
        span.setSpan(new RelativeSizeSpan(2f), num.indexOf("第") + 1, num.indexOf("天"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);      // 2倍字体
        span.setSpan(new RelativeSizeSpan(1.1f), num.indexOf("在") + 1, num.indexOf("打"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);    // 1.1倍字体
        tvDayNum.setText(span);        //打卡天数

        /*
         * 设置打卡日期
         */
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mCurrentTime);
        String month = new SimpleDateFormat("MM").format(calendar.getTime());
        String day = new SimpleDateFormat("dd").format(calendar.getTime());
        // Parsing drops leading zeros, so "03" and "05" show as 3月5日.
        tvTime.setText(Integer.parseInt(month) + "月" + Integer.parseInt(day) + "日");


        String year = new SimpleDateFormat("yyyy").format(calendar.getTime());
        TextView mYear = (TextView) rootView.findViewById(R.id.tv_year);
        mYear.setText(year);

        /*
         *  根据设备适配背景图大小
         */
        int w = CommonUtils2.getScreenWidth();
        int h = CommonUtils2.getScreenHeight();
        // Divides before multiplying, so the width is first cut to a multiple of 9. For example,
        // 1080 gives 1920, which is used only when shorter than the screen; otherwise the full
        // screen height is used.
        int mh = w / 9 * 16;
        if (mh < h) {
            layoutView(rootView, w, mh);
        } else {
            layoutView(rootView, w, h);
        }

        /*
         * 异步加载头像
         */
        final Handler mHander = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Message 1 means the file was written and hands the listener its path. Any other
                // value, sent as 2 by saveImage, means failure. The no-argument Handler binds to
                // the constructing thread's Looper, so the constructor must run on a Looper
                // thread, and the listener is called there.
                if (msg.what == 1) {
                    listener.onSuccess(getSaveDir() + "punchcard.jpg");
                } else {
                    listener.onFailure();
                }
            }
        };
        // Saving waits for the avatar fetch. A failed fetch still saves the card, just without the
        // avatar.
        ImageLoader.fetchImage(Uri.parse(UrlUtils.buildUrl(mHeadUrl)), new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                mHead.setImageBitmap(bitmap);
                saveImage(rootView, mHander);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                saveImage(rootView, mHander);
            }
        });
    }

    /**
     * 将view转换生成jpg图片并保存
     *
     * @param v       要保存的view
     * @param handler 接收保存结果的handler
     */
    public void saveImage(View v, Handler handler) {
        Bitmap mBitmap = captureView(v);
        File file = new File(getSaveDir());
        // If mkdirs fails, opening the stream throws FileNotFoundException and message 2 is sent.
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file name is fixed, so each card overwrites the previous image.
        file = new File(file, "punchcard.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Written as JPEG at quality 100. close runs in finally even if compress or flush
                // throws.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
            return;
        }
        v.destroyDrawingCache();
        // Reached only when writing succeeded, so exactly one result message is sent.
        if (file.exists()) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 按指定宽高测量并布局view
     *
     * @param view   要布局的view
     * @param width  宽
     * @param height 高
     */
    private void layoutView(View view, int width, int height) {
        // 整个View的大小 参数是左上角 和右下角的坐标
        view.layout(0, 0, width, height);
        // A parentless view is never measured by a window, so it is measured with EXACTLY specs
        // and laid out here. Without this, getWidth and getHeight stay 0 and captureView could not
        // create its bitmap.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(measuredWidth, measuredHeight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * 将布局转换成Bitmap
     *
     * @param v 要转换的view
     * @return 生成的位图
     */
    private Bitmap captureView(View v) {
        //这里获取的宽和高是view在屏幕上显示的宽和高，所以截取的位图只能是屏幕显示的大小
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * On Android, where File.separator is "/", the result ends in "//". File collapses that when
     * saveImage opens the file, while the path given to onSuccess keeps it.
     */
    private String getSaveDir() {
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append(File.separator);
        sb.append("Android/data/");
        sb.append(AppContext.getApplication().getPackageName());
        sb.append("/");
        sb.append(File.separator);
        return sb.toString();
    }

}
