package com.example.duia_customerService

import com.evdanix.config.AppConfig
import com.evdanix.ssx.robot_chat.RobotChatCallBack
import com.evdanix.ssx.robot_chat.RobotChatHelper

/**
 * The app the chat runs in: app id (app type), SKU and the app callback set by RobotChatHelper.init.
 */
object CustomerService {
    val appId: Int get() = AppConfig.getAppType()

    val skuId: Int get() = RobotChatHelper.getSku()

    val jumCallBack: RobotChatCallBack? get() = RobotChatHelper.getCallBack()
}
