/*
 * Pauses the shared VoicePlayer's MediaPlayer when audio is about to become noisy, as on headset
 * unplug, and posts PlayerPausedEvent; VoicePlayer.setUpPlayer registers this receiver and stop
 * unregisters it.
 */
package com.evdanix.duiba.luntan.voiceplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import org.greenrobot.eventbus.EventBus

class HeadsetDetectReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent?.action) {
            val mediaPlayer = VoicePlayer.sharedInstance.mediaPlayer
            if (mediaPlayer != null) {
                mediaPlayer.pause()
                EventBus.getDefault().post(PlayerPausedEvent())
            }
        }
    }

}
