package com.evdanix.duiba.luntan.voiceplay.entity

/** Playback ended because the stream broke off without network ("nonet"). */
class NonetCompleteEntity(var state: String)
