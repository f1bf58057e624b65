/*
 * Implements StatisticsSender and keeps a private companion HashMap from Int to Any, shared by all
 * instances.
 */
package com.evdanix.v2tongji.tracking

class TrackingCache : StatisticsSender{
    companion object {
        private val cache = HashMap<Int, Any>()
    }

}
