package com.evdanix.duiba.duiabang_core.baseui

import android.app.Activity

/**
 * The object the in-app browser hands to its pages as "supportJs".
 */
class QbankSession(val activity: Activity)
