/*
 * Bottom-sliding share panel for an open mock exam. setParams supplies the activity, exam bean and
 * mode, then onActivityCreated binds the cancel, WeChat and Moments buttons and fills a share
 * card. The card shows a QR code whose link is picked by mode and environment, the exam name and
 * date and time labels. Cancel only closes the panel. Both share buttons first require WeChat to
 * be installed. WeChat shares by mode and exam id, while Moments saves the card view as an image
 * and shares that file. Each share that goes ahead is logged through ShareRecorder, and the panel
 * then closes.
 */
package com.evdanix.mock.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.common.CommonUtils2;
import com.evdanix.mock.MockExamLauncher;
import com.evdanix.mock.api.ShareRecorder;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.other.MockShareView;
import com.evdanix.mock.other.SavePicCallBack;
import com.evdanix.mock.utils.QrCodeUtils;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.DateUtils2;
import com.mock.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 功能：
 * <p>
 * 分享提示框
 */
public class ShareDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {

    /**
     * Filled only by setParams and not saved, so a recreated instance finds activity and exam null
     * and closes itself in onActivityCreated.
     */
    OpenMockExamBean openMockExam;
    int mode;
    Activity activity;
    /**
     * The card container that Moments sharing renders into an image file.
     */
    RelativeLayout shareView;

    public static ShareDialog newInstance() {
        ShareDialog dialog = new ShareDialog();
        dialog.setCanceledBack(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setAnimations(R.style.BottomDialogAnim);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.mock_dialog_share_layout, container, false);
    }

    /**
     * Call before show; fillView dereferences both the activity and the bean.
     */
    public ShareDialog setParams(Activity activity, OpenMockExamBean open, int mode) {
        openMockExam = open;
        this.activity = activity;
        this.mode = mode;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();

        // Buttons are bound before the null check, so the views are wired even on the path that
        // dismisses straight away.
        BindingClickHelper.bindClick(view.findViewById(R.id.tv_cancel), this);
        BindingClickHelper.bindClick(view.findViewById(R.id.ll_share_weixin), this);
        BindingClickHelper.bindClick(view.findViewById(R.id.ll_share_moments), this);
        shareView = view.findViewById(R.id.rl_share_view);
        // Without this guard fillView would dereference a null activity for the assets, or a null
        // bean.
        if (activity == null || openMockExam == null) {
            dismiss();
            return;
        }
        fillView(getView(), openMockExam, mode);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            dismiss();
            return;
        }
        // The check runs for every non-cancel click. When WeChat is missing, a toast is shown and
        // the method returns before dismiss, so the panel stays open.
        if (!MockExamLauncher.getInstance().getShareHelper().isWeChatInstalled()) {
            ToastUtils.showToast("安装微信客户端方可邀请，抱歉");
            return;
        }

