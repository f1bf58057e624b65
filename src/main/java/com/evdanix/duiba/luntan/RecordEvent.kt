package com.evdanix.duiba.luntan

/**
 * Recording state sent by the audio panel to the editor screens: 1 recording stopped (shade off),
 * 2 recording started (shade over the text), 3 lock input, 4 unlock input; STOP_PLAYING asks the
 * audio panel to stop a playback.
 */
class RecordEvent(val type: Int) {
    companion object {
        const val STOP_PLAYING = 5

        @JvmStatic
        fun stopType(): Int = STOP_PLAYING
    }
}
