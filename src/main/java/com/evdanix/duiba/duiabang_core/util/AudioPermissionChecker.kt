/*
 * Probes microphone access by recording rather than by querying granted permissions. It opens a
 * 44.1 kHz stereo 16-bit AudioRecord on the mic, starts it, and reads one 1024-byte buffer. It
 * returns false in three cases: the recorder could not be built or started, the recorder is not in
 * the recording state afterwards, or the read returns an error or no bytes.
 */
package com.evdanix.duiba.duiabang_core.util

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log

object AudioPermissionChecker {

/**
 * 检测是否有麦克风录制权限
 */
fun hasRecordPermission(): Boolean {
    val sampleRateInHz = 44100  //设置录制的采样率，单位是hz
    val channelConfig = AudioFormat.CHANNEL_IN_STEREO  //设置录制的声音通道，立体声
    val encodingBitrate = AudioFormat.ENCODING_PCM_16BIT //设置编码位率

    //设置最小录制长度
    val minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, encodingBitrate)
    // Any exception from the constructor or from startRecording is logged and swallowed. The null
    // or not-recording check below then turns that failure into false and releases any half-made
    // recorder.
    var audioRecord: AudioRecord? = null
    try {
        //实例化录音功能，设置好声源，采样率，录制通道，编码位率，以及缓冲区大小
        audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC,
                sampleRateInHz, channelConfig, encodingBitrate, minBufferSize)
        audioRecord.startRecording()//开始录制
    } catch (e: Exception) {
        com.tencent.mars.xlog.Log.e("checkRecorderPermissionUndersix", Log.getStackTraceString(e))
        e.printStackTrace()
    }

    //如果录制器没有在录制，或者读出来的缓冲区数据长度为0就判定为无权限
    if (audioRecord == null || audioRecord.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
        audioRecord?.release()
        return false
    }

    val data = ByteArray(1024)
    val read = audioRecord.read(data, 0, data.size)
    if (read == AudioRecord.ERROR_INVALID_OPERATION || read <= 0) {
        audioRecord.stop()
        audioRecord.release()
        return false
    }
    if (audioRecord.recordingState == AudioRecord.STATE_INITIALIZED) {
        return true
    } else {
        // The recorder is used here solely for the check, so it is released.
        audioRecord.stop()
        audioRecord.release()
        return true
    }
}
}
