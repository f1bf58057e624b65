/*
 * A load-more footer for a pull-to-refresh layout, built as a centered row holding a grey text
 * label and a spinning loading view to its right. Construction builds both children and reads
 * styled attributes for the spinner style and the primary and accent colors. The host layout
 * drives it through the overridden callbacks. The state-change callback swaps the label text and,
 * in spinner style c_2.c, shows this footer's background behind the whole layout until the state
 * returns to None. The start callback shows and spins the loader, and the finish callback hides it
 * and shows the finish text. A shared noMoreData flag, set through a(boolean), makes all three
 * skip their updates so the no-more text stays.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.a_2;
import com.scwang.smartrefresh.layout.b.c_2;
import com.scwang.smartrefresh.layout.d.b_2;

public class RefreshFooter extends LinearLayout implements com.scwang.smartrefresh.layout.a.f{
    /**
     * These texts are public and static, so reassigning one affects every footer's later label
     * updates but not text already shown.
     */
    public static String pullUpText = "上拉加载更多";
    public static String releaseText = "释放立即加载";
    public static String loadingText = "正在努力为您加载";
    public static String finishText = "加载完成";
    public static String noMoreText = "全部加载完成";

    public RefreshFooter(Context context) {
        super(context);
        init(context,null,0);
    }
    public RefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs,0);
    }
    public RefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }
    private c_2 spinnerStyle = c_2.a;

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        b_2 ta = new b_2(b_2.b);
        setGravity(Gravity.CENTER);
        setMinimumHeight(ta.a(60));
        // The label receives the footer's attrs and defStyleAttr, so XML attributes apply to it
        // too, except that the color, size and text set next override those three.
        textView = new AppCompatTextView(context,attrs,defStyleAttr);

        textView.setTextColor(0xff666666);
        textView.setTextSize(16);
        textView.setText(pullUpText);
        addView(textView,-2,-2);

        loadingView = new RefreshFotterLoadingView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2,-2);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = ta.a(10);
        addView(loadingView,lp);

        // The loader shows only in the layout editor preview; at runtime it stays hidden until the
        // start callback.
        if (!isInEditMode()) {
            loadingView.setVisibility(GONE);
        }

        TypedArray array = context.obtainStyledAttributes(attrs, a_2.d_2.ClassicsFooter);
        // The stored integer indexes c_2.f directly, falling back to the current style's g, so it
        // must be a valid index into that array.
        spinnerStyle = c_2.f[array.getInt(a_2.d_2.ClassicsFooter_srlClassicsSpinnerStyle,spinnerStyle.g)];
        // spinnerStyle is read before the colors because setPrimaryColors ignores them unless the
        // style is c_2.c. If only the accent color is set, 0 is passed as the primary.
        if (array.hasValue(a_2.d_2.ClassicsFooter_srlPrimaryColor)) {
            int primary = array.getColor(a_2.d_2.ClassicsFooter_srlPrimaryColor,0);
            if (array.hasValue(a_2.d_2.ClassicsFooter_srlAccentColor)) {
                setPrimaryColors(primary, array.getColor(a_2.d_2.ClassicsFooter_srlAccentColor, 0));
            } else {
                setPrimaryColors(primary);
            }
        }else if (array.hasValue(a_2.d_2.ClassicsFooter_srlAccentColor)) {
            setPrimaryColors(0, array.getColor(a_2.d_2.ClassicsFooter_srlAccentColor, 0));
        }
        array.recycle();
    }

    @Override
    public void b(j layout, int height, int extendHeight) {
        if (!noMoreData) {
            loadingView.setVisibility(VISIBLE);
            loadingView.startAnimation();
        }
    }

    @Override
    public int a(j layout, boolean success) {
        if (!noMoreData) {
            loadingView.stopAnimation();
            loadingView.setVisibility(GONE);
            textView.setText(finishText);
            return 500;
        }
        return 0;
    }


    @Override
    public void setPrimaryColors(int... colors) {
        if (spinnerStyle == c_2.c) {
            if (colors.length > 1) {
                setBackgroundColor(colors[0]);
                textView.setTextColor(colors[1]);
            } else if (colors.length > 0) {
                setBackgroundColor(colors[0]);
                if (colors[0] == 0xffffffff) {
                    textView.setTextColor(0xff666666);
                } else {
                    textView.setTextColor(0xffffffff);
                }
            }
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public c_2 getSpinnerStyle() {
        return spinnerStyle;
    }

    /**
     * Puts back the host layout's original background; it is non-null only from ReleaseToLoad
     * until the next None.
     */
    private Runnable backgroundRestorer;
    @Override
    public void a(j refreshLayout, com.scwang.smartrefresh.layout.b.b_2 oldState, com.scwang.smartrefresh.layout.b.b_2 newState) {
        if (!noMoreData) {
            // States not listed leave the label unchanged. While noMoreData is set, even None is
            // ignored, so a pending restorer waits until the flag clears.
            switch (newState) {
                case None:
                    restoreBackground();
                    break;
                case PullUpToLoad:
                    textView.setText(pullUpText);
                    break;
                case Loading:
                    textView.setText(loadingText);
                    break;
                case ReleaseToLoad:
                    textView.setText(releaseText);
                    applyFooterBackground(refreshLayout);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The restorer runs at most once; clearing it makes later None states do nothing.
     */
    private void restoreBackground() {
        if (backgroundRestorer != null) {
            backgroundRestorer.run();
            backgroundRestorer = null;
        }
    }

    private void applyFooterBackground(final j refreshLayout) {
        // The null check keeps the first captured background. Without it, a second ReleaseToLoad
        // would capture the footer's own background as the original.
        if (backgroundRestorer == null && spinnerStyle == c_2.c) {
            backgroundRestorer = new Runnable() {
                // This initializer runs when the Runnable is created, before the background is
                // replaced below, so it captures the layout's original background.
                Drawable originalBackground = refreshLayout.getLayout().getBackground();
                @Override
                public void run() {
                    refreshLayout.getLayout().setBackgroundDrawable(originalBackground);
                }
            };
            refreshLayout.getLayout().setBackgroundDrawable(getBackground());
        }
    }

    /**
     * The drag and offset callbacks are empty; the footer does not react to pull distance.
     */
    @Override
    public void a(float percent, int offset, int footerHeight) {

    }

    @Override
    public void a(i kernel, int height, int extendHeight) {

    }

    @Override
    public void a(j layout, int offset, int footerHeight) {

    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public boolean d_() {
        return false;
    }

    @Override
    public boolean a(boolean noMoreData) {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                textView.setText(noMoreText);
            } else {
                textView.setText(pullUpText);
            }
            loadingView.stopAnimation();
            loadingView.setVisibility(GONE);
        }
        return true;
    }

    private boolean noMoreData = false;
    private TextView textView;
    private RefreshFotterLoadingView loadingView;
}
