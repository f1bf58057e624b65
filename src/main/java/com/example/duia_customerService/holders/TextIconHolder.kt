/*
 * Binds a chat item whose data is a list of Options into a grid RecyclerView whose column count
 * follows the list size. Each render builds a new GridLayoutManager, attaches the same adapter
 * again and hands it the list.
 */
package com.example.duia_customerService.holders

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.duia_customerService.R
import com.example.duia_customerService.adapter.TextIconHolderAdapter
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.model.Options

/**
 * Lays out options in a grid with one column for one item, two for two, and three otherwise.
 */
class TextIconHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerview)
    private var textIconHolderAdapter: TextIconHolderAdapter = TextIconHolderAdapter(itemView.context)
    fun render(chatInfo: ChatInfo<Any>) {
        val list = chatInfo.getDada<Any>() as MutableList<Options>
        // Any size other than 1 or 2, including 0, uses three columns; for example, five options
        // fill one row of three and one row of two.
        when (list.size) {
            1 -> {
                // A new layout manager is set on every render, so a recycled holder picks up the
                // column count of its new list.
                recyclerView.layoutManager = GridLayoutManager(itemView.context, 1)
                recyclerView.adapter = textIconHolderAdapter
                textIconHolderAdapter.addData(list)
            }
            2 -> {
                recyclerView.layoutManager = GridLayoutManager(itemView.context, 2)
                recyclerView.adapter = textIconHolderAdapter
                textIconHolderAdapter.addData(list)
            }
            else -> {
                recyclerView.layoutManager = GridLayoutManager(itemView.context, 3)
                recyclerView.adapter = textIconHolderAdapter
                textIconHolderAdapter.addData(list)
            }
        }
    }

}
