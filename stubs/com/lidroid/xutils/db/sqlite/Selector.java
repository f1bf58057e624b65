// Stand-in for xUtils 2 (com.lidroid.xutils.db.sqlite.Selector, vendor jar, not served): a query on
// the table of one entity class; only from(Class) is called.
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }
}
