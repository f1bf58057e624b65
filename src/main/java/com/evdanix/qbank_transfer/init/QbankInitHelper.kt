/*
 * Keeps one process-wide helper that stores a QbankInitListener and starts question-bank setup by
 * calling the static initQBank method of QbankRouterHelper through reflection. startSync must run
 * before getInitListener, because the listener is stored only there.
 */
package com.evdanix.qbank_transfer.init

import com.tencent.mars.xlog.Log

/**
 * 同步题库初始化构造单例
 */
class QbankInitHelper private constructor(){
    companion object {
        val instance : QbankInitHelper by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
            QbankInitHelper()
        }

        private fun setCallback( helper: QbankInitHelper,callback : QbankInitListener){
            helper.callback=callback
        }

        /**
         * 开始同步数据
         */
        fun startSync(callBack: QbankInitListener){
            setCallback(instance,callBack)
            try {
                val aClass :Class<*> = Class.forName("com.evdanix.qbank.api.QbankRouterHelper")
                val method= aClass.getDeclaredMethod("initQBank")
                // For a static method the receiver passed to invoke is ignored, so passing the
                // Class object works.
                method.invoke(aClass)
            }catch (e: Exception){
                // Stack index 2 is taken as the calling frame, and its line number goes into the
                // log.
                val stack = Thread.currentThread().stackTrace[2]
                Log.e("QbankTransferHelper", "(getSyncData:" + stack.lineNumber + ") --->><><><><><><题库->同步数据反射失败><><><><><")
                e.printStackTrace()
            }
        }
    }
    private var callback: QbankInitListener? = null

    fun getInitListener(): QbankInitListener {
        return callback!!
    }
}
