/*
 * Lists ClassListBean items in a RecyclerView, with one SSXCourseAiClassHolder per row built from
 * the parent's context. Binding hands the holder the bean, its index and the list size, and a
 * holder of any other type is left unbound.
 */
package com.android.duia.courses.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.holder.SSXCourseAiClassHolder
import com.evdanix.ai_class.frame.ClassListBean

internal class SSXCourseAiClassAdapter(
    private val data: ArrayList<ClassListBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder = SSXCourseAiClassHolder.newInstance(parent.context)

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if(holder is SSXCourseAiClassHolder){
            holder.update(data[i],i,data.size)
        }
    }
}
