package duia.living.sdk.core.view.control.publicdialogcallback;

/**
 * Tap on the left button of the live room's public dialog.
 */
public interface PublicDialogLeftBtnCallBack {
    void leftButtnClick();
}
