/*
 * Holds share-related key name strings. Every constant is private, so only topicSize is readable
 * outside the object, and only the object can reassign it.
 */
package com.evdanix.duiba.duiabang_core.util

object ShareKeys {
    private const val WEB_VIEW_URL = "wevViewUrl"
    private const val SHARE_URL = "shareUrl"
    private const val SHARE_PIC_URL = "sharePicUrl"


    private const val SHARE_CONTENT_EVOLUTION = "sharecontentevolution"
    private const val IS_SHARE = "isShare"
    private const val TITLE = "title"
    private const val IS_HAS_QIUZHU = "IsHasQiuzhu"
    private const val DATA_TYPE = "datatype"
    var topicSize: String = "TopicSize"
        private set


}
