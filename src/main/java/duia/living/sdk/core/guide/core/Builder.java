package duia.living.sdk.core.guide.core;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import duia.living.sdk.core.guide.listener.OnGuideChangedListener;
import duia.living.sdk.core.guide.listener.OnPageChangedListener;
import duia.living.sdk.core.guide.model.GuidePage;

/**
 * Collects a guide's settings and pages; show() hands them to a Controller.
 */
public class Builder {

    Activity activity;
    String label;
    int showCounts = 1;
    View anchor;
    OnGuideChangedListener onGuideChangedListener;
    OnPageChangedListener onPageChangedListener;
    final List<GuidePage> guidePages = new ArrayList<>();

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /**
     * The name the guide's show count is kept under.
     */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * How many times the guide may be shown in all.
     */
    public Builder setShowCounts(int showCounts) {
        this.showCounts = showCounts;
        return this;
    }

    /**
     * The view whose parent the pages cover; the whole window without one.
     */
    public Builder anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    public Builder setOnPageChangedListener(OnPageChangedListener listener) {
        this.onPageChangedListener = listener;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
