package com.evdanix.duiba.base_core.kt.ext

/**
 * Why an API call failed; carried on the Throwable handed to onFailure.
 */
object HttpApiWrongState {
    /** state is success but resInfo is null */
    const val FAILURE_CAUSE_NO_INFO = 1
    /** no network / host unreachable */
    const val FAILURE_CAUSE_NO_NET = 2
    /** other errors, e.g. parsing */
    const val FAILURE_CAUSE_OHTHER = 3
    /** state is not success */
    const val FAILURE_CAUSE_WRONGSTATE = 4
}
