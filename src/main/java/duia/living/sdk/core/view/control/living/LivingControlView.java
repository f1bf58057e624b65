package duia.living.sdk.core.view.control.living;

import android.content.Context;
import android.util.AttributeSet;

import duia.living.sdk.core.view.control.ControlView;

/**
 * The live room's control layer (the live room screen itself is not in this app); the share
 * panel tells live from replay by it.
 */
public abstract class LivingControlView extends ControlView {

    public LivingControlView(Context context) {
        super(context);
    }

    public LivingControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
