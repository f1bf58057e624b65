/*
 * Renders a JSON list of ranking scores into a screen-sized PNG and reports the result through
 * QueryResultCallback. The constructor unwraps and parses the payload and binds it through
 * RankingAdapter to a ListView in a parentless layout. It then measures that layout to the screen.
 * A new thread draws and saves it, posting 1 or 2 to a Handler created in the constructor, whose
 * thread must have a Looper and is where the callback runs.
 */
package com.evdanix.ai_class.ui.queryresult;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.entity.RankingEntity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.CommonUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class RankingShareImageGenerator {

    public RankingShareImageGenerator(Context context, String data, QueryResultCallback callback) {
        if (!CommonUtils2.isValidString(data)) {
            callback.onError();
            return;
        }
        // The payload arrives as an escaped, quoted string. Backslashes and every "/" are
        // stripped, then the first and last characters are cut, turning "{\"list\":[]}" into
        // {"list":[]}. Fewer than two characters make the second substring throw.
        String json = data.replaceAll("\\\\", "");
        json = json.replaceAll("\\/", "");
        json = json.substring(1);
        json = json.substring(0, json.length() - 1);
        JSONObject jsonObject = JSON.parseObject(json);
        String listStr = jsonObject.getString("list");
        // Empty "list" reports an error; a list that parses to nothing also reports an error.
        if (!CommonUtils2.isValidString(listStr) || listStr.trim().equals("[]")) {
            callback.onError();
            return;
        }
        List<RankingEntity> rankings = JSONArray.parseArray(listStr, RankingEntity.class);
        if (!CommonUtils2.isListNotEmpty(rankings)) {
            callback.onError();
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // The inflated view has no parent, so it is sized only by layoutViewToSize below.
        View rootView = inflater.inflate(AiClassR.LayoutRes.ai_view_share_query_result, null);
        ListView listView = rootView.findViewById(AiClassR.IdRes2.listView);
        listView.setAdapter(new RankingAdapter(context, rankings));
        // Without this, the detached view's width and height are zero and the capture cannot
        // create its bitmap.
        layoutViewToSize(rootView, CommonUtils2.getScreenWidth(), CommonUtils2.getScreenHeight());
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Must match the file name passed to saveViewAsImage below, because the path
                    // is rebuilt rather than returned.
                    String filePath = getShareDirectory() + "ranging_share.png";
                    callback.onImageSaved(filePath);
                } else {
                    callback.onError();
                }
            }
        };
        // Drawing and writing happen on this worker thread; the handler carries the result back to
        // the constructing thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveViewAsImage(rootView, "ranging_share.png", handler);
            }
        }).start();
    }

    /**
     * 将view保存成bitmap，并写入文件夹下
     */
    public static void saveViewAsImage(View view, String fileName, Handler handler) {
        // Blocks its caller for the whole draw and write, and every return path sends one message.
        // It sends 1 if the file exists afterwards, or 2 on a write error or a missing file.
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
            // An error is sent here and the method returns, so only one message is sent.
            view.destroyDrawingCache();
            handler.sendEmptyMessage(2);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            view.destroyDrawingCache();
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
        // Two layout passes surround an EXACTLY measure at the requested size, and the second uses
        // the measured size so the bounds match the measure pass.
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
        // At 4 bytes per pixel, a 1080 by 1920 screen gives a bitmap of about 8.3 MB.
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
        // CpaShareImageGenerator writes the same ranging_share.png under this same path, so
        // whichever runs last owns the file.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "Android/data/" + AppContext.getApplication().getPackageName() + "/"
                + File.separator;
    }

}
