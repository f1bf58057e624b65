package com.example.duia_customerService.utils

import com.evdanix.config.AppConfig

/**
 * 线上和测试的图片域名
 */
// 环境值为 127474 时使用测试域名
fun getPicHost() = if (AppConfig.getEnvironment() != 127474) {
    "http://img.example/"
} else {
    "http://img-test.example/"
}
