package com.evdanix.video.download.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Callbacks of one file download (a lecture handout) and the saving of its body as
 * destDir/fileName, reporting the written and total bytes while it writes.
 */
public abstract class DownloadCallback<T> {
    private final String destDir;
    private final String fileName;

    public DownloadCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(Throwable e);

    public abstract void onProgress(long currentLength, long totalLength);

    public abstract void onSuccess(T t);

    /**
     * Writes the body to the file (folders made as needed) and returns it.
     */
    public File saveFile(ResponseBody body) throws IOException {
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        long total = body.contentLength();
        long written = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                onProgress(written, total);
            }
            out.flush();
        }
        return file;
    }
}
