/*
 * Sorts popup queues in place with Collections.sort, which is stable, so entries with equal keys
 * keep their order.
 */
package com.evdanix.puwmanager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders the queue: by priority, highest first; or popups allowed anywhere first, then by
 * priority.
 */
public class PuwSorter {

    public void sortByPriority(List<DuiaManagedPuw> list) {
        Collections.sort(list, new Comparator<DuiaManagedPuw>() {
            @Override
            public int compare(DuiaManagedPuw a, DuiaManagedPuw b) {
                // Arguments are swapped so larger priorities come first: 1, 5, 3 becomes 5, 3, 1.
                return Integer.compare(b.priority, a.priority);
            }
        });
    }

    public void sortAnyWhereFirst(List<DuiaManagedPuw> list) {
        Collections.sort(list, new Comparator<DuiaManagedPuw>() {
            @Override
            public int compare(DuiaManagedPuw a, DuiaManagedPuw b) {
                boolean aAny = a.location == DuiaManagedPuw.DialogLocation.ANY_WHERE;
                boolean bAny = b.location == DuiaManagedPuw.DialogLocation.ANY_WHERE;
                if (aAny != bAny) {
                    // ANY_WHERE entries go first. HOME_PAGE and HOME_FRAGMENT form a single group,
                    // ordered only by priority.
                    return aAny ? -1 : 1;
                }
                return Integer.compare(b.priority, a.priority);
            }
        });
    }
}
