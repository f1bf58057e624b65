package com.example.duia_customerService.utils

object PicUrlUtils {
    /**
     * A full url is kept; a path is put on the picture host.
     */
    @JvmStatic
    fun getPicUrl(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        return if (path.startsWith("http")) path else getPicHost() + path.removePrefix("/")
    }
}
