package duia.living.sdk.living.play.playerkit;

import android.widget.FrameLayout;

import duia.living.sdk.chat.widget.DuiaChatInputView;
import duia.living.sdk.chat.widget.DuiaChatMessageView;
import duia.living.sdk.core.view.control.living.LivingControlView;

/**
 * The live room screen's views as its widgets get them; LivingActivity fills one when its
 * views are found.
 */
public class ViewBuilder {

    private LivingControlView containerControl;
    private DuiaChatInputView view_chatinput;
    private DuiaChatMessageView view_chatmessage;
    private FrameLayout playerContainer;

    /** The control layer over the player (title, state, mic and float window buttons). */
    public LivingControlView getContainerControl() {
        return containerControl;
    }

    public void setContainerControl(LivingControlView containerControl) {
        this.containerControl = containerControl;
    }

    /** The chat input with its bottom menu and emoji panel. */
    public DuiaChatInputView getView_chatinput() {
        return view_chatinput;
    }

    public void setView_chatinput(DuiaChatInputView view_chatinput) {
        this.view_chatinput = view_chatinput;
    }

    public DuiaChatMessageView getView_chatmessage() {
        return view_chatmessage;
    }

    public void setView_chatmessage(DuiaChatMessageView view_chatmessage) {
        this.view_chatmessage = view_chatmessage;
    }

    /** The frame that holds the player's view (lent to the float window while it is shown). */
    public FrameLayout getPlayerContainer() {
        return playerContainer;
    }

    public void setPlayerContainer(FrameLayout playerContainer) {
        this.playerContainer = playerContainer;
    }
}
