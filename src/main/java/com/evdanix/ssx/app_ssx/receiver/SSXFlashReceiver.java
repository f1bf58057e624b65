/*
 * It handles flash-sale push broadcasts by action. The home action is accepted and does nothing.
 * The goods-detail action logs an analytics event named after the display slot and opens the book
 * detail. The paid-user action logs an order-completion event and opens goods or book detail
 * according to a commodity type string. Both data-carrying actions read the FLASH_BUNDLE_NAME
 * bundle and skip their work when it is absent.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdanix.ssx.app_ssx.MessageNavigator;
import com.umeng.analytics.MobclickAgent;

import pay.clientZfb.PayClient;
import pay.freelogin.WapJumpUtils;

/**
 * 推送闪购广播
 *
 */
public class SSXFlashReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getBundleExtra("FLASH_BUNDLE_NAME");
        if (intent.getAction() != null && intent.getAction().equals("FLASH_HOME_ACTION")) {
            return;
        } else if (intent.getAction() != null && intent.getAction().equals("FLASH_GOODS_DETAIL_ACTION")) {
            if (bundle != null) {
                int id = bundle.getInt("FLASH_JUMP_DETAIL_ID", 0);
                int position = bundle.getInt("FLASH_JUMP_DETAIL_GOODS_POSITION", 0);
                String result = "";
                // Positions 0 and 1 map to the two display slots, and any other position leaves
                // result as an empty string.
                if (position == 0) {
                    result = "Home_page_flash_sale_Commodity_display_position_1";
                } else if (position == 1) {
                    result = "Home_page_flash_sale_Commodity_display_position_2";
                }
                MobclickAgent.onEvent(context, result);
                MessageNavigator.openBookDetail(context, id + "", PayClient.SourceType.other);
            }
            return;
        } else if (intent.getAction() != null && intent.getAction().equals("FLASH_PAID_USER_JUMP_ACTION")) {
            if (bundle != null) {
                MobclickAgent.onEvent(context, "Home_page_flash_sale_order_completion");
                long id = bundle.getLong("PAID_COMMODITY_ID", 0);
                // The empty default keeps a null out of the string switch, where it would throw.
                String type = bundle.getString("PAID_COMMODITY_TYPE", "");
                switch (type) {
                    // System and thematic goods share the goods-detail page, book uses the book
                    // page, and any other type only logs the event.
                    case "system":
                    case "thematic":
                        WapJumpUtils.jumpToGoodsDetail(context, id + "", "home_page");//商品详情
                        break;
                    case "book":
                        WapJumpUtils.jumpToBookDetail(context, id + "", "home_page");//图书详情
                        break;
                }
            }
            return;
        }
    }
}
