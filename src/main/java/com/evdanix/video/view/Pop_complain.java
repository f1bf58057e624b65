/*
 * Dialog with a text box whose submit sends the text as feedback for the lecture id stored in
 * preferences. The feedback carries the stored user's sku and user id and the device model and
 * system. setType must be called before submit, because type goes out as the feedback type and is
 * also the fallback complaint type. The dialog closes as soon as the request starts; the outcome
 * is reported by toast, and only a success records the iscomplain flag.
 */
package com.evdanix.video.view;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.video.api.ApiClient;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.utils.ActionDispatcher;
import com.evdanix.video.utils.ApplicationHolder;
import com.evdanix.video.utils.PreferenceUtils;
import com.evdanix.video.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Complaint about the playing lecture (preference "complainVideoId"): the user writes what is
 * wrong and it is sent as feedback (video/collectFeedBack) with the complaint type; a sent
 * complaint is noted as "iscomplain".
 */
public class Pop_complain extends DialogFragment {
    /**
     * Zero unless setType was called.
     */
    private int type;
    private EditText contentEdit;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(context);
        title.setText("视频吐槽");
        title.setTextSize(17);
        title.setTextColor(0xFF1F2329);
        root.addView(title);
        contentEdit = new EditText(context);
        contentEdit.setHint("说说遇到的问题");
        contentEdit.setMinLines(3);
        root.addView(contentEdit);
        TextView submit = new TextView(context);
        submit.setText("提交");
        submit.setTextColor(0xFF1E88E5);
        submit.setGravity(Gravity.CENTER);
        submit.setPadding(0, 24, 0, 8);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(submit);
        return root;
    }

    private void submit() {
        final Context context = ApplicationHolder.getApplication();
        // The text is trimmed, so text of only spaces counts as empty: a toast is shown and the
        // dialog stays open.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(context, "请填写吐槽内容", 0);
            return;
        }
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(context);
        int skuId = user == null ? 0 : user.getSkuId();
        int userId = user == null ? 0 : user.getUserId();
        // Both values come from preferences. A missing complainVideoId sends video 0, and a
        // missing complainType falls back to type.
        int videoId = PreferenceUtils.get(context, "complainVideoId", 0);
        int complainType = PreferenceUtils.get(context, "complainType", type);
        // Besides the ids, the call carries the app type and version, the literal 1, an empty last
        // string, and type followed by complainType.
        ApiClient.getApiService(context).collectFeedBack(ActionDispatcher.getInstance().getAppType(), skuId, videoId, userId,
                type, complainType, content, 1, String.valueOf(ActionDispatcher.getInstance().getAppVersion(context)),
                Build.MODEL, "Android " + Build.VERSION.RELEASE, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseModle>() {
                    // Toasts go through the application context, so they can still show after the
                    // dialog has been dismissed below.
                    @Override
                    public void accept(BaseModle baseModle) {
                        if (baseModle.getState() != 0) {
                            ToastUtils.show(context, "提交失败，请稍后重试", 0);
                            return;
                        }
                        PreferenceUtils.put(context, "iscomplain", true);
                        ToastUtils.show(context, "提交成功，感谢反馈", 0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils.show(context, "提交失败，请稍后重试", 0);
                    }
                });
        // The request keeps running after the dialog closes. Its callbacks use only the
        // application context, not this dialog.
        closeKeyboard();
        dismiss();
    }

    public void setDialogGravity(int gravity) {
        // Before the dialog or its window exists, the call does nothing.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(gravity);
        }
    }

    public void closeKeyboard() {
        // Does nothing before onCreateView has made the text box.
        if (contentEdit == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the text box's window token, so it closes the keyboard for this dialog's
            // window.
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
    }
}
