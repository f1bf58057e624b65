/*
 * Extracts a zip archive into a target directory on a background thread, then deletes the archive
 * and reports through UnzipCallback. start launches at most one worker at a time. The worker moves
 * state from 10 to 11 while extracting, then to 12 on success or to 13 on an IOException, and
 * callbacks run on that worker thread. Each entry's canonical path is checked against the target
 * directory before anything is written, so an entry such as ../x aborts the whole extraction.
 */
package com.evdanix.downtool.cache;

import com.tencent.mars.xlog.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压缩任务
 * 使用回调的方式，通知任务状态
 */

public class UnzipTask {
    UnzipCallback listener;
    File zipFile;
    String targetDir;
    /**
     * 10 until start runs; setState lets the owner restore a saved value.
     */
    int state = 10;

    public UnzipTask(UnzipCallback listener, File zipFile, String targetDir) {
        this.listener = listener;
        this.zipFile = zipFile;
        this.targetDir = targetDir;
    }

    public void start() {
        // A second start while the worker is still running is ignored; once it has ended, a new
        // thread is created and the archive is extracted again.
        if (worker != null && worker.isAlive()) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    state = 11;
                    unzip(zipFile, targetDir);
                    // The archive is deleted before state becomes 12 and before onSuccess, and the
                    // result of the delete is not checked.
                    zipFile.delete();
                    state = 12;
                    if (listener != null)
                        listener.onSuccess();
                } catch (IOException e) {
                    state = 13;
                    if (listener != null) listener.onError(e);
                    Log.e("DUIA_DOWN", "UnZIP error" + e.getMessage());
                }
            }
        });
        worker.start();
    }

    public int getState() {
        return state;
    }

    public UnzipTask setState(int state) {
        this.state = state;
        return this;
    }

    Thread worker;

    private int unzip(File zip, String dir) throws IOException {
        ZipFile zf = new ZipFile(zip);
        try {
        for (Enumeration<?> entries = zf.entries(); entries
                .hasMoreElements(); ) {
            ZipEntry ze = (ZipEntry) entries.nextElement();
            // 以zip文件中文件/文件夹的方式在指定位置创建文件实例
            if (ze.isDirectory()) {
                String name = dir + "/" + ze.getName();
                // Directory names are reinterpreted from ISO-8859-1 bytes as GB2312. The
                // containment check runs on both the raw and the re-decoded path, and the entry is
                // rejected if either one leaves the target.
                name = new String(name.getBytes("8859_1"), "GB2312");
                File f = new File(name);
                File base = new File(new String(dir.getBytes("8859_1"), "GB2312"));
                if (!isInside(new File(dir), new File(dir, ze.getName())) || !isInside(base, f)) {
                    zf.close();
                    throw new IOException("Invalid zip entry: " + ze.getName());
                }
                f.mkdirs();
            } else {
                File f = new File(dir, ze.getName());
                if (!isInside(new File(dir), f)) {
                    zf.close();
                    throw new IOException("Invalid zip entry: " + ze.getName());
                }
                // 如果指定文件的目录不存在，则创建之
                File p = f.getParentFile();
                if (!p.exists())
                    p.mkdirs();
                // 通过创建文件的文件输出流将指定的zip文件包中的文件拷贝到指定目录
                OutputStream os = new BufferedOutputStream(
                        new FileOutputStream(f));
                InputStream is = null;
                // A buffer of 1024000 bytes is allocated for each file entry and reused for every
                // read of that entry.
                int readLen = 0;
                // 进行一些缓冲
                byte[] buf = new byte[1024000];
                try {
                    is = new BufferedInputStream(zf.getInputStream(ze));
                    while ((readLen = is.read(buf, 0, 1024000)) != -1) {
                        os.write(buf, 0, readLen);
                    }
                } finally {

                    // Both streams are closed even when a copy fails; the ZipFile is closed by
                    // the outer finally.
                    if (is != null) is.close();
                    os.close();
                }
            }
        }
        } finally {
            zf.close();
        }
        // Always 0 when the method returns; failures surface only as IOException.
        return 0;
    }

    private static boolean isInside(File base, File f) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = f.getCanonicalPath();
        // Appending the separator stops sibling prefixes from matching. With base /data/out,
        // /data/out/a passes, /data/output/a fails, and /data/out/../x canonicalizes to /data/x
        // and fails.
        return path.equals(basePath) || path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    public interface UnzipCallback {
        void onSuccess();

        void onError(IOException e);
    }
}
