/*
 * Callback contract that reports a chosen item by its integer position.
 */
package com.evdanix.guide.popwindow

interface ItemSelectListener {
    fun onItemSelected(position: Int)
}
