package com.evdanix.ai_class;

import java.util.concurrent.Executor;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps screen tests off the network: requests subscribed on the io scheduler are queued here and
 * never sent, so a screen shows the state it has before any reply.
 */
final class NoNetwork {

    private NoNetwork() {
    }

    static void hold() {
        final Executor drop = new Executor() {
            @Override
            public void execute(Runnable command) {
            }
        };
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(drop));
    }

    static void release() {
        RxJavaPlugins.reset();
    }
}
