package com.evdanix.duiba.luntan.voiceplay.view

import android.graphics.Bitmap
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.BaseView
import com.evdanix.duiba.luntan.voiceplay.entity.CommandShareInfo

/** The radio player screen as its presenter sees it. */
interface VoicePlayView : BaseView {
    fun showBlurBitmap(bitmap: Bitmap?)

    fun showShareInfo(shareinfo: BaseModle<CommandShareInfo>)
}
