package com.evdanix.classdown.api;

/**
 * Holds the host's DownloadDelegate and the class currently shown by the class-cache screens.
 * The delegate starts as the app's own AppDownloadDelegate.
 */
public class DownloadSession {
    private static final DownloadSession INSTANCE = new DownloadSession();

    private DownloadDelegate delegate = new AppDownloadDelegate();
    private ClassDownTask classDownTask;

    public static DownloadSession getInstance() {
        return INSTANCE;
    }

    public DownloadDelegate getDelegate() {
        return delegate;
    }

    public void setClassDownTask(ClassDownTask classDownTask) {
        this.classDownTask = classDownTask;
    }
}
