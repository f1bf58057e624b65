/*
 * Keeps a database object and optionally forwards a Scheduler to the base class; the one-argument
 * constructor calls the base no-argument constructor instead.
 */
package org.greenrobot.greendao.f;

import org.greenrobot.greendao.annotation.apihint.Experimental;

import rx.Scheduler;

@Experimental
public class c_2 extends a_2 {
    private final org.greenrobot.greendao.c_2 b;

    public c_2(org.greenrobot.greendao.c_2 database) {
        this.b = database;
    }

    public c_2(org.greenrobot.greendao.c_2 database, Scheduler scheduler) {
        super(scheduler);
        this.b = database;
    }
}
