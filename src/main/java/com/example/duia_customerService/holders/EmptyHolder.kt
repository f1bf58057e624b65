/*
 * A ViewHolder that only wraps its view and binds nothing.
 */
package com.example.duia_customerService.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
