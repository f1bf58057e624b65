package duia.living.sdk.core.menu;

public interface ButtonEventListener {
    /** index 0 is the main button; the function buttons follow from 1. */
    void onButtonClicked(int index);

    void onExpand();

    void onCollapse();
}
