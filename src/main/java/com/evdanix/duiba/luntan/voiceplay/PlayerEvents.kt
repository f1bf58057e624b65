package com.evdanix.duiba.luntan.voiceplay

/* Events of the radio player on the EventBus. */

/** Playback was paused (user, headset unplugged, another recording). */
class PlayerPausedEvent

/** The audio is prepared and started. */
class PlayerPreparedEvent

/** Playback resumed. */
class VoiceResumeEvent
