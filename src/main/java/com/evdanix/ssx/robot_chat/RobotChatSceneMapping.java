package com.evdanix.ssx.robot_chat;

/**
 * The scene of the chat that is open now, and the mini program the chat links to.
 */
public class RobotChatSceneMapping {
    /** Original id of the consult mini program (placeholder, as the app's other mini program ids). */
    private static final String ORIGINAL_ID = "gh_placeholder";
    private static String scene = "";

    static void setScene(String value) {
        scene = value == null ? "" : value;
    }

    public static String getScene() {
        return scene;
    }

    public static String getOriginalId() {
        return ORIGINAL_ID;
    }
}
