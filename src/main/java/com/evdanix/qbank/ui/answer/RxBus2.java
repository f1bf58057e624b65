package com.evdanix.qbank.ui.answer;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/** A small event bus of the answer page (missing class, written from its callers). */
public final class RxBus2 {
    private static final RxBus2 INSTANCE = new RxBus2();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private RxBus2() {
    }

    public static RxBus2 getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}
