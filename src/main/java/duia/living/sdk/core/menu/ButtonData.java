/*
 * Holds one menu button's icon and function name; AllAngleExpandableButton reads the icon again
 * each time it rebuilds.
 */
package duia.living.sdk.core.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * One button of the expandable menu: its icon and the function it stands for ("share", "quiz"...).
 */
public class ButtonData {

    private Drawable icon;
    private String strFuction;

    public static ButtonData buildIconButton(Context context, int iconResId, String function) {
        ButtonData data = new ButtonData();
        // ContextCompat.getDrawable throws Resources.NotFoundException when the id names no
        // resource of this context.
        data.icon = ContextCompat.getDrawable(context, iconResId);
        data.strFuction = function;
        return data;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getStrFuction() {
        return strFuction;
    }

    public void setStrFuction(String strFuction) {
        this.strFuction = strFuction;
    }
}
