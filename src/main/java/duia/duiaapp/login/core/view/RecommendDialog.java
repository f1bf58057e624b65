/*
 * Shows a two-button recommendation dialog and reports the choice to an optional listener.
 * onActivityCreated binds both buttons to onClick. onClick calls onCancel or onConfirm and then
 * dismisses. With no listener set, either button simply closes the dialog.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import duia.duiaapp.login.LoginResource;

/**
 * 类描述：推荐页面弹窗
 */
public class RecommendDialog extends BaseDialogHelper implements View.OnClickListener {

    /**
     * 监听器接口
     */
    public interface RecommendClickListener {
        /**
         * onConfirm belongs to the ok button and onCancel to the decline button; one tap fires at
         * most one of them.
         */
        void onConfirm();
        void onCancel();
    }

    private RecommendClickListener clickListener;

    public void setClickListener(RecommendClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(LoginResource.LayoutRes.dialog_recommend, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        TextView tvCancel = (TextView) view.findViewById(LoginResource.IdRes2.tv_recommend_donot);
        TextView tvConfirm = (TextView) view.findViewById(LoginResource.IdRes2.tv_recommend_ok);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The callback runs before dismiss, so the listener handles the choice while the dialog is
        // still showing.
        if (LoginResource.IdRes2.tv_recommend_donot==id){
            if (clickListener != null) {
                clickListener.onCancel();
            }
            dismiss();
        }else if (LoginResource.IdRes2.tv_recommend_ok==id){
            if (clickListener != null) {
                clickListener.onConfirm();
            }
            dismiss();
        }
    }

}
