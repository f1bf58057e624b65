/*
 * Holds an object of type a_2<T, K> passed in by the caller and hands an optional Scheduler to the
 * base constructor; the one-argument form passes null.
 */
package org.greenrobot.greendao.f;

import org.greenrobot.greendao.annotation.apihint.Experimental;

import rx.Scheduler;

@Experimental
public class b_2<T, K> extends a_2 {
    private final org.greenrobot.greendao.a_2<T, K> b;

    @Experimental
    public b_2(org.greenrobot.greendao.a_2<T, K> dao) {
        this(dao, null);
    }

    @Experimental
    public b_2(org.greenrobot.greendao.a_2<T, K> dao, Scheduler scheduler) {
        super(scheduler);
        this.b = dao;
    }
}
