/*
 * Mutable holder for one textbook area's image URL, titles, book id and two string flags.
 */
package com.evdanix.duiba.duiabang_core.bean

data class TextbookAreaInfo(
         var imgUrl: String,
         var mainTitle: String?,
         var assistantTitle: String,
         var bookId: Int,
         var hasUserArea:String,
         var isOpenAppMainPage:String
) {
}
