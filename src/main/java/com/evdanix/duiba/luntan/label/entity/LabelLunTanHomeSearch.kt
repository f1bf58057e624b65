package com.evdanix.duiba.luntan.label.entity

class LabelLunTanHomeSearch {
    var id: Long? = 0L  // 主键id
    var groupId: Long? = 0L // 分组id
    /**
     * Holds one of the TYPE_ constants from the companion object.
     */
    var type: Long = 0  // 搜索框类型 标签类型  TYPE_CATEGORY : 分类 TYPE_KEY_WORD :关键字  TYPE_LABEL : 固定标签  TYPE_EXAMPLE : 例题库
    var showLabel: String? = null // 显示的标签文字
    var value: String? = null // 标签的值
    var icon: String? = null //标签的icon

    companion object {
        val TYPE_CATEGORY = 0L
        val TYPE_KEY_WORD = 1L
        val TYPE_LABEL = 2L
        val TYPE_EXAMPLE = 3L
        val TYPE_SPECIAL = 4L
        /**
         * Shares the value 4 with TYPE_SPECIAL, so a type of 4 matches both constants.
         */
        val TYPE_FIXED = 4L
        val TYPE_NO_FIX = 5L
    }


}
