/*
 * Drives native playout without a device: every 10 ms it has native code write 10 ms of decoded
 * 16-bit audio into a direct buffer, then hands that buffer and its format to a caller callback.
 * Native code calls setNativeAudioTrack, then initPlayout, startPlayout and stopPlayout.
 * initPlayout allocates the buffer and a HandlerThread, and startPlayout starts a Timer whose
 * ticks post work to that thread. The volatile stopped flag lets queued ticks bail out after a
 * stop. The volume queries report fixed values.
 */
package org.webrtc.audio;

import android.os.Handler;
import android.os.HandlerThread;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.CalledByNative;
import org.webrtc.NativeClassQualifiedName;

public class ICSAudioTrack {

    private long nativeAudioTrack;
    private boolean initialized = false;
    private volatile boolean stopped = false;

    /**
     * Fixed at 16 bits; the buffer size and every callback invocation rely on it.
     */
    private int bitsPerSample = 16;
    private int sampleRate;
    private int channels;
    private AudioDataCallback callback;
    private ByteBuffer byteBuffer;
    private Timer playoutTimer;
    private Handler audioTrackThreadHandler;
    private HandlerThread audioTrackThread;


    public interface AudioDataCallback {
        void onData(ByteBuffer byteBuffer, int sampleRate, int channels, int bitsPerSample);
    }

    ICSAudioTrack(boolean stereo, int sampleRate, AudioDataCallback callback) {
        this.sampleRate = sampleRate;
        // The stereo flag maps to 2 channels, and anything else to 1.
        channels = stereo ? 2 : 1;
        this.callback = callback;
    }

    @CalledByNative
    public void setNativeAudioTrack(long nativeAudioTrack) {
        this.nativeAudioTrack = nativeAudioTrack;
    }

    @CalledByNative
    int getChannelNum() {
        return channels;
    }

    @CalledByNative
    private int getSampleRate() {
        return sampleRate;
    }

    @CalledByNative
    private boolean initPlayout() {
        // Bytes in one 10 ms chunk: stereo at 48000 Hz gives 2 × 2 × 480 = 1920, and mono at 16000
        // Hz gives 1 × 2 × 160 = 320.
        int bufferCapacity = channels * (bitsPerSample / 8) * (sampleRate / 100);
        byteBuffer = ByteBuffer.allocateDirect(bufferCapacity);
        // Native code writes playout data to this cached address, so setNativeAudioTrack must have
        // run first.
        nativeCacheDirectBufferAddress(nativeAudioTrack, byteBuffer);

        audioTrackThread = new HandlerThread("IcsAudioTrack");
        audioTrackThread.start();
        audioTrackThreadHandler = new Handler(audioTrackThread.getLooper());

        initialized = true;
        return true;
    }

    @CalledByNative
    private boolean startPlayout() {
        // Returns false unless initPlayout has run since the last stop.
        if (!initialized) return false;
        stopped = false;

        //call doPlayout every 10 ms
        playoutTimer = new Timer();
        // Fixed-delay 10 ms schedule whose first tick runs immediately.
        playoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!stopped) {
                    doPlayout();
                }
            }
        }, 0, 10);

        return true;
    }

    private void doPlayout() {
        if (audioTrackThreadHandler == null || stopped) {
            return;
        }
        audioTrackThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because a stop can land between posting and running.
                if (stopped) {
                    return;
                }

                //call native get Data
                nativeGetPlayoutData(nativeAudioTrack, byteBuffer.capacity());

                //call callback.onData
                if (callback != null) {
                    // The same direct buffer is reused on every tick and refilled by the next
                    // native call, so a callback that keeps the audio must copy it before
                    // returning.
                    callback.onData(byteBuffer, sampleRate, channels, bitsPerSample);
                }
            }
        });

    }

    @NativeClassQualifiedName("webrtc::android_adm::ICSAudioTrackJni")
    private static native void nativeCacheDirectBufferAddress(
            long nativeAudioTrackJni, ByteBuffer byteBuffer);

    @NativeClassQualifiedName("webrtc::android_adm::ICSAudioTrackJni")
    private static native void nativeGetPlayoutData(long nativeAudioTrackJni, int bytes);


    @CalledByNative
    private boolean setStreamVolume(int volume) {
        // Accepts any volume and always reports success.
        return true;
    }

    @CalledByNative
    private int getStreamMaxVolume() {
        // Maximum and current volume are both reported as 1, so native code sees full volume.
        return 1;
    }

    @CalledByNative
    private int getStreamVolume() {
        return 1;
    }

    public void setSpeakerMute(boolean mute) {

    }

    /**
     * Stops the timer and the playout thread; initPlayout must run again before the next start.
     */
    @CalledByNative
    public boolean stopPlayout() {
        // Set first so ticks that are already posted or running skip their work; this stop always
        // returns true, even when playout never started.
        stopped = true;
        if (playoutTimer != null) {
            playoutTimer.cancel();
            playoutTimer = null;
        }
        if (audioTrackThread != null) {
            audioTrackThread.quit();
            audioTrackThread = null;
        }
        initialized = false;
        return true;
    }

}
