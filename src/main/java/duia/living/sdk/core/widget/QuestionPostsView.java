/*
 * Builds a white vertical panel in code: a top row holding a title and a close icon, with a
 * full-width question box below it. Tapping the icon reports through the callback that closeView
 * stored. The panel does not hide itself.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import duia.living.sdk.core.view.control.living.LivingQuestionCloseCallBack;

/**
 * The "ask the teacher" panel laid over the score area: a question box and a close button.
 */
public class QuestionPostsView extends LinearLayout {

    private final EditText et_question;
    private final ImageView iv_close;
    private LivingQuestionCloseCallBack closeCallBack;

    public QuestionPostsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText("提问");
        title.setTextColor(Color.parseColor("#333333"));
        // Width 0 with weight 1 lets the title fill whatever width the icon leaves, which pushes
        // the icon to the row's right end.
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        iv_close = new ImageView(context);
        iv_close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        bar.addView(iv_close);
        addView(bar);
        et_question = new EditText(context);
        et_question.setHint("请输入你的问题");
        addView(et_question, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is null until closeView is called, so earlier taps do nothing.
                if (closeCallBack != null) {
                    closeCallBack.QuestionPostsClose();
                }
            }
        });
    }

    /**
     * Only stores the callback that the close icon reports to. A later call replaces the earlier
     * one, and null turns the taps off.
     */
    public void closeView(LivingQuestionCloseCallBack callBack) {
        this.closeCallBack = callBack;
    }
}
