package com.evdanix.duiba.base_core.kt.ext

import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import java.util.Collections
import java.util.WeakHashMap

/**
 * Extra data attached to a Throwable by the HTTP layer (failure cause, the answer with no info,
 * the list index it belongs to). Kept in weak maps, so they go with the Throwable.
 */
internal object ThrowableExtras {
    val causes: MutableMap<Throwable, Int> = Collections.synchronizedMap(WeakHashMap())
    val noInfos: MutableMap<Throwable, BaseModleNoinfo> = Collections.synchronizedMap(WeakHashMap())
    val indexes: MutableMap<Throwable, Int> = Collections.synchronizedMap(WeakHashMap())
}

fun Throwable.setHttpApiFailureCause(cause: Int) {
    ThrowableExtras.causes[this] = cause
}

fun Throwable.getHttpApiFailureCause(): Int = ThrowableExtras.causes[this] ?: HttpApiWrongState.FAILURE_CAUSE_OHTHER

fun Throwable.setBaseModleNoInfo(baseModleNoinfo: BaseModleNoinfo?) {
    if (baseModleNoinfo == null) ThrowableExtras.noInfos.remove(this) else ThrowableExtras.noInfos[this] = baseModleNoinfo
}

fun Throwable.setIndex(index: Int) {
    ThrowableExtras.indexes[this] = index
}

fun Throwable.getIndex(): Int = ThrowableExtras.indexes[this] ?: -1
