/*
 * Fresco image contract: make Uris from resource ids or web addresses, set up with a Context, and
 * load a Uri into a SimpleDraweeView.
 */
package com.evdanix.duiba.base_core.api.fresco

import android.content.Context
import android.net.Uri
import com.facebook.drawee.view.SimpleDraweeView

interface IFrescoApi {
    fun getUriByRes(res: Int): Uri

    fun getUriByNetUrl(url: String): Uri

    fun initialize(context: Context)

    fun setImageURI(simpleDraweeView: SimpleDraweeView, uri: Uri)
}
