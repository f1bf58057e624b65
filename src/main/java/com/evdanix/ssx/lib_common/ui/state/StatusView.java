package com.evdanix.ssx.lib_common.ui.state;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A state page: its root view, the message and image views in it, and the retry listener its
 * tap calls. The five-argument form also sets the image.
 */
public class StatusView extends StatusHolder {
    private final View view;
    private final TextView messageView;
    private final ImageView imageView;
    private final StateRetryListener retryListener;

    public StatusView(View view, int messageId, int imageId, StateRetryListener retryListener) {
        this.view = view;
        View message = view.findViewById(messageId);
        View image = view.findViewById(imageId);
        this.messageView = message instanceof TextView ? (TextView) message : null;
        this.imageView = image instanceof ImageView ? (ImageView) image : null;
        this.retryListener = retryListener;
    }

    public StatusView(View view, int messageId, int imageId, int imageRes, StateRetryListener retryListener) {
        this(view, messageId, imageId, retryListener);
        if (imageView != null && imageRes != 0) {
            imageView.setImageResource(imageRes);
        }
    }

    public View getView() {
        return view;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** Taps on the page call the retry listener with the given state. */
    void bindRetry(final int state) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry(state);
                }
            }
        });
    }
}
