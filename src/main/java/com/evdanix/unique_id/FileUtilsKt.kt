package com.evdanix.unique_id

/**
 * 自定义扩展
 * 获取MD5加密字符串
 * 默认小写
 *
 */
fun String.MD5(isUpperCase: Boolean = false) = FileUtils.getMD5(this, isUpperCase)
