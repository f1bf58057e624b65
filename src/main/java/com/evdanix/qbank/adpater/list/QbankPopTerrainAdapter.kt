/*
 * A popup list of regions where only one can be picked by tapping; the selection lives in each
 * TerrainEntity's isSelect flag. A tap clears every flag, sets the tapped item's flag, stores it
 * in selectedTerrain and redraws. restoreSelection marks items from a region name saved in the
 * "qbank-setting" preferences under a key built from examId and a mode-specific suffix, so setMode
 * must be called before it.
 */
package com.evdanix.qbank.adpater.list

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank_transfer.bean.list.TerrainEntity

/**
 * description ：地区 poupwindow
 */
class QbankPopTerrainAdapter : BaseQuickAdapter<TerrainEntity, BaseViewHolder>(R.layout.nqbank_item_pop_terrain) {

    /**
     * Only 3 (past exams) and 5 (must-do papers) choose a saved-preference key in
     * restoreSelection.
     */
    private var mode = 0 //默认
    //选中的地区信息
    var selectedTerrain: TerrainEntity? = null


    override fun convert(holder: BaseViewHolder, item: TerrainEntity) {
        // Wraps the item view in a new holder on each bind so the name TextView can be looked up.
        renderItem(PopTerrainViewHolder(holder.itemView), item)
    }

    protected fun renderItem(helper: PopTerrainViewHolder, item: TerrainEntity) {
        helper.terrainNameView.text = item.getCityName()
        if (item.getIsSelect()){
            helper.terrainNameView.setBackgroundColor(mContext.resources.getColor(R.color.qbank_c_f2f3f5))
        }else{
            helper.terrainNameView.setBackgroundColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
        }

        helper.terrainNameView.setOnClickListener({
            mData.forEach {
                if (it.getIsSelect()){
                    it.setIsSelect(false)
                }
            }
            item.setIsSelect(true)
            selectedTerrain = item
            notifyDataSetChanged()
        })

    }

    /**
     * Does nothing when isDefault is true. For example, examId 42 in mode 3 reads key
     * "42historyterrain", falling back to "全部".
     */
    fun restoreSelection(isDefault: Boolean, examId: Long){
        if (!isDefault){
            var terrainString: String = ""
            if (mode == 3){
                terrainString = SPUtils.getInstance("qbank-setting").getString(examId.toString() + "historyterrain", "全部")
            }else if(mode ==5){
                terrainString = SPUtils.getInstance("qbank-setting").getString(examId.toString() + "betterrain", "全部")
            }
            mData.forEach {
                // Uses a substring match, so several regions can end up selected at once; a null
                // city name throws because of !!.
                if (it.getCityName()!!.contains(terrainString)){
                    it.setIsSelect(true)
                }else{
                    it.setIsSelect(false)
                }
            }
            // Passing the same list back makes the adapter redraw with the new flags.
            setNewData(mData)
        }
    }


    fun setMode(mode: Int){
        this.mode = mode
    }



    class PopTerrainViewHolder(view: View) : BaseViewHolder(view) {
        val terrainNameView: TextView = view.findViewById(R.id.qbank_tv_terrainpop_name) //地区名称

    }


}
