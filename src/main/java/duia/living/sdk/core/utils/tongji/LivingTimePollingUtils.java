package duia.living.sdk.core.utils.tongji;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * One repeating timer of the player (AI progress polling); starting a new one or cancel() stops
 * the one before.
 */
public class LivingTimePollingUtils {

    private static Disposable disposable;

    public interface IRxNext {
        void doNext(long number);
    }

    /**
     * Calls next every milliseconds ms on the main thread; nothing when the interval is not
     * positive.
     */
    public static void interval(long milliseconds, final IRxNext next) {
        cancel();
        if (milliseconds <= 0) {
            return;
        }
        disposable = Observable.interval(milliseconds, milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) {
                        if (next != null) {
                            next.doNext(number);
                        }
                    }
                });
    }

    public static void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }
}
