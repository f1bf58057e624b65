/*
 * An answer model that adds a nullable payload, resInfo, to the fields of BaseModleNoinfo.
 */
package com.evdanix.duiba.base_core.http

/**
 * 带resInfo数据的返回
 */
open class BaseModle<T> : BaseModleNoinfo() {
    var resInfo: T? = null
}
