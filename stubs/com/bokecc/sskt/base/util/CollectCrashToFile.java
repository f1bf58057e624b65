// Stand-in for com.bokecc.sskt.base.util.CollectCrashToFile (CC classroom SDK, not served): the
// SDK's call log, appended to a text file in the app's files folder.
package com.bokecc.sskt.base.util;

import com.evdanix.tool_core.helper.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class CollectCrashToFile {

    private static final CollectCrashToFile INSTANCE = new CollectCrashToFile();

    public static CollectCrashToFile getInstance() {
        return INSTANCE;
    }

    public synchronized void writeTxtToFile(String fileName, String text) {
        File file = new File(AppContext.getApplication().getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write((text + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
