/*
 * Provides a text field with a tap-to-clear icon on the right and email-suffix completion. The
 * icon is shown only while the field has focus and is not empty. Focus changes and text changes
 * both route through setClearIconVisible, which also tells an optional ClearIconListener.
 * Completion filters only on the part from the first '@', and a chosen suggestion replaces
 * whatever was typed after it.
 */
package duia.duiaapp.login.ui.userlogin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;

import duia.duiaapp.login.LoginResource;

/**
 * Doubles as its own focus listener and text watcher, which init wires up.
 */
public class AutoCompleteLoginView extends AutoCompleteTextView implements View.OnFocusChangeListener, ActivityCallbacks.TextWatcherAdapter {

    /**
     * 删除按钮的引用
     */
    private Drawable clearIcon;
    private ClearIconListener clearIconListener = null;
    /**
     * 控件是否有焦点
     */
    private boolean focused;
    //邮箱后缀
    private String[] emailSuffixes = {
            "@",
            "@qq.com",
            "@163.com",
            "@126.com"
    };
    public AutoCompleteLoginView(Context context) {
        this(context, null);
    }

    public AutoCompleteLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoCompleteLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Index 2 is the right compound drawable, so an icon given in the layout takes precedence
        // over the default selector.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null){
            clearIcon = getResources().getDrawable(LoginResource.DrawableRes2.login_edit_delete_selector);
        }
        // Bounds must be set by hand because setClearIconVisible uses setCompoundDrawables, which
        // draws nothing for a drawable without bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        BindingClickHelper.bindTextChanges(this,this);
        // Suggestions may appear after a single character, which performFiltering still ignores
        // until an '@' is typed.
        setThreshold(1);
    }

    /**
     * 点击右侧删除按钮时清空输入
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit zone is the strip the right drawable occupies: with width 300,
                // paddingRight 10 and totalPaddingRight 50, a release at x between 250 and 290
                // clears the text.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        // The event is still passed on, so the normal cursor and focus handling happens after
        // clearing.
        return super.onTouchEvent(event);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
            String inputAfterText=getText().toString();
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 注册按钮显示与隐藏接口的监听
     *
     * @param listener 接口引用
     */
    public void setCanVisibleListener(ClearIconListener listener){
        this.clearIconListener = listener;
    }


    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String filterText = text.toString();
        int index = filterText.indexOf("@");
        // Text without '@' is never filtered, so no suggestions show: "abc@q" filters on "@q" and
        // "abc" on nothing.
        if (index != -1) {
            String newFilter = filterText.substring(index);
            // 此处过滤规则改为过滤@右边的字符串
            super.performFiltering(newFilter, keyCode);
        }
    }

    @Override
    protected void replaceText(CharSequence text) {
        String typed = getText().toString();
        // Once the text holds ".com", the chosen suggestion is dropped and the typed text is kept
        // as is.
        if (typed.contains(".com")) {// 邮箱后缀将不用过滤，也就是不用补全
            super.replaceText(typed);
            return;
        }
        if (typed.contains("@")) {// @前面保留，后面再做过滤
            int end = typed.indexOf("@");
            typed = typed.substring(0, end);
        }
        typed = typed + text;// 用户在@后的自己的输入将被丢弃
        super.replaceText(typed);

    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
        if (clearIconListener != null) {
            clearIconListener.onClearIconVisibleChanged(visible);
        }
    }

    @Override
    public void onTextChanged(CharSequence s) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    public interface ClearIconListener {
        void onClearIconVisibleChanged(boolean visible);
    }
}
