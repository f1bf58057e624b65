/*
 * Shows at most one function view at a time. showFunctionLayout clears the children, detaches the
 * given view from any earlier parent, adds it, and makes the panel visible; hideFunctionLayout
 * clears and hides it. getFunctionLayoutIsShow is true only when the panel is visible and has a
 * child. So showFunctionLayout(null) leaves a visible, empty panel that reports false.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The panel over the player that shows one function view at a time (share, speed, ratio).
 */
public class LivingFunctionLayout extends FrameLayout {

    public LivingFunctionLayout(Context context) {
        super(context);
    }

    public LivingFunctionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showFunctionLayout(View functionView) {
        removeAllViews();
        if (functionView != null) {
            // A view can have only one parent, so it must leave its old one before addView.
            if (functionView.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) functionView.getParent()).removeView(functionView);
            }
            addView(functionView);
        }
        setVisibility(VISIBLE);
    }

    public void hideFunctionLayout() {
        removeAllViews();
        setVisibility(GONE);
    }

    public boolean getFunctionLayoutIsShow() {
        return getVisibility() == VISIBLE && getChildCount() > 0;
    }
}
