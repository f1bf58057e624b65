/*
 * Shows the live room's login prompt dialogs and turns their button taps into jump broadcasts
 * through LivingBroadcastElement. Each broadcast is sent with the application from AppContext as
 * its context.
 */
package duia.living.sdk.core.utils;

import androidx.fragment.app.FragmentManager;

import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.dialog.NewComingGuidanceDialog;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import com.evdanix.tool_core.helper.AppContext;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogRightBtnCallBack;

/**
 * The live room's login prompts: a question practice (DIALOG_STK) asks to log in; the data
 * ("资料") button shows the newcomer dialog in its logged-in (DIALOG_ZL_LOGIN_OK) or logged-out
 * (DIALOG_ZL_GOLOGIN) form. Going to log in or register is sent as duia.jump.LOGIN /
 * duia.jump.REGISTER.
 */
public class LivingDialogUtils {

    public enum DialogEnum {
        DIALOG_STK, DIALOG_ZL_LOGIN_OK, DIALOG_ZL_GOLOGIN
    }

    /**
     * The cancel button gets no callback. 去登录 sends duia.jump.LOGIN with the enum's name as
     * location, e.g. DIALOG_STK.
     */
    public static void showLogin(final DialogEnum type, FragmentManager manager, String title, String content) {
        LivingPublicDialog.getInstance()
                .setTitle(title)
                .setContent(content)
                .setLeftButton("取消", null)
                .setRightButton("去登录", new PublicDialogRightBtnCallBack() {
                    @Override
                    public void rightButtonClick() {
                        LivingBroadcastElement.sendBroadcast(AppContext.getApplication(), "duia.jump.LOGIN", type.name());
                    }
                })
                .show(manager, null);
    }

    public static void showZLLogin(FragmentManager manager, DialogEnum type) {
        NewComingGuidanceDialog dialog = NewComingGuidanceDialog.getInstance();
        // Only the logged-out form gets the login and register listeners; DIALOG_ZL_LOGIN_OK shows
        // the dialog with none set here.
        if (type == DialogEnum.DIALOG_ZL_GOLOGIN) {
            dialog.setGoLoginOperatorListener(new NewComingGuidanceDialog.OnGologinOperatorListener() {
                @Override
                public void goLoginOperator() {
                    // Both taps send the same location, so receivers tell them apart only by
                    // action.
                    LivingBroadcastElement.sendBroadcast(AppContext.getApplication(), "duia.jump.LOGIN", "资料");
                }

                @Override
                public void onGoRegisterOperator() {
                    LivingBroadcastElement.sendBroadcast(AppContext.getApplication(), "duia.jump.REGISTER", "资料");
                }
            });
        }
        // A null tag is passed to show, so the dialog is added with no tag to find it by.
        dialog.show(manager, null);
    }
}
