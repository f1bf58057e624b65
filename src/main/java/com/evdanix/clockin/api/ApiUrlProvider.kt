/*
 * Maps an API environment name to the base URL of one of two backends. Each method compares the
 * name with three environment constants from ApiEnvHelper and returns the release URL for any
 * other value.
 */
package com.evdanix.clockin.api

import com.evdanix.duiba.base_core.global.config.ApiEnvHelper

/**
 * 接口域名提供器
 */
class ApiUrlProvider {

    /**
     * An environment equal to none of the three constants gets the same URL as release.
     */
    public fun getEnglishBaseUrl(apiEnv: String): String {
        if (ApiEnvHelper.API_ENVRIONMENT_RELEASE == apiEnv) {
            return "https://english.api.edu.example/"
        }
        if (ApiEnvHelper.API_ENVRIONMENT_RDTEST == apiEnv) {
            return "http://english.api.rd.edu.example/"
        }
        if (ApiEnvHelper.API_ENVRIONMENT_TEST == apiEnv) {
            return "http://english.api.test.edu.example/"
        }
        return "https://english.api.edu.example/"
    }

    public fun getKetangBaseUrl(apiEnv: String): String {
        if (ApiEnvHelper.API_ENVRIONMENT_RELEASE == apiEnv) {
            return "https://ketang.api.edu.example/"
        }

        if (ApiEnvHelper.API_ENVRIONMENT_RDTEST == apiEnv) {
            return "http://ketang.api.rd.edu.example/"
        }

        if (ApiEnvHelper.API_ENVRIONMENT_TEST == apiEnv) {
            return "http://ketang.api.test.edu.example/"
        }

        return "https://ketang.api.edu.example/"
    }

    companion object {

    }

}
