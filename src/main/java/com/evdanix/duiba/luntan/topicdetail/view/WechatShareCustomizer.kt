/*
 * Rewrites share parameters for the WeChat friends platform only, switching the title URL's
 * isWeChat flag from 0 to 1.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import cn.sharesdk.framework.Platform
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback
import cn.sharesdk.wechat.friends.Wechat

object WechatShareCustomizer : ShareContentCustomizeCallback {

    override fun onShare(platform: Platform?, paramsToShare: Platform.ShareParams?) {
        if (platform?.name.equals(Wechat.NAME)) {
            // Only the exact substring "&isWeChat=0" matches; other forms of the flag stay
            // unchanged.
            paramsToShare?.titleUrl = paramsToShare?.titleUrl?.replace("&isWeChat=0", "&isWeChat=1")!!
        }
    }

}
