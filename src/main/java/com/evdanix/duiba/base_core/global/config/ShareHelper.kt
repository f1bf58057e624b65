package com.evdanix.duiba.base_core.global.config

class ShareHelper {
    companion object {
        /** whether the forum shows its share buttons; the app sets it at start */
        var IS_NEAD_SHARE = false
    }
}
