package duia.living.sdk.core.view.control.publicdialogcallback;

/**
 * Tap on the content text of the live room's public dialog.
 */
public interface PublicDialogContentCallBack {
    void contentClick();
}
