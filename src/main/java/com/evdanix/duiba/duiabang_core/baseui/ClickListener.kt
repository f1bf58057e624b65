/*
 * Defines the callback interface that views pass their clicked View through.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.view.View

interface ClickListener{
    fun click(view:View)
}
