/*
 * Holds agreement type codes, an address mark starting at 1, and promotionId.
 */
package com.android.duia.courses.model

import java.util.ArrayList

class GoodsDetail {
    var agreementTypeList: ArrayList<Int> = arrayListOf()
    var addressMark: Int = 1//地址标记 当前环境 1。简单。2。强互 3 微课。就是点击联系试听弹框
    var promotionId: Int? = 0
}
