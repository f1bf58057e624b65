/*
 * Process-wide holder of the content to share: title, text, image URL and image path. It is
 * created lazily with the Context from the first call to getInstance. An empty title or text falls
 * back to the app_name string. An empty image path makes the class write the launcher drawable as
 * a JPEG file under the app's Android/data folder on external storage and then return that file's
 * path.
 */
package com.evdanix.ssx.lib_common.utils.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.evdanix.ssx.lib_common.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareContent {
    private String title;
    private String imagePath;
    private String text;

    public String getImageUrl() {
        return imageUrl;
    }

    private String imageUrl;

    /**
     * The Context from the first call is kept for the singleton's whole life, and contexts passed
     * later are ignored. Both null checks sit inside the class lock, so every call synchronizes.
     */
    public static ShareContent getInstance(Context context) {
        synchronized (ShareContent.class) {
            if (instance == null) {
                synchronized (ShareContent.class) {
                    if (instance == null) {
                        instance=new ShareContent(context);
                    }
                }
            }
        }
        return instance;
    }

    private static ShareContent instance;
    private ShareContent(Context context){
        this.context=context;
    }
    private Context context=null;

    public String getTitle() {
        if (TextUtils.isEmpty(title)){
            return context.getString(R.string.app_name);
        }else {
            return title;
        }
    }

    public String getText() {
        if (TextUtils.isEmpty(text)){
            return context.getString(R.string.app_name);
        }else {
            return text;
        }
    }

    public String getImagePath() {
        if (TextUtils.isEmpty(imagePath)){
            // If writing the file fails, imagePath is left unchanged and is returned empty or
            // null.
            cacheDefaultImage(context,R.drawable.ssx_ic_launcher);
        }
        return imagePath;
    }
    public void cacheDefaultImage(Context context,int drawableId){
        cacheImageResource(context,drawableId,"ssx_duia_share_ssx.jpg");
    }

    public void cacheImageResource(Context context,int drawableId,String  fileName) {
        //默认图片本地不存在，保存在本地，以方便分享
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator;
        // For a package named a.b this gives <external storage>/Android/data/a.b/.
        String filePath =dir+ "Android/data/" + context.getApplicationContext().getPackageName()+"/";
        // The file name is the MD5 of fileName, so the same name always maps to the same file. An
        // existing file is reused as it is, even when a different drawableId is passed.
        String fileCacheUri = com.mob.tools.utils.Data.MD5(fileName);
        File cacheFile = new File(filePath, fileCacheUri);
        if(cacheFile.exists()) {
            imagePath =cacheFile.getAbsolutePath();
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),drawableId);
            try {
                // If the target directory does not exist, opening the file throws. The IOException
                // is caught and imagePath stays unset.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(cacheFile));
                try {
                    // Saves at JPEG quality 100. The inner finally closes the stream even if
                    // compress or flush throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }
                // The path is recorded only after the write has finished without an exception.
                imagePath =cacheFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
