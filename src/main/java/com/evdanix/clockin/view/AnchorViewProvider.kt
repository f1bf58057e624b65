package com.evdanix.clockin.view

import android.view.View

/**
 * A screen that gives the award dialog a view to shrink towards when it closes.
 */
interface AnchorViewProvider {
    val anchorView: View?
}
