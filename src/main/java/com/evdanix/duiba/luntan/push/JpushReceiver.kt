/*
 * Handles the JPush broadcast sent when a notification is tapped and routes by the JSON text in
 * its extras. A payload holding either topic marker opens MyReplyActivity. Otherwise parseTopicId
 * yields a topic id only when pageFlag is 2, and a positive id opens the topic detail screen with
 * a type name from the general or special topic map. Other actions, and payloads matching neither
 * rule, only log. The companion listener, if set, is told of every opened notification before the
 * payload is read.
 */
package com.evdanix.duiba.luntan.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.evdanix.duiba.luntan.reply.MyReplyActivity
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.tencent.mars.xlog.Log
import org.json.JSONException
import org.json.JSONObject

class JpushReceiver : BroadcastReceiver() {


    override fun onReceive(context: Context?, intent: Intent?) {
        Log.e("JpushReceiver", "onReceive")
        val action = intent?.action
        Log.e("JpushReceiver", "onReceive action = " + action)

        if (JPushInterface.ACTION_NOTIFICATION_OPENED == action) {
            notificationListener?.onOpened()
            // Nothing is opened if the intent has no extras or no payload. The helpers below
            // assume a non-null key.
            val key = intent?.extras?.getString(JPushInterface.EXTRA_EXTRA) ?: return

            if (isTopicKey(key)) {
                // A receiver context is not an activity, so Android requires the new-task flag to
                // start one from here.
                context?.startActivity(Intent(context, MyReplyActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
                return
            }
            val topicId = parseTopicId(key)
            if (topicId > 0) {
                var generalType: Int? = null
                var specialType: Int? = null
                try {
                    val topicObject = JSONObject(key)

                    // optInt returns 0 when the field is absent, so the general type is non-null
                    // whenever the JSON parses. The special type is set only when present.
                    generalType = topicObject.optInt("genaralTopicType")
                    if (topicObject.has("specialTopicType")) {
                        specialType = topicObject.optInt("specialTopicType")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // When both fields are present the special type wins: genaralTopicType 1 and
                // specialTopicType 3 give the special map's name for 3. A type absent from its map
                // leaves null, and a JSON parse failure keeps the empty string.
                var type: String? = ""
                if (generalType != null) {
                    type = TopicGeneral.TOPIC_TYPE_TO_NAME_MAP.get(generalType)
                }
                if (specialType != null) {
                    type = TopicSpecial.typeToNameMap.get(specialType)
                }
                // Throws if the broadcast arrived with a null context.
                TopicDetailActivity.start(context!!, topicId, type)
                return
            }
        }
    }

    private fun isTopicKey(key: String): Boolean {
        return key.contains("duiba_normal_topic_") || key.contains("duiba_share_topic_")
    }

    private fun parseTopicId(key: String): Long {
        // A cheap text check before parsing; either word is enough to go on.
        if (!key.contains("pageFlag") && !key.contains("topicId")) {
            return 0
        }

        var json: JSONObject? = null
        try {
            json = JSONObject(key)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // For {"pageFlag":2,"topicId":42} this returns 42. Any other pageFlag, an unparsable
        // payload or a missing topicId gives 0, which onReceive ignores.
        if (json != null && json.optInt("pageFlag") == 2) {
            return json.optLong("topicId")
        } else {
            return 0
        }
    }

    interface NotificationOpenedListener {
        fun onOpened()
    }

    companion object {
        private var notificationListener: NotificationOpenedListener? = null
    }

}
