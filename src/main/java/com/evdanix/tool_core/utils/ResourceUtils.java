package com.evdanix.tool_core.utils;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.helper.AppContext;

/**
 * Resource values read through the app context.
 */
public class ResourceUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(AppContext.getApplication(), colorRes);
    }
}
