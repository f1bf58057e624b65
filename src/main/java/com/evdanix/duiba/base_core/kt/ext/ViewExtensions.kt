/*
 * Gives every View a short ctx alias for its context.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.content.Context
import android.view.View

val View.ctx: Context get() = context
