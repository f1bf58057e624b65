package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

/** Another user's avatar shown full screen (extra "userHeadUrl"); a tap closes it. */
class ShowPersonHeadActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val headView = SimpleDraweeView(this)
        headView.setBackgroundColor(android.graphics.Color.BLACK)
        headView.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
        headView.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(intent.getStringExtra("userHeadUrl")))
        headView.setOnClickListener { finish() }
        setContentView(headView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
