package duia.duiaapp.login.core.util;

import android.graphics.Bitmap;

import com.evdanix.tool_core.helper.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Avatar helpers of the third-party registration (fetch, scale and save as PNG), and the files
 * the face-verification images are written to.
 */
public class ImageUtils {

    public static InputStream openUrlStream(String url) throws IOException {
        return new URL(url).openStream();
    }

    /**
     * Scales the bitmap to fit width x height, keeping its proportions, times the extra scale.
     */
    public static Bitmap scaleBitmap(int width, int height, Bitmap bitmap, float scale) {
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()) * scale;
        int w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    public static String getBestImagePath() {
        return faceImagePath("face_best.jpg");
    }

    public static String getEnvImagePath() {
        return faceImagePath("face_env.jpg");
    }

    public static String getActionImagePath() {
        return faceImagePath("face_action1.jpg");
    }

    private static String faceImagePath(String name) {
        return new File(AppContext.getApplication().getCacheDir(), name).getAbsolutePath();
    }
}
