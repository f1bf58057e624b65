/*
 * Downloads one replay archive over HttpURLConnection on its own thread, continuing from whatever
 * the target file already holds. start spawns the worker thread. pause and cancel only change
 * fields that the copy loop checks between reads. The loop also stops once another start has
 * replaced the worker thread. Status changes, size, progress, completion and errors go to the
 * listener, either from the worker thread or from whichever thread called pause.
 */
package com.evdanix.downtool.cache.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one replay archive to a file on a worker thread, resuming from the bytes already on
 * disk. Status: 100 waiting, 200 downloading, 300 paused, 400 finished, 500 failed.
 */
public class LiveDownloader {
    private final DownloadListener2 listener;
    private final File file;
    private final String url;
    private final String fileName;
    /**
     * Volatile because the worker's copy loop reads it while other threads change it.
     */
    private volatile int status = 100;
    private volatile long totalSize;
    private volatile boolean canceled;
    private volatile Thread worker;

    public LiveDownloader(DownloadListener2 listener, File file, String url, String fileName) {
        this.listener = listener;
        this.file = file;
        this.url = url;
        this.fileName = fileName;
    }

    /**
     * Synchronized so that starts run one at a time. A running or finished task is left alone,
     * while a waiting, paused or failed one gets a fresh worker thread.
     */
    public synchronized void start() {
        if (status == 200 || status == 400) {
            return;
        }
        canceled = false;
        setStatus(200);
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "LiveDownloader");
        worker.start();
    }

    public void pause() {
        if (status == 200 || status == 100) {
            setStatus(300);
        }
    }

    public void cancel() {
        canceled = true;
        // Goes through pause so the loop stops; the worker then deletes the partial file instead
        // of reporting completion.
        pause();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        if (listener != null) {
            listener.onStatusChanged(fileName, status);
        }
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return file != null && file.exists() ? file.length() : 0L;
    }

    private void download() {
        HttpURLConnection connection = null;
        try {
            long done = getDownloadedSize();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (done > 0) {
                // Asks only for the missing bytes: with 3000 bytes on disk, the header is
                // bytes=3000-.
                connection.setRequestProperty("RANGE", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(new DWLiveException("http " + code), 1);
                return;
            }
            // A 200 reply carries the whole file from its first byte, so writing restarts at
            // offset 0.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            long length = connection.getContentLength();
            // getContentLength is -1 when the length is unknown, and then the total is left alone.
            // Otherwise 3000 bytes on disk plus a 7000-byte partial reply give a total of 10000,
            // reported only when it differs from the last one.
            if (length > 0 && done + length != totalSize) {
                totalSize = done + length;
                if (listener != null) {
                    listener.onSizeChanged(totalSize, fileName);
                }
            }
            InputStream in = connection.getInputStream();
            // the download root may not be made yet
            file.getParentFile().mkdirs();
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            try {
                out.seek(done);
                byte[] buffer = new byte[8192];
                int n;
                // Checked before every read, so a pause or a newer worker ends the loop after at
                // most one more 8 KB buffer.
                while (status == 200 && worker == Thread.currentThread() && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (listener != null) {
                        listener.onProgress(done, totalSize, fileName);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A replaced worker leaves the status and the file to the newer thread.
            if (worker != Thread.currentThread()) {
                return;
            }
            if (canceled) {
                file.delete();
            } else if (status == 200) {
                setStatus(400);
                if (listener != null) {
                    listener.onComplete(fileName);
                }
            }
        } catch (IOException e) {
            // Error code 2 marks I/O failures; code 1 above marks an unexpected HTTP status.
            fail(new DWLiveException(e.getMessage()), 2);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(DWLiveException e, int errorCode) {
        setStatus(500);
        if (listener != null) {
            listener.onError(e, errorCode);
        }
    }
}
