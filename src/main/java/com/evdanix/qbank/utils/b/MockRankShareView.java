/*
 * Builds an off-screen share card for a mock exam ranking. renderShareView stores the data,
 * inflates the layout, binds its views, draws a QR code and fills the text and images. It then
 * measures and lays out the view at a fixed 818 by 1455 pixels so the card has a real size while
 * it is not attached to any window. The avatar is loaded through Glide with disk caching off, and
 * Glide loads asynchronously, so the card can still show the placeholder image when it is first
 * drawn. mockType 2 selects the estimate-score artwork, and any other value selects the formal
 * mock artwork.
 */
package com.evdanix.qbank.utils.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.qbank.QbankResources;
import com.evdanix.qbank.api.QbankConfig;
import com.evdanix.qbank.api.QbankUserInfo;
import com.evdanix.qbank.bean.report.MockBigDataVo;
import com.evdanix.qbank.utils.GradeFormatter;
import com.evdanix.qbank.utils.QrCodeUtils;
import com.evdanix.qbank.utils.TimeFormatter;
import com.evdanix.qbank.utils.UrlUtils;
import com.google.zxing.WriterException;
import com.evdanix.user.UserSession;

public class MockRankShareView {
    private View shareView;
    Context context;

    /**
     * Source text for the share QR code; only renderShareView sets it.
     */
    private String qrContent;
    private MockBigDataVo bigData;
    //模考类型  1正式模考   2 模考估分
    private int mockType = 1;
    /*
    * 图片初始化
    * */
    ImageView headImage;
    ImageView rankTypeIcon;
    ImageView qrLeftIcon;
    ImageView describeIcon;
    ImageView qrImage;
    /*
    * 文字初始化
    * */
    TextView nicknameText;
    TextView skuNameText;
    TextView mockNameText;
    TextView maxGradeText;
    TextView devGradeText;
    TextView devTimeText;
    TextView allPeopleText;

    /*
    * 构造
    * */
    public MockRankShareView(Context context){
        // Only stores the context; no view exists until createShareView runs.
        this.context=context;
    }

    /*
    * 创建分享的view
    * */
    public void createShareView() {
        // With a null parent, layout params on the root of the XML are not applied; the explicit
        // measure in measureAndLayout sets the size instead.
        shareView = LayoutInflater.from(context).inflate(QbankResources.LayoutRes.nqbank_mock_rank_big_share_view,null);
        //各个控件的初始化
        bindViews(shareView);
    }
    /*
    * 绑定图片数据
    * */
    private void bindViews(View view) {
        //各个控件的初始化
        //图片
        headImage=view.findViewById(QbankResources.IdRes2.iv_head);
        rankTypeIcon=view.findViewById(QbankResources.IdRes2.iv_rank_type_icon);
        describeIcon=view.findViewById(QbankResources.IdRes2.iv_describe_icon);
        qrImage=view.findViewById(QbankResources.IdRes2.iv_qr);
        qrLeftIcon=view.findViewById(QbankResources.IdRes2.iv_qr_left_icon);
        //文字
        nicknameText=view.findViewById(QbankResources.IdRes2.tv_nickname);
        skuNameText=view.findViewById(QbankResources.IdRes2.tv_sku_name);
        mockNameText=view.findViewById(QbankResources.IdRes2.tv_moke_name);
        maxGradeText=view.findViewById(QbankResources.IdRes2.tv_max_grade);
        devGradeText=view.findViewById(QbankResources.IdRes2.tv_dev_grade);
        devTimeText=view.findViewById(QbankResources.IdRes2.tv_dev_time);
        allPeopleText=view.findViewById(QbankResources.IdRes2.tv_all_people);
        //添加二维码
        try {
            // The QR URL is built from qrContent plus the user type and app id and drawn at 171 by
            // 171 pixels. If encoding fails, the error is only printed and the image view keeps
            // whatever the layout gave it.
            Bitmap qrCodeMini = QrCodeUtils.createQrCode(QrCodeUtils.getShareQrUrl(qrContent, (int) QbankConfig.INSTANCE.getUserType(), QbankConfig.INSTANCE.getAppId()),171,171);
            qrImage.setImageBitmap(qrCodeMini);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        //填充数据
        fillData();
    }
    /*
    * 填充数据
    * */
    private void fillData() {
        //头像
        Glide.with(context).load(UrlUtils.buildEncodedUrl(UserSession.getPicUrl()))
                .placeholder(QbankResources.DrawableRes2.nqbank_mock_share_def_head_pic)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(headImage);
        //名称
        nicknameText.setText(QbankUserInfo.INSTANCE.getUserName());
        //全国参考人数
        allPeopleText.setText(bigData.getD()+"");
        //开发时长
        devTimeText.setText(TimeFormatter.formatDuration(bigData.getB()));
        //本次成绩
        devGradeText.setText(GradeFormatter.formatGrade(bigData.getA()));
        //最高成绩
        maxGradeText.setText(GradeFormatter.formatGrade(bigData.getC()));
        //考试名称
        mockNameText.setText(bigData.getMockName());
        //sku名称
        skuNameText.setText(QbankConfig.INSTANCE.getUserName());
        //分享banner底图
        if (mockType == 2/*模考估分的排名图*/) {
            // Mode 2 swaps all three banner images to their estimate versions; the else branch
            // covers type 1 and every other value.
            rankTypeIcon.setImageResource(QbankResources.DrawableRes2.nqbank_share_f1_estimate);
            describeIcon.setImageResource(QbankResources.DrawableRes2.nqbank_mock_share_f1_d2x_estimate);
            qrLeftIcon.setImageResource(QbankResources.DrawableRes2.nqbank_mock_share_f1_ts2x_estimate);
        } else/*正式模考的排名图*/ {
            rankTypeIcon.setImageResource(QbankResources.DrawableRes2.nqbank_share_f1_mock);
            describeIcon.setImageResource(QbankResources.DrawableRes2.nqbank_mock_share_f1_d2x);
            qrLeftIcon.setImageResource(QbankResources.DrawableRes2.nqbank_mock_share_f1_ts2x_mock);
        }
    }
    /*
    * 渲染视图
    * */
    public View renderShareView(MockBigDataVo bigData, String qrContent, int mockType) {
        // These fields must be set before createShareView, because bindViews and fillData read
        // them during that call; a null bigData would fail in fillData.
        this.bigData=bigData;
        this.qrContent=qrContent;
        this.mockType=mockType;
        createShareView();
        // The fixed size does not depend on the screen, so the card always has the same pixel
        // dimensions.
        measureAndLayout(shareView, 818, 1455);
        return shareView;
    }
    /*
    * Measure布局布置
    *
    * */
    private static void measureAndLayout(View view, int width, int height) {
        // The first layout call gives the view bounds before measuring. With EXACTLY specs the
        // measured size equals the requested size, so the second layout also ends at 818 by 1455.
        view.layout(0, 0, width, height);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
