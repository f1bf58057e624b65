/*
 * Binds the user's own chat message: it loads the session user's avatar, resolved through
 * PicUrlUtils, into the round icon and sets the message text on a custom TextView.
 */
package com.example.duia_customerService.holders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.evdanix.user.UserSession
import com.example.duia_customerService.R
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.utils.PicUrlUtils
import com.example.duia_customerService.utils.TextView

import de.hdodenhof.circleimageview.CircleImageView

class UserHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var info: TextView = itemView.findViewById(R.id.user_text)
    private var icon: CircleImageView = itemView.findViewById(R.id.user_icon)
    fun render(chatInfo: ChatInfo<Any>) {
        Glide.with(itemView.context)
            .load(PicUrlUtils.getPicUrl(UserSession.getUserHeadUrl()))
            .dontAnimate()
            .placeholder(R.drawable.customerservice_user_def)
            .into(icon)
        // runFirst is passed to setFirstRun before the text is set and is then cleared, so only
        // the first bind of an item passes true and later rebinds pass false.
        if (chatInfo.runFirst) {
            info.setFirstRun(true)
            info.text = chatInfo.getDada<Any>() as CharSequence
            chatInfo.runFirst = false
        } else {
            info.setFirstRun(false)
            info.text = chatInfo.getDada<Any>() as CharSequence
        }
    }
}
