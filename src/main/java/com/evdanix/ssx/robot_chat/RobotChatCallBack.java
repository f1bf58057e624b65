package com.evdanix.ssx.robot_chat;

import android.content.Context;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

/**
 * What the robot chat asks of the app: log in, open a mini program page, open a web page.
 */
public interface RobotChatCallBack {
    void login(@NotNull Bundle bundle);

    void jumMiniProgram(@NotNull Context context, @NotNull String path, int position);

    void jumH5(@NotNull Context context, @NotNull String url);
}
