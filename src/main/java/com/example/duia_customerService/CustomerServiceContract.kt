/*
 * Connects the chat screen and its presenter. The view shows the bottom chips and each chat
 * message, and can ask the user to log in. The presenter holds the values analysisBundle reads
 * from the launch intent and loads chats. pubShowDialogue is the subject the screen pushes tapped
 * options into. The screen calls disposeObservableEvent before switching chats and on destroy.
 */
package com.example.duia_customerService

import android.content.Intent
import com.example.duia_customerService.base.IPresenter
import com.example.duia_customerService.base.IView
import com.example.duia_customerService.events.TextEvent
import com.example.duia_customerService.model.ChatBean
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.model.Dialogue
import io.reactivex.subjects.PublishSubject

interface CustomerServiceContract {
    interface View : IView {
        fun showBottomData(chatList: List<ChatBean>)

        fun showData(chatInfo: ChatInfo<Any>)

        fun login()
    }

    interface Presenter<V : View> : IPresenter<V> {
        val appId: Int
        val skuId: Int
        val scene: String
        val entNumber: Int
        val position: String
        val title: String?
        val chatId: Int
        val teacherUrl: String?

        fun analysisBundle(intent: Intent)

        fun getChats()

        fun getChat(number: Int)

        fun showFirstChat(dialogue: Dialogue, manualswitch: Int)

        fun disposeObservableEvent()

        fun pubShowDialogue(): PublishSubject<TextEvent>
    }
}
