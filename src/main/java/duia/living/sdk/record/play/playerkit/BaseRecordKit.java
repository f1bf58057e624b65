package duia.living.sdk.record.play.playerkit;

import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;
import duia.living.sdk.core.view.control.record.RecordControlCallBack;
import duia.living.sdk.core.widget.LvRootStateLayout;

/**
 * What both replay kits do with the screen: the control bar's play/pause/seek go to the player,
 * the player's first frame starts the first-start work, and a recording that cannot be opened
 * shows its error on the control bar.
 */
public abstract class BaseRecordKit implements IDuiaRecordKit, RecordControlCallBack {

    protected RecordViewBuilder viewBuilder;
    protected RecordDataBuilder dataBuilder;
    protected LivingPlayerFirstStartImpl firstStartImpl;
    /** Whether the recording has been opened and can play. */
    protected boolean prepared;
    protected String errorText;
    /** Display ratio of the slides (1 default, 2 stretched, 3 full screen) and replay speed. */
    protected int ratio = 1;
    protected float speed = 1f;

    @Override
    public void bind(RecordViewBuilder viewBuilder, RecordDataBuilder dataBuilder) {
        this.viewBuilder = viewBuilder;
        this.dataBuilder = dataBuilder;
        if (viewBuilder != null && viewBuilder.getControlView() != null) {
            viewBuilder.getControlView().setActionCallBack(this);
        }
    }

    @Override
    public void setLivingPlayerFirstStartImpl(LivingPlayerFirstStartImpl impl) {
        this.firstStartImpl = impl;
    }

    @Override
    public void onRatio(int type) {
        ratio = type;
    }

    @Override
    public void changeBeisu(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public String getErrorText() {
        return errorText;
    }

    /**
     * The recording is open: the screen leaves its loading state and runs its first-start work.
     */
    protected void onPrepared(int duration) {
        prepared = true;
        errorText = null;
        LvRootStateLayout root = viewBuilder == null ? null : viewBuilder.getRoot();
        if (root != null) {
            root.showContent();
        }
        if (viewBuilder != null && viewBuilder.getControlView() != null) {
            viewBuilder.getControlView().showContent();
            viewBuilder.getControlView().setProgress(0, duration);
        }
        if (firstStartImpl != null) {
            firstStartImpl.playerFirstStart();
        }
    }

    /**
     * The recording could not be opened: the page is shown with the error on the control bar.
     */
    protected void onOpenFailed(String text) {
        prepared = false;
        errorText = text;
        LvRootStateLayout root = viewBuilder == null ? null : viewBuilder.getRoot();
        if (root != null) {
            root.showContent();
        }
        if (viewBuilder != null && viewBuilder.getControlView() != null) {
            viewBuilder.getControlView().setPlayStateIcon("pause");
            viewBuilder.getControlView().setStateText(text);
        }
    }

    @Override
    public void resetLivingPlayUI() {
        if (viewBuilder != null && viewBuilder.getControlView() != null) {
            viewBuilder.getControlView().FullScreen();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
        onPause2();
    }

    /** Pauses the player. */
    protected abstract void onPause2();
}
