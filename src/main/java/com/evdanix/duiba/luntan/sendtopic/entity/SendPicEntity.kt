package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * One cell of the picture panel: the picked picture, its compressed copy that is sent, and the
 * drawable shown for the add-button cell (empty paths).
 */
class SendPicEntity(var picPath: String, var picCatePath: String, var resId: Int)
