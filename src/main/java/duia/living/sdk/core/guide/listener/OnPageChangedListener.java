package duia.living.sdk.core.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
