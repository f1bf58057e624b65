package com.evdanix.duiba.luntan.voiceplay.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle

/** A small loading dialog: the given layout in the given style. */
class CircleProgressDialog(context: Context, theme: Int, private val layoutId: Int) : Dialog(context, theme) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
    }
}
