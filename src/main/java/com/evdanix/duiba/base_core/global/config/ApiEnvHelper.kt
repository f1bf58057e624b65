/*
 * Holds API environment names; API_ENV is mutable, starts at the test value, and PushHelper
 * compares against it to choose tag suffixes.
 */
package com.evdanix.duiba.base_core.global.config

import com.evdanix.duiba.base_core.kt.ext.DelegatesExt

object ApiEnvHelper {
    val API_ENVRIONMENT_RELEASE = "release" //release环境
    val API_ENVRIONMENT_TEST = "test" //测试环境
    val API_ENVRIONMENT_RDTEST = "rdtest" //研发测试环境
    var API_ENV = API_ENVRIONMENT_TEST
    var API_ENV_TEST_BANG_BASE_URL by DelegatesExt.notNullSingleValue<String>()
}
