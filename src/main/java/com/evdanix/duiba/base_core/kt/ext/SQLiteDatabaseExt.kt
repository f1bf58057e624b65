/*
 * Checks whether a named table exists by counting rows in sqlite_master, and closes the cursor on
 * every path.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.database.sqlite.SQLiteDatabase

fun SQLiteDatabase.tableExist(tableName: String): Boolean {
    val cursor = rawQuery("SELECT COUNT(*) AS c FROM sqlite_master WHERE type='table' AND name=?", arrayOf(tableName))
    cursor?.apply {
        try {
            if (moveToNext()) {
                val count = getInt(0)
                if (count > 0) {
                    return true
                }
            }
        } finally {
            close()
        }
    }
    // Reached when the count is zero, or the cursor is null or has no row.
    return false
}
