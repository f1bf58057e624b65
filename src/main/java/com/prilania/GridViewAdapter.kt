/*
 * Feeds one page of a paged icon grid from a shared list of home module entries. The list is split
 * into pages of pageSize entries and curIndex picks the page, so every adapter method turns a grid
 * position into a list index by adding curIndex * pageSize. getView reuses recycled rows through a
 * ViewHolder kept in the view tag, then fills the icon, name and VIP badge from that entry.
 */
package com.prilania

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.home.HomeModelInfoEntity

class GridViewAdapter(context: Context, private val mData: ArrayList<HomeModelInfoEntity>, private val curIndex: Int, private val pageSize: Int) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    class ViewHolder {
        lateinit var nameView: TextView
        lateinit var iconView: ImageView
        lateinit var vipView: ImageView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        if (null == convertView) {
            view = inflater.inflate(R.layout.nqbank_home_item_gridview, parent, false)
            holder = ViewHolder()
            holder.nameView = view.findViewById(R.id.qbank_gv_tv) as TextView
            holder.vipView = view.findViewById(R.id.qbank_gv_vip) as ImageView
            holder.iconView = view.findViewById(R.id.qbank_gv_iv) as ImageView
            view.tag = holder
        } else {
            view = convertView
            // A recycled view carries the holder stored when it was first inflated, so the
            // findViewById lookups above run once per row.
            holder = convertView.tag as ViewHolder
        }
        // With pageSize 8 and curIndex 2, position 3 reads entry 19.
        val pos = position + curIndex * pageSize

        setIcon(holder.iconView, mData[pos].code)
        holder.nameView.text = mData[pos].modelName
        // The badge shows only when isVip is exactly 2; any other value hides it.
        holder.vipView.visibility = if (mData[pos].isVip != 2) View.GONE else View.VISIBLE

        return view
    }

    override fun getItem(position: Int): Any {
        return mData[position + curIndex * pageSize]
    }

    override fun getItemId(position: Int): Long {
        return (position + curIndex * pageSize).toLong()
    }

    override fun getCount(): Int {
        // Earlier pages report pageSize, and the last page gets the remainder: with 19 entries,
        // pageSize 8 and curIndex 2, 19 is not above 24, so the count is 19 - 16 = 3.
        return if (mData.size > (curIndex + 1) * pageSize) pageSize else mData.size - curIndex * pageSize
    }

    // Picks the grid icon for a module code; unknown codes clear the image
    fun setIcon(iv: ImageView, code: Int) {
        when (code) {
            5 ->
                iv.setImageResource(R.drawable.nqbank_home_gvp_nbyt)
            8 ->
                iv.setImageResource(R.drawable.nqbank_home_gvp_zxlx)
            12 ->
                iv.setImageResource(R.drawable.nqbank_home_gvp_kslx)
            1 ->
                iv.setImageResource(R.drawable.nqbank_home_gvp_khlx)
            2 ->
                iv.setImageResource(R.drawable.nqbank_home_gvp_zjcs)
            3 ->
                iv.setImageResource(R.drawable.nqbank_home_gvp_lszt)
            20 ->
                iv.setImageResource(R.drawable.nqbank_home_gvp_txjx)
            21 ->
                iv.setImageResource(R.drawable.nqbank_home_gvp_kdlx)
            else ->
                iv.setImageDrawable(null)
        }
    }
}
