package com.evdanix.textdown.retry;

/**
 * A failed write of a downloaded file, reported through the Rx chain.
 */
public class DownloadException extends RuntimeException {

    public DownloadException(String message) {
        super(message);
    }
}
