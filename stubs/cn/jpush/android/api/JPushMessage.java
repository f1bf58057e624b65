// Stand-in for JPush (cn.jpush.android.api.JPushMessage, vendor SDK, not served): the result of a
// tag/alias operation handed to JPushMessageReceiver.onTagOperatorResult.
package cn.jpush.android.api;

public class JPushMessage {
    private final int errorCode;
    private final int sequence;

    public JPushMessage(int sequence, int errorCode) {
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + "}";
    }
}
