/*
 * Pulls a topic id out of a link and tells whether a link is a shared-topic link. getTopicId
 * decodes the url, picks a candidate string by one of three rules, then accepts it only if it
 * passes isNumber and the decoded url holds one of four path markers; otherwise it returns -1.
 */
package com.evdanix.duiba.luntan.topicdetail

import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.isNumber
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.luntan.api.ForumServices
import com.tencent.mars.xlog.Log

/**@Description: 帖子链接解析类
 */
class TopicLinkUtil {

    /**
     * @param url: url类型
     * @return long 帖子id，若不是帖子id，则返回-1
     */
    fun getTopicId(url: String?): Long {
        val urlStr = HttpUrlUtils.replaceChineseDecode(url)
        var resultStr: String? = null
        if (urlStr.contains("tid=")) {
            val slashSplit = urlStr.split("tid=")
            // Takes the text after the last "tid="; for "x?tid=12&y=3" this is "12&y=3", which the
            // next step cuts at the first "&" to give "12".
            var resultStrNeedCheck = slashSplit[slashSplit.size - 1]
            if (resultStrNeedCheck.contains("&")) {
                val index = resultStrNeedCheck.indexOf("&")
                resultStrNeedCheck = resultStrNeedCheck.substring(0, index)
            }
            resultStr = resultStrNeedCheck
        } else if (urlStr.contains("/duibaGroupTopic/portal/")) {
            val split = urlStr.split("/")
            // Portal links use the last slash segment unchanged, without cutting it at "?".
            resultStr = split[split.size - 1]
        } else {
            //用于检验其为帖子跳转链接
            val slashSplit = urlStr.split("/")
            if(slashSplit.isEmpty()){
                Log.e("TopicLinkUtil", "urlIsTopicLink() null == slashSplit || slashSplit.size == 0 , 故不是帖子链接")
                return -1
            }

            val strBehindLastSlash = slashSplit.get(slashSplit.size - 1)

            val questionMarkSplit = strBehindLastSlash.split("?") //根据？切割，str[0]是帖子id
            if(questionMarkSplit.isEmpty()){
                Log.e("TopicLinkUtil", "urlIsTopicLink() null == questionMarkSplit || questionMarkSplit.size == 0 ,故不是帖子链接")
                return -1
            }

            Log.e("TopicLinkUtil", "urlIsTopicLink() behindlastSlashStr = $strBehindLastSlash")

            // For ".../topic/88?from=a" the part before the first "?" gives "88".
            resultStr = questionMarkSplit.get(0)
        }
        Log.e("TopicLinkUtil", "urlIsTopicLink() behindLastquestionMarkStr = $resultStr")
        // A numeric candidate alone is not enough: the url must also contain a topic path, the
        // talking path or the portal path.
        return if (resultStr.isNumber() && (urlStr.contains("normal/topic/") || urlStr.contains("share/topic/")||urlStr.contains(ForumServices.talkingPath) || urlStr.contains("/duibaGroupTopic/portal/"))) {
            resultStr.toLongNoException()
        } else {
            -1
        }
    }

    /**
     * @param url: url类型
     * @return boolean 返回true则是共享帖子链接
     */
    fun isShareTopicLink(url: String?): Boolean {
        // A null url gives false.
        return url != null && url.contains("share/topic/")
    }

    companion object
}