        if (view.getId() == R.id.ll_share_weixin) {
            // The share is logged right after the helper call, whatever the outcome of the WeChat
            // share.
            MockExamLauncher.getInstance().getShareHelper().shareToWechat(mode, openMockExam.getOpenMockExamId());
            recordShare();
        } else if (view.getId() == R.id.ll_share_moments) {
            // Logging happens only in onSuccess; onError does nothing, so a failed image save
            // shares nothing and logs nothing.
            MockShareView.shareImg(shareView, "mock_share_img.png", new SavePicCallBack() {
                @Override
                public void onSuccess(String fileName) {
                    MockExamLauncher.getInstance().getShareHelper().shareImage(fileName);
                    recordShare();
                }

                @Override
                public void onError() {

                }
            });
        }
        // Runs right after shareImg returns for the Moments branch, not inside the callback, so
        // the callback must not rely on the dialog still being shown.
        dismiss();
    }

    /**
     * Builds the QR link from the environment, the SKU id, the URL-encoded classify name and the
     * mode, then writes the exam's name, dates and times into the card views. Example: with mode
     * 1, skuId 12 and classify "a b", the query becomes
     * getMock?source=app&skuId=12&mockType=1&classify_name=a+b&openMockId= followed by the exam's
     * open id.
     */
    public void fillView(View view, OpenMockExamBean openMockExam, int mode) {
        ImageView ivQrCode = view.findViewById(R.id.iv_qr_code1);
        String url = "";
        String preUrl = "";
        // Only the exact string "release" selects the production host; any other environment value
        // uses the test host.
        if (MockExamLauncher.getInstance().getEnvironment().equals("release")) {
            preUrl = "https://mp.api.edu.example/open/";
        } else {
            preUrl = "https://mp.api.test.edu.example/open/";
        }
        long skuId = CommonUtils2.getSkuId(AppContext.getApplication());
        String classify = CommonUtils2.getClassifyName(activity);
        try {
            // Mode 0 and 1 link to a single exam with mockType 0 or 1. Mode 2 and 3 link to the
            // history list with mockType 0 or 1 and no exam id. Any other mode leaves url empty.
            if (mode == 0) {
                url = preUrl + "getMock?source=app&skuId=" + skuId
                        + "&mockType=0&classify_name=" + URLEncoder.encode(classify, "UTF-8")
                        + "&openMockId=" + openMockExam.getOpenMockExamId();
            } else if (mode == 1) {
                url = preUrl + "getMock?source=app&skuId=" + skuId
                        + "&mockType=1&classify_name=" + URLEncoder.encode(classify, "UTF-8")
                        + "&openMockId=" + openMockExam.getOpenMockExamId();
            } else if (mode == 2) {
                url = preUrl + "getHistoryMockList?source=app&skuId=" + skuId
                        + "&mockType=0&classify_name=" + URLEncoder.encode(classify, "UTF-8");
            } else if (mode == 3) {
                url = preUrl + "getHistoryMockList?source=app&skuId=" + skuId
                        + "&mockType=1&classify_name=" + URLEncoder.encode(classify, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The Regular face is used for the four date labels and the Light face for the four time
        // labels.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/DINPro-Regular.otf");
        Typeface fontT = Typeface.createFromAsset(activity.getAssets(), "fonts/DINPro-Light.ttf");


        Bitmap qrCode = null;
        try {
            // The QR bitmap is 150dp square, converted to pixels for the current screen density.
            qrCode = QrCodeUtils.createQrCode(url, com.evdanix.tool_core.utils.CommonUtils2.dp2px(150f), com.evdanix.tool_core.utils.CommonUtils2.dp2px(150f));
            // The bitmap is shown directly; any failure here is only printed, leaving the QR
            // image blank.
            ivQrCode.setImageBitmap(qrCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) view.findViewById(R.id.tv_mock_name)).setText(openMockExam.getName());


        TextView tvMockStartDate = view.findViewById(R.id.tv_mock_start_data);
        TextView tvMockEndDate = view.findViewById(R.id.tv_mock_end_data);
        TextView tvLivingStartDate = view.findViewById(R.id.tv_living_start_data);
        TextView tvLivingEndDate = view.findViewById(R.id.tv_living_end_data);

        tvMockStartDate.setTypeface(font);
        tvMockEndDate.setTypeface(font);
        tvLivingStartDate.setTypeface(font);
        tvLivingEndDate.setTypeface(font);


        TextView tvMockStartTime = view.findViewById(R.id.tv_mock_start_time);
        TextView tvMockEndTime = view.findViewById(R.id.tv_mock_end_time);
        TextView tvLivingStartTime = view.findViewById(R.id.tv_living_start_time);
        TextView tvLivingEndTime = view.findViewById(R.id.tv_living_end_time);

        tvMockStartTime.setTypeface(fontT);
        tvMockEndTime.setTypeface(fontT);
        tvLivingStartTime.setTypeface(fontT);
        tvLivingEndTime.setTypeface(fontT);

        // Dates use the pattern MM/dd and times use HH:mm. The mock end date and the live end date
        // both come from reportTime, while the live start and end times are the bean's raw
        // strings.
        tvMockStartDate.setText(DateUtils2.formatDate(openMockExam.getExamStartTime(), "MM/dd"));
        String date = DateUtils2.formatDate(openMockExam.getReportTime(), "MM/dd");
        tvMockEndDate.setText(date);
        tvLivingEndDate.setText(date);
        tvLivingStartTime.setText(openMockExam.getClassStartTime());
        tvLivingEndTime.setText(openMockExam.getClassEndTime());
        tvLivingStartDate.setText(DateUtils2.formatDate(openMockExam.getClassDate(), "MM/dd"));
        tvMockStartTime.setText(DateUtils2.formatDate(openMockExam.getExamStartTime(), "HH:mm"));
        tvMockEndTime.setText(DateUtils2.formatDate(openMockExam.getReportTime(), "HH:mm"));
    }

    /**
     * Logs the share by open exam id. It runs only after the WeChat share call or a successful
     * image save.
     */
    private void recordShare() {
        new ShareRecorder().record(openMockExam.getOpenMockExamId());
    }

}
