/*
 * Shows a popup list of either subject names or region (exam info) city names, chosen by which
 * constructor is used, and highlights the row at selectedPosition. createHolder inflates one
 * title-plus-line row and stores the parent's context, which bindHolder later uses for colors.
 * bindHolder fills each row and attaches a click stream throttled to one event per second. A tap
 * records the new selection, reports the position to the listener, redraws every row and dismisses
 * the popup when one was given.
 */
package com.evdanix.qbank.adpater.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.ui.home.popup.SubjectPopupWindow
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * description ：题库页面 科目 或者 地区 数据 List
 */
class QbankSubjectListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    lateinit var mContext: Context
    /**
     * -1 means no row is highlighted; the region constructor never sets it, so region lists start
     * with nothing highlighted.
     */
    private var selectedPosition: Int = -1

    private var listener: SubjectPopupWindow.ItemClickListener  //回调接口

    /**
     * Only the list that matches the constructor is initialized; reading the other lateinit list
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var examInfosData: ArrayList<HomeExamInfosEntity> //地区数据
    private lateinit var subjectData: ArrayList<HomeSubjectEntity> //科目数据

    /**
     * 1 means subject data and 2 means region data. Every dataType check tests for 1 and treats
     * anything else as region data.
     */
    private var dataType = 0
    /**
     * Only the subject constructor supplies a popup, so in region mode this stays null and the
     * click handler skips dismissing.
     */
    var popupWindow: PopupWindow? = null
        private set

    //type ： 加载科目数据
    constructor(listener: SubjectPopupWindow.ItemClickListener, data: ArrayList<HomeSubjectEntity>, selectedPosition: Int, popup: PopupWindow) : super() {
        this.popupWindow = popup
        subjectData = data
        this.listener = listener
        this.dataType = 1
        this.selectedPosition = selectedPosition
    }

    //type ： 加载地区数据
    constructor(listener: SubjectPopupWindow.ItemClickListener, data: ArrayList<HomeExamInfosEntity>) : super() {
        this.listener = listener
        this.examInfosData = data
        this.dataType = 2
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as SubjectListHolder
        bindHolder(holder, position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): RecyclerView.ViewHolder {
        return createHolder(viewGroup, position)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun createHolder(viewGroup: ViewGroup, position: Int): SubjectListHolder {
        // Captured here because bindHolder resolves colors through mContext; binding always
        // follows creation of a holder.
        mContext = viewGroup.context
        val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.nqbank_home_pop_subject_item, viewGroup, false)
        return SubjectListHolder(view)
    }

    override fun getItemCount(): Int {
        return if (dataType == 1) subjectData.size else examInfosData.size
    }

    fun bindHolder(holder: SubjectListHolder, position: Int) {

        //科目 ：多于10个字 显示为“...”
        var title: String = if (dataType == 1) {
            // Names longer than 10 characters are cut, so a 12-character name shows its first 10
            // characters plus "...", while a name of exactly 10 characters is shown whole.
            if (subjectData[position].subName.length > 10) {
                subjectData[position].subName.substring(0, 10) + "..."
            } else {
                subjectData[position].subName
            }
        } else {
            examInfosData[position].cityName
        }
        holder.titleView.text = title

        // Holders are recycled, so both branches set both colors; otherwise a reused row could
        // keep a stale highlight.
        if (selectedPosition == position) {
            holder.titleView.setBackgroundColor(mContext.resources.getColor(R.color.qbank_c_f2f3f5))
            holder.titleView.setTextColor(mContext.resources.getColor(R.color.qbank_c_303133))
        } else {
            holder.titleView.setBackgroundColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
            holder.titleView.setTextColor(mContext.resources.getColor(R.color.qbank_c_6c6f76))
        }

        if (dataType == 1) { //科目
            holder.bottomLineView.visibility = View.VISIBLE
        } else { //地区
            // Only in region mode is the last row's divider hidden; with 5 cities, position 4 gets
            // INVISIBLE and positions 0 to 3 stay VISIBLE.
            if (position == examInfosData.size - 1) {
                holder.bottomLineView.visibility = View.INVISIBLE
            } else {
                holder.bottomLineView.visibility = View.VISIBLE
            }
        }

        // A new click subscription is made on every bind, and the position captured at bind time
        // is what is reported. throttleFirst passes the first click and drops further clicks
        // within one second.
        RxView.clicks(holder.titleView).throttleFirst(1, TimeUnit.SECONDS).subscribe(Consumer<Any?> {
            setSelectedPosition(position)
            listener.onItemClick(position)  //回调
            // Rebinds all rows so the old highlight is cleared and the new one drawn.
            notifyDataSetChanged()  //刷新当前数据源
            popupWindow?.dismiss()  // 隐藏 popupwindow
        })
    }

    class SubjectListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.qbank_home_pop_subject_item_tv)  //科目或者 地区标题
        val bottomLineView: View = itemView.findViewById(R.id.qbank_home_pop_subject_item_bottom_line) //最后一条 数据不显示
    }

}
