// Stand-in for the unknown vendor library com.storage (StoragePathHelper, not served): finds the
// root of a removable (external) SD card through the app's external files dirs.
package com.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StoragePathHelper {

    private final Context context;

    public StoragePathHelper(Context context) {
        this.context = context;
    }

    /**
     * Root path of the removable SD card (e.g. /storage/C3CD-611B/), or "" when there is none.
     */
    public String getExternalSdPath() {
        File[] dirs = context.getExternalFilesDirs(null);
        for (File dir : dirs) {
            if (dir == null || !Environment.isExternalStorageRemovable(dir)) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int app = path.indexOf("/Android/data/");
            return app >= 0 ? path.substring(0, app + 1) : path;
        }
        return "";
    }
}
