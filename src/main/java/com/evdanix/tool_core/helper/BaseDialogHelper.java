/*
 * Subclasses build the content in createView. Each setter stores its value in the fragment
 * arguments through settings(). applyWindow then copies gravity, width, dim and animation onto the
 * dialog window, at once when a dialog already exists and again on every onStart. Back-key and
 * outside-touch cancelling are read in onCreateDialog and by its key listener. An optional dismiss
 * listener runs after the fragment's own dismiss handling.
 */
package com.evdanix.tool_core.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialogs: a DialogFragment whose content comes from createView, placed by
 * gravity, width ratio, dim and animation, with back and outside-touch cancelling set apart.
 * The settings are kept in the arguments so they survive re-creation.
 */
public abstract class BaseDialogHelper extends DialogFragment {

    /**
     * Keys into the arguments bundle. When a key is absent, the readers fall back to: centre
     * gravity, wrap-content width, dim on, no animation override, and back and outside cancelling
     * both on.
     */
    private static final String K_GRAVITY = "bdh_gravity";
    private static final String K_WIDTH = "bdh_width";
    private static final String K_DIM = "bdh_dim";
    private static final String K_ANIM = "bdh_anim";
    private static final String K_BACK = "bdh_back";
    private static final String K_OUTSIDE = "bdh_outside";

    /** Dims behind the dialog when set, whatever setDimEnabled said. */
    protected boolean isDimEnabled;
    /** The dialog's window, once the dialog has started. */
    protected Window mWindow;

    /**
     * Creates and attaches an empty bundle only when the fragment has no arguments yet. This keeps
     * every setter and reader working on the same bundle.
     */
    private Bundle settings() {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        return args;
    }

    /**
     * Called from onCreateView each time the fragment creates its view, with the fragment's own
     * context.
     */
    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup container);

    public void setGravity(int gravity) {
        settings().putInt(K_GRAVITY, gravity);
        // applyWindow returns early while there is no dialog, so a value set before show takes
        // effect in onStart.
        applyWindow();
    }

    /** Width as a share of the screen width (1.0 = full width); 0 keeps wrap content. */
    public void setWidth(float ratio) {
        settings().putFloat(K_WIDTH, ratio);
        applyWindow();
    }

    public void setDimEnabled(boolean dim) {
        settings().putBoolean(K_DIM, dim);
        applyWindow();
    }

    public void setAnimations(int styleRes) {
        settings().putInt(K_ANIM, styleRes);
        applyWindow();
    }

    public void setCanceledBack(boolean cancelable) {
        // Only stored, with no reapply. The key listener reads the value on each back press, so a
        // change takes effect on the next press.
        settings().putBoolean(K_BACK, cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancelable) {
        settings().putBoolean(K_OUTSIDE, cancelable);
        Dialog dialog = getDialog();
        // A live dialog needs this direct update because onCreateDialog reads the stored value
        // only once.
        if (dialog != null) dialog.setCanceledOnTouchOutside(cancelable);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the dialog's title bar. It is called before the fragment sets any content, which
        // requestWindowFeature requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(settings().getBoolean(K_OUTSIDE, true));
        // Returning true consumes the key. With back-cancelling off, back then neither cancels nor
        // dismisses. Any other key, or back while cancelling is on, goes to the default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Back is swallowed when back-cancelling is off.
                return keyCode == KeyEvent.KEYCODE_BACK && !settings().getBoolean(K_BACK, true);
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(getContext(), inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the stored settings each time the dialog starts. This covers values set while
        // applyWindow was returning early for lack of a dialog.
        applyWindow();
    }

    private void applyWindow() {
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) return;
        Window window = dialog.getWindow();
        // Filled here, so mWindow stays null until the first successful applyWindow.
        mWindow = window;
        Bundle s = settings();
        // A transparent window background means only the content view's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = s.getInt(K_GRAVITY, Gravity.CENTER);
        float ratio = s.getFloat(K_WIDTH, 0f);
        // The ratio scales the screen width in pixels: 0.8 on a 1080 px wide screen gives 864 px.
        // A ratio of 0 or less gives wrap content.
        lp.width = ratio > 0 ? (int) (getResources().getDisplayMetrics().widthPixels * ratio)
                : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Dimming is on by default. Setting isDimEnabled to true dims even when
        // setDimEnabled(false) was stored.
        if (s.getBoolean(K_DIM, true) || isDimEnabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The animation is only written when one was stored, so otherwise the window keeps its
        // current animation.
        if (s.containsKey(K_ANIM)) {
            lp.windowAnimations = s.getInt(K_ANIM);
        }
        window.setAttributes(lp);
    }
    private DialogInterface.OnDismissListener dismissListener;

    /** Called when the dialog is dismissed (after the fragment's own dismiss handling). */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // super runs first, so the fragment's own dismiss handling is done before the listener is
        // called.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /** Takes this dialog out of the given manager if it is still there. */
    public void remove(FragmentManager manager) {
        // isAdded only shows that this fragment is attached to some manager, not that it belongs
        // to the manager passed in.
        if (manager != null && isAdded()) {
            // commitAllowingStateLoss lets the removal go ahead even after the host has saved its
            // state. The removal can be lost if that saved state is later restored.
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
