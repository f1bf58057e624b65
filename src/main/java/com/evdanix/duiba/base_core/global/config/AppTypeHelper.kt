/*
 * Reading APP_TYPE returns AppConfig.getAppType(), not the stored backing field.
 */
package com.evdanix.duiba.base_core.global.config

import com.evdanix.config.AppConfig

object AppTypeHelper {
    var APP_TYPE: Int = 4
        get() = AppConfig.getAppType()
        set(value) {
            field = value
        }
}
