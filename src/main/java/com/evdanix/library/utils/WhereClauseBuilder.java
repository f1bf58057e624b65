package com.evdanix.library.utils;

/**
 * Joins the parts of an SQL where clause (column names and "=? AND " pieces) into one string;
 * the values are passed separately as selection arguments.
 */
public class WhereClauseBuilder {

    public static String builder(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
