package com.evdanix.unique_id

import android.util.Log

import com.bun.miitmdid.core.IIdentifierListener
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.supplier.IdSupplier

class MSAGetter : IIdentifierListener {

    val TAG = MSAGetter::class.java.simpleName

    /**
     * oaid本地缓存
     */
    var OAID = ""

    /**
     * oaid获取结果码
     */
    var mMSAErrorCode = 0

    /**
     * The lookup runs during construction; with asynchronous delivery OAID is set later by the
     * callback.
     */
    init {
        getMSAID()
    }

    /**
     * 对msa OAID信息进行获取
     */
    private fun getMSAID() {
        // 看看是否被设定了不是可以进行获取的厂商
        if (!FileUtils.getMSASupportStatusFromSP()) {
            Log.d(TAG, "抛出过异常，已被设定为不支持的厂商，不再进行OAID的获取")
            return
        }

        Log.d(TAG, "MSA init start time = " + System.currentTimeMillis())

        mMSAErrorCode = MdidSdkHelper.InitSdk(ApplicationsHelper.context(), true, this)

        Log.d(TAG, "MSA init end time = " + System.currentTimeMillis())
        Log.d(TAG, "MSA InitSdk returnCode = $mMSAErrorCode")

        // Any non-zero code other than the asynchronous-result code is stored as unsupported, and
        // later instances skip the lookup entirely.
        if (mMSAErrorCode != 0 && mMSAErrorCode != 1008614) {
            FileUtils.saveMSASupportStatusToSP(false)
        }
        // 对获取结果进行各结果原因输出，方便日志排查
        when (mMSAErrorCode) {
            0 -> Log.d(
                TAG,
                "MSA InitSdk Success:初始化成功，结果会同步返回"
            )
            1008611 -> Log.d(
                TAG,
                "MSA InitSdk Error:不支持的设备厂商"
            )
            1008612 -> Log.d(
                TAG,
                "MSA InitSdk Error:不支持的设备"
            )
            1008613 -> Log.d(TAG, "MSA InitSdk Error:加载配置文件出错")
            1008614 -> Log.d(
                TAG,
                "MSA InitSdk Error:获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程"
            )
            1008615 -> Log.d(TAG, "MSA InitSdk Error:反射调用出错")
            else -> Log.d(TAG, "MSA InitSdk Error:未知的错误")
        }
    }

    /**
     * @param isSupport 是否支持msa获取
     * @param supplier  msa获取的结果值
     */

    override fun OnSupport(isSupport: Boolean, supplier: IdSupplier?) {
        Log.d(
            TAG,
            ("MSA init complete time = " + System.currentTimeMillis() + "\nisSupport = " + isSupport + " OAID = " + supplier?.oaid)
        )
        if (!isSupport) {
            FileUtils.saveMSASupportStatusToSP(false)
        }
        // OAID is only taken when InitSdk returned 0 or the asynchronous-result code. A callback
        // arriving after any other code is ignored even if it carries a value.
        if (isSupport && supplier?.oaid?.isNotEmpty() == true && (mMSAErrorCode == 0 || mMSAErrorCode == 1008614)) {
            OAID = supplier.oaid ?: throw NullPointerException()
        }
        // The supplier is shut down on every callback, whether or not an OAID was taken.
        supplier?.shutDown()
    }


}
