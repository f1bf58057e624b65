/*
 * start builds a MediaRecorder and keeps it in recorder only once recording has begun. stop takes
 * it back, ends it and frees it, and does nothing when none is running.
 */
package com.evdanix.duiba.luntan.sendtopic.view

import android.content.Context
import android.media.MediaRecorder
import com.tencent.mars.xlog.Log
import java.io.File

/**
 * Records the voice of a topic or reply into an AAC file at the given path.
 */
class LuntanRecorder(private val path: String?, private val context: Context?) {

    private var recorder: MediaRecorder? = null

    fun start() {
        val target = path ?: return
        // The parent folder is created so the output file can be opened.
        File(target).parentFile?.mkdirs()
        var created: MediaRecorder? = null
        try {
            val r = MediaRecorder()
            created = r
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setOutputFile(target)
            r.prepare()
            r.start()
            recorder = r
        } catch (e: Exception) {
            Log.e("LuntanRecorder", "start failed: $e")
            // A recorder that failed part way through setup is released rather than kept.
            created?.release()
            recorder = null
        }
    }

    fun stop() {
        val r = recorder ?: return
        // Clearing the field first makes a second stop return at once.
        recorder = null
        try {
            r.stop()
        } catch (e: RuntimeException) {
            Log.e("LuntanRecorder", "stop failed: $e")
        }
        r.release()
    }
}
