package duia.living.sdk.core.view.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base of the player's control layer (live and replay): the layer's size follows the player
 * (LivingScreenToggleHelper), it shows the content or a network error, keeps the play state
 * ("play" / "pause") and the callback the player listens on.
 */
public abstract class ControlView extends RelativeLayout {

    protected String currentPlayState = "pause";
    protected ControlActionCallBack actionCallBack;

    public ControlView(Context context) {
        super(context);
    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view that is sized like the player.
     */
    public View getControlRootView() {
        return this;
    }

    public String getCurrentPlayState() {
        return currentPlayState;
    }

    public void setPlayStateIcon(String state) {
        currentPlayState = state;
    }

    public ControlActionCallBack getActionCallBack() {
        return actionCallBack;
    }

    public void setActionCallBack(ControlActionCallBack actionCallBack) {
        this.actionCallBack = actionCallBack;
    }

    public abstract void showContent();

    public abstract void showNetError();

    /**
     * 0 shows the small window's toggle as "small window open".
     */
    public abstract void setToggleTypeView(int type);

    public abstract void hideFunctionConsultOrData();

    public abstract void hideFunctionLayout();

    public abstract void showFunctionShare();
}
