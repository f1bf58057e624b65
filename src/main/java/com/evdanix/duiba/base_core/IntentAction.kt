/*
 * Holds an intent action string, kept as a compile-time constant, for the praise list screen.
 */
package com.evdanix.duiba.base_core

class IntentAction {
    companion object {
        /**
         * 点赞列表页面
         */
        const val ACTION_EVERYDAY_PRISE_LIST_ACTIVITY = "duiabang.intent.action.EverydayPriseListActivity"
    }
}
