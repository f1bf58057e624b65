package com.evdanix.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Collects the names of the local files (databases, log folders) that go along with a feedback
 * report: the named databases plus the extra names that match the pattern.
 */
public class CacheCleaner {
    private static final CacheCleaner INSTANCE = new CacheCleaner();

    private final List<String> collected = new ArrayList<>();
    private String owner;

    public static CacheCleaner getInstance() {
        return INSTANCE;
    }

    /**
     * Collects dbNames, folderNames and those extraNames that match pattern, for the given user.
     * Null lists are skipped. Returns what was collected.
     */
    public synchronized List<String> collectFiles(List<String> dbNames, List<String> folderNames, String userName,
                                                  List<String> extraNames, String pattern) {
        collected.clear();
        owner = userName;
        if (dbNames != null) {
            collected.addAll(dbNames);
        }
        if (folderNames != null) {
            collected.addAll(folderNames);
        }
        if (extraNames != null && pattern != null) {
            Pattern regex = Pattern.compile(pattern);
            for (String name : extraNames) {
                if (regex.matcher(name).matches()) {
                    collected.add(name);
                }
            }
        }
        return new ArrayList<>(collected);
    }

    public synchronized String getOwner() {
        return owner;
    }
}
