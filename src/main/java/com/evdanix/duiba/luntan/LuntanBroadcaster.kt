/*
 * Sends broadcasts within the app's own package that ask for the login screen, the login dialog,
 * audio playback or audio recording. Each action string is the package name plus a fixed suffix,
 * and setPackage limits delivery to receivers in that package. The login methods carry a
 * crmPosition extra that defaults to "r_forum". The audio methods do nothing when the context is
 * null.
 */
package com.evdanix.duiba.luntan

import android.content.Context
import android.content.Intent

class LuntanBroadcaster {

  companion object

  /**
   * 发送打开登录页面的广播
   */
  fun sendOpenLoginActivity(context: Context, crmPosition: String = "r_forum") {
    val intent = Intent()
    intent.action = context.packageName + ".luntan.openloginactivity"
    intent.putExtra("crmPosition", crmPosition)
    intent.setPackage(context.packageName)
    context.sendBroadcast(intent)
  }

  /**
   * 发送显示登录弹窗的广播
   */
  fun sendShowLoginDialog(context: Context, crmPosition: String = "r_forum") {
    val intent = Intent()
    intent.action = context.packageName + ".luntan.showlogindialog"
    intent.putExtra("crmPosition", crmPosition)
    intent.setPackage(context.packageName)
    context.sendBroadcast(intent)
  }

  /**
   * 发送开始播放音频的广播
   */
  fun startPlayAudio(context: Context?) {
    if (context == null) return
    val intent = Intent()
    intent.action = context.packageName + ".luntan.start.play.audio"
    intent.setPackage(context.packageName)
    context.sendBroadcast(intent)
  }

  /**
   * 发送开始录制音频的广播
   */
  fun startRecordAudio(context: Context?) {
    if (context == null) return
    val intent = Intent()
    intent.action = context.packageName + ".luntan.start.record.audio"
    intent.setPackage(context.packageName)
    context.sendBroadcast(intent)
  }
}
