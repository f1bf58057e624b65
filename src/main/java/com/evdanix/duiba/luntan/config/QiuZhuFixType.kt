package com.evdanix.duiba.luntan.config

import com.evdanix.duiba.luntan.api.TopicApi

/** The solved / unsolved filter of the help list; unset means unsolved. */
object QiuZhuFixType {
    @JvmStatic fun defaultType() = TopicApi.pushApi.noFixType()
}
