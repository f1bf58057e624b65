/*
 * Holds shared mutable player settings; firstId goes, as a Long, into listened-lesson reports.
 */
package com.evdanix.duiba.luntan.voiceplay

/**
 * 音频播放器设置部分, 单例使用
 */
object PlayerSettings {
    var firstId = "-1"
    var secondId = "-1"
    var label = "电台播放"
    var enabled = false
}
