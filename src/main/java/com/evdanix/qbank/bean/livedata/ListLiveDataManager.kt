/*
 * Keeps one lazily created, process-wide holder of state for the wrong-question list screens: a
 * change flag, which panel to show, the current page and the LiveData carrying the list response.
 * Callers reach it through getInstance and clear it with resetData.
 */
package com.evdanix.qbank.bean.livedata

import androidx.lifecycle.MediatorLiveData
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity

class ListLiveDataManager private constructor() {


    companion object {
        private var listLiveDatamamager :ListLiveDataManager? = null
        get() {
            if (field == null) {
                field = ListLiveDataManager()
            }
            // The getter never returns null, so the !! in getInstance cannot fail.
            return field!!
        }
        fun getInstance():ListLiveDataManager{
            return listLiveDatamamager!!
        }

        const val RECEIVER_LIST = 1         //错题列表判断显示answersheet界面的判断值
        const val RECEIVER_ANSWER = 2      //错题列表判断显示answer界面的判断值
   }
   fun  resetData(){
         mReceiver = 1
         mPageNum = 1
         isChange = false
         // A new LiveData replaces the old one, so observers must register again on mListLiveData
         // after a reset.
         mListLiveData = MediatorLiveData<WrongTopicNewsetEntity>()
    }

    /********************************wrong_topic_newest接口返回的livedata***************************/
    var isChange: Boolean = false                                                         //判断是否修改l
    var mReceiver = 1                                                                     //判断sheet弹出点击的是集合
    var mPageNum = 1                                                                      //点击的集合当前页 默认为 1
    var mListLiveData: MediatorLiveData<WrongTopicNewsetEntity> = MediatorLiveData()          //rv列表的数据livedata

}
