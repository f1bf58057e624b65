/*
 * Full-screen viewer for one image URL passed as an intent extra. open builds the intent, and
 * onCreate loads the URL into a drawee view that finishes the activity when tapped.
 */
package com.evdanix.clockin.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.clockin.R
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Shows the picture of a gift full screen; a tap closes it.
 */
class ClockInPhotoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clock_activity_photo)
        val photo = findViewById<SimpleDraweeView>(R.id.clock_photo_sdv)
        photo.setImageURI(intent.getStringExtra(EXTRA_URL))
        // Tapping the picture closes the viewer, just like the back key.
        photo.setOnClickListener { finish() }
    }

    companion object {
        const val EXTRA_URL = "url"

        @JvmStatic
        fun open(context: Context, view: View?, url: String?) {
            val intent = Intent(context, ClockInPhotoActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            // A context that is not an Activity, such as the application context, needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
