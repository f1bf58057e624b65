/*
 * Shows a title with a left and a right button, each with its own listener. create fixes
 * cancelling and gravity. The chained setters supply the title, the button labels, the listeners
 * and the title's maximum line count. onActivityCreated restores the texts and line count, applies
 * the non-default values to the views and binds both buttons to onClick. onClick runs the matching
 * listener and then dismisses in either case, and onSaveInstanceState keeps the texts and line
 * count.
 */
package com.evdanix.tool_core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.base.ActivityCallbacks.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class TwoBtTitleDialog extends BaseDialogHelper implements ClickListener {

    private ClickListener rightListener;

    /*标题*/
    private String title;
    private TextView titleView;
    /*动作1*/
    private String actionLeft;
    private TextView actionLeftView;
    /*动作2*/
    private String actionRight;
    private TextView actionRightView;

    /*动作1*/
    private ClickListener leftListener;
    /**
     * 0 means no color was chosen; any other value recolours only the right button.
     */
    private int textColor;
    /**
     * 1 is the default, and the title's maxLines is changed only when this value differs from 1.
     */
    private int lineCount = 1;


    /**
     * 创建TwoBtTitleDialog
     * <br/>1.创建一个TwoBtTitleDialog实例
     * <br/>2.设置属性
     *
     * @param canceledBack            是否支持返回键
     * @param canceledOnTouchOutside  是否点击其他区域消失，
     * @param gravity                     显示在什么地方,属性：{@link android.view.Gravity}
     * @return TwoBtTitleDialog
     */
    public static TwoBtTitleDialog create(boolean canceledBack, boolean canceledOnTouchOutside, int gravity) {
        TwoBtTitleDialog helper = new TwoBtTitleDialog();
        //设置属性
        helper.setCanceledBack(canceledBack);
        helper.setCanceledOnTouchOutside(canceledOnTouchOutside);
        helper.setGravity(gravity);
        //返回创建好的TwoBtTitleDialog
        return helper;
    }

    public TwoBtTitleDialog setRightListener(ClickListener rightListener) {
        this.rightListener = rightListener;
        return this;
    }

    public TwoBtTitleDialog setLeftListener(ClickListener leftListener) {
        this.leftListener = leftListener;
        return this;
    }

    public TwoBtTitleDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TwoBtTitleDialog setLineCount(int lineCount) {
        this.lineCount = lineCount;
        return this;
    }

    public TwoBtTitleDialog setActionLeft(String actionLeft) {
        this.actionLeft = actionLeft;
        return this;
    }

    public TwoBtTitleDialog setActionRight(String actionRight) {
        this.actionRight = actionRight;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.dialog_two_bt_title, viewGroup,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState!=null){
            title = savedInstanceState.getString("title");
            // The key here is "line", and the default 1 matches the field's default, so a dialog
            // saved with lineCount 1, which is not written, restores as 1.
            lineCount = savedInstanceState.getInt("line", 1);
            actionLeft = savedInstanceState.getString("actionLeft");
            actionRight = savedInstanceState.getString("actionRight");
        }
        final View view = getView();
        titleView =(TextView)view.findViewById(R.id.tv_title);
        actionLeftView = (TextView)view.findViewById(R.id.tv_action_left);
        actionRightView = (TextView)view.findViewById(R.id.tv_action_right);
        // With textColor left at 0, the right button keeps the color from the layout.
        if (textColor!=0){
            actionRightView.setTextColor(textColor);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(actionLeft)){
            actionLeftView.setText(actionLeft);
        }
        if (!TextUtils.isEmpty(actionRight)){
            actionRightView.setText(actionRight);
        }
        // For example, setLineCount(3) lets the title take up to three lines; with 1, the layout's
        // own maxLines is kept.
        if (lineCount!=1){
            titleView.setMaxLines(lineCount);
        }
        // Both buttons share onClick, which picks the listener by view id.
        BindingClickHelper.bindClickDefault(actionRightView,this);
        BindingClickHelper.bindClickDefault(actionLeftView,this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Each button closes the dialog after its listener, and it closes it even when no listener
        // was set.
        if (i == R.id.tv_action_left) {
            if (leftListener != null)
                leftListener.onClick(v);
            dismiss();
        }else if (i == R.id.tv_action_right) {
            if (rightListener != null)
                rightListener.onClick(v);
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        // Saved only when it differs from 1, matching the default read on restore, so any other
        // value survives recreation.
        if (lineCount!=1){
            outState.putInt("line", lineCount);
        }
        if (!TextUtils.isEmpty(actionLeft)){
            outState.putString("actionLeft", actionLeft);
        }
        if (!TextUtils.isEmpty(actionRight)){
            outState.putString("actionRight", actionRight);
        }
    }
}
