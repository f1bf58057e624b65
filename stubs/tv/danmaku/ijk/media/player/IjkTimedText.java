// Stand-in for tv.danmaku.ijk.media.player.IjkTimedText (ijkplayer 0.8.8, not served):
// one subtitle line of the playing video.
package tv.danmaku.ijk.media.player;

import android.graphics.Rect;

public final class IjkTimedText {
    private final Rect bounds;
    private final String text;

    public IjkTimedText(Rect bounds, String text) {
        this.bounds = bounds;
        this.text = text;
    }

    public Rect getBounds() {
        return bounds;
    }

    public String getText() {
        return text;
    }
}
