/*
 * A dialog single-action listener whose onAction does nothing when called.
 */
package com.evdanix.qbank.ui.home

import com.evdanix.qbank.view.QbankDialog

class EmptyActionListener internal constructor() : QbankDialog.DialogSingleListener {
    override fun onAction() {

    }
}
