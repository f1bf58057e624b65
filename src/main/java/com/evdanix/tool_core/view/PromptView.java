/*
 * Shows a dismissible tip card picked by the integer TagId attribute: its text comes from the
 * PromptArray string array and its arrow corner from the PromptArrow int array, both indexed by
 * that id. A negative id skips all of this. Setup waits for onFinishInflate, inflates the card
 * into this layout and shows it only when PrefsHelper.isBanjiPromptShown is true for the id.
 * Tapping the text hides it and calls PrefsHelper.dismissBanjiPrompt. isShown reports the card's
 * own visibility.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.tool_core.AppResources;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.utils.CommonUtils2;

public class PromptView extends RelativeLayout {
    private Context context;
    /**
     * -1 means no prompt; also the index into both prompt arrays.
     */
    private int tagId = -1;
    private int[] arrowPositions;
    private RelativeLayout promptLayout;
    /**
     * -1 keeps the margin set in the layout for whichever arrow is shown.
     */
    private int padSize = -1;//指向图片的padding,即边（左右）到tips卡片的距离

    public PromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableResources.PromptView);
        tagId = typedArray.getInteger(AppResources.StyleableResources.PromptView_TagId, -1);
        padSize = typedArray.getDimensionPixelOffset(AppResources.StyleableResources.PromptView_pad_size, -1);
        typedArray.recycle();
        // With no id the context field stays unset, and onFinishInflate returns on the same test,
        // so it is never read.
        if (tagId < 0) {
            return;
        }
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (tagId < 0) {
            return;
        }
        // tagId must be a valid index into both arrays, or the reads below throw
        // ArrayIndexOutOfBoundsException.
        String[] stringArray = context.getResources().getStringArray(AppResources.ArrayResources.PromptArray);
        arrowPositions = context.getResources().getIntArray(AppResources.ArrayResources.PromptArrow);
        LayoutInflater mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflator.inflate(AppResources.LayoutResources.tc_promptview, null);
        ImageView leftTop = mView.findViewById(AppResources.IdResources.img_top_left);
        ImageView rightTop = mView.findViewById(AppResources.IdResources.img_top_right);
        ImageView leftBottom = mView.findViewById(AppResources.IdResources.img_bottom_left);
        ImageView rightBottom = mView.findViewById(AppResources.IdResources.img_bottom_right);
        // Codes 1 to 4 pick the top-left, top-right, bottom-left or bottom-right arrow; any other
        // value makes no arrow visible here.
        switch (arrowPositions[tagId]) {
            case 1:
                leftTop.setVisibility(VISIBLE);
                break;
            case 2:
                rightTop.setVisibility(VISIBLE);
                break;
            case 3:
                leftBottom.setVisibility(VISIBLE);
                break;
            case 4:
                rightBottom.setVisibility(VISIBLE);
                break;
        }
        TextView tvContent = mView.findViewById(AppResources.IdResources.tv_content);
        tvContent.setText(stringArray[tagId]);
        RelativeLayout contentLayout = mView.findViewById(AppResources.IdResources.rl_content);
        // The card background is a rounded drawable built with the same colour resource passed in
        // both colour positions.
        contentLayout.setBackground(CommonUtils2.createStrokedRoundDrawable(5, 0, AppResources.ColorResources.cl_303132, AppResources.ColorResources.cl_303132));
        promptLayout = mView.findViewById(AppResources.IdResources.rl_layout);
        // The card's starting visibility follows this preference for the id.
        boolean banjiPromptShown = PrefsHelper.isBanjiPromptShown(context, tagId);
        if (banjiPromptShown) {
            promptLayout.setVisibility(VISIBLE);
        } else {
            promptLayout.setVisibility(GONE);
        }
        // Tapping the text hides the card at once and reports the dismissal for this id through
        // PrefsHelper.
        BindingClickHelper.bindClickDefault(tvContent, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View v) {
                promptLayout.setVisibility(GONE);
                PrefsHelper.dismissBanjiPrompt(context, tagId);
            }
        });
        // Only the visible arrow gets the margin, on the side it sits against. Example: padSize 24
        // px with code 2 sets the top-right arrow's rightMargin to 24. The change is made before
        // addView, so the first layout already uses it.
        switch (arrowPositions[tagId]) {
            case 1:
                RelativeLayout.LayoutParams leftTopLayoutParams = (LayoutParams) leftTop.getLayoutParams();
                leftTopLayoutParams.leftMargin = (padSize != -1) ? padSize : leftTopLayoutParams.leftMargin;
                break;
            case 2:
                LayoutParams rightTopLayoutParams = (LayoutParams) rightTop.getLayoutParams();
                rightTopLayoutParams.rightMargin = (padSize != -1) ? padSize : rightTopLayoutParams.rightMargin;
                break;
            case 3:
                LayoutParams leftBottomLayoutParams = (LayoutParams) leftBottom.getLayoutParams();
                leftBottomLayoutParams.leftMargin = (padSize != -1) ? padSize : leftBottomLayoutParams.leftMargin;
                break;
            case 4:
                LayoutParams rightBottomLayoutParams = (LayoutParams) rightBottom.getLayoutParams();
                rightBottomLayoutParams.rightMargin = (padSize != -1) ? padSize : rightBottomLayoutParams.rightMargin;
                break;
        }
        addView(mView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Reports only the card's own visibility, not this view's or its ancestors', and false before
     * the card is built or when no id was given.
     */
    @Override
    public boolean isShown() {
        if (promptLayout != null && promptLayout.getVisibility() == VISIBLE) {
            return true;
        }
        return false;
    }


}
