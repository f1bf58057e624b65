package duia.living.sdk.living.play.chain.interceptor;

import duia.living.sdk.core.helper.common.LoggerHelper;

/**
 * The AI-class progress poll of the player: each poll gives the position and the length of the
 * video (ms, -1 when unknown); the last ones are kept for the AI class's report.
 */
public class LivingPollingInterceptor {

    private long lastPosition = -1;
    private long lastTotal = -1;

    public void requestVideo(long position, long total) {
        lastPosition = position;
        lastTotal = total;
        LoggerHelper.e("requestVideo>>[" + position + "," + total + "]", "", false, "直播轮询");
    }

    public long getLastPosition() {
        return lastPosition;
    }

    public long getLastTotal() {
        return lastTotal;
    }
}
