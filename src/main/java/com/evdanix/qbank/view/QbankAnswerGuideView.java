package com.evdanix.qbank.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Guide overlay of the answer page (missing class, written from its callers): the view-model
 * posts one of the TYPE_ values (each shown once per install) and the page shows this overlay
 * with the matching hint until it is tapped.
 */
public class QbankAnswerGuideView extends FrameLayout {
    /** Choice questions, material questions not yet guided. */
    public static final int TYPE_OPTION_0 = 1;
    /** Material questions, choice questions not yet guided. */
    public static final int TYPE_OPTION_1 = 2;
    /** Last title: submit. */
    public static final int TYPE_SUBMIT_3 = 3;
    /** Wrong-question practice: remove from the wrong set. */
    public static final int TYPE_WRONG_4 = 4;
    /** Material questions after the choice guide. */
    public static final int TYPE_PROCESS_6 = 6;
    /** Choice questions after the material guide. */
    public static final int TYPE_PROCESS_7 = 7;
    /** Written answer, practice mode. */
    public static final int TYPE_WRITE_0 = 8;
    /** Written answer, exam mode. */
    public static final int TYPE_WRITE_1 = 9;

    private final TextView hint;
    private int type;

    public QbankAnswerGuideView(Context context) {
        this(context, null);
    }

    public QbankAnswerGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xB3000000);
        setClickable(true);
        hint = new TextView(context);
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(16);
        hint.setGravity(Gravity.CENTER);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        hint.setPadding(pad, pad, pad, pad);
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows the hint of the given guide type. */
    public void setViewModel(int type) {
        this.type = type;
        hint.setText(textOf(type) + "\n\n点击任意处关闭");
    }

    public int getType() {
        return type;
    }

    public CharSequence getHintText() {
        return hint.getText();
    }

    private static String textOf(int type) {
        switch (type) {
            case TYPE_OPTION_0:
            case TYPE_PROCESS_7:
                return "点击选项作答，左右滑动切换题目";
            case TYPE_OPTION_1:
            case TYPE_PROCESS_6:
                return "材料题：上下拖动分隔条查看材料，左右滑动切换小题";
            case TYPE_SUBMIT_3:
                return "做完了？点击右上角“交卷”查看报告";
            case TYPE_WRONG_4:
                return "学会了？点击右上角图标将本题移出错题集";
            case TYPE_WRITE_0:
                return "主观题请在输入框内作答，提交后可查看解析并自主评分";
            case TYPE_WRITE_1:
                return "主观题请在输入框内作答，交卷后查看解析";
            default:
                return "";
        }
    }
}
