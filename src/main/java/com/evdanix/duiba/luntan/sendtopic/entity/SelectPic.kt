/*
 * Serializable holder for the image paths chosen for a topic, plus verify, record-state and size
 * values.
 */
package com.evdanix.duiba.luntan.sendtopic.entity

import com.evdanix.duiba.luntan.topiclist.ui.fragment.AudioFragment
import java.io.Serializable

/**
 * 提交话题时选择的图片
 */
class SelectPic(listm: ArrayList<String>) : Serializable {
    var showVerify: Int = 0
    var list: ArrayList<String> = listm
    var recodeState: Int = AudioFragment.RecordState.initialState()
    var picSize: Int = 0

}
