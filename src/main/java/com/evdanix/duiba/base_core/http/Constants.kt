/*
 * Holds the base addresses of several backend services, mostly grouped by service into production,
 * test and pre-release (READY/RDTEST) variants. The members are plain vals rather than const, so
 * Java code reads them through Constants.INSTANCE getters.
 */
package com.evdanix.duiba.base_core.http

object Constants {
    val ZHIBI_SDK_INIT_ALTAS = false //智币sdk 是否开启请求服务器地址，true（测试服务器），false（正式服务器）

    /*
    正式服务器
    */

    val API_SERVER_URL = "https://forum.edu.example" // 服务器

    /**
     * Like API_SERVER_URL, this has no trailing slash, so appending DUIABANG_API ("/api/") gives a
     * single slash between host and path.
     */
    val API_SERVER_URL_TEST = "http://forum.test.edu.example" // 测试服

    val API_SERVER_URL_READY = "https://forum.rd.edu.example" // 预发布

    val DUIABANG_API = "/api/"

    val DUIABANG_APP = "/app/"

    /**
     * The TU group ends with a slash, unlike the forum base addresses above.
     */
    val API_SERVER_TU_URL = "http://tu.edu.example/"
    val API_SERVER_URL_TU_TEST = "http://tu.test.edu.example/"
    val API_SERVER_URL_TU_READY = "http://tu.rd.edu.example/"


    val API_SERVER_TIKU_URL = "http://ntiku.api.edu.example/"
    val API_SERVER_TIKU_TEST = "http://tiku.so.edu.example/"
    val API_SERVER_TIKU_READY = "http://ntiku.rd.edu.example/"

    val DUIA_URL_TEST = "http://api.test.edu.example/"
    val DUIA_URL_RDTEST = "http://api.rd.edu.example/"
    val DUIA_URL = "http://api.edu.example/"

    /**
     * This is the same host as API_KETANG_SERVER_URL_TEST but without the trailing slash. In this
     * group the test and pre-release entries use http, while production uses https.
     */
    val DUIAKETANG_URL_TEST = "http://ketang.api.test.edu.example"

    val DUIAKETANG_URL_RDTEST = "http://ketang.api.rd.edu.example"
    val DUIAKETANG_URL = "https://ketang.api.edu.example"

    /**
     * The no-login entries are complete endpoint addresses that include a path, not bases to
     * append to.
     */
    val DUIA_NO_LOGIN_URL_TEST = "https://sso.test.edu.example/mobile/autoLogin"

    val DUIA_NO_LOGIN_URL_RDTEST = "https://sso.rd.edu.example/mobile/autoLogin"
    val DUIA_NO_LOGIN_URL = "https://sso.edu.example/mobile/autoLogin"

    val DUIA_BANG_NO_LOGIN_URL_TEST = "http://sso.so.forum.example/mobile/autoLogin"
    val DUIA_BANG_NO_LOGIN_URL_RDTEST = "http://sso.rd.forum.example/mobile/autoLogin"
    val DUIA_BANG_NO_LOGIN_URL = "https://sso.forum.example/mobile/autoLogin"

    /*
         * 支付宝异步回调地址
         */
    val ZFB_NOTIFY_TEST = "http://pay.test.edu.example/"
    /**
     * Pre-release counterpart of the payment callback base.
     */
    val ZFB_NOTIFY_RDTEST = "http://pay.rd.edu.example/"
    val ZFB_NOTIFY_RELEASE = "http://pay.edu.example/"

    val API_SERVER_RECRUIT_URL = "http://zhaopin.edu.example/"
    val API_SERVER_RECRUIT_TEST = "http://zhaopin.test.edu.example/"
    /**
     * Pre-release member of the recruit group, named as it stands.
     */
    val API_SERVER_RECRUIT_EADY = "http://zhaopin.rd.edu.example/"

    val API_KETANG_SERVER_URL = "https://ketang.api.edu.example/"
    val API_KETANG_SERVER_URL_TEST = "http://ketang.api.test.edu.example/"
    val API_KETANG_SERVER_URL_READY = "http://ketang.api.rd.edu.example/"
}
