/*
 * Builds a title bar in code from four children: a left image, a centred title, and a right text
 * and right image that share the same right-edge slot. All but the title start hidden. A setter
 * shows its child, sets its content and click action, and returns the view so calls can be
 * chained. Showing either right child hides the other. Most setter names are aliases that forward
 * to a few core setters.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Title bar: back/left image, centred title, right text or right image. Each setter returns the
 * view so calls can be chained; sizes are in dp, text sizes in sp, colours are resources.
 */
public class TitleView extends RelativeLayout {

    /**
     * The base for the click interfaces below, which add nothing, so any of them can be passed
     * wherever a ClickListener is taken.
     */
    public interface ClickListener {
        void onClick(View v);
    }

    public interface OnClickListener extends ClickListener {
    }

    public interface OnClick extends ClickListener {
    }

    public interface OnLeftClickListener extends ClickListener {
    }

    public interface OnTitleClickListener extends ClickListener {
    }

    public interface OnViewClickListener extends ClickListener {
    }

    public interface TitleClickListener extends ClickListener {
    }

    /**
     * Kept separate from ClickListener, so the left setters choose their overload by the
     * listener's type.
     */
    public interface OnBackClickListener {
        void onBackClick(View v);
    }

    private final ImageView leftImg;
    private final TextView middleTv;
    private final TextView rightTv;
    private final ImageView rightImg;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children are added in this order and placed by RelativeLayout rules. The right text and
     * right image both align to the parent's right edge with the same margin, so only one should
     * show at a time.
     */
    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftImg = new ImageView(context);
        LayoutParams lp = new LayoutParams(dp(24), dp(24));
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        lp.leftMargin = dp(12);
        leftImg.setVisibility(GONE);
        addView(leftImg, lp);

        middleTv = new TextView(context);
        LayoutParams mp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mp.addRule(CENTER_IN_PARENT);
        middleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        middleTv.setGravity(Gravity.CENTER);
        addView(middleTv, mp);

        rightTv = new TextView(context);
        LayoutParams rp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rp.addRule(ALIGN_PARENT_RIGHT);
        rp.addRule(CENTER_VERTICAL);
        rp.rightMargin = dp(12);
        rightTv.setVisibility(GONE);
        addView(rightTv, rp);

        rightImg = new ImageView(context);
        LayoutParams ip = new LayoutParams(dp(22), dp(22));
        ip.addRule(ALIGN_PARENT_RIGHT);
        ip.addRule(CENTER_VERTICAL);
        ip.rightMargin = dp(12);
        rightImg.setVisibility(GONE);
        addView(rightImg, ip);
    }

    /**
     * Rounds to the nearest pixel. Example: 12 dp at density 2.625 is 31.5, plus 0.5 gives 32.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Takes a colour resource id, not an ARGB value.
     */
    private int color(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    // ---- background and title ----

    public TitleView setBgColor(int colorRes) {
        setBackgroundColor(color(colorRes));
        return this;
    }

    public TitleView setBackgroundColorRes(int colorRes) {
        return setBgColor(colorRes);
    }

    public TitleView setTitle(String title, int colorRes) {
        middleTv.setText(title);
        middleTv.setTextColor(color(colorRes));
        return this;
    }

    public TitleView setMiddleTv(String title, int colorRes) {
        return setTitle(title, colorRes);
    }

    /**
     * The size is set before setTitle, which changes only the text and colour.
     */
    public TitleView setMiddleText(String title, float sizeSp, int colorRes) {
        middleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return setTitle(title, colorRes);
    }

    // ---- left ----

    public TitleView setLeftImageView(int imageRes, int widthDp, int heightDp, final ClickListener listener) {
        // Changes the existing layout params in place; RelativeLayout reads them at the next
        // layout pass.
        leftImg.getLayoutParams().width = dp(widthDp);
        leftImg.getLayoutParams().height = dp(heightDp);
        return setLeftImageView(imageRes, listener);
    }

    public TitleView setLeftImageView(int imageRes, final ClickListener listener) {
        leftImg.setImageResource(imageRes);
        leftImg.setVisibility(VISIBLE);
        // The wrapper lets a null listener through, leaving the image clickable but doing nothing.
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v);
            }
        });
        return this;
    }

    public TitleView setLeftImageView(int imageRes, final OnBackClickListener listener) {
        leftImg.setImageResource(imageRes);
        leftImg.setVisibility(VISIBLE);
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onBackClick(v);
            }
        });
        return this;
    }

    public TitleView setLeftIcon(int imageRes, OnBackClickListener listener) {
        return setLeftImageView(imageRes, listener);
    }

    public TitleView setLeftIcon(int imageRes, ClickListener listener) {
        return setLeftImageView(imageRes, listener);
    }

    public TitleView setLeftBack(int imageRes, OnBackClickListener listener) {
        return setLeftImageView(imageRes, listener);
    }

    public TitleView setBackButton(int imageRes, OnBackClickListener listener) {
        return setLeftImageView(imageRes, listener);
    }

    public TitleView setLeftButton(int imageRes, ClickListener listener) {
        return setLeftImageView(imageRes, listener);
    }

    public TitleView setLeftImage(int imageRes, ClickListener listener) {
        return setLeftImageView(imageRes, listener);
    }

    public TitleView setLeftImageAndClick(int imageRes, ClickListener listener) {
        return setLeftImageView(imageRes, listener);
    }

    public TitleView setLeftImageSized(int imageRes, int widthDp, int heightDp, ClickListener listener) {
        return setLeftImageView(imageRes, widthDp, heightDp, listener);
    }

    // ---- right image ----

    public TitleView setRightImageView(int imageRes, int widthDp, int heightDp, ClickListener listener) {
        rightImg.getLayoutParams().width = dp(widthDp);
        rightImg.getLayoutParams().height = dp(heightDp);
        return setRightImageView(imageRes, listener);
    }

    public TitleView setRightImageView(int imageRes, final ClickListener listener) {
        rightImg.setImageResource(imageRes);
        rightImg.setVisibility(VISIBLE);
        // Hides the right text, since both use the same right-edge slot.
        rightTv.setVisibility(GONE);
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v);
            }
        });
        return this;
    }

    public TitleView setRightImageSized(int imageRes, int widthDp, int heightDp, ClickListener listener) {
        return setRightImageView(imageRes, widthDp, heightDp, listener);
    }

    public TitleView setRightImageAndClick(int imageRes, ClickListener listener) {
        return setRightImageView(imageRes, listener);
    }

    public ImageView getRightImg() {
        return rightImg;
    }

    // ---- right text ----

    public TitleView setRightTv(String text, int colorRes, float sizeSp, int marginRightDp, final ClickListener listener) {
        rightTv.setText(text);
        rightTv.setTextColor(color(colorRes));
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        ((LayoutParams) rightTv.getLayoutParams()).rightMargin = dp(marginRightDp);
        rightTv.setVisibility(VISIBLE);
        rightImg.setVisibility(GONE);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v);
            }
        });
        return this;
    }

    public TitleView setRightButton(String text, int colorRes, float sizeSp, int marginRightDp, ClickListener listener) {
        return setRightTv(text, colorRes, sizeSp, marginRightDp, listener);
    }

    /**
     * Returns the text even while the right text is hidden.
     */
    public String getRightTvStr() {
        return rightTv.getText().toString();
    }

    /**
     * Changes only the text; the view stays hidden unless setRightTv has shown it.
     */
    public void setRightTvStr(String text) {
        rightTv.setText(text);
    }
}
