package com.example.duia_customerService.network.crm

import java.io.Serializable

/**
 * Defaults let an empty param be built; optionIds is a comma-joined id list.
 */
data class ConsultationExtendParam(
    val cType: Int = 0,//咨询类型 选项 6
    val chatId: String = "",//导诊流程id
    val optionIds: String = ""//页面选中的选项id  多个用，拼接
) : Serializable
