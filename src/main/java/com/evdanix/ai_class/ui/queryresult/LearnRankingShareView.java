/*
 * Fills a caller-supplied share layout with a learning leaderboard and the current user's entry,
 * then renders it to a PNG and reports through QueryResultCallback. The constructor parses the
 * payload and binds the Top50Data rankings to a ListView. It fills the user's row from currData
 * and starts the avatar load, then posts message 3 to the handler field with a one-second delay.
 * That message sizes, captures and writes the view on the handler's thread, and saveViewAsImage
 * answers through the same handler with 1 for onImageSaved or 2 for onError.
 */
package com.evdanix.ai_class.ui.queryresult;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.entity.LearnRankingBean;
import com.evdanix.user.UserSession;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class LearnRankingShareView {

    View rootView;
    Context context;
    ListView listView;
    QueryResultCallback callback;
    /**
     * The handler rebuilds the saved path from this field, so the written file and the reported
     * path stay in step.
     */
    String shareFileName = "learnran_share.png";
    boolean rendered = false;
    /**
     * Kept after construction so message 4 can rebuild the adapter from the same list.
     */
    List<LearnRankingBean> rankings;

    public LearnRankingShareView(Context context, View rootView, String data, QueryResultCallback callback) {
        rendered = false;
        this.rootView = rootView;
        this.context = context;
        this.callback = callback;
        if (!CommonUtils2.isValidString(data)) {
            callback.onError();
            return;
        }
        // Only backslashes are removed here; unlike the other generators, "/" characters survive.
        // The two substrings then drop the first and last characters, so a quoted object comes out
        // as a plain one.
        String json = data.replaceAll("\\\\", "");
        json = json.substring(1);
        json = json.substring(0, json.length() - 1);
        JSONObject jsonObject = JSON.parseObject(json);
        // currData may be null; every use below checks for that and falls back to defaults.
        JSONObject currData = jsonObject.getJSONObject("currData");
        String listStr = jsonObject.getString("Top50Data");
        if (!CommonUtils2.isValidString(listStr) || listStr.trim().equals("[]")) {
            callback.onError();
            return;
        }
        rankings = JSONArray.parseArray(listStr, LearnRankingBean.class);
        // A list that parses to nothing reports an error and schedules no render.
        if (!CommonUtils2.isListNotEmpty(rankings)) {
            callback.onError();
            return;
        }
        listView = (ListView) rootView.findViewById(AiClassR.IdRes2.ai_v_rv_list);
        listView.setAdapter(new LearnRankingAdapter(this.context, rankings));
        TextView rankTextView = rootView.findViewById(AiClassR.IdRes2.ai_v_tv_rank);
        // The rank label needs a non-null num; a missing currData or num shows the unranked text
        // instead.
        if (currData != null && currData.getInteger("num") != null) {
            rankTextView.setText("排名:" + currData.getInteger("num"));
        } else {
            rankTextView.setText("未上榜");
        }
        TextView nameTextView = rootView.findViewById(AiClassR.IdRes2.ai_v_tv_name);
        nameTextView.setText(UserSession.getUserName());
        TextView stydTimeView = rootView.findViewById(AiClassR.IdRes2.ai_rankshare_studytime);
        TextView znum = rootView.findViewById(AiClassR.IdRes2.ai_rankshare_znum);
        ImageView zan = rootView.findViewById(AiClassR.IdRes2.ai_rankshare_zan);
        if (currData != null) {
            // Example: learnTime "12.5" shows as "学习时长 12.5 h", while a missing value shows "学习时长
            // 0h" with no space before h.
            if (currData.getString("learnTime") != null) {
                stydTimeView.setText("学习时长 " + currData.getString("learnTime") + " h");
            } else {
                stydTimeView.setText("学习时长 0h");
            }
            if (currData.getString("praiseNum") != null) {
                znum.setText(currData.getString("praiseNum"));
            } else {
                znum.setText("0");
            }
            // Only a praiseStatus of exactly 1 selects ai_fx_dc3x. Null, 0 or any other value gets
            // ai_fx_dc_w3x, the same icon used when currData is missing.
            if (currData.getInteger("praiseStatus") != null && currData.getInteger("praiseStatus") == 1) {
                zan.setImageResource(AiClassR.DrawableRes2.ai_fx_dc3x);
            } else {
                zan.setImageResource(AiClassR.DrawableRes2.ai_fx_dc_w3x);
            }
        } else {
            stydTimeView.setText("学习时长 0h");
            znum.setText("0");
            zan.setImageResource(AiClassR.DrawableRes2.ai_fx_dc_w3x);
        }
        SimpleDraweeView headPhotoSimpleDraweeView = rootView.findViewById(AiClassR.IdRes2.ai_v_sd_head);
        com.facebook.drawee.generic.RoundingParams roundingParams = com.facebook.drawee.generic.RoundingParams.fromCornersRadius(35.0F);
        // Round-as-circle is set after the corner radius, so the avatar is drawn as a circle.
        roundingParams.setRoundAsCircle(true);
        headPhotoSimpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
        // Every listener callback is empty, so nothing reacts to the avatar load; the capture is
        // driven only by the fixed delay below.
        headPhotoSimpleDraweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setControllerListener(new com.facebook.drawee.controller.BaseControllerListener<Object>() {
            @Override
            public void onRelease(String id) {
            }

            @Override
            public void onSubmit(String id, Object throwable) {
            }

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object throwable) {

            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
            }

        }).setUri(UserSession.getAvatarUrl()).build());
        // Field initializers run before the constructor body, so handler already exists here. The
        // capture happens 1000 ms later whether or not the avatar has arrived. No error path above
        // posts this message.
        handler.sendEmptyMessageDelayed(3, 1000L);
    }

    /**
     * Created while the object is built, so it uses the constructing thread's Looper and every
     * branch runs there. Message 3 renders and saves, 1 reports the path, 4 rebinds the list, and
     * anything else reports an error.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String filePath = LearnRankingShareView.getShareDirectory() + shareFileName;
                callback.onImageSaved(filePath);
            } else if (msg.what == 4) {
                LearnRankingShareView.this.listView.setAdapter(new LearnRankingAdapter(context, rankings));
            } else if (msg.what == 3) {
                // The share image has a fixed 414 by 717 dp size regardless of screen, unlike the
                // screen-sized images of the other generators.
                int shareWidth = CommonUtils2.dp2px(414.0F);
                int shareHeight = CommonUtils2.dp2px(717.0F);
                layoutViewToSize(LearnRankingShareView.this.rootView, shareWidth, shareHeight);
                // Runs synchronously on the handler's thread, which also does the draw and file
                // write; its result message comes back through this same handler.
                saveViewAsImage(LearnRankingShareView.this.rootView, shareFileName, handler);
            } else {
                callback.onError();
            }
        }
    };

    /**
     * 将view保存成bitmap，并写入文件夹下
     */
    public static void saveViewAsImage(View view, String fileName, Handler handler) {
        // Sends one message to handler on every return path. It sends 2 if the file cannot be
        // written or is missing afterwards, otherwise 1. Here the drawing cache is cleared only on
        // the success path.
        Bitmap bitmap = captureViewBitmap(view);
        File destDir = new File(getShareDirectory());
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File bitmapFile = new File(destDir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(bitmapFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The existence check below is skipped after an error, so only the error message
            // is sent.
            handler.sendEmptyMessage(2);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
            return;
        }
        view.destroyDrawingCache();
        if (bitmapFile.exists()) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 强制让View重新布局
     * 视图添加完后重新布局
     */
    private static void layoutViewToSize(View view, int width, int height) {
        // The view is otherwise never measured, so this layout, exact measure, and second layout
        // give it real bounds before capture.
        int left = 0, top = 0, right = left + width, bottom = top + height;
        view.layout(left, top, right, bottom);
        int widthMeasureSpec, heightMeasureSpec;
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        right = left + view.getMeasuredWidth();
        bottom = top + view.getMeasuredHeight();
        view.layout(left, top, right, bottom);
    }

    /**
     * Bitmap 图像
     */
    private static Bitmap captureViewBitmap(View view) {
        // Depends on layoutViewToSize having run first, as the message 3 branch does; otherwise
        // the size is zero.
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        view.layout(0, 0, w, h);
        view.draw(c);
        return bmp;
    }


    /**
     * 获取分享的文件夹
     */
    private static String getShareDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "Android/data/" + AppContext.getApplication().getPackageName() + "/"
                + File.separator;
    }

}
