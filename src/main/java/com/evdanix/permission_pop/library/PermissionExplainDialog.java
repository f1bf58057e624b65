/*
 * Non-cancelable dialog that explains why runtime permissions are needed and, when tapped,
 * re-issues the request through RequestPermissionsProxy. The constructor keeps the permissions and
 * request code and fills a map from permission or group name to an explanation string id. onCreate
 * validates the inputs, wires the tap handler, builds explanation text with bold headings and caps
 * the scroll area's height. Permissions already granted, or recorded as denied with
 * don't-ask-again, add no text.
 */
package com.evdanix.permission_pop.library;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PermissionExplainDialog extends Dialog {
    /**
     * The array reference passed in is kept, and the click handler rewrites element 0 of it in
     * place.
     */
    private String[] permissions = null;
    /**
     * -1 means not set; checkInputParams rejects any negative code.
     */
    private int requestCode = -1;

    public PermissionExplainDialog(Context context, @NonNull String[] permissions, int requestCode) {
        super(context, R.style.Duia_Apply_Permission_Dialog_Style);
        this.permissions = permissions;
        this.requestCode = requestCode;
        // explainMap's field initializer runs before this constructor body even though it is
        // declared lower, so the map already exists here.
        initExplainMap();
    }

    private View contentView = null;
    private TextView explainTextView = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.p_pop_dialog_apply_permission_explain, null);
        setContentView(contentView);

        // Back presses and outside taps are ignored, so the content tap is the way to close the
        // dialog once it is valid.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Invalid input closes the dialog before any listener or text is set up, so permissions[0]
        // is never read when the array is empty.
        if (!checkInputParams()) {
            Log.d("requestPermissionsProxy", "dialog.checkInputParams 非法");
            dismiss();
            return;
        }
        setupClickListener();
        setupExplainText();
        Log.d("requestPermissionsProxy", "dialog.onCreated");
    }

    private void setupClickListener() {
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes through the top activity, not the dialog's context. Below API
                // 23 nothing is requested and the tap only closes the dialog.
                Activity topActivity = ActivityUtils.getTopActivity();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
                    //加上标记，代理直接申请而不再弹出说明
                    permissions[0] = permissions[0] + "_PERMISSION_IGNORE_EXPLAIN_DIALOG";
                    // The suffix on the first name tells proxyRequestPermissions that this call
                    // comes from the dialog. The proxy strips it and asks the system directly
                    // instead of showing the explanation again; for example, CAMERA plus the
                    // marker becomes CAMERA again.
                    RequestPermissionsProxy.proxyRequestPermissions(topActivity, permissions, requestCode);
                }

                // Dismissed on every tap, whether or not a request was made.
                dismiss();
            }
        });
    }

    private void setupExplainText() {
        explainTextView = contentView.findViewById(R.id.explain_tv);
        CharSequence charSequence = buildExplainText(permissions);
        explainTextView.setText(charSequence);

        //限制内容区最大高度
        adjustScrollHeight(charSequence);
    }

    /**
     * Caps the scroll area when the text is taller than SizeUtils.dp2px(260.0F); shorter text keeps the layout
     * height.
     */
    private void adjustScrollHeight(CharSequence charSequence){
        ScrollView scrollView = (ScrollView) contentView.findViewById(R.id.content_sv);
        //先获取根布局宽度，然后推算出内容文本宽度
        ConstraintLayout rootLayout = (ConstraintLayout) contentView.findViewById(R.id.root_layout);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) explainTextView.getLayoutParams();
        // Width comes from the root's layout params because the dialog is not measured yet, so
        // this relies on that width being a fixed pixel value. For example, a 300 px root with 20
        // px side margins gives 260 px.
        int textViewWidth = rootLayout.getLayoutParams().width - (layoutParams.leftMargin + layoutParams.rightMargin);
        int measuredTextViewHeight = TextHeightMeasurer.measureTextHeight(explainTextView, charSequence, textViewWidth);
        // At density 3 the cap is 780 px: text measuring 900 px gets a 780 px ScrollView, while
        // 700 px leaves the layout height alone.
        int svMaxHeight = SizeUtils.dp2px(260.0F);
        Log.d("requestPermissionsProxy", "ApplyPermissionExplainDialog setMaxHeight measuredTextViewHeight = " + measuredTextViewHeight
                + ", svMaxHeight = " + svMaxHeight);
        if(measuredTextViewHeight > svMaxHeight) {
            ViewGroup.LayoutParams scrollViewLayoutParams = scrollView.getLayoutParams();
            scrollViewLayoutParams.height = svMaxHeight;
            scrollView.setLayoutParams(scrollViewLayoutParams);
        }
    }

    /**
     * Rejects a null or empty permission array and any negative request code; code 0 is accepted.
     */
    private boolean checkInputParams() {
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        return requestCode >= 0;
    }

    /**
     * Several names share one string id, such as both location permissions and the location group,
     * so buildExplainText's set prints that explanation once.
     */
    private Map<String, Integer> explainMap = new HashMap<>();

    private void initExplainMap() {
        explainMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.p_pop_external_storage_explain);
        explainMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.p_pop_external_storage_explain);
        explainMap.put(Manifest.permission_group.STORAGE, R.string.p_pop_external_storage_explain);

        explainMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, R.string.p_pop_access_location_explain);
        explainMap.put(Manifest.permission.ACCESS_FINE_LOCATION, R.string.p_pop_access_location_explain);
        explainMap.put(Manifest.permission_group.LOCATION, R.string.p_pop_access_location_explain);

        explainMap.put(Manifest.permission.CAMERA, R.string.p_pop_camera_explain);
        explainMap.put(Manifest.permission_group.CAMERA, R.string.p_pop_camera_explain);

        explainMap.put(Manifest.permission.RECORD_AUDIO, R.string.p_pop_record_audio_explain);
        explainMap.put(Manifest.permission_group.MICROPHONE, R.string.p_pop_record_audio_explain);

        //日历
        explainMap.put(Manifest.permission.WRITE_CALENDAR, R.string.p_pop_calendar_explain);
        explainMap.put(Manifest.permission.READ_CALENDAR, R.string.p_pop_calendar_explain);
        explainMap.put(Manifest.permission_group.CALENDAR, R.string.p_pop_calendar_explain);

        explainMap.put(Manifest.permission.READ_PHONE_STATE, R.string.p_pop_read_phone_state_explain);

        //短信
        explainMap.put(Manifest.permission.READ_SMS, R.string.p_pop_read_sms_explain);
        explainMap.put(Manifest.permission.RECEIVE_SMS, R.string.p_pop_read_sms_explain);
        explainMap.put(Manifest.permission.BROADCAST_SMS, R.string.p_pop_read_sms_explain);
        explainMap.put(Manifest.permission_group.SMS, R.string.p_pop_read_sms_explain);
    }

    private CharSequence buildExplainText(@NonNull String[] permissions) {
        // Collects one string id per distinct explanation among the permissions that still need
        // asking, then joins them one per line. The top activity supplies the grant and rationale
        // checks.
        Activity topActivity = ActivityUtils.getTopActivity();
        Set<Integer> explainStringIdSet = new HashSet<>();
        for (String permission : permissions) {
            boolean skipExplain = false;
            // On API 23 and above, a permission is skipped when it is granted or when
            // canRequestPermission reports it blocked. Below that, every permission is considered
            // for explanation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //6.0动态权限
                skipExplain = topActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
                        || !canRequestPermission(topActivity, permission);

            }
            if (skipExplain) {//已授权或不能再申请

            } else if (!explainMap.containsKey(permission)) {

                // A permission missing from the map adds no text; debug builds show a toast, while
                // release builds only log a warning.
                if (com.blankj.utilcode.util.AppUtils.isAppDebug()) {
                    Toast.makeText(getContext(), permission + "暂不兼容，请联系开发者张三", Toast.LENGTH_SHORT).show();
                } else {
                    Log.w("PermissionExplain", permission + "暂不兼容，请联系开发者张三");
                }
            } else {
                Integer explainStringId = explainMap.get(permission);
                // Paragraph order follows the HashSet's iteration order, not the order of the
                // permissions.
                if (!explainStringIdSet.contains(explainStringId)) {
                    explainStringIdSet.add(explainStringId);

                }
            }


        }

        if (explainStringIdSet.size() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();

            for (Integer stringId : explainStringIdSet) {
                String explainText = getContext().getString(stringId);
                SpannableString spannableString = new SpannableString(explainText);
                // Bold covers the heading before the first full-width colon '：'; with no colon the
                // span's range is 0 to 0.
                int index = explainText.indexOf("：");
                if (index == -1) {
                    index = 0;
                }
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spannableString).append("\n");
            }
            // Drops the newline added after the last paragraph. For example, paragraphs of 10 and
            // 12 characters build 24 characters, and the first 23 are returned.
            return builder.subSequence(0, builder.length() - 1);
        }
        // When nothing needs explaining the text is empty, yet the dialog still shows.
        return "";
    }

    //Applications can determine if they need to show rationale in UI by shouldShowRequestPermissionRationale
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean canRequestPermission(Activity activity, String permission) {
        //1，申请权限并拒绝, 且没有勾选 never ask
        boolean flag = activity.shouldShowRequestPermissionRationale(permission);

        // Rationale true means the permission was denied before without never-ask, so it can be
        // requested again.
        Log.d("requestPermissionsProxy", "canRequestPermission shouldShowRequestPermissionRationale = " + flag);

        // A permission never requested before also has no rationale and reaches the else branch,
        // where a missing stored flag still counts it as requestable.
        if (flag) {
            return true;
        } else {
            //是否记录过拒绝且不再询问
            boolean denyAndDontAskAgainFlag = SPUtils.getInstance("DUIA_PERMISSION_ASK").getBoolean(permission, false);

            // Reads the DUIA_PERMISSION_ASK preferences keyed by permission name; a missing key
            // reads as false. RequestPermissionsProxy makes the same check, so the two should stay
            // in step.
            Log.d("requestPermissionsProxy", "canRequestPermission denyAndDontAskAgain = " + denyAndDontAskAgainFlag);
            return !denyAndDontAskAgainFlag;
        }
    }
}
