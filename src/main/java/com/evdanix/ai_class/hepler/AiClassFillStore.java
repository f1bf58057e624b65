/*
 * Stores a per-class integer "fill" value in the shared "duia_share_common" preferences under
 * "banji_ai_class_fill_" plus the class id, so save and get meet only on the same id; an id never
 * saved returns the caller's default.
 */
package com.evdanix.ai_class.hepler;

import com.evdanix.library.utils.SharedPreferencesUtils;
import com.evdanix.tool_core.helper.AppContext;

public class AiClassFillStore {
    public static void saveAiClassFill(long classId, int fill) {
        SharedPreferencesUtils.putInt(AppContext.getApplication(), "duia_share_common", "banji_ai_class_fill_" + classId, fill);
    }

    public static int getAiClassFill(long classId, int defaultVal) {
        return SharedPreferencesUtils.getInt(AppContext.getApplication(), "duia_share_common", "banji_ai_class_fill_" + classId, defaultVal);
    }
}
