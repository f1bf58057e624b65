/*
 * A FrameLayout that inflates an icon-plus-label layout, centres it inside itself, and fills the
 * icon and label from the XML attributes src and text; setIcon and setText change them afterwards.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.ssx.app_ssx.AppResources;

/**
 * 图标加文字的控件
 */
public class IconView extends FrameLayout {

    ImageView iconImage;
    TextView textLabel;

    public IconView(Context context) {
        // Chains to the two-argument constructor with no attributes, so only the layout defaults
        // apply.
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        // Chains with a zero default style attribute.
        this(context, attrs, 0);
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //加载自定义布局
        View view = LayoutInflater.from(context)
                .inflate(AppResources.LayoutIds.ssx_icon_view, null);

        //获取控件
        iconImage = view.findViewById(AppResources.Ids.ssx_iv_icon_view);
        // Both views are looked up in the inflated child, which is attached to this layout just
        // below.
        textLabel = view.findViewById(AppResources.Ids.ssx_tv_icon_view);

        // The child wraps its content and is centred, so the icon and label stay in the middle
        // when this view is larger.
        addView(view, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        ));

        //读取设置
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.IconView);

        //icon_src
        if (typedArray.getResourceId(AppResources.Styleable.IconView_src, -1) != -1) {
            // -1 is the not-set fallback, so the icon is replaced only when src was given in XML.
            iconImage.setImageResource(typedArray.getResourceId(AppResources.Styleable.IconView_src, -1));
        }

        //icon_text
        if (!TextUtils.isEmpty(typedArray.getString(AppResources.Styleable.IconView_text))) {
            // A missing or empty text attribute leaves the layout's own label text in place.
            textLabel.setText(typedArray.getString(AppResources.Styleable.IconView_text));
        }

        // Recycling must follow every read from the TypedArray; reading after it is not allowed.
        typedArray.recycle();
    }

    /**
     * 设置 icon
     */
    public void setIcon(int id) {
        iconImage.setImageResource(id);
    }

    /**
     * 设置文本
     */
    public void setText(String text) {
        textLabel.setText(text);
    }
}
