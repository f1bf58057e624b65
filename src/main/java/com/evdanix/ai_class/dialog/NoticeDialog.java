/*
 * Displays a notice with a title, a body and an optional secondary block of name, time and data,
 * and closes on any tap it handles. Callers chain the setters on an instance from newInstance.
 * onActivityCreated restores the strings from a saved Bundle if one exists, copies them into the
 * views, and binds the close icon, body and secondary block to onClick. onClick runs the matching
 * listener first and then dismisses. onSaveInstanceState writes the same five strings under the
 * keys that onActivityCreated reads back.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class NoticeDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {

    private TextView titleView;
    private TextView contentView;
    private TextView secondNameView;
    private TextView secondTimeView;
    private TextView secondDataView;
    private View secondLayout;

    /**
     * Text held between the setters and view creation; a null or empty value keeps whatever text
     * the layout already has.
     */
    private String title;
    private String content;
    private String secondName;
    private String secondTime;
    private String secondData;

    /**
     * Both may be null. Unlike the strings, they are not written to the Bundle in
     * onSaveInstanceState.
     */
    private ActivityCallbacks.ClickListener closeListener;
    private ActivityCallbacks.ClickListener contentListener;

    /**
     * All three settings come from the caller; gravity takes a Gravity constant such as
     * Gravity.CENTER.
     */
    public static NoticeDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        NoticeDialog instance = new NoticeDialog();
        instance.setCanceledBack(canceledBack);
        instance.setCanceledOnTouchOutside(canceledOnTouchOutside);
        instance.setGravity(gravity);
        return instance;
    }

    public NoticeDialog setCloseListener(ActivityCallbacks.ClickListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    public NoticeDialog setContentListener(ActivityCallbacks.ClickListener contentListener) {
        this.contentListener = contentListener;
        return this;
    }

    public NoticeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public NoticeDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * One non-empty value among the three is enough to keep the secondary block visible.
     */
    public NoticeDialog setSecondInfo(String secondName, String secondTime, String secondData) {
        this.secondTime = secondTime;
        this.secondName = secondName;
        this.secondData = secondData;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.ai_dialog_notice, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A non-null Bundle means the dialog is being rebuilt. Saved values overwrite the fields,
        // and any key skipped at save time because its value was empty comes back as null.
        if (savedInstanceState != null) {
            // 重建时恢复数据
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
            secondName = savedInstanceState.getString("secondName");
            secondTime = savedInstanceState.getString("secondTime");
            secondData = savedInstanceState.getString("secondData");
        }

        View rootView = getView();
        titleView = rootView.findViewById(R.id.tv_title);
        contentView = rootView.findViewById(R.id.tv_content);
        secondNameView = rootView.findViewById(R.id.tv_title_second_name);
        secondDataView = rootView.findViewById(R.id.tv_title_second_data);
        secondTimeView = rootView.findViewById(R.id.tv_title_second_time);
        secondLayout = rootView.findViewById(R.id.fl_title_second);

        // TextUtils.isEmpty is true for null and for zero-length text, so unset values leave the
        // layout's text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        // The block is hidden only when all three values are empty. Example: setSecondInfo("A",
        // null, null) keeps it visible and fills only the name view; the time and data views keep
        // their layout text.
        if (TextUtils.isEmpty(secondName) && TextUtils.isEmpty(secondTime) && TextUtils.isEmpty(secondData)) {
            secondLayout.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(secondName)) {
                secondNameView.setText(secondName);
            }
            if (!TextUtils.isEmpty(secondTime)) {
                secondTimeView.setText(secondTime);
            }
            if (!TextUtils.isEmpty(secondData)) {
                secondDataView.setText(secondData);
            }
        }

        View ivClose = rootView.findViewById(R.id.iv_close);
        BindingClickHelper.bindClickDefault(ivClose, this);
        TextView tvContent = rootView.findViewById(R.id.tv_content);
        BindingClickHelper.bindClickDefault(tvContent, this);
        // This is the same view as secondLayout. It is bound even when hidden, but a GONE view
        // receives no taps.
        View view = rootView.findViewById(R.id.fl_title_second);
        BindingClickHelper.bindClickDefault(view, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // In both branches the listener is called before dismiss().
        if (id == R.id.iv_close) {
            if (closeListener != null) {
                closeListener.onClick(view);
            }
            dismiss();
        } else if (id == R.id.tv_content || id == R.id.fl_title_second) {
            if (contentListener != null) {
                contentListener.onClick(view);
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
        if (!TextUtils.isEmpty(secondName)) {
            outState.putString("secondName", secondName);
        }
        if (!TextUtils.isEmpty(secondTime)) {
            outState.putString("secondTime", secondTime);
        }
        if (!TextUtils.isEmpty(secondData)) {
            outState.putString("secondData", secondData);
        }
    }
}
