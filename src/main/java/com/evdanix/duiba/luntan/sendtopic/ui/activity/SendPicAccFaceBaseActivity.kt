/*
 * Base activity whose subclasses must each provide a FaceFragment.FaceListener through
 * getFaceCallback.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FaceFragment

abstract class SendPicAccFaceBaseActivity : BaseActivity() {

    abstract fun getFaceCallback(): FaceFragment.FaceListener
}
