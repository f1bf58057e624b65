/*
 * Fetches a VOD's chat messages over the network and normalizes them before reporting back.
 * fetchChat issues a GsChatRequester request; on success with a non-empty message list it starts a
 * ChatPostProcessTask, which runs adjustMessages off the calling thread and posts the sorted list
 * to the callback when done. A missing payload or empty list yields onSuccess(null), a business
 * error yields onFailure with the result, and a transport error yields onFailure(null). The
 * response and messages fields are overwritten by each request's success handler.
 */
package com.evdanix.downtool.chat.fetch;

import android.content.Context;
import android.os.AsyncTask;

import com.evdanix.download.R;
import com.evdanix.downtool.chat.model.AllGsChatInfo;
import com.evdanix.downtool.chat.model.GsChatInfo;
import com.evdanix.downtool.chat.api.GsChatRequester;
import com.evdanix.downtool.chat.callback.ApiCallback;
import com.evdanix.downtool.chat.response.ApiResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChatLoader implements ChatLoadContracts.ChatFetcher {

    private AllGsChatInfo response;
    private ArrayList<GsChatInfo> messages;

    @Override
    public void fetchChat(String sessionId, String vodId, final Context context, final ChatLoadContracts.ChatResultCallback onFetchChatListener) {

        GsChatRequester requester = new GsChatRequester();
        requester.requestChatInfo(sessionId, vodId, new ApiCallback<ApiResult<AllGsChatInfo>>(context) {
            @Override
            public void onSuccess(ApiResult<AllGsChatInfo> result) {
                response = result.getData();
                if (response == null) {
                    // Missing data is reported as success with null, so callers must null-check
                    // the result rather than expect onFailure.
                    onFetchChatListener.onSuccess(null);
                    return;
                }
                messages = response.getList_vcmItem();
                String startTime = response.getStartTime();
                if (messages == null || messages.size() == 0) {
                    onFetchChatListener.onSuccess(null);
                    return;
                }
                // The callback is not invoked here; it fires later from the task's onPostExecute.
                new ChatPostProcessTask(messages, startTime, context, onFetchChatListener).execute();
            }

            @Override
            public void onBusinessError(ApiResult result) {
                onFetchChatListener.onFailure(result);
            }

            @Override
            public void onError() {
                onFetchChatListener.onFailure(null);
            }
        });
    }


    /**
     * Keeps its inputs in its own fields rather than reading the loader's, which a later request
     * could replace while this task runs.
     */
    private class ChatPostProcessTask extends AsyncTask<Integer, Integer, ArrayList<GsChatInfo>> {

        ArrayList<GsChatInfo> messages;
        String startTime;
        Context context;
        ChatLoadContracts.ChatResultCallback
                onFetchChatListener;

        public ChatPostProcessTask(ArrayList<GsChatInfo> messages,
                                   String startTime, Context context,
                                   ChatLoadContracts.ChatResultCallback
                                           onFetchChatListener) {
            this.messages = messages;
            this.startTime = startTime;
            this.context = context;
            this.onFetchChatListener = onFetchChatListener;
        }

        @Override
        protected ArrayList<GsChatInfo> doInBackground(Integer... params) {
            // Every message and startTime must be non-null and every time a numeric string; a
            // non-numeric value makes Long.parseLong throw here.
            messages = adjustMessages(messages, startTime, context);
            return messages;
        }

        @Override
        protected void onPostExecute(ArrayList<GsChatInfo> chatInfos) {
            onFetchChatListener.onSuccess(chatInfos);
        }

        protected void onProgressUpdate(Integer... progress) {
        }
    }

    /**
     * Rewrites each message in place: converts its time, wraps bare text in span tags, removes one
     * fixed VIP-icon name span, unescapes &lt; and &gt;, replaces the messages 1 and 2 (bare, or
     * in plain or live-chat-text spans) with the liaotiankou1 and liaotiankou2 strings, and sets
     * chat type 0. It then sorts the same list by time and returns it.
     */
    public ArrayList<GsChatInfo> adjustMessages(ArrayList<GsChatInfo> messages, String startTime, Context context) {
        for (GsChatInfo info : messages) {
            // Times at or after the start become offsets from it, e.g. 1500 with start 1000 gives
            // 500; earlier times become 0.
            if (Long.parseLong(startTime) <= Long.parseLong(info.getTime())) {
                info.setTime(String.valueOf((Long.parseLong(info.getTime()) - Long.parseLong(startTime))));
            } else {
                info.setTime("0");
            }
            String orginMsg = info.getMsg();
            // Any message already mentioning span in either case, in a tag or in its text, is left
            // unwrapped; for example "hi" becomes "<span>hi</span>".
            if (!orginMsg.contains("span") && !orginMsg.contains("SPAN")) {
                orginMsg = "<span>" + orginMsg + "</span>";
            }
            if (orginMsg.contains("<span class=\"name\"><img src='/resources/common/images/index/vip-icon.png' width='15'" +
                    "style='position:relative;top:3px;' />：</span>")) {
                orginMsg = orginMsg.replace("<span class=\"name\"><img src='/resources/common/images/index/vip-icon.png' width='15'" +
                        "style='position:relative;top:3px;' />：</span>", "");
            }

            // replaceAll takes a regex, but these patterns hold no special characters, so they act
            // as literal replacements.
            if (orginMsg.contains("&lt;") || orginMsg.contains("&gt;")) {
                orginMsg = orginMsg.replaceAll("&lt;", "<");
                orginMsg = orginMsg.replaceAll("&gt;", ">");
            }
            if (orginMsg.equals("<span>1</span>") || orginMsg.equals("<SPAN>1</SPAN>")) {
                orginMsg = context.getResources().getString(R.string.liaotiankou1);
            }
            if (orginMsg.equals("<span>2</span>") || orginMsg.equals("<SPAN>2</SPAN>")) {
                orginMsg = context.getResources().getString(R.string.liaotiankou2);
            }
            if (orginMsg.equals("<span class=\"live-chat-text\">1</span>")) {
                orginMsg = context.getResources().getString(R.string.liaotiankou1);
            }

            // The contains check also catches the live-chat-text span inside longer markup and
            // then replaces the whole message with the resource string.
            if (orginMsg.equals("1") || orginMsg.contains("<span class=\"live-chat-text\">1</span>")) {
                orginMsg = context.getResources().getString(R.string.liaotiankou1);
            }
            if (orginMsg.equals("2") || orginMsg.contains("<span class=\"live-chat-text\">2</span>")) {
                orginMsg = context.getResources().getString(R.string.liaotiankou2);
            }
            info.setMsg(orginMsg);
            info.setChatType(0);
        }

        messages = sortMessages(messages);
        return messages;
    }

    //消息按时间排序
    private ArrayList<GsChatInfo> sortMessages(ArrayList<GsChatInfo> messages) {
        // Sorts in place in ascending time order; Collections.sort is stable, so messages with
        // equal offsets, such as several clamped to 0, keep their server order.
        Collections.sort(messages, new Comparator() {

            public int compare(Object o1, Object o2) {
                GsChatInfo info0 = (GsChatInfo) o1;
                GsChatInfo info1 = (GsChatInfo) o2;

                return compareByTime(info0, info1);
            }

            //时间排序
            public int compareByTime(GsChatInfo info0, GsChatInfo info1) {
                // Times here are the offsets written by adjustMessages, so each still parses as a
                // long.
                if (Long.parseLong(info0.getTime()) > Long.parseLong(info1.getTime())) {
                    return 1;
                } else if (Long.parseLong(info0.getTime()) < Long.parseLong(info1.getTime())) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return messages;
    }
}
