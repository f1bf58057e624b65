package duia.living.sdk.core.view.control.publicdialogcallback;

/**
 * Tap on the right button of the live room's public dialog.
 */
public interface PublicDialogRightBtnCallBack {
    void rightButtonClick();
}
