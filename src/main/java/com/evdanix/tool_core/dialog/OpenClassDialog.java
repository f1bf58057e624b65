/*
 * Shows a notice with a title, one or two body paragraphs and an action button, plus a separate
 * close icon. create fixes back-key and outside-touch cancelling, gravity and the isOpenClass
 * mode. The chained setters then fill in the texts and the action listener before the dialog is
 * shown. onActivityCreated restores the saved values, decides whether the second paragraph is
 * visible, fills the non-empty texts and binds both clickable views to onClick.
 * onSaveInstanceState stores the same values under matching keys.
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

public class OpenClassDialog extends BaseDialogHelper implements ClickListener{

    private ClickListener actionListener;

    /*标题*/
    private String title;
    private TextView titleView;
    /*正文*/
    private String contentFirst;
    /*正文*/
    private String contentSecond;
    /*type*/
    private boolean isOpenClass;
    /*动作1*/
    private String action;
    private TextView actionView;


    private TextView contentFirstView;
    private TextView contentSecondView;




    /**
     * 创建OpenClassDialog
     * <br/>1.创建一个OpenClassDialog实例
     * <br/>2.设置属性
     *
     * @param canceledBack            是否支持返回键
     * @param canceledOnTouchOutside  是否点击其他区域消失，
     * @param gravity                     显示在什么地方,属性：{@link android.view.Gravity}
     * @param isOpenClass             是否显示第二段正文
     * @return OpenClassDialog
     */
    public static OpenClassDialog create(boolean canceledBack, boolean canceledOnTouchOutside, int gravity,boolean isOpenClass) {
        OpenClassDialog helper = new OpenClassDialog();
        //设置属性
        helper.setCanceledBack(canceledBack);
        helper.setCanceledOnTouchOutside(canceledOnTouchOutside);
        helper.setGravity(gravity);
        // isOpenClass has no setter, so create and the Bundle restore are the only places that set
        // it.
        helper.isOpenClass=isOpenClass;
        //返回创建好的OpenClassDialog
        return helper;
    }

    public OpenClassDialog setActionListener(ClickListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    public OpenClassDialog setTitle(String title) {
        this.title = title;
        return this;
    }


    public OpenClassDialog setContentFirst(String contentFirst) {
        this.contentFirst = contentFirst;
        return this;
    }

    public OpenClassDialog setContentSecond(String contentSecond) {
        this.contentSecond = contentSecond;
        return this;
    }

    public OpenClassDialog setAction(String action) {
        this.action = action;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.tc_dialog_notice_openclasses, viewGroup,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState!=null){
            title = savedInstanceState.getString("title");
            contentFirst = savedInstanceState.getString("contentFirst");
            contentSecond = savedInstanceState.getString("contentSecond");
            // getBoolean defaults to false, but onSaveInstanceState always writes this key, so the
            // chosen mode survives recreation.
            isOpenClass = savedInstanceState.getBoolean("isOpenClass");
            action = savedInstanceState.getString("action");
        }
        final View view = getView();
        titleView =(TextView)view.findViewById(R.id.tv_title);
        contentFirstView = (TextView)view.findViewById(R.id.tv_content_first);
        contentSecondView = (TextView)view.findViewById(R.id.tv_content_second);
        actionView = (TextView)view.findViewById(R.id.tv_action);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // When isOpenClass is false, the first paragraph may grow to any number of lines and the
        // whole ll_content_second block is hidden. When it is true, the first paragraph keeps
        // whatever line limit the layout sets and the second block shows.
        if (!isOpenClass){
            contentFirstView.setMaxLines(Integer.MAX_VALUE);
            view.findViewById(R.id.ll_content_second).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contentFirst)) {
            contentFirstView.setText(contentFirst);
        }
        // contentSecond is still filled in when its block is hidden; it just isn't visible.
        if (!TextUtils.isEmpty(contentSecond)){
            contentSecondView.setText(contentSecond);
        }
        if (!TextUtils.isEmpty(action)){
            actionView.setText(action);
        }
        // The close icon and the action button both go to the same onClick, which tells them apart
        // by id.
        BindingClickHelper.bindClickDefault(view.findViewById(R.id.iv_close),this);
        BindingClickHelper.bindClickDefault(actionView,this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The close icon dismisses without calling actionListener; only tv_action runs the
        // listener, and then it dismisses too.
        if (i == R.id.iv_close) {
            dismiss();
        }else if (i == R.id.tv_action) {
            if (actionListener != null)
                actionListener.onClick(v);
            dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key is written unconditionally, unlike the strings, because false is a real value
        // and not an absent one.
        outState.putBoolean("isOpenClass", isOpenClass);
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(contentFirst)){
            outState.putString("contentFirst", contentFirst);
        }
        if (!TextUtils.isEmpty(contentSecond)){
            outState.putString("contentSecond", contentSecond);
        }
        if (!TextUtils.isEmpty(action)){
            outState.putString("action", action);
        }
    }
}
