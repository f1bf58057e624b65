/*
 * onCreate builds the screen in code, then either plays the cached file at once or starts one
 * asynchronous request for the lesson's address. play seeks to the saved position before starting.
 * onPause reports the position only when the screen is finishing, and this runs before onDestroy
 * stops playback. onDestroy drops any pending request.
 */
package com.evdanix.video;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.evdanix.video.api.ApiClient;
import com.evdanix.video.bean.VideoUrlBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The recorded-lesson player behind "landvideo://<package>.duiavideo" (AI-class chapters, class
 * reports and the offline class cache). A cached lesson plays its file (extra videoPath); any
 * other lesson asks the video service for the lecture's address. Playing starts at the last
 * watch position (extra watchProgress, minutes). On closing, the extras go back with the new
 * position to the class's record receiver (CourseRecordReceiver), which saves and uploads them.
 */
public class LandVideoActivity extends Activity {

    /**
     * ComponentName(this, ...) resolves this class name in this app's own package, so the receiver
     * must be built into the same app.
     */
    static final String RECORD_RECEIVER = "com.evdanix.ai_class.receiver.CourseRecordReceiver";

    VideoView videoView;
    TextView messageView;
    /**
     * Held so onDestroy can cancel a request that has not finished.
     */
    private Disposable request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; the text sits over the video's top-left
        // corner.
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        messageView = new TextView(this);
        messageView.setTextColor(Color.WHITE);
        messageView.setText(getIntent().getStringExtra("courseName"));
        root.addView(messageView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
        setContentView(root);
        videoView.setMediaController(new MediaController(this));

        Intent intent = getIntent();
        String videoPath = intent.getStringExtra("videoPath");
        // The cached file is used only when the flag is set and a path is present; otherwise the
        // address is fetched.
        if (intent.getBooleanExtra("isCacheVideo", false) && !TextUtils.isEmpty(videoPath)) {
            play(videoPath);
        } else {
            // Both ids arrive as strings; an empty or missing value becomes 0.
            long lectureId = TextUtils.isEmpty(intent.getStringExtra("lectureId")) ? 0 : Long.parseLong(intent.getStringExtra("lectureId"));
            int videoType = TextUtils.isEmpty(intent.getStringExtra("player_type")) ? 0 : Integer.parseInt(intent.getStringExtra("player_type"));
            request = ApiClient.getVideoService(this).getVideoUrl(intent.getIntExtra("courseId", 0), lectureId, 1, videoType, 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // Only state 0 with a non-empty list counts as success, and the first
                        // entry's address is played.
                        if (result.getState() == 0 && result.getResInfo() != null && !result.getResInfo().isEmpty()) {
                            VideoUrlBean url = result.getResInfo().get(0);
                            play(url.getVideoUrl());
                        } else {
                            // The failure message replaces the course name in the text view.
                            messageView.setText("视频加载失败");
                        }
                    }, error -> messageView.setText("视频加载失败"));
        }
    }

    private void play(String path) {
        videoView.setVideoPath(path);
        // watchProgress is in minutes and seekTo takes milliseconds: 3 minutes seeks to 180000.
        videoView.seekTo(getIntent().getIntExtra("watchProgress", 0) * 60000);
        videoView.start();
    }

    /**
     * Sends the lesson's extras with the position reached (minutes) to the record receiver.
     */
    void reportProgress() {
        Intent intent = getIntent();
        int length = intent.getIntExtra("lastVideoLength", 0);
        // Integer division rounds down to whole minutes, so 125000 ms reports 2.
        int watched = videoView.getCurrentPosition() / 60000;
        // Keeps the furthest point reached, so watching less this time does not lower the saved
        // maximum.
        int max = Math.max(watched, intent.getIntExtra("lastMaxProgress", 0));
        // Copying the launch intent carries every extra, the course and lecture ids included, to
        // the receiver.
        Intent record = new Intent(intent);
        record.setAction(null);
        // Clearing the action and data means the copy carries none of the launching deep link; the
        // explicit component alone picks the receiver.
        record.setData(null);
        record.setComponent(new ComponentName(this, RECORD_RECEIVER));
        record.putExtra("watchProgress", watched);
        record.putExtra("lastMaxProgress", max);
        // Marks the lesson finished only when the maximum equals the length exactly; otherwise the
        // incoming flag is passed on unchanged.
        record.putExtra("isFinish", max == length ? 1 : intent.getIntExtra("isFinish", 0));
        sendBroadcast(record);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
        // Going to the background does not report; only closing the screen does.
        if (isFinishing()) {
            reportProgress();
        }
    }

    @Override
    protected void onDestroy() {
        if (request != null) {
            request.dispose();
        }
        // Runs after reportProgress, which still needs the player's current position.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
