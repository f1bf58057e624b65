/*
 * Shows a title and body with a close icon, a confirm button and a cancel button.
 * onActivityCreated restores the title and content from a saved Bundle when present, sets them on
 * the views, and routes the close icon, body text and both buttons to onClick. onClick maps each
 * id to a listener: close and cancel both go to closeListener, the body to contentListener and
 * confirm to sureListener. Each listener is null-checked, and each of the four branches ends with
 * dismiss().
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class NoticeDialogTwoBtn extends BaseDialogHelper implements ActivityCallbacks.ClickListener {

    private TextView titleView;
    private TextView contentView;
    private TextView sureButton;
    private TextView cancelButton;

    /**
     * These are the only two values that onSaveInstanceState writes to the Bundle.
     */
    private String title;
    private String content;

    /**
     * Each may be null; onClick checks before calling.
     */
    private ActivityCallbacks.ClickListener closeListener;
    private ActivityCallbacks.ClickListener contentListener ;
    private ActivityCallbacks.ClickListener sureListener ;

    private SpannableString richContent ;

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.ai_dialog_noticetwobtn, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restored values replace whatever is in the fields; a key skipped on save comes back as
        // null.
        if (savedInstanceState != null) {
            // 重建时恢复数据
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
        }

        View rootView = getView();
        titleView = rootView.findViewById(R.id.tv_title);
        contentView = rootView.findViewById(R.id.tv_content);
        sureButton = rootView.findViewById(R.id.tv_surebtn);
        cancelButton = rootView.findViewById(R.id.tv_canclebtn);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        if (!TextUtils.isEmpty(richContent)) {
            contentView.setText(richContent);
        }

        View ivClose = rootView.findViewById(R.id.iv_close);
        BindingClickHelper.bindClickDefault(ivClose, this);
        // tvContent is the same view as contentView, looked up again by id; tapping the body also
        // dismisses.
        TextView tvContent = rootView.findViewById(R.id.tv_content);
        BindingClickHelper.bindClickDefault(tvContent, this);
        BindingClickHelper.bindClickDefault(sureButton, this);
        BindingClickHelper.bindClickDefault(cancelButton, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            if (closeListener != null) {
                closeListener.onClick(view);
            }
            dismiss();
        } else if (id == R.id.tv_content) {
            if (contentListener != null){
                contentListener.onClick(view);
            }
            dismiss();
        } else if (id == R.id.tv_surebtn) {
            if (sureListener != null){
                sureListener.onClick(view);
            }
            dismiss();
        }else if (id == R.id.tv_canclebtn) {
            if (closeListener != null) {
                closeListener.onClick(view);
            }
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存数据
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(content)) {
            outState.putString("content", content);
        }
    }
}
