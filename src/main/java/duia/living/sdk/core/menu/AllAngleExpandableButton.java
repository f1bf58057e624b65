/*
 * Shows a horizontal strip of image buttons built from a list of ButtonData. When closed, only the
 * first button is shown; when open, all of them are. expand and collapse flip the shared expanded
 * flag, rebuild the children from the list and then notify the listener. A tap on the first button
 * calls whichever of the two applies.
 */
package duia.living.sdk.core.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu button that opens into a row of function buttons: the first ButtonData is the main
 * button, a tap on it opens or closes the row, a tap on a function button reports its index.
 */
public class AllAngleExpandableButton extends LinearLayout {

    /**
     * Index 0 is the main button. The caller's list is kept as is, not copied, so changes made to
     * it show only after the next rebuild.
     */
    private List<ButtonData> buttonDatas = new ArrayList<>();
    private ButtonEventListener buttonEventListener;
    private boolean expanded;

    public AllAngleExpandableButton(Context context) {
        this(context, null);
    }

    public AllAngleExpandableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Resets the strip to closed and rebuilds it without calling onCollapse; a null list becomes
     * an empty one, which leaves no children at all.
     */
    public void setButtonDatas(List<ButtonData> buttonDatas) {
        this.buttonDatas = buttonDatas == null ? new ArrayList<ButtonData>() : buttonDatas;
        expanded = false;
        rebuild();
    }

    public List<ButtonData> getButtonDatas() {
        return buttonDatas;
    }

    public void setButtonEventListener(ButtonEventListener listener) {
        this.buttonEventListener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Each of collapse and expand returns early, calling no listener, when the strip is already in
     * that state, so the listener never hears the same change twice in a row.
     */
    public void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        rebuild();
        if (buttonEventListener != null) {
            buttonEventListener.onCollapse();
        }
    }

    public void expand() {
        if (expanded) {
            return;
        }
        expanded = true;
        rebuild();
        if (buttonEventListener != null) {
            buttonEventListener.onExpand();
        }
    }

    /**
     * Turns the main button; with refresh the open row is drawn again with the current icons.
     */
    public void startRotateAnimator(boolean refresh) {
        // Turns the current first child 45 degrees forward when open and 45 back when closed, over
        // 200 ms; rotationBy adds to the view's present angle.
        if (getChildCount() > 0) {
            getChildAt(0).animate().rotationBy(expanded ? 45f : -45f).setDuration(200).start();
        }
        if (refresh) {
            rebuild();
        }
    }

    private void rebuild() {
        // Every rebuild drops all children and makes new ImageViews, which is how icons changed
        // through ButtonData.setIcon reach the screen.
        removeAllViews();
        for (int i = 0; i < buttonDatas.size(); i++) {
            // When closed, the loop stops after index 0: with three entries there is one view when
            // closed and three when open, so onButtonClicked can only come from an open row.
            if (i > 0 && !expanded) {
                break;
            }
            // Copied into a final so the click listener keeps this button's position in the list.
            final int index = i;
            ImageView button = new ImageView(getContext());
            button.setImageDrawable(buttonDatas.get(i).getIcon());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == 0) {
                        if (expanded) {
                            collapse();
                        } else {
                            expand();
                        }
                    } else if (buttonEventListener != null) {
                        buttonEventListener.onButtonClicked(index);
                    }
                }
            });
            addView(button);
        }
    }
}
