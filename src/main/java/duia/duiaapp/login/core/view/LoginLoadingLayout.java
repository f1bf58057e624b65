/*
 * Full-size cover with a centered spinner over a translucent dark background. show and hide toggle
 * its visibility, the Loading-named methods call the same ones, and while visible it consumes
 * touch events.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Loading cover of the login pages: hidden by default; while shown it swallows touches.
 */
public class LoginLoadingLayout extends FrameLayout {

    public LoginLoadingLayout(Context context) {
        this(context, null);
    }

    public LoginLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#33000000"));
        ProgressBar bar = new ProgressBar(context);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts gone, so adding it to a page shows nothing until show is called.
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void showLoading() {
        show();
    }

    public void hideLoading() {
        hide();
    }

    public boolean isLoading() {
        return isShowing();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true while visible consumes the touch, so it does not pass to the views
        // beneath; when gone, normal FrameLayout handling applies.
        return isShowing() || super.onTouchEvent(event);
    }
}
