/*
 * Keeps one shared end time for the code countdown. start sets it, isRunning and
 * getRemainingSeconds read it against the clock, and cancelAll clears it along with every pending
 * timer.
 */
package duia.duiaapp.login.core.util;

import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * Countdown after a code was sent, so that a new code is only asked for once it ran out
 * (isRunning / getRemainingSeconds).
 */
public class CodeTimerUtils {

    /**
     * Timers that have not finished, kept only so cancelAll can stop them; each removes itself in
     * onFinish.
     */
    private static final List<CountDownTimer> TIMERS = new ArrayList<>();
    private static long endAt;

    public static void start(int seconds) {
        // A later start replaces the end time, so the newest countdown wins.
        endAt = System.currentTimeMillis() + seconds * 1000L;
        CountDownTimer timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                TIMERS.remove(this);
            }
        };
        TIMERS.add(timer);
        timer.start();
    }

    public static boolean isRunning() {
        return System.currentTimeMillis() < endAt;
    }

    public static int getRemainingSeconds() {
        long left = endAt - System.currentTimeMillis();
        // Whole seconds, rounded down: 1999 ms left gives 1.
        return left > 0 ? (int) (left / 1000) : 0;
    }

    public static void cancelAll() {
        for (CountDownTimer timer : new ArrayList<>(TIMERS)) {
            timer.cancel();
        }
        TIMERS.clear();
        endAt = 0;
    }
}
