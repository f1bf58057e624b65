package com.evdanix.duiba.base_core.global.config

class CustomerServiceHelper {
    companion object {
        /** whether the forum offers the customer-service entry */
        var IS_NEAD_CUSTOMER_SERVICE = true
        /** whether VIP users are told apart (the entry is hidden for SKU VIPs) */
        var IS_DIFF_VIP = false
    }
}
