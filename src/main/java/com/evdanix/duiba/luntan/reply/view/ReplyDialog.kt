package com.evdanix.duiba.luntan.reply.view

import android.app.Dialog
import android.content.Context

/**
 * The reply dialog the reply presenter may be given besides (or instead of) its list view; the
 * presenter only holds it.
 */
class ReplyDialog(context: Context) : Dialog(context)
