package com.evdanix.mock;

import com.evdanix.mock.entity.MockPdfRecordBean;
import com.evdanix.mock.entity.MockPdfUploadEntity;
import com.evdanix.play.PlayParams;

/**
 * What the mock-exam module asks of the host app: goods list, PDF records and uploads, WeChat
 * sharing and the player.
 */
public interface MockShareCallback {
    void onRelease();

    boolean isFeatureEnabled();

    boolean isExpired(long time);

    void openGoodsList();

    MockPdfRecordBean getPdfRecord(int mockId, int userId, int skuId);

    void savePdfRecord(int mockId, int userId, String pdfPath, int skuId, String examDate);

    void uploadPdf(MockPdfUploadEntity uploadParams, String title, String strGoToMock);

    void reportPdfUpload(String reportText, int mockId, int skuId, String examYear, String examMonth);

    boolean isShareSupported();

    boolean isWeChatInstalled();

    void shareToWechat(int mockType, int openMockId);

    void shareImage(String imagePath);

    void registerCallback(PlayParams param);
}
