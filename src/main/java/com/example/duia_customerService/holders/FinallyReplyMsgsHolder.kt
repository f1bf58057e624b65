/*
 * Binds no visible content; the first time a chat item is rendered, it posts an UploadCrmEvent.
 */
package com.example.duia_customerService.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.duia_customerService.events.UploadCrmEvent
import com.example.duia_customerService.model.ChatInfo
import org.greenrobot.eventbus.EventBus

/**
 * 最后的回答
 */
class FinallyReplyMsgsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun render(chatInfo: ChatInfo<Any>) {
        // The flag is cleared on the model, not the holder, so rebinding the same item or
        // scrolling back to it does not post again.
        if (chatInfo.runFirst) {
            EventBus.getDefault().post(UploadCrmEvent())
            chatInfo.runFirst = false
        }
    }
}
