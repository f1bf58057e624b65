/*
 * A full-width popup that lists terrain entries through QbankPopTerrainAdapter, which holds the
 * list and the current selection. setData fills the adapter, and showAt opens the popup 43dp below
 * the anchor's top edge and resets the confirm flag. Closing reports back once to the listener:
 * the confirm button sends adapter.selectedTerrain. Cancel, a tap on llPop, or any other dismissal
 * sends null through the dismiss listener.
 */
package com.evdanix.qbank.ui.list.popup

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.adpater.list.QbankPopTerrainAdapter
import com.evdanix.qbank_transfer.bean.list.TerrainEntity

class TerrainPopupWindow(private val activity: Activity, private val subId: Long, paperSource: Int) : PopupWindow(activity){

    val adapter: QbankPopTerrainAdapter = QbankPopTerrainAdapter()
    var listener: TerrainSelectListener? = null
    /**
     * Set true only by the confirm button and reset in showAt. For example, on confirm the
     * listener first gets the selected entry, then dismiss fires the dismiss listener, which sees
     * true and sends no second null.
     */
    var confirmed: Boolean = false
    interface TerrainSelectListener {
        fun onTerrainSelected(terrainEntity: TerrainEntity?)
    }

    init{
        val inflater = LayoutInflater.from(activity)
        val contentView = inflater.inflate(QbankResources.LayoutRes.nqbank_list_pop_terrain, null)
        val llPop = contentView?.findViewById<LinearLayout>(QbankResources.IdRes2.qbank_ll_pop)
        val rvPopTerrain = contentView?.findViewById<RecyclerView>(QbankResources.IdRes2.qbank_rv_pop_terrain)
        val tvPopTerrainCancel = contentView?.findViewById<TextView>(QbankResources.IdRes2.qbank_tv_pop_terrain_cancel)
        val tvPopTerrainSure = contentView?.findViewById<TextView>(QbankResources.IdRes2.qbank_tv_pop_terrain_sure)


        contentView?.let {
            setContentView(it)
        }

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        // A translucent black backdrop; alpha 0x4D is about 30%.
        setBackgroundDrawable(ColorDrawable(0x4D000000))
        // Outside touches do not close the popup. Because it is focusable, closing goes through
        // the buttons, llPop, or the back key.
        isOutsideTouchable = false

        rvPopTerrain?.layoutManager = LinearLayoutManager(activity,OrientationHelper.VERTICAL,false)
        adapter.setMode(paperSource)
        rvPopTerrain?.adapter = adapter


        tvPopTerrainCancel?.setOnClickListener {
            dismiss()
        }

        // A tap on this layout closes the popup like cancel, so the listener gets null.
        llPop?.setOnClickListener { dismiss() }

        tvPopTerrainSure?.setOnClickListener {
            confirmed = true
            listener?.onTerrainSelected(adapter.selectedTerrain)
            dismiss()
        }

        setOnDismissListener {
            if (!confirmed) {
                listener?.onTerrainSelected(null)
            }
            dismiss()
        }

    }

    fun showAt(view: View, text: String) {
        val point = IntArray(2)
        view.getLocationOnScreen(point)
        showAtLocation(view, Gravity.NO_GRAVITY, point[0], point[1] + SizeUtils.dp2px(43f))
        // Runs when the anchor text differs from the adapter's selected city name. This includes
        // the case where nothing is selected, since the text is then compared with null.
        if (text != adapter.selectedTerrain?.getCityName()) adapter.restoreSelection(false, subId)
        // Reset after showing, so a confirm from an earlier opening does not hide this session's
        // null result.
        confirmed = false
    }

    fun setData(terrainEntities: List<TerrainEntity>) {
        adapter.setNewData(terrainEntities)
    }
}
