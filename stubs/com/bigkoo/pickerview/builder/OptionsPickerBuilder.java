/*
 * Only the title reaches the picker this stub builds; submit and cancel texts are kept but unused,
 * and the style, cyclic, outside-cancel and restore setters ignore their argument, which the
 * library applies.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView): builds a three-column
 * options picker; the look settings are accepted and kept.
 */
public class OptionsPickerBuilder {

    final Context context;
    final OnOptionsSelectListener listener;
    String submitText = "确定";
    String cancelText = "取消";
    String titleText = "";

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setSubmitText(String text) {
        submitText = text;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        titleText = text;
        return this;
    }

    public OptionsPickerBuilder setSubCalSize(int size) {
        return this;
    }

    public OptionsPickerBuilder setTitleSize(int size) {
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int size) {
        return this;
    }

    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        return this;
    }

    public OptionsPickerBuilder isRestoreItem(boolean restore) {
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, listener, titleText);
    }
}
