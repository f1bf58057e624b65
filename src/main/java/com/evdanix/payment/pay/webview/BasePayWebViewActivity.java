/*
 * Forwards the activity's resume, pause and destroy events to the AgentWeb instance that a
 * subclass assigns, then passes each event on to the DActivity base. On destroy it also clears the
 * book-shop and book-pay flags on the PayCreater singleton.
 */
package com.evdanix.payment.pay.webview;

import com.evdanix.payment.pay.webview.base.DActivity;
import com.just.agentweb.AgentWeb;

import pay.clientZfb.paypost.creater.PayCreater;

public abstract class BasePayWebViewActivity extends DActivity {
    /**
     * Stays null until a subclass creates it, so each of the three lifecycle hooks below checks
     * for null before touching it.
     */
    protected AgentWeb agentWeb;

    @Override
    protected void onResume() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }

        super.onPause();
    }


    @Override
    protected void onDestroy() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
        PayCreater.getInstance().setBookShop(false);
        PayCreater.getInstance().setBookPay(false);
    }
}
