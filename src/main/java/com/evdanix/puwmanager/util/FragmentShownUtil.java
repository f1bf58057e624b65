/*
 * Reads, by reflection, a private boolean field named mShownByMe from the fragment's
 * DialogFragment ancestor. It returns false when that field is absent or cannot be read.
 */
package com.evdanix.puwmanager.util;

import androidx.fragment.app.DialogFragment;

import com.tencent.mars.xlog.Log;

import java.lang.reflect.Field;

public class FragmentShownUtil {

    private static final String TAG = "FragmentUtil";

    /**
     * Walks up from the direct superclass until it finds one whose simple name equals
     * DialogFragment's. Because the match is by simple name only, any class with that name stops
     * the walk.
     */
    public boolean isShownByMe(DialogFragment fragmentByTag){
        Class clazz = fragmentByTag.getClass(); //得到类对象
        Class superClass = clazz.getSuperclass();
        Log.e(TAG, "simpleName = "+superClass.getSimpleName());
        while (true){
            if (superClass.getSimpleName().equals(DialogFragment.class.getSimpleName())) {
                break;
            }
            superClass = superClass.getSuperclass();
            Log.e(TAG, "superclass.getSuperclass = "+superClass.getSimpleName());

        }
        try {
            Field declaredField = superClass.getDeclaredField("mShownByMe");
            // Needed because the field is private to the ancestor class.
            declaredField.setAccessible(true);
            Log.e(TAG, "fragmentByTag is mShownByMe = "+declaredField.getName());
            // The cast unboxes the value, so the field must be a boolean.
            boolean isShownByMe = (boolean) declaredField.get(fragmentByTag);
            Log.e(TAG, "fragmentByTag is mShownByMe = "+isShownByMe);
            return isShownByMe;
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "fragmentByTag is NoSuchFieldException = " + android.util.Log.getStackTraceString(e));
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(TAG, "fragmentByTag is IllegalAccessException = " + android.util.Log.getStackTraceString(e));
        }
        return false;
    }
}
