/*
 * Renders text as a QR-code bitmap and builds the URL that a share QR code points to. createQrCode
 * encodes at the requested size and copies the module matrix into an ARGB_8888 bitmap.
 * getShareQrUrl picks an environment-specific string resource; if that resource is non-empty it is
 * returned as is, and otherwise a query string built from the arguments and the user session is
 * appended to an environment base URL.
 */
package com.evdanix.qbank.utils;

import com.evdanix.tool_core.helper.AppContext;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evdanix.config.AppConfig;
import com.evdanix.common.CommonUtils2;
import com.evdanix.user.UserSession;
import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankConfig;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class QrCodeUtils {

    /**
     * Takes height before width, while encode and createBitmap take width first, so callers must
     * pass the arguments in this order. The encoder sizes the matrix to these dimensions, so no
     * scaling is needed afterwards.
     */
    public static Bitmap createQrCode(String url, int height, int width) throws WriterException {
        Hashtable<EncodeHintType, Object> hs = new Hashtable<>();
        hs.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hs.put(EncodeHintType.MARGIN, 1);//边框距
        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hs);
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        // Pixels are stored row-major at y * width + x. With width 200, the module at (5, 2) goes
        // to index 405. Unset modules stay 0, which in ARGB is fully transparent, so the bitmap
        // shows opaque black modules on whatever is drawn behind it.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }

            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static String getShareQrUrl(String courseId, int eachTestClass, int g_section) {
        String resourceUrl;
        if ((QbankConfig.INSTANCE.getEnvironment() == "test")) {
            resourceUrl = AppContext.getContext().getString(R.string.qbank_mock_share_qr_url_test);
        } else if ((QbankConfig.INSTANCE.getEnvironment() == "rdtest")){
            resourceUrl = AppContext.getContext().getString(R.string.qbank_mock_share_qr_url_rd);
        }  else{
            resourceUrl = AppContext.getContext().getString(R.string.qbank_mock_share_qr_url);
        }
        // A configured resource URL wins outright, and the three arguments and session values are
        // then ignored.
        if(!TextUtils.isEmpty(resourceUrl)){
            return resourceUrl;
        }
        String pack = new String();
        // "appType" is appended as its own parameter after the skuId value.
        pack  = "&skuId=" + CommonUtils2.getSkuId( AppContext.getContext()) +  "&appType=" + AppConfig.getAppType() +"&platform=1&shareUserId="+ UserSession.getUserId();
        // The parameter names are mapped as follows: courseId goes to classify_id, eachTestClass
        // to sku_id and g_section to app. For example, ("12", 3, 4) gives
        // "classify_id=12&sku_id=3&app=4&skuId=...".
        String url = "classify_id=" + courseId + "&sku_id=" + eachTestClass + "&app=" + g_section + pack;
        String url_base;
        if ((QbankConfig.INSTANCE.getEnvironment() == "test")) {
            url_base = "https://mp.api.test.quizhost.example/code?";
        } else if ((QbankConfig.INSTANCE.getEnvironment() == "rdtest")){
            url_base = "https://mp.api.quizhost.example/code?";
        }  else{
            url_base = "https://mp.api.quizhost.example/code?";
        }
        // Every base URL ends with "?", so the query string is appended directly.
        url = url_base + url;
        return url;
    }
}
