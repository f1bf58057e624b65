package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * Result of the phone verification, sent to the picture panel (true: verified, picking goes on).
 */
class AudioVerifyNotify(var isVerifySuccess: Boolean)
