/*
 * A centered confirmation dialog with a title, a content text, and left and right buttons, all
 * optional. getInstance builds an instance and stores it in a static field. The chained setters
 * record text, style and callbacks in fields, and each returns that static instance. When the
 * fragment's activity is created, initView looks up the views and setData applies only the values
 * that were set. A button click, or a content click when a content callback exists, dismisses the
 * dialog first and then calls the callback. isShow is true from view setup until onDestroy.
 */
package duia.living.sdk.core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.utils.CommonUtils2;

import duia.living.sdk.R;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogContentCallBack;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogLeftBtnCallBack;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogRightBtnCallBack;

public class LivingPublicDialog extends BaseDialogHelper {
    TextView public_title;//标题
    View bottom_center_line;
    String titleText;//标题文字
    int titleColor;//标题颜色
    float titleSize;//标题大小

    TextView public_content;
    PublicDialogContentCallBack contentCallBack;
    String contentText;//内容文字
    int contentColor;//内容颜色
    float contentSize;//内容大小

    TextView public_left_btn;
    String leftBtnText;//左按钮文字
    int leftBtnColor;//左按钮颜色
    float leftBtnSize;//左按钮大小
    PublicDialogLeftBtnCallBack leftBtnCallBack;

    TextView public_right_btn;
    String rightBtnText;//右按钮文字
    int rightBtnColor;//右按钮颜色
    float rightBtnSize;//右按钮大小
    PublicDialogRightBtnCallBack rightBtnCallBack;

    /**
     * Holds the instance most recently built by getInstance. Every setter returns this field
     * rather than this, so a chain started from getInstance keeps configuring the same object.
     */
    public static LivingPublicDialog dialogFragment;
    /**
     * Shared by all instances: set after the views are filled and cleared in onDestroy.
     */
    public static boolean isShow;

