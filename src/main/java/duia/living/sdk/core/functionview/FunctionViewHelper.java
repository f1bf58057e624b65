package duia.living.sdk.core.functionview;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the function panels (share, speed, ratio) built for the open room, so each is built once;
 * destory() lets them go when the room closes.
 */
public class FunctionViewHelper {

    private static volatile FunctionViewHelper instance;
    private final Map<String, View> views = new HashMap<>();

    public static FunctionViewHelper getInstance() {
        if (instance == null) {
            synchronized (FunctionViewHelper.class) {
                if (instance == null) {
                    instance = new FunctionViewHelper();
                }
            }
        }
        return instance;
    }

    public View get(String name) {
        return views.get(name);
    }

    public void put(String name, View view) {
        views.put(name, view);
    }

    public void destory() {
        views.clear();
    }
}
