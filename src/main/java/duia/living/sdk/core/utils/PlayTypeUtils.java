package duia.living.sdk.core.utils;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

/**
 * Reads which kind of room the player was opened with from the action flags of
 * LVDataTransfer's lvData: 1 live / 4 replay; 64 CC online, 32 Gensee online, 256 CC downloaded,
 * 128 Gensee downloaded (as LiveCourseLauncher and the offline cache set them).
 */
public class PlayTypeUtils {

    public enum playType {
        GenseeOnLine, GenseeOffLine, CCOnLine, CCOffLine,
        CCOpenRecordOnLine, GenseeOpenRecordOnLine, CCOpenLiving, GenseeOpenLiving,
        SystemClass, OpenClass, NONE
    }

    /**
     * The player and where its data comes from.
     */
    public static playType PlayType() {
        if (LVDataTransfer.getInstance().getLvData().containAction(256)) {
            return playType.CCOffLine;
        } else if (LVDataTransfer.getInstance().getLvData().containAction(128)) {
            return playType.GenseeOffLine;
        } else if (LVDataTransfer.getInstance().getLvData().containAction(64)) {
            return playType.CCOnLine;
        } else if (LVDataTransfer.getInstance().getLvData().containAction(32)) {
            return playType.GenseeOnLine;
        }
        return playType.NONE;
    }

    /**
     * The online kind of the room: live or replay, CC or Gensee.
     */
    public static playType ClassType() {
        boolean record = LVDataTransfer.getInstance().getLvData().containAction(4);
        switch (PlayType()) {
            case CCOnLine:
                return record ? playType.CCOpenRecordOnLine : playType.CCOpenLiving;
            case GenseeOnLine:
                return record ? playType.GenseeOpenRecordOnLine : playType.GenseeOpenLiving;
            default:
                return PlayType();
        }
    }

    /**
     * A replay of a class schedule (system class) or of a public class.
     */
    public static playType RecordWorkClass() {
        if (LVDataTransfer.getInstance().getLvData().classScheduleId > 0
                || LVDataTransfer.getInstance().getLvData().scheduleId > 0) {
            return playType.SystemClass;
        }
        return playType.OpenClass;
    }
}
