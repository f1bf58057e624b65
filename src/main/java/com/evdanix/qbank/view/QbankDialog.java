/*
 * Builds and shows a message dialog in two steps: the chained setters only store texts, type,
 * picture, flags and listeners in fields, and show() turns them into views. For the default layout
 * show() first calls bind(), which finds fixed view ids, applies the stored values with defaults
 * and attaches the click handlers. For a layout given to the public two-argument constructor
 * bind() is skipped, so the text, type and listener setters have no visible effect and the caller
 * works on getContentView(). Cancel flags go straight to the Dialog and take effect at once.
 */
package com.evdanix.qbank.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.qbank.R;

/**
 * The question bank's message dialog (missing class, written from its callers). The screens build
 * it with several builder vocabularies: a message (setMessage / setContent / setContentText), a
 * type (setStyle / setType / setDialogType / setLayoutType / setButtonType: 0 one button, 1 one
 * button under a picture, or two when a cancel / first text is set, 2 two buttons), the button
 * texts and one listener. With two buttons the
 * first (left) button is the "first / positive / cancel" one and the second (right) the
 * "second / negative / confirm" one. A listener given to setListener gets onConfirm for the first
 * button and onCancel for the second (the answer page's order); one given to setConfirmListener or
 * setOnButtonClickListener gets onCancel / onPositiveClick / onCancelClick for the first button and
 * onConfirm / onNegativeClick / onConfirmClick for the second. The single button calls every
 * method of DialogSingleListener (each caller implements one of them).
 * QbankDialog(context, layout) shows a given layout as is (getContentView()).
 */
public class QbankDialog {

    /**
     * Every method has an empty default body, so a caller overrides only the one it uses; the
     * single button calls all four in the fixed order onConfirm, onAction, onSingleClick, onClick.
     */
    public interface DialogSingleListener {
        default void onConfirm() {
        }

        default void onAction() {
        }

        default void onSingleClick() {
        }

        default void onClick() {
        }
    }

    /**
     * With six default methods and no abstract one this is not a functional interface, so it
     * cannot be given as a lambda; callers pass an anonymous class overriding the methods they
     * need.
     */
    public interface ConfirmListener {
        default void onCancel() {
        }

        default void onConfirm() {
        }

        default void onPositiveClick() {
        }

        default void onNegativeClick() {
        }

        default void onCancelClick() {
        }

        default void onConfirmClick() {
        }
    }

    /**
     * Its one abstract method makes it usable as a lambda; when both are set it is called after
     * the DialogSingleListener methods.
     */
    public interface SingleButtonListener {
        void onClick();
    }

    private final Context context;
    private final Dialog dialog;
    private final View contentView;
    /**
     * True when built from a caller's layout; show() then leaves that layout's views to the caller
     * and does not call bind().
     */
    private final boolean custom;
    private CharSequence title;
    private CharSequence message;
    /**
     * 0 by default, so without a type setter the dialog has one button; only 2, or 1 with
     * firstText set, gives two.
     */
    private int type = 0;
    /**
     * Null means not set; bind() then shows 确定, 取消 and 确定 on the single, first and second button.
     */
    private CharSequence singleText;
    private CharSequence firstText;
    private CharSequence secondText;
    private int imageRes = 0;
    private boolean closeVisible = false;
    /**
     * True by default, so each of the three buttons dismisses the dialog before calling its
     * listeners; when false the listener has to close it with dismiss().
     */
    private boolean autoDismiss = true;
    /**
     * 0 means no colour was given and the layout's backgrounds stay; any other value paints the
     * single and the second button, never the first.
     */
    private int buttonColor = 0;
    /**
     * Both this and confirmListener may be set at once; each button then calls this one first,
     * then the other.
     */
    private ConfirmListener answerOrderListener;
    private ConfirmListener confirmListener;
    private DialogSingleListener singleListener;
    private SingleButtonListener singleButtonListener;

    public QbankDialog(Context context) {
        this(context, R.layout.nqbank_dialog_common, false);
    }

    public QbankDialog(Context context, int layoutId) {
        this(context, layoutId, true);
    }

