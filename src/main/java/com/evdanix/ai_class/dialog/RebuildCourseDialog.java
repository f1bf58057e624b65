/*
 * Shows a title, a scrollable body and an action button, with a close icon. Chained setters fill
 * the strings and an OnActionListener. onActivityCreated restores the strings from a saved Bundle,
 * applies the non-empty ones, makes the body scrollable, and wires two handlers: the close icon
 * goes to this class's onClick, and the action view gets its own anonymous listener.
 * onSaveInstanceState keeps the three strings under the keys read back on restore.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.UmengEvents;

public class RebuildCourseDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {

    private TextView titleView;
    private TextView contentView;
    private TextView actionView;

    private String title;
    private String content;
    private String action;

    /**
     * Optional and not saved to the Bundle; the action tap dismisses whether or not it is set.
     */
    private OnActionListener actionCallback ;

    /**
     * The caller chooses the back and outside-touch settings and the gravity constant.
     */
    public static RebuildCourseDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        RebuildCourseDialog instance = new RebuildCourseDialog();
        instance.setCanceledBack(canceledBack);
        instance.setCanceledOnTouchOutside(canceledOnTouchOutside);
        instance.setGravity(gravity);

        return instance;
    }

    public RebuildCourseDialog setTitle(String title) {
        this.title = title;
        return this ;
    }

    public RebuildCourseDialog setContent(String content) {
        this.content = content;
        return this ;
    }

    public RebuildCourseDialog setAction(String action) {
        this.action = action;
        return this ;
    }

    public RebuildCourseDialog setActionListener(OnActionListener l){
        this.actionCallback = l ;
        return this ;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.ai_dialog_rebuild_course, parent, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved values overwrite the fields; a key skipped at save time comes back as null and
        // leaves the layout text in place.
        if (savedInstanceState != null) {
            // 重建时恢复数据
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
            action = savedInstanceState.getString("action");
        }

        View rootView = getView();
        titleView = rootView.findViewById(R.id.tv_title);
        contentView = rootView.findViewById(R.id.tv_content);
        actionView = rootView.findViewById(R.id.tv_action);
        // ScrollingMovementMethod lets the TextView scroll long content within its own bounds.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        if (!TextUtils.isEmpty(action)) {
            actionView.setText(action);
        }

        View ivClose = rootView.findViewById(R.id.iv_close);
        BindingClickHelper.bindClickDefault(ivClose, this);
        // The action view bypasses onClick and has its own handler, so onClick never receives
        // tv_action.
        BindingClickHelper.bindClickDefault(actionView, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                // Here dismiss() runs before the callback, the reverse of the order in the other
                // dialogs, so the callback fires after dismissal has been requested.
                dismiss();
                if (actionCallback != null){
                    actionCallback.onActionClick(view);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Closing also calls UmengEvents.reportRebuildSuccessDialog after dismiss(); the action
        // path does not call it.
        if (id == R.id.iv_close) {
            dismiss();
            UmengEvents.reportRebuildSuccessDialog();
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
        if (!TextUtils.isEmpty(action)) {
            outState.putString("action", action);
        }
    }

    /**
     * Receives the tapped action view; called once per tap, after dismiss().
     */
    public interface OnActionListener{
        void onActionClick(View view);
    }
}
