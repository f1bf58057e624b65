/*
 * Carries a popup's icon, its titleCn and titleEn texts, and a typed list of items.
 */
package com.evdanix.guide.bean

data class PopWindowBean<T>(
        val icon: String,
        var titleCn: String,
        var titleEn: String,
        var datas:List<T>
)
