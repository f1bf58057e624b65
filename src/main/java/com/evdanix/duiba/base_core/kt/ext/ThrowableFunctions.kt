package com.evdanix.duiba.base_core.kt.ext

import com.evdanix.duiba.base_core.http.BaseModleNoinfo

/** Plain-function forms of the Throwable extras, for callers that pass the Throwable. */
fun getHttpApiFailureCause(throwable: Throwable): Int = throwable.getHttpApiFailureCause()

fun setHttpApiFailureCause(throwable: Throwable, cause: Int) = throwable.setHttpApiFailureCause(cause)

fun getBaseModleNoInfo(throwable: Throwable): BaseModleNoinfo? = ThrowableExtras.noInfos[throwable]
