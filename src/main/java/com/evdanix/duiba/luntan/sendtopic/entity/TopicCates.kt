package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * Topic tag as returned by the server; the block below lists each field's meaning.
 */
class TopicCates {
    /*id	int	标签ID
    cateName	String	标签名称
    type	int	列表显示类型
    groupId	int	组id
    icon	String	标签图标
    describe	String	标签描述
    isSelect	boolean	是否选中*/
    var id: Int = 0
    var cateName: String? = null
    var type: Int = 0
    var groupId: Int = 0
    var icon: String? = null
    var describe: String? = null
    /**
     * Defaults to not selected; the value is kept as UI state.
     */
    var isSelect: Boolean = false
}
