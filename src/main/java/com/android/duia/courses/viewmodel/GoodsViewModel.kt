/*
 * Loads the goods list for a skuId and course type. For course type 1, it also marks which goods
 * the user has bought and whether each purchase has expired. refresh chooses the path: other types
 * fetch goods directly, while type 1 first loads the user's type-1 classes when logged in and then
 * passes them into the goods fetch. networkState reports loading, loaded or error around the goods
 * request.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.duia.courses.model.GoodsBean
import com.android.duia.courses.net.CourseHelper
import com.android.duia.courses.net.NetworkState
import com.evdanix.ai_class.frame.AiClassFrameHelper
import com.evdanix.ai_class.frame.ClassListBean
import com.evdanix.user.UserSession
import com.evdanix.tool_core.net.MVPModelCallbacks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GoodsViewModel(var skuId: Int, private val courseType: Int) : ViewModel() {

    //网络状态
    val networkState = MutableLiveData<NetworkState>()

    /**
     * The first read of goodsList goes through this lazy delegate and calls refresh, so observing
     * goodsList starts the first load without a separate call.
     */
    private val goodsBeanList: MutableLiveData<ArrayList<GoodsBean>> by lazy {
        MutableLiveData<ArrayList<GoodsBean>>().also {
            refresh()
        }
    }

    //用户班型
    val userClasses = MutableLiveData<ArrayList<ClassListBean>>()

    val goodsList: LiveData<ArrayList<GoodsBean>>
        get() {
            return goodsBeanList
        }

    /**
     * When userClasses is null, the purchased and expired flags on each item are left as the
     * server returned them.
     */
    private fun fetchData(userClasses: List<ClassListBean>? = null) {
        networkState.value = NetworkState.LOADING
        CourseHelper.makeRequest()
                .getGoodsListByType(skuId, courseType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    networkState.value = NetworkState.LOADED
                    val goodsList = it.resInfo
                    if (courseType != 1) {
                        goodsBeanList.value = goodsList
                    } else {
                        //标记已购买的商品及其是否过期
                        val boughtClassTypeIds = userClasses?.map { element -> element.classTypeId }?.toSet()
                        if (boughtClassTypeIds != null && goodsList != null) {
                            for (goods in goodsList) {
                                goods.purchased = boughtClassTypeIds.contains(goods.classTypeId)
                                if (goods.purchased) {
                                    goods.expired = userClasses.filter {
                                        it.classTypeId == goods.classTypeId
                                    }[0].type == 6
                                }
                            }
                        }
                        goodsBeanList.value = goodsList
                    }
                }, {
                    networkState.value = NetworkState.error(it.message)
                    (it as java.lang.Throwable).printStackTrace()
                }).isDisposed
    }

    private fun fetchUserClasses() {
        if (UserSession.isLogin()) {
            AiClassFrameHelper.getClassListByNet(object : MVPModelCallbacks<Any> {
                override fun onSuccess(t: Any?) {
                    // Only type-1 classes are stored, and they are then handed to the goods fetch
                    // for purchase marking.
                    userClasses.value = ArrayList(AiClassFrameHelper.getClassList().filter { it.courseType == 1 })
                    fetchData(userClasses.value)
                }

                override fun onException(baseModel: com.evdanix.tool_core.net.BaseModel<*>?) {
                    // In both failure paths the goods request is not made, so goodsList keeps its
                    // previous value. This path reports an empty error message.
                    networkState.value = NetworkState.error("")
                }

                override fun onError(e: Throwable?) {
                    networkState.value = NetworkState.error(e?.message)
                }
            })
        } else {
            // Logged-out users still get the goods list, without purchase marking.
            fetchData(null)
        }
    }

    fun refresh() {
        if (courseType != 1) {
            fetchData()
        } else {
            fetchUserClasses()
        }
    }
}
