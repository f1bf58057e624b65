/*
 * Keeps clock-in awards and the last dialog date in the private "clock_shared" preferences, keyed
 * by SKU and by the user id from UserHelper. requestAwards asks ClockInRepository for the award of
 * a clock-in, forwards each callback to the caller, and on success with a positive award id
 * appends it through saveAcquiredAward to a "###"-separated list of JSON entries. getCachedAwards
 * reads that list back and clearAwards deletes it, so awards pile up until cleared. The dialog
 * date is stored under a user-and-SKU key, with an older user-only key read as a fallback.
 */
package com.evdanix.clockin.api2

import android.content.Context
import android.text.TextUtils
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.Disposable

class AwardPreferenceStore : AwardApi {

    override fun getCachedAwards(skuId: Int): List<BaseAward>? {
        val userId = UserHelper.USERID
        val preferences = ApplicationHelper.mAppContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        // With skuId 5 and userId 42 the key is "acquired_and_not_alert_user_award__5_42"; the
        // double underscore comes from the constant's trailing one, and saveAcquiredAward and
        // clearAwards build the same string.
        val keyAcquiredAndNotAlertAward = KEY_ACQUIRED_AND_NOT_ALERT_AWARD_SKUID + "_" + skuId + "_" + userId
        val awardStr = preferences.getString(keyAcquiredAndNotAlertAward, "")
        if (TextUtils.isEmpty(awardStr)) {
            return null
        }
        // Saved text always ends with "###", so "{a}###{b}###" splits into "{a}", "{b}" and a
        // trailing empty piece that the check below skips.
        val awardStrArray = awardStr.split("###")
        val awardList = ArrayList<BaseAward>()
        for (awardJson in awardStrArray) {
            if (!TextUtils.isEmpty(awardJson)) {
                val award = Gson().fromJson(awardJson, BaseAward::class.java)
                awardList.add(award)
            }
        }
        return awardList

    }

    override fun clearAwards(skuId: Int) {
        val userId = UserHelper.USERID
        val preferences = ApplicationHelper.mAppContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        val keyAcquiredAndNotAlertAward = KEY_ACQUIRED_AND_NOT_ALERT_AWARD_SKUID + "_" + skuId + "_" + userId
        preferences.edit().remove(keyAcquiredAndNotAlertAward).apply()
    }

    override fun requestAwards(skuId: Int, userId: Long, listener: OnHttpResponseListenner2<BaseModle<BaseAward>>) {

        ClockInRepository().requestClockAward(skuId, userId.toInt(), object : OnHttpResponseListenner2<BaseModle<BaseAward>> {
            override fun onSuccsess(resultBaseAward: BaseModle<BaseAward>?) {
                handleSuccess(resultBaseAward)
            }

            override fun onFailure(resultBaseAward: BaseModle<BaseAward>?, e: Throwable) {
                handleError(resultBaseAward, e)
            }

            override fun onSubscribe(disposable: Disposable) {
                listener.onSubscribe(disposable)
            }

            private fun handleError(resultBaseAward: BaseModle<BaseAward>?, throwable: Throwable) {
                listener.onFailure(resultBaseAward, throwable)
            }

            private fun handleSuccess(resultBaseAward: BaseModle<BaseAward>?) {
                // The caller is notified before the award is saved, so inside its callback
                // getCachedAwards does not yet include this award.
                listener.onSuccsess(resultBaseAward)
                val baseAward = resultBaseAward?.resInfo

                val skuId = SkuHelper.SKU_ID_CURRENT
                // Only a non-null award with an id above 0 counts as won; anything else reaches
                // the listener but is not stored.
                if (baseAward != null && baseAward.id > 0) {
                    Log.d("ClockDialogFragmentModule", "本次打卡获得了奖励")
                    saveAcquiredAward(baseAward, skuId)
                }
            }

        })
    }

    /**
     * 本地保存获得的奖品信息
     */
    fun saveAcquiredAward(baseAward: BaseAward?, curSkuId: Int) {
        val saveGson = Gson().toJson(baseAward)
        val userId = UserHelper.USERID
        val preferences = ApplicationHelper.mAppContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        val keyAcquiredAndNotAlertAward = KEY_ACQUIRED_AND_NOT_ALERT_AWARD_SKUID + "_" + curSkuId + "_" + userId
        val oldAwardStr = preferences.getString(keyAcquiredAndNotAlertAward, "")
        val builder = StringBuilder()
        // Missing or empty old text starts a fresh list; otherwise the new JSON follows the
        // existing entries, keeping them in arrival order.
        if (!TextUtils.isEmpty(oldAwardStr)) {
            builder.append(oldAwardStr)
        }
        builder.append(saveGson).append("###")
        preferences.edit().putString(keyAcquiredAndNotAlertAward, builder.toString()).apply()
    }

    fun saveLastCreateDialogDate(date: String) {
        val preferences = ApplicationHelper.mAppContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        val userId = UserHelper.USERID
        val skuId = SkuHelper.SKU_ID_CURRENT
        // Here the user id precedes the SKU id, the reverse of the award key.
        val key = KEY_LAST_CREATE_CLOCK_DIALOG_DATE + "_" + userId + "_" + skuId
        preferences.edit().putString(key, date).apply()
    }

    fun getLastCreateDialogDate(): String {
        val defaultValue = ""
        val preferences = ApplicationHelper.mAppContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        val userId = UserHelper.USERID
        val skuId = SkuHelper.SKU_ID_CURRENT
        val keyNew = KEY_LAST_CREATE_CLOCK_DIALOG_DATE + "_" + userId + "_" + skuId
        val value = preferences.getString(keyNew, defaultValue)
        if (!TextUtils.isEmpty(value)) {
            return value
        }

        // The fallback key joins the constant and user id with no separator or SKU, so a date
        // under it is shared across SKUs; if both keys are empty the result is the empty default.
        val keyOld = KEY_LAST_CREATE_CLOCK_DIALOG_DATE + userId
        return preferences.getString(keyOld, defaultValue)
    }

    private val PREFERENCE_NAME = "clock_shared"
    private val KEY_LAST_CREATE_CLOCK_DIALOG_DATE = "last_create_clock_dialog_date"
    private val KEY_ACQUIRED_AND_NOT_ALERT_AWARD_SKUID = "acquired_and_not_alert_user_award_"

}