    public LivingPublicDialog() {
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_public, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Each call replaces the static instance. The dialog cannot be cancelled by the back key or by
     * touching outside it, so a button is the only way to close it from the UI.
     */
    public static LivingPublicDialog getInstance() {
        dialogFragment = new LivingPublicDialog();
        dialogFragment.setGravity(Gravity.CENTER);
        dialogFragment.setDimEnabled(true);
        dialogFragment.setCanceledOnTouchOutside(false);
        dialogFragment.setCanceledBack(false);
        return dialogFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before setData, because setData dereferences every view field without
        // null checks.
        initView(getView());
        setData();
        isShow = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShow = false;
        // Clearing the static reference, when it still holds this instance, means any later setter
        // returns null until getInstance runs again.
        if (dialogFragment == this) {
            dialogFragment = null;
        }
        remove(getFragmentManager());
    }

    private void initView(View view) {
        public_right_btn = (TextView) view.findViewById(R.id.public_right_btn);
        public_left_btn = (TextView) view.findViewById(R.id.public_left_btn);
        public_title = (TextView) view.findViewById(R.id.public_title);
        public_content = (TextView) view.findViewById(R.id.public_content);
        bottom_center_line = view.findViewById(R.id.bottom_center_line);
    }

    //----------------------------------------------------------------------------标题相关--------------------------------------------------------------------------
    public LivingPublicDialog setTitle(String text) {
        // Only stored here; the text reaches the view later in setData, so setters take effect
        // only if called before onActivityCreated.
        titleText = text;
        return dialogFragment;
    }

    /**
     * Dismisses this instance.
     */
    public void onDismiss() {
        dismiss();
    }

    //----------------------------------------------------------------------------内容相关--------------------------------------------------------------------------
    public LivingPublicDialog setContent(String text) {
        contentText = text;
        return dialogFragment;
    }

    /**
     * With a callback, setData also makes the content text clickable; without one the content does
     * not react to clicks.
     */
    public LivingPublicDialog setContent(String text, PublicDialogContentCallBack contentCallBack) {
        contentText = text;
        this.contentCallBack = contentCallBack;
        return dialogFragment;
    }

    //----------------------------------------------------------------------------按钮相关--------------------------------------------------------------------------
    public LivingPublicDialog setLeftButton(String text, PublicDialogLeftBtnCallBack callBack) {
        leftBtnText = text;
        leftBtnCallBack = callBack;
        return dialogFragment;
    }

    public LivingPublicDialog setRightButton(String text, PublicDialogRightBtnCallBack callBack) {
        rightBtnText = text;
        rightBtnCallBack = callBack;
        return dialogFragment;
    }

    //----------------------------------------------------------------------------设置样式--------------------------------------------------------------------------
    public LivingPublicDialog setTitleStyle(float size, int color) {
        // Size is in dp and color is a packed ARGB int. Zero for either leaves the layout's own
        // value, as setData checks each one separately.
        titleSize = size;
        titleColor = color;
        return dialogFragment;
    }

    public LivingPublicDialog setContentStyle(float size, int color) {
        contentSize = size;
        contentColor = color;
        return dialogFragment;
    }

    public LivingPublicDialog setLeftButtonStyle(float size, int color) {
        leftBtnSize = size;
        leftBtnColor = color;
        return dialogFragment;
    }

    public LivingPublicDialog setRightButtonStyle(float size, int color) {
        rightBtnSize = size;
        rightBtnColor = color;
        return dialogFragment;
    }

    //----------------------------------------------------------------------------设置数据--------------------------------------------------------------------------
    public void setData() {
        /*
         *  配置标题
         */
        if (!TextUtils.isEmpty(titleText)) {
            // The view is made visible only for non-empty text. An empty or null title leaves
            // whatever visibility the layout gives it.
            public_title.setVisibility(View.VISIBLE);
            public_title.setText(titleText);
        }
        if (titleSize > 0) {
            // The dp size is turned into pixels by CommonUtils2.dp2px and applied with
            // COMPLEX_UNIT_PX, so it is not scaled a second time as sp.
            public_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils2.dp2px(titleSize));
        }
        // Zero means "not set", so a fully transparent color (0x00000000) can never be applied
        // this way.
        if (titleColor != 0) {
            public_title.setTextColor(titleColor);
        }
        /*
          配置文本
		 */
        if (!TextUtils.isEmpty(contentText)) {
            public_content.setVisibility(View.VISIBLE);
            public_content.setText(contentText);
        }
        if (contentSize > 0) {
            public_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils2.dp2px(contentSize));
        }
        if (contentColor != 0) {
            public_content.setTextColor(contentColor);
        }
        if (contentCallBack != null) {
            public_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling back, so the callback runs while the dialog is
                    // already closing.
                    dismiss();
                    contentCallBack.contentClick();
                }
            });
        }
        /*
          配置左边按钮
		 */
        if (!TextUtils.isEmpty(leftBtnText)) {
            public_left_btn.setVisibility(View.VISIBLE);
            public_left_btn.setText(leftBtnText);
        }
        if (leftBtnSize > 0) {
            public_left_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils2.dp2px(leftBtnSize));
        }
        if (leftBtnColor != 0) {
            public_left_btn.setTextColor(leftBtnColor);
        }
        // Attached even without a callback, so the left button always closes the dialog.
        public_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (leftBtnCallBack != null)
                    leftBtnCallBack.leftButtnClick();
            }
        });
        /*
          配置右边按钮
		 */
        if (!TextUtils.isEmpty(rightBtnText)) {
            public_right_btn.setVisibility(View.VISIBLE);
            public_right_btn.setText(rightBtnText);
        }
        if (rightBtnSize > 0) {
            public_right_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils2.dp2px(rightBtnSize));
        }
        if (rightBtnColor != 0) {
            public_right_btn.setTextColor(rightBtnColor);
        }
        if (rightBtnCallBack == null) {
            bottom_center_line.setVisibility(View.GONE);
        }

        // Like the left button, this always dismisses, and the callback is optional.
        public_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (rightBtnCallBack != null)
                    rightBtnCallBack.rightButtonClick();
            }
        });

        // Runs last, so it alone decides the divider's final visibility. For example, left "取消"
        // with right "确定" shows it, while a right text alone hides it, whatever the earlier
        // callback check set.
        if (!TextUtils.isEmpty(leftBtnText) && !TextUtils.isEmpty(rightBtnText)) {
            bottom_center_line.setVisibility(View.VISIBLE);
        } else {
            bottom_center_line.setVisibility(View.GONE);
        }
    }

}
