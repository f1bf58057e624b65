/*
 * Binds a teacher reply item in a chat list by loading the teacher avatar and, the first time an
 * item is shown, playing a short typing animation before showing the reply. A java.util.Timer
 * ticks on a background thread every 250 ms and posts messages to a Handler, which changes the
 * views on the holder's own thread. Each message carries the timer that sent it, so after a rebind
 * only the newest animation can touch the views.
 */
package com.example.duia_customerService.holders

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.duia_customerService.R
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.utils.getPicHost

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Timer
import java.util.TimerTask

class ReplyMsgsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var replyText: String = ""
    private var icon: CircleImageView = itemView.findViewById(R.id.teacher_icon)
    private var info: TextView = itemView.findViewById(R.id.teacher_text)
    private var load: TextView = itemView.findViewById(R.id.teacher_loading)
    /**
     * Counts ticks across every render of this holder and is never reset, so the first indicator
     * string shown depends on earlier animations.
     */
    private var indexText = 0
    private var timer: Timer? = null
    private var inputStr = listOf("正在输入...", "正在输入", "正在输入.", "正在输入..")


    fun render(chatInfo: ChatInfo<Any>, teacherUrl: String?) {
        // Cancelling and clearing the old timer first makes any of its messages still queued fail
        // the identity check in the handler.
        timer?.cancel()
        timer = null
        Glide.with(itemView.context)
            .load(getPicHost() + teacherUrl)
            .dontAnimate()
            .placeholder(R.drawable.customerservice_teacher_def)
            .into(icon)
        load.visibility = View.GONE
        info.visibility = View.GONE
        if (chatInfo.runFirst) {
            replyText = chatInfo.getDada<Any>() as String
            val timer = Timer()
            this.timer = timer
            var time = 0
            load.visibility = View.VISIBLE
            // Cycles the typing indicator four times, then reveals the reply text
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // Ticks at 0, 250, 500 and 750 ms send what = 0; the fifth tick, at about 1000
                    // ms, sends what = 1 and stops the timer.
                    if (time < 4) {
                        val message = Message()
                        message.what = 0
                        message.obj = timer
                        indexText++
                        time++
                        mHandler.sendMessage(message)
                    } else {
                        val message = Message()
                        message.what = 1
                        message.obj = timer
                        mHandler.sendMessage(message)
                        timer.cancel()
                    }
                }
            }, 0, 250)
            // Clearing the flag makes any later bind of the same item take the branch below and
            // show the text at once.
            chatInfo.runFirst = false
        } else {
            load.visibility = View.GONE
            info.visibility = View.VISIBLE
            info.text = chatInfo.getDada<Any>() as CharSequence
        }
    }

    private val mHandler: Handler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Drops messages from a timer that a later render has replaced or cleared.
            if (msg.obj !== timer) return
            if (msg.what == 0) {
                // The index wraps over the four strings; for example, indexText 5 shows entry 1.
                load.text = inputStr[indexText % inputStr.size]
            } else {
                load.visibility = View.GONE
                info.visibility = View.VISIBLE
                info.text = replyText
            }
        }
    }
}
