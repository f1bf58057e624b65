/*
 * Wraps a Dialog whose content a subclass builds. The constructor creates the content, sets it,
 * binds it, and then pins the window to the bottom at full width.
 */
package pay.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Bottom dialog whose content a subclass makes (createContentView) and binds (bindViews).
 */
public abstract class BaseDialog {
    private final Context context;
    private final Dialog dialog;

    public BaseDialog(Context context, int style) {
        this.context = context;
        dialog = new Dialog(context, style);
        // The FrameLayout is only handed to createContentView; the dialog shows the view that
        // method returns.
        FrameLayout parent = new FrameLayout(context);
        // createContentView and bindViews run inside this constructor, before the subclass's field
        // initializers and constructor body, so they can't rely on subclass fields.
        View content = createContentView(parent);
        dialog.setContentView(content);
        bindViews(content);
        Window window = dialog.getWindow();
        // The window is sized after setContentView; without a window, the dialog keeps its default
        // placement.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public abstract View createContentView(ViewGroup parent);

    public abstract void bindViews(View content);

    public Context getDialogContext() {
        return context;
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void setOnCancelListener(android.content.DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }
}
