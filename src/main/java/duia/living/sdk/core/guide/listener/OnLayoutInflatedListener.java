package duia.living.sdk.core.guide.listener;

import android.view.View;

import duia.living.sdk.core.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
