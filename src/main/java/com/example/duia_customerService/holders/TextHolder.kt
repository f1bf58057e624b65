/*
 * Binds a chat item whose data is a list of Options into a nested vertical RecyclerView that is
 * set up once per holder. The layout, adapter and spacing are fixed in init, so each render only
 * hands the new list to the adapter.
 */
package com.example.duia_customerService.holders

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.duia_customerService.R
import com.example.duia_customerService.adapter.TextHolderAdapter
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.model.Options

/**
 * Shows a list of options inside one chat item, using a nested vertical list.
 */
class TextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var recyclerView: RecyclerView = itemView.findViewById(R.id.tv_recyclerview)
    private var textHolderAdapter: TextHolderAdapter = TextHolderAdapter(itemView.context)
    fun render(chatInfo: ChatInfo<Any>) {
        // The item data must be a MutableList; because generics are erased, the cast does not
        // check that the elements are Options.
        val textList = chatInfo.getDada<Any>() as MutableList<Options>
        textHolderAdapter.addData(textList)
    }

    init {
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = textHolderAdapter
        // The decoration is added here, once, so rebinds do not stack extra spacing.
        recyclerView.addItemDecoration(SpaceDecoration(30))
    }

    inner class SpaceDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Only the bottom edge is set, to spacing in pixels (30 from init), so every item, the
            // last included, gets that gap below it.
            outRect.bottom = spacing
        }
    }
}
