package duia.living.sdk.core.utils;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import duia.living.sdk.core.widget.QuestionPostsView;

/**
 * Small checks shared by the live room and the replay.
 */
public class ToolUtils {

    /**
     * True when no argument is null.
     */
    public static boolean NonNull(Object... objects) {
        if (objects == null) {
            return false;
        }
        for (Object o : objects) {
            if (o == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the container already holds a question view.
     */
    public static boolean instanceofQuestionView(ViewGroup group) {
        if (group == null) {
            return false;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof QuestionPostsView) {
                return true;
            }
        }
        return false;
    }

    public static boolean IsInMultiWindowMode(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    /**
     * Sets the pager's edge-drag gutter to 0, so a swipe from the screen edge pages too.
     */
    public static void clearGutterSize(ViewPager viewPager) {
        if (viewPager == null) {
            return;
        }
        try {
            Field field = ViewPager.class.getDeclaredField("mDefaultGutterSize");
            field.setAccessible(true);
            field.setInt(viewPager, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
