package duia.living.sdk.chat.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard of the chat input: shows and hides it, and watches the page's layout to tell the
 * input whether the keyboard and the emoji panel are open. The keyboard counts as open when it
 * covers more than a quarter of the page's height.
 */
public class KeyBoardTools {

    public interface OnSoftKeyboardChangeListener {
        void onKBEmojiChange(boolean showKb, boolean showEmoji);
    }

    private final Context context;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public KeyBoardTools(Context context) {
        this.context = context;
    }

    public void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard(EditText editText) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Reports each change of (keyboard open, emoji panel visible) of the activity's page. The
     * input bar and the edit text are the views the keyboard is opened for.
     */
    public void observeSoftKeyboard(Activity activity, View inputBar, final View emojiLayout, EditText editText,
                                    final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        removeGlobalOnLayoutListener(activity);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private Boolean lastKb;
            private Boolean lastEmoji;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decorView.getWindowVisibleDisplayFrame(visible);
                int height = decorView.getRootView().getHeight();
                boolean showKb = height > 0 && (height - visible.bottom) > height / 4;
                boolean showEmoji = emojiLayout.getVisibility() == View.VISIBLE;
                if (lastKb == null || lastKb != showKb || lastEmoji != showEmoji) {
                    lastKb = showKb;
                    lastEmoji = showEmoji;
                    listener.onKBEmojiChange(showKb, showEmoji);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void removeGlobalOnLayoutListener(Activity activity) {
        if (layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
    }
}
