/*
 * Lists topic categories with single selection: each bind draws a row's name and an open or closed
 * icon from its isSelect flag, and a throttled click rewrites isSelect across the shared list,
 * sets selectedId and calls notifyDataSetChanged so every row redraws.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.luntan.LuntanResources
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 帖子分类选择adapter
 */
class TopicChooseAdapter(cate: MutableList<TopicCates>, private val canShow: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the caller's list itself, so isSelect changes made by clicks show outside the adapter.
     */
    private val cates = cate

    /**
     * 当前选中分类的id，未选中时为0
     */
    var selectedId = 0
        private set

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(LuntanResources.LayoutRes.lt_item_choose, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        viewHolder.titleView.text = cates[position].cateName
        // Type 1 hides the whole row, since contentView is the holder's itemView, so the row takes
        // no space and gets no clicks.
        if (cates[position].type == 1) {
            viewHolder.contentView.visibility = View.GONE
        } else {
            viewHolder.contentView.visibility = View.VISIBLE
        }
        val reId: Int
        if (cates[position].isSelect) {
            reId = LuntanResources.Drawable2.lt_type_open
        } else {
            reId = LuntanResources.Drawable2.lt_type_close
        }
        FrescoApi.setImageURI(viewHolder.imageView, Uri.parse("res:///" + reId))
        // throttleFirst lets the first click through and drops further clicks for 1000 ms, so a
        // quick double tap toggles only once.
        RxView.clicks(viewHolder.contentView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    // Tapping the selected row clears all flags and sets selectedId to 0; tapping
                    // another row clears all flags, then marks only that row, so at most one stays
                    // selected. Example: A (id 3, selected) and B (id 7); tapping B gives A false,
                    // B true, selectedId 7.
                    override fun onNext(o: Any) {
                        if (cates[position].isSelect) {
                            for (i in 0 until cates.size) {
                                cates[i].isSelect = false
                            }
                            selectedId = 0
                            this@TopicChooseAdapter.notifyDataSetChanged()
                        } else {
                            for (i in 0 until cates.size) {
                                cates[i].isSelect = false
                            }
                            selectedId = cates[position].id
                            cates[position].isSelect = true
                            this@TopicChooseAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Shows exactly canShow rows; canShow must not exceed cates.size, or binding reads past the
     * end of the list.
     */
    override fun getItemCount(): Int {
        return canShow
    }

    inner class ViewHolder(val contentView:View) : RecyclerView.ViewHolder(contentView) {
        val imageView:SimpleDraweeView = contentView.findViewById(LuntanResources.IdRes2.lt_choose_img)
        val titleView:TextView = contentView.findViewById(LuntanResources.IdRes2.lt_choose_text)

    }
}
