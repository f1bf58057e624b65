package com.evdanix.qbank.view.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Player surface of the question analysis video (missing class, written from
 * QbankVideoActivity): the platform VideoView, whose prepare / completion listeners, play,
 * pause, seek and position calls are the ones the screen uses.
 */
public class QbankVideoView extends VideoView {

    public QbankVideoView(Context context) {
        super(context);
    }

    public QbankVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QbankVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
