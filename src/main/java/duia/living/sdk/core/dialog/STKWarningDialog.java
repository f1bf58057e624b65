/*
 * A two-button warning dialog. setOperator stores a listener and four texts, and onActivityCreated
 * copies the texts into the views, so setOperator has to come before the view is created. An empty
 * title hides the title view. Cancel calls the listener's cancel. OK first forces the activity to
 * portrait when it is not already in portrait, then calls goSTK. Both buttons always dismiss.
 */
package duia.living.sdk.core.dialog;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.LivingUtils;

public class STKWarningDialog extends BaseDialogHelper implements View.OnClickListener {

    private OnOperatorListener operatorListener;//点击事件回调
    String title, content, leftTitle, rightTitle;
    Button id_choose_dialog_cancel, id_choose_dialog_ok;
    TextView id_choose_dialog_tip1, id_choose_dialog_tip2;

    public static STKWarningDialog getInstance() {
        STKWarningDialog commonDialog = new STKWarningDialog();
        // The back key cancels, but touching outside does not.
        commonDialog.setCanceledBack(true);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setGravity(Gravity.CENTER);
        return commonDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        isDimEnabled = true;

        id_choose_dialog_tip1 = (TextView) view.findViewById(R.id.id_choose_dialog_tip1);
        id_choose_dialog_tip2 = (TextView) view.findViewById(R.id.id_choose_dialog_tip2);
        id_choose_dialog_cancel = (Button) view.findViewById(R.id.id_choose_dialog_cancel);
        id_choose_dialog_ok = (Button) view.findViewById(R.id.id_choose_dialog_ok);
        // Null texts from an unset setOperator show as empty, because TextView.setText treats null
        // as an empty string.
        id_choose_dialog_cancel.setText(leftTitle);
        id_choose_dialog_ok.setText(rightTitle);
        id_choose_dialog_tip2.setText(content);
        id_choose_dialog_tip1.setText(title);
        // Only the title is hidden when empty. The content and both buttons stay visible even with
        // empty text.
        if (TextUtils.isEmpty(title)) {
            id_choose_dialog_tip1.setVisibility(View.GONE);
        }
        id_choose_dialog_cancel.setOnClickListener(this);
        id_choose_dialog_ok.setOnClickListener(this);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_gologin, container, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_choose_dialog_cancel) {
            if (operatorListener != null) {
                operatorListener.cancel();
            }
            dismiss();
        } else if (id == R.id.id_choose_dialog_ok) {
            if (operatorListener != null) {
                // The orientation is switched only when a listener exists, and before goSTK runs,
                // so the callback sees the portrait request already made.
                if (!LivingUtils.isPortrait()) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                operatorListener.goSTK();

            }
            dismiss();
        }
    }


    //操作回调监听
    public interface OnOperatorListener {
        void cancel();

        void goSTK();
    }

    /**
     * The order of parameters differs from the order on screen: the button texts come first, then
     * the title, then the content.
     */
    public void setOperator(OnOperatorListener listener, String leftTitle, String rightTitle, String title, String content) {
        this.operatorListener = listener;
        this.leftTitle = leftTitle;
        this.rightTitle = rightTitle;
        this.content = content;
        this.title = title;
    }
}
