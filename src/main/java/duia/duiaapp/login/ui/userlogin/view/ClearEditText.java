/*
 * Extends EditText with a clear icon on the right that empties the field when tapped. The icon is
 * visible only while the field has focus and holds text. Focus changes and text edits both go
 * through setClearIconVisible, which also reports each visibility change to an optional
 * ClearIconListener.
 */
package duia.duiaapp.login.ui.userlogin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;

import duia.duiaapp.login.LoginResource;

/**
 * 带有删除按钮的EditText
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, ActivityCallbacks.TextWatcherAdapter {

    /**
     * 删除按钮的引用
     */
    private Drawable clearIcon;
    private ClearIconListener clearIconListener = null;
    /**
     * 控件是否有焦点
     */
    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right compound drawable, so a layout-supplied icon is kept and the
        // default selector is loaded only when none was given.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null){
            clearIcon = getResources().getDrawable(LoginResource.DrawableRes2.login_edit_delete_selector);
        }
        // Bounds are needed since setCompoundDrawables, unlike its intrinsic-bounds variant, draws
        // nothing for a drawable left without bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        BindingClickHelper.bindTextChanges(this,this);
    }

    /**
     * 点击右侧删除按钮时清空输入
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The touch counts only when it lands in the strip between the text area's right
                // edge and the right padding, which is where the icon is drawn. For example, width
                // 200, paddingRight 8 and totalPaddingRight 40 accept x from 160 to 192.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        // The event still reaches EditText, so cursor placement and focus work as usual after the
        // text is cleared.
        return super.onTouchEvent(event);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        // Left, top and bottom drawables are read back and passed again, so only the right slot
        // changes.
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
        // The listener is told on every call, including repeated calls with the same value, so it
        // should be fine with duplicates.
        if (clearIconListener != null) {
            clearIconListener.onClearIconVisibleChanged(visible);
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
    public void onTextChanged(CharSequence s) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    public interface ClearIconListener {
        void onClearIconVisibleChanged(boolean visible);
    }
}
