package com.example.duia_customerService.events

/**
 * Posted when a bottom chip is tapped: the chat of this entNumber replaces the current one.
 */
class ToOtherChatEvent(val entNumber: Int)
