/*
 * Lazily creates and caches two ClockInApi services, each built through RetrofitProvider on its
 * own base URL. The URL is chosen from ApiEnvHelper.API_ENV when a service is first accessed.
 */
package com.evdanix.clockin.api

import com.evdanix.duiba.base_core.global.config.ApiEnvHelper

/**
 * 打卡相关接口
 */
class ClockApis {

    /**
     * 英语打卡
     */
    private object  ClockHttpApiFactory : () -> ClockInApi{
        override fun invoke(): ClockInApi =  RetrofitProvider.createService(
            ApiUrlProvider().getEnglishBaseUrl(ApiEnvHelper.API_ENV),
            ClockInApi::class.java
        )
    }

    /**
     * 课堂打卡
     */
    private object KeTangHttpApiFactory : () -> ClockInApi{
        override fun invoke(): ClockInApi = RetrofitProvider.createService(
            ApiUrlProvider().getKetangBaseUrl(ApiEnvHelper.API_ENV),
            ClockInApi::class.java
        )
    }


    companion object{

        /**
         * Kotlin's lazy defaults to synchronized mode, so the factory runs once on first access; a
         * change to API_ENV after that point does not affect the cached service.
         */
        private val clockHttpApiLazy = lazy(ClockHttpApiFactory)

        private val keTangHttpApiLazy = lazy(KeTangHttpApiFactory)

        fun getClockApi() = clockHttpApiLazy.value

        fun getKeTangApi() =  keTangHttpApiLazy.value

        /** The class clock-in service the repositories call. */
        val keTangClockApi: ClockInApi get() = getKeTangApi()
    }
}
