/*
 * An RxJava consumer that ignores its argument. Without a logged-in user it sends a login intent;
 * otherwise it calls sendAction13.
 */
package com.evdanix.qbank.ui.home

import com.evdanix.user.UserSession
import com.evdanix.qbank.utils.QbankBroadcastHelper
import io.reactivex.functions.Consumer

internal object ModelSyncConsumer : Consumer<Any> {
    override fun accept(o: Any) {
        if (!UserSession.isLogin()){
            QbankBroadcastHelper.sendLoginIntent("modeltcont_index", "r_wrmkzc_modelregister");
        }else{
            QbankBroadcastHelper.sendAction13()
        }
    }
}
