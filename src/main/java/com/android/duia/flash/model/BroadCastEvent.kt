/*
 * Defines string keys, each equal to its own constant name, so that the code sending broadcasts
 * and the code receiving them use the same action and extra names.
 */
package com.android.duia.flash.model

object BroadCastEvent {
    const val FLASH_GOODS_DETAIL_ACTION = "FLASH_GOODS_DETAIL_ACTION"
    const val FLASH_HOME_ACTION = "FLASH_HOME_ACTION"
    const val FLASH_PAID_USER_JUMP_ACTION = "FLASH_PAID_USER_JUMP_ACTION"
    const val FLASH_JUMP_DETAIL_ID = "FLASH_JUMP_DETAIL_ID"
    const val FLASH_JUMP_DETAIL_GOODS_POSITION = "FLASH_JUMP_DETAIL_GOODS_POSITION"
    const val FLASH_ID = "FLASH_ID"
    const val PAID_COMMODITY_ID = "PAID_COMMODITY_ID"
    const val PAID_COMMODITY_TYPE = "PAID_COMMODITY_TYPE"
    const val FLASH_BUNDLE_NAME = "FLASH_BUNDLE_NAME"
    const val FLASH_COUNT_DOWN_FINISH_ACTION = "FLASH_COUNT_DOWN_FINISH_ACTION"
}
