package com.evdanix.videotransfer.callback;

/**
 * Learning statistics of one play of a class video.
 */
public interface VideoTongjiCallback {

    void onPlayRecord(int videoAlreadyLength, int watchLength, long startTimeStamp, long endTimeStamp, int playError);
}
