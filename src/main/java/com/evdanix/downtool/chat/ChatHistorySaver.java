/*
 * Saves a session's fetched chat messages to disk as a JSON text file, at most once per session.
 * saveChatHistory builds the cache path and returns early if the file exists. Otherwise it hands
 * an anonymous ChatRequestSource to a ChatSyncController, which reads the session and VOD ids back
 * from it. The controller later delivers the outcome to onResult, which serializes a non-empty
 * list with Gson and writes it.
 */
package com.evdanix.downtool.chat;

import android.content.Context;

import com.evdanix.downtool.chat.fetch.ChatLoadContracts;
import com.evdanix.downtool.chat.fetch.ChatSyncController;
import com.evdanix.tool_core.utils.FileUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

public class ChatHistorySaver {
    private String sessionId;
    private String vodId;
    private Context context;

    public ChatHistorySaver(Context context, String sessionId, String vodId) {
        this.sessionId = sessionId;
        this.vodId = vodId;
        this.context = context;
    }

    public void saveChatHistory() {
        String pathRoot ="duialiving";
        int status =0;
        // Because status is fixed at 0, the path is rootPath +
        // "duialiving/0/chatcache/<sessionId>.txt", and the file's existence is the only marker
        // that a session was already saved.
        String folderPath = FileUtils.rootPath + pathRoot + File.separator +status+"/chatcache/";
        String path = folderPath + sessionId + ".txt";
        boolean has = FileUtils.isFileExists(path);
        if (has) {
            return;
        }

        ChatSyncController syncController = new ChatSyncController(new ChatLoadContracts.ChatRequestSource() {
            @Override
            public String getSessionId() {
                return sessionId;
            }

            @Override
            public String getVodId() {
                return vodId;
            }

            @Override
            public void onResult(Object result) {
                if (result == null) return;
                List data=(List)result;
                if (data!=null&&data.size()>0){
                    String dataJson = new Gson().toJson(data);
                    // Checked again because the result arrives asynchronously, and the file may
                    // have been created since the first check.
                    boolean has = FileUtils.isFileExists(path);
                    if (!has) {
                        FileUtils.writeFile(path, dataJson, false);
                    }
                }
            }

            // Failure codes are ignored, so a failed fetch leaves no file and a later call for the
            // same session tries again.
            @Override
            public void onResultCode(Object result, int code) {

            }
        }, context);

        syncController.start(0);
    }

}
