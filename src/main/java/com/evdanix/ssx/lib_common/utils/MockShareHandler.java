/*
 * Implements the mock-exam callback for this app. The PDF record, upload and report hooks do
 * nothing or return null, and the feature, expiry and share-support checks return false. The
 * working paths open the goods list for the current SKU, check whether WeChat is installed, share
 * through ShareSDK and register play parameters. shareToWechat reads the app type, name and
 * environment from AppConfig and the current SKU from SsxPreferences and SkuManager. It then
 * shares either a plain image card or a WeChat mini program page whose path depends on mockType.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.play.PlayParams;
import com.evdanix.play.PlayLauncher;
import com.evdanix.mock.MockShareCallback;
import com.evdanix.mock.entity.MockPdfRecordBean;
import com.evdanix.mock.entity.MockPdfUploadEntity;
import com.evdanix.ssx.lib_common.AppConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import pay.freelogin.WapJumpUtils;

public class MockShareHandler implements MockShareCallback {
    /**
     * Kept for the handler's lifetime and used for the WeChat API, preference lookups, the
     * goods-list jump and the share dialog.
     */
    private Context context;

    public MockShareHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public boolean isFeatureEnabled() {
        return false;
    }

    @Override
    public boolean isExpired(long l) {
        return false;
    }

    @Override
    public void openGoodsList() {
        WapJumpUtils.jumpToGoodsList(context, SsxPreferences.getCurrentSku(context), "other");
    }

    @Override
    public MockPdfRecordBean getPdfRecord(int mockId, int userId, int skuId) {
        // Always null, so callers must handle a missing record.
        return null;
    }

    @Override
    public void savePdfRecord(int mockId, int userId, String pdfPath, int skuId, String examDate) {

    }

    @Override
    public void uploadPdf(MockPdfUploadEntity uploadParams, String title, String strGoToMock) {

    }

    @Override
    public void reportPdfUpload(String reportText, int mockId, int skuId, String examYear, String examMonth) {

    }

    @Override
    public boolean isShareSupported() {
        return false;
    }

    @Override
    public boolean isWeChatInstalled() {
        // The API object is created on each call with the configured WeChat app id; the result is
        // just isWXAppInstalled.
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.getInstance().getWxAppId());
        if (api.isWXAppInstalled()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void shareToWechat(int mockType, int openMockId) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();

        // The app name appears twice, once in the bracketed prefix and once inside the sentence.
        String title = String.format("【%s】我正在参加%s模考大赛", AppConfig.getInstance().getAppName(), AppConfig.getInstance().getAppName());
        shareParams.setTitle(title);
        shareParams.setText(title);

        String imageUrl = "https://img.example/app/icon/mock_share.png";
        // The same address serves as both the link and the image.
        shareParams.setUrl(imageUrl);
        shareParams.setImageUrl(imageUrl);

        String path = "";
        int skuId = SsxPreferences.getCurrentSku(context);
        String skuName = SkuManager.getInstance().getCurrentSkuName(context);

        // only app types 8 and 2 share as a WeChat mini program, others share an image
        if ((AppConfig.getInstance().getAppType() != 8) && (AppConfig.getInstance().getAppType() != 2)) {
            shareParams.setShareType(2);
            shareParams.setImageUrl(imageUrl);
            shareParams.setTitle(title);
        } else {
            // Types 0 and 1 open the appointment page with mockType and openMockId, while 2 and 3
            // open the history page with mockType mapped to 0 and 1; for example, 3 yields
            // "examination/history/history?source=app&skuId=<sku>&mockType=1&classify_name=<name>".
            // Any other value leaves the path empty. skuName is concatenated without URL encoding.
            if (mockType == 0) {
                path = "examination/appointment/appointment?source=app&skuId=" + skuId + "&mockType=" + mockType +
                        "&classify_name=" + skuName + "&openMockId=" + openMockId + "&share=1";
            } else if (mockType == 1) {
                path = "examination/appointment/appointment?source=app&skuId=" + skuId + "&mockType=" + mockType +
                        "&classify_name=" + skuName + "&openMockId=" + openMockId + "&share=1";
            } else if (mockType == 2) {
                path = "examination/history/history?source=app&skuId=" + skuId + "&mockType=" + 0 +
                        "&classify_name=" + skuName;
            } else if (mockType == 3) {
                path = "examination/history/history?source=app&skuId=" + skuId + "&mockType=" + 1 +
                        "&classify_name=" + skuName;
            }


            shareParams.setWxPath(path);
            shareParams.setWxUserName("YOUR_WX_MINI_PROGRAM_USERNAME");

            // 11 is ShareSDK's WeChat mini program share type.
            shareParams.setShareType(11);
            // Only the exact environment "release" gets mini program type 0, the release build;
            // every other value gets 2, the preview build.
            if ("release".equals(AppConfig.getInstance().getEnvironment())) {
                shareParams.setWxMiniProgramType(0);
            } else {
                shareParams.setWxMiniProgramType(2);
            }
        }
        // The listener only logs success, or failure with the error code; cancel is ignored, and
        // no result is passed back to the caller.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("Share", platform.getName() + " 分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("Share", platform.getName() + " 分享失败:<<<<" + i + throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // Shares directly on the WeChat platform with no chooser, unlike shareImage, which opens a
        // dialog.
        platform.share(shareParams);
    }

    @Override
    public void shareImage(String imagePath) {
        OnekeyShare oks = new OnekeyShare();
        oks.setImagePath(imagePath);
        // Preselects WeChat Moments, so the one-key share dialog goes to that platform.
        oks.setPlatform(WechatMoments.NAME);
        oks.show(context);
    }

    @Override
    public void registerCallback(PlayParams param) {
        PlayLauncher.register(param);
    }
}