    /**
     * Creates the Dialog and inflates the layout right away, so getContentView() and getDialog()
     * work before show(); the transparent window background leaves only the layout's own
     * background visible.
     */
    private QbankDialog(Context context, int layoutId, boolean custom) {
        this.context = context;
        this.custom = custom;
        this.dialog = new Dialog(context, R.style.qbank_dialogTheme);
        this.contentView = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setContentView(contentView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public View getContentView() {
        return contentView;
    }

    public Dialog getDialog() {
        return dialog;
    }

    // ---- texts ----
    public QbankDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public QbankDialog setTitleText(CharSequence title) {
        return setTitle(title);
    }

    public QbankDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public QbankDialog setContent(CharSequence message) {
        return setMessage(message);
    }

    public QbankDialog setContentText(CharSequence message) {
        return setMessage(message);
    }

    // ---- type ----
    public QbankDialog setStyle(int type) {
        this.type = type;
        return this;
    }

    public QbankDialog setType(int type) {
        return setStyle(type);
    }

    public QbankDialog setDialogType(int type) {
        return setStyle(type);
    }

    public QbankDialog setLayoutType(int type) {
        return setStyle(type);
    }

    public QbankDialog setButtonType(int type) {
        return setStyle(type);
    }

    // ---- buttons ----
    public QbankDialog setSingleText(CharSequence text) {
        this.singleText = text;
        return this;
    }

    public QbankDialog setSingleButtonText(CharSequence text) {
        return setSingleText(text);
    }

    public QbankDialog setActionText(CharSequence text) {
        return setSingleText(text);
    }

    public QbankDialog setFirstText(CharSequence text) {
        this.firstText = text;
        return this;
    }

    public QbankDialog setPositiveText(CharSequence text) {
        return setFirstText(text);
    }

    public QbankDialog setCancelText(CharSequence text) {
        return setFirstText(text);
    }

    public QbankDialog setSecondText(CharSequence text) {
        this.secondText = text;
        return this;
    }

    public QbankDialog setNegativeText(CharSequence text) {
        return setSecondText(text);
    }

    /** The confirm button: the second of two buttons, or the single button's text when none is set. */
    public QbankDialog setConfirmText(CharSequence text) {
        // setSingleText wins in either order: setSingleText("好的") with setConfirmText("开启"),
        // called either way round, ends with 好的 on the single button and 开启 on the second.
        this.secondText = text;
        if (singleText == null) {
            this.singleText = text;
        }
        return this;
    }

    public QbankDialog setButtonColor(int color) {
        this.buttonColor = color;
        return this;
    }

    // ---- picture and close icon ----
    public QbankDialog setImageRes(int res) {
        this.imageRes = res;
        return this;
    }

    public QbankDialog setActionIcon(int res) {
        return setImageRes(res);
    }

    public QbankDialog setBackground(int res) {
        return setImageRes(res);
    }

    public QbankDialog setShowCloseIcon(boolean visible) {
        this.closeVisible = visible;
        return this;
    }

    public QbankDialog setCloseVisible(boolean visible) {
        return setShowCloseIcon(visible);
    }

    public QbankDialog setIconVisible(boolean visible) {
        return setShowCloseIcon(visible);
    }

    // ---- cancelling ----
    public QbankDialog setCancelable(boolean cancelable) {
        // Applied to the Dialog immediately rather than stored, so the call may come before or
        // after show().
        dialog.setCancelable(cancelable);
        return this;
    }

    public QbankDialog setOutsideCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public QbankDialog setTouchOutsideCancel(boolean cancelable) {
        return setOutsideCancelable(cancelable);
    }

    public QbankDialog setCanceledOnTouchOutside(boolean cancelable) {
        return setOutsideCancelable(cancelable);
    }

    public QbankDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    // ---- listeners ----
    public QbankDialog setListener(ConfirmListener listener) {
        this.answerOrderListener = listener;
        return this;
    }

    /**
     * Chosen by the argument's static type; it only forwards, so this overload and
     * setSingleListener replace each other's listener.
     */
    public QbankDialog setListener(DialogSingleListener listener) {
        return setSingleListener(listener);
    }

    public QbankDialog setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public QbankDialog setOnButtonClickListener(ConfirmListener listener) {
        return setConfirmListener(listener);
    }

    public QbankDialog setSingleListener(DialogSingleListener listener) {
        this.singleListener = listener;
        return this;
    }

    public QbankDialog setOnActionListener(DialogSingleListener listener) {
        return setSingleListener(listener);
    }

    public QbankDialog setSingleButtonListener(SingleButtonListener listener) {
        this.singleButtonListener = listener;
        return this;
    }

    /**
     * bind() runs on every show(), so setters called between two show() calls take effect the next
     * time, and the click handlers are replaced rather than added.
     */
    public QbankDialog show() {
        if (!custom) {
            bind();
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        // Guarded so that calling it on a dialog that is not showing does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * The default layout has to contain every id looked up here. The handlers read the listener
     * fields and autoDismiss when clicked, not when bound, so a listener set after show() is still
     * called.
     */
    private void bind() {
        TextView titleView = contentView.findViewById(R.id.qbank_dialog_title);
        TextView messageView = contentView.findViewById(R.id.qbank_dialog_message);
        ImageView imageView = contentView.findViewById(R.id.qbank_dialog_image);
        ImageView closeView = contentView.findViewById(R.id.qbank_dialog_close);
        TextView single = contentView.findViewById(R.id.qbank_dialog_single);
        View two = contentView.findViewById(R.id.qbank_dialog_two);
        TextView first = contentView.findViewById(R.id.qbank_dialog_first);
        TextView second = contentView.findViewById(R.id.qbank_dialog_second);

        // An empty or null title hides the title row; the message is set as given, even when null.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        messageView.setText(message);
        // A resource id of 0 means no picture: the ImageView is hidden and its image is left
        // unchanged.
        imageView.setVisibility(imageRes != 0 ? View.VISIBLE : View.GONE);
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
        }
        closeView.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
        // The close icon dismisses without calling any listener, whatever autoDismiss is.
        closeView.setOnClickListener(v -> dialog.dismiss());

        // Type 1 is one button unless the caller names a first (cancel) button beside it: the
        // mobile-data download prompt's 取消 / 开启, whose ConfirmListener gets onCancel / onConfirm.
        boolean twoButtons = type == 2 || type == 1 && firstText != null;
        single.setVisibility(twoButtons ? View.GONE : View.VISIBLE);
        two.setVisibility(twoButtons ? View.VISIBLE : View.GONE);
        // All three texts are set whatever the mode, so the hidden buttons also carry their texts
        // or defaults.
        single.setText(singleText != null ? singleText : "确定");
        first.setText(firstText != null ? firstText : "取消");
        second.setText(secondText != null ? secondText : "确定");
        if (buttonColor != 0) {
            single.setBackgroundColor(buttonColor);
            second.setBackgroundColor(buttonColor);
        }

        // With autoDismiss on, dismissal comes before the listeners, so they run with this dialog
        // already closing.
        single.setOnClickListener(v -> {
            if (autoDismiss) {
                dialog.dismiss();
            }
            if (singleListener != null) {
                singleListener.onConfirm();
                singleListener.onAction();
                singleListener.onSingleClick();
                singleListener.onClick();
            }
            if (singleButtonListener != null) {
                singleButtonListener.onClick();
            }
        });
        // First (left) button: the setListener listener gets onConfirm, then the other listener
        // gets onCancel, onPositiveClick and onCancelClick, in that order.
        first.setOnClickListener(v -> {
            if (autoDismiss) {
                dialog.dismiss();
            }
            if (answerOrderListener != null) {
                answerOrderListener.onConfirm();
            }
            if (confirmListener != null) {
                confirmListener.onCancel();
                confirmListener.onPositiveClick();
                confirmListener.onCancelClick();
            }
        });
        // Second (right) button, the mirror of the first: onCancel for the setListener listener,
        // then onConfirm, onNegativeClick and onConfirmClick.
        second.setOnClickListener(v -> {
            if (autoDismiss) {
                dialog.dismiss();
            }
            if (answerOrderListener != null) {
                answerOrderListener.onCancel();
            }
            if (confirmListener != null) {
                confirmListener.onConfirm();
                confirmListener.onNegativeClick();
                confirmListener.onConfirmClick();
            }
        });
    }
}
