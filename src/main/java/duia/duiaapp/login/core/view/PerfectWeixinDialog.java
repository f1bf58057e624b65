/*
 * Collects a WeChat ID in a dialog and checks it when the finish button is tapped. If the ID
 * passes, the dialog hands it to the listener, saves it in preferences and closes.
 * onActivityCreated finds the input field and binds the finish button, so the field is set before
 * any click arrives. Every check reads the text through getInputText. If no listener has been set,
 * tapping finish does nothing at all.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.ToastUtils;

import duia.duiaapp.login.LoginResource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述：填写微信号弹窗
 */
public class PerfectWeixinDialog extends BaseDialogHelper implements View.OnClickListener {

    /**
     * 监听器接口
     */
    public interface WeixinInputListener {
        void onInputSubmitted(String value);
    }


    /**
     * Optional receiver of an accepted ID; validation, saving and dismissal all run only while it
     * is non-null.
     */
    private WeixinInputListener inputListener;

    public void setInputListener(WeixinInputListener inputListener) {
        this.inputListener = inputListener;
    }
    private EditText weixinInput;

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(LoginResource.LayoutRes.dialog_perfect_weixin, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        weixinInput = (EditText) view.findViewById(LoginResource.IdRes2.et_getWeixin_number);
        TextView finish = (TextView)view.findViewById(LoginResource.IdRes2.tv_finish_register);
        finish.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        //完成微信号输入
        if (LoginResource.IdRes2.tv_finish_register==id){
            if (inputListener != null) {
                //为空，或首字符为数字且含字母时，视为无效
                if (TextUtils.isEmpty(getInputText()) || (isFirstCharDigit(getInputText())&&containsLetter(getInputText()))){
                    // Shown for empty input, or when the first character is a digit and a letter
                    // appears anywhere. The isEmpty test short-circuits, so isFirstCharDigit never
                    // reads charAt(0) of an empty string. Example: "1abcdef" is rejected here,
                    // while "13800000000" has no letter and goes on.
                    ToastUtils.showToast("请输入正确的微信号");
                }else {
                    String s = getInputText().substring(0, 1);
                    // Rejects IDs that start with '-' or '_' or are shorter than six characters.
                    // Passing the length check also keeps substring(0, 4) below in range. Example:
                    // "_abc123" and "abc12" both fail here.
                    if (TextUtils.isEmpty(getInputText())||s.equalsIgnoreCase("-")||s.equalsIgnoreCase("_")||getInputText().length()<6){
                        ToastUtils.showToast("请输入正确的微信号");
                    }else {
                        // A "wxid" prefix in any letter case, such as "WXID_abc123", gets its own
                        // message instead of being accepted.
                        if (getInputText().substring(0, 4).equalsIgnoreCase("wxid")){
                            ToastUtils.showToast("不支持原始微信号，请输入手机号");
                        }else {
                            inputListener.onInputSubmitted(getInputText());
                            PrefsHelper.setLoginWeixin(getInputText());
                            dismiss();
                        }
                    }
                }
            }
        }
    }
    private boolean containsLetter(String s) {
        // Matches when at least one ASCII letter appears anywhere; letters from other scripts do
        // not count.
        Pattern p = Pattern.compile(".*[a-zA-Z]+.*");
        Matcher m = p.matcher(s);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    public static boolean isFirstCharDigit(String chars) {
        Pattern pattern = Pattern.compile("[0-9]*");
        // Tests only the first character as a one-character string, so the caller must pass a
        // non-empty value.
        Matcher matcher = pattern.matcher(chars.charAt(0) + "");
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    private String getInputText() {
        // Trims the ends and removes every inner space, so "wx 123 456" is checked and saved as
        // "wx123456".
        return this.weixinInput.getText().toString().trim().replaceAll(" ","");
    }
}
