package com.evdanix.duiba.luntan.util

/** Another radio topic was started from a list: the player screen reloads for it. */
class DianTaiRefreshEvent
