/*
 * Lazily creates one pool proxy under the class lock. Jobs can be queued to it, or taken back out
 * before they start.
 */
package duia.living.sdk.core.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared worker pool for the live room's background jobs (gift and aura images).
 */
public class ThreadManager {

    private static ThreadPoolProxy normalPool;

    public static synchronized ThreadPoolProxy getNormalPool() {
        if (normalPool == null) {
            // Core 3, max 5, 5 s keep-alive. Because the queue has no bound, jobs past the third
            // wait in it and no fourth thread is started.
            normalPool = new ThreadPoolProxy(3, 5, 5000L);
        }
        return normalPool;
    }

    public static class ThreadPoolProxy {
        private final ThreadPoolExecutor executor;

        ThreadPoolProxy(int core, int max, long keepAliveMillis) {
            executor = new ThreadPoolExecutor(core, max, keepAliveMillis, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }

        public void execute(Runnable runnable) {
            if (runnable != null) {
                executor.execute(runnable);
            }
        }

        /**
         * Takes a job out only while it is still queued; a running job is not stopped, and null is
         * ignored.
         */
        public void remove(Runnable runnable) {
            if (runnable != null) {
                executor.getQueue().remove(runnable);
            }
        }
    }
}
