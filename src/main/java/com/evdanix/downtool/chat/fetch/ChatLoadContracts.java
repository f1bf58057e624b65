/*
 * Declares the callback interfaces of the chat fetch chain: a ChatRequestSource supplies ids and
 * receives outcomes, a ChatFetcher loads chat, and the package-private ChatResultCallback carries
 * success or failure between them.
 */
package com.evdanix.downtool.chat.fetch;

import android.content.Context;

public class ChatLoadContracts {
    public interface ChatFetcher {

        void fetchChat(String sessionId, String vodId, Context context, ChatLoadContracts.ChatResultCallback onFetchChatListener);

    }

    public interface ChatRequestSource {
        String getSessionId();

        String getVodId();

        void onResult(Object result);

        void onResultCode(Object result, int code);
    }

    interface ChatResultCallback {

        void onSuccess(Object result);

        void onFailure(Object result);
    }


}
