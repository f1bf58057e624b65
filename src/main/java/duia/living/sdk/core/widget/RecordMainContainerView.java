package duia.living.sdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The big picture of the replay: the player's main view is put in it.
 */
public class RecordMainContainerView extends FrameLayout {

    public RecordMainContainerView(Context context) {
        super(context);
    }

    public RecordMainContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
