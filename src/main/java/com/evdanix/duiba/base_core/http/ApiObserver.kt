/*
 * Routes each RxJava API response or error to one of two abstract callbacks, onSuccess or
 * onFailure. onNext checks the business state code and, for BaseModle responses, whether resInfo
 * is present. onError sorts exceptions by their lowercased message. Before onFailure is called,
 * each failure Throwable is tagged with a HttpApiFailureCause, and response failures also carry
 * the model. An optional toast is shown when mIsShowErrorToast is true. Subclasses must also
 * supply onSubscribe and onComplete, which Observer declares and this class leaves unimplemented.
 */
package com.evdanix.duiba.base_core.http

import android.text.TextUtils
import android.util.Log
import com.evdanix.duiba.base_core.R
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.setBaseModleNoInfo
import com.evdanix.duiba.base_core.kt.ext.setHttpApiFailureCause
import com.evdanix.library.util.ToastUtils
import io.reactivex.Observer
import java.util.Locale

/**
 * 监听Api返回信息，统一错误处理
 */
abstract class ApiObserver<T>//提供错误信息
@JvmOverloads constructor(//是否 提供错误信息
    val mIsShowErrorToast: Boolean = false
) : Observer<T> {

    /**
     * Called only when state equals STATE_SUCCESS and, for a BaseModle, resInfo is non-null.
     */
    abstract fun onSuccess(baseModule: T)

    /**
     * 失败接口
     * 1.返回码 != 0  2.code ==0 sting数据为空
     */
    abstract fun onFailure(baseModule: T?, e: Throwable = Throwable("STATE_CODE != 0"))

    override fun onNext(baseModule: T) {
        // T must be a BaseModleNoinfo subtype, or this cast throws ClassCastException inside
        // onNext.
        val baseModleNoinfo = baseModule as BaseModleNoinfo
        if (baseModleNoinfo.state != ResponseCode.STATE_SUCCESS) {
            if (mIsShowErrorToast)
                // When stateInfo is null, the toast falls back to the generic data-error string
                // resource.
                ToastUtils.showToast(ApplicationHelper.mAppContext, if (baseModleNoinfo.stateInfo == null) ApplicationHelper.mAppContext.getString(R.string.duia_base_data_error_tip) else baseModleNoinfo.stateInfo)
            // A fresh Throwable carries the cause tag and the response model, so onFailure can
            // read the server state.
            val throwable = Throwable()
            throwable.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE)//状态码不为成功
            throwable.setBaseModleNoInfo(baseModleNoinfo)
            onFailure(baseModule, throwable)
        } else {
            // Only BaseModle responses are checked for resInfo; other BaseModleNoinfo subtypes
            // with a success state go straight to onSuccess.
            if (baseModule is BaseModle<*> && (baseModule as BaseModle<*>).resInfo == null) {
                val throwable = Throwable()
                throwable.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_INFO)//code为0，info 为null
                throwable.setBaseModleNoInfo(baseModleNoinfo)
                onFailure(baseModule, throwable)
            } else
                onSuccess(baseModule)
        }
    }

    override fun onError(e: Throwable) {
        XlogApi.e("ApiObserver", "onError " + Log.getStackTraceString(e))
        // Lowercasing makes the matching case-insensitive, so "Canceled" becomes "canceled" and
        // matches "cancel". A null message skips every branch and falls through to the generic
        // path.
        val msg = e.message?.lowercase(Locale.getDefault())
        if (!TextUtils.isEmpty(msg)) {
            // Cancelled or closed-socket errors return without calling onFailure, so the subclass
            // gets no callback for them.
            if (msg!!.contains("cancel")
            ) {
                return
            } else if (msg.contains("socket closed")) {
                return
            } else if (msg.contains("no address")) {
                // "no address" and "failed to connect to" are both tagged NO_NET and passed to
                // onFailure with a null model.
                if (mIsShowErrorToast)
                //失败提示框
                    ToastUtils.showToast(ApplicationHelper.mAppContext, ApplicationHelper.mAppContext.getString(R.string.duia_base_no_net))
                e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_NET)//网络错误
                onFailure(null, e)
                return
            } else if (msg.contains("failed to connect to")) { //Failed to connect to /
                if (mIsShowErrorToast)
                    ToastUtils.showToast(ApplicationHelper.mAppContext, ApplicationHelper.mAppContext.getString(R.string.duia_base_no_net))
                e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_NO_NET)//网络错误
                onFailure(null, e)
                return
            }
        }

        // Every other error, including one with a null or empty message, is tagged OHTHER.
        if (mIsShowErrorToast)
            ToastUtils.showToast(ApplicationHelper.mAppContext, ApplicationHelper.mAppContext.getString(R.string.duia_base_data_error_tip))
        e.setHttpApiFailureCause(HttpApiWrongState.FAILURE_CAUSE_OHTHER)//其他错误 如解析
        onFailure(null, e)
    }
}
