/*
 * Connects a ChatRequestSource to a ChatLoader: start pulls the session and VOD ids from the
 * source, runs the fetch, and relays success to onResult and failure to onResultCode.
 */
package com.evdanix.downtool.chat.fetch;

import android.content.Context;

public class ChatSyncController {

    private ChatLoadContracts.ChatRequestSource requestSource;
    private Context context;

    private ChatLoadContracts.ChatFetcher fetcher;

    public ChatSyncController(ChatLoadContracts.ChatRequestSource requestSource, Context context) {
        this.requestSource = requestSource;
        this.context = context;
        this.fetcher = new ChatLoader();
    }

    public void start(int startModel) {
        fetcher.fetchChat(requestSource.getSessionId(), requestSource.getVodId(), context, new ChatLoadContracts.ChatResultCallback() {
            @Override
            public void onSuccess(Object result) {
                requestSource.onResult(result);
            }

            @Override
            public void onFailure(Object result) {
                // A null failure result, which ChatLoader sends on a transport error, maps to code
                // 1; a non-null business result maps to code 2.
                if (result == null) {
                    requestSource.onResultCode(result, 1);// 1 未获取到返回数据
                } else {
                    requestSource.onResultCode(result, 2);// 获取数据失败
                }
            }
        });
    }

}
