package duia.living.sdk.core.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import duia.living.sdk.core.guide.model.GuidePage;

/**
 * Shows a guide's pages one after the other over the anchor's parent (or the window); a tap on a
 * page goes to the next, and after the last the guide is removed. A guide whose label has already
 * been shown setShowCounts times is not shown again.
 */
public class Controller {

    private static final String SP_NAME = "NewbieGuide";

    private final Builder builder;
    private FrameLayout layer;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        if (builder.activity == null || builder.guidePages.isEmpty()) {
            return;
        }
        final SharedPreferences sp = builder.activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        int shown = sp.getInt(String.valueOf(builder.label), 0);
        if (shown >= builder.showCounts) {
            return;
        }
        ViewGroup parent = builder.anchor != null && builder.anchor.getParent() instanceof ViewGroup
                ? (ViewGroup) builder.anchor.getParent()
                : (ViewGroup) builder.activity.getWindow().getDecorView();
        layer = new FrameLayout(builder.activity);
        layer.setClickable(true);
        parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sp.edit().putInt(String.valueOf(builder.label), shown + 1).apply();
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(current + 1);
            }
        });
        showPage(0);
    }

    private void showPage(int index) {
        if (index >= builder.guidePages.size()) {
            remove();
            return;
        }
        current = index;
        layer.removeAllViews();
        GuidePage page = builder.guidePages.get(index);
        if (page.getLayoutResId() != 0) {
            View view = LayoutInflater.from(builder.activity).inflate(page.getLayoutResId(), layer, false);
            layer.addView(view);
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
            }
        }
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(index);
        }
    }

    /**
     * Takes the guide off the screen.
     */
    public void remove() {
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
            layer = null;
            if (builder.onGuideChangedListener != null) {
                builder.onGuideChangedListener.onRemoved(this);
            }
        }
    }
}
