package com.evdanix.duiba.luntan.voiceplay.entity

/** The player's state for other screens: "start" or "stop". */
class MediaplayStateInfo(var state: String)
