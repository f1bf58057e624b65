/*
 * Routes forum broadcasts by testing whether the action contains a fixed suffix, so any prefix
 * before the suffix still matches. Branches are tried top to bottom and the first match wins; an
 * action that matches none does nothing. The consultation branches differ only in their scene code
 * and resource id.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evdanix.ssx.app_ssx.MessageNavigator;
import com.evdanix.ssx.lib_common.ssx.ResourceIds;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;

import pay.freelogin.WapJumpUtils;

public class LunTanReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.contains(".topicdetail.ad.open.xiaoneng")) {
            MessageNavigator.startConsult(context, "bbs_index", "c_xqygkxn_bbsconsult", ResourceIds.rcLtggzxhzc, "c_xqygkxn_bbsconsult");
        } else if (action.contains(".topicdetail.ad.open.goodsdetail")) {
            // A missing goodsId extra reaches the book page as the string "-1".
            WapJumpUtils.jumpToBookDetail(context, intent.getIntExtra("goodsId", -1) + "", "bbs_index");
        } else if (action.contains(".topicdetail.ad.open.goodslist")) {
            WapJumpUtils.jumpToGoodsList(context, SsxPreferences.getCurrentSku(context), "bbs_index");
        } else if (action.contains(".luntan.showlogindialog")) {
            String crmPosition = intent.getStringExtra("crmPosition");
            // The show-login-dialog and open-login-activity actions lead to the same login call
            // with the current sku and the sender's crmPosition.
            SsxLoginHelper.startLoginWithSku(context, SsxPreferences.getCurrentSku(context), "bbs_index", crmPosition);
        } else if (action.contains(".luntan.openloginactivity")) {
            String crmPosition = intent.getStringExtra("crmPosition");
            SsxLoginHelper.startLoginWithSku(context, SsxPreferences.getCurrentSku(context), "bbs_index", crmPosition);
        }  else if (action.contains(".topicdetail.collect.information.open.xiaoneng")) {
            MessageNavigator.startConsult(context, "bbs_index", "c_xqylzlxn_bbsconsult",ResourceIds.rcTzxqyzxhzc, "c_xqylzlxn_bbsconsult");
        } else if (action.contains(".topicreply.open.xiaoneng")) {
            MessageNavigator.startConsult(context, "bbs_index", "c_pljpxn_bbsconsult",ResourceIds.rcTzhfzxhzc, "c_pljpxn_bbsconsult");
        }  else if (action.contains(".forum.home.top.right.corner.open.xiaoneng")) {
            MessageNavigator.startConsult(context, "bbs_index", "c_ltysjzxan_consult",ResourceIds.rcLtsyzxhzc, "c_ltysjzxan_consult");
        }
    }
}
