/*
 * Supplies audio from a caller-supplied generator to native code in place of a microphone. Native
 * code calls setNativeAudioRecord, then initRecording, startRecording and stopRecording, in that
 * order. initRecording allocates a direct buffer for one 10 ms chunk and registers its address
 * natively. startRecording runs a 10 ms Timer that posts work to a HandlerThread, where each run
 * has the generator fill the buffer and reports the byte count to native code. The volatile
 * stopped flag is read on both the timer thread and the handler thread, so queued work is dropped
 * once a stop begins.
 */
package org.webrtc.audio;

import android.os.Handler;
import android.os.HandlerThread;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.CalledByNative;
import org.webrtc.NativeClassQualifiedName;

class ICSAudioRecord {
    private long nativeAudioRecord;
    private boolean initialized = false;
    private volatile boolean stopped = false;

    private AudioFrameGeneratorInterface generator;
    private Timer recordingTimer;
    private HandlerThread audioRecordThread;
    private Handler audioRecordThreadHandler;
    private ByteBuffer audioByteBuffer;
    private int sampleRate;
    private int channelNumber;
    private int bitsPerSample;
    private int framesPerBuffer;

    /**
     * The generator must write up to 10 ms of audio into out and return the number of bytes
     * written. Its format getters are read only once, in the constructor.
     */
    public interface AudioFrameGeneratorInterface {
        public int generateFramesForNext10Ms(ByteBuffer out);

        public int getSampleRate();

        public int getChannelNumber();

        public int getBitsPerSample();
    }

    ICSAudioRecord(AudioFrameGeneratorInterface generator) {
        this.generator = generator;
        this.sampleRate = generator.getSampleRate();
        this.channelNumber = generator.getChannelNumber();
        this.bitsPerSample = generator.getBitsPerSample();
        // Frames in 10 ms, using integer division: 48000 Hz gives 480 and 44100 Hz gives 441.
        this.framesPerBuffer = sampleRate / 100;
    }

    @CalledByNative
    private void setNativeAudioRecord(long nativeAudioRecord) {
        this.nativeAudioRecord = nativeAudioRecord;
    }

    @CalledByNative
    int getChannelNum() {
        return channelNumber;
    }

    @CalledByNative
    private int getSampleRate() {
        return sampleRate;
    }

    @CalledByNative
    private int getBitsPerSample() {
        return bitsPerSample;
    }

    @CalledByNative
    private int initRecording() {
        // One 10 ms chunk in bytes; for example, 2 channels × (16 / 8) bytes × 480 frames = 1920
        // bytes. The buffer must be direct because native code reads its address.
        audioByteBuffer = ByteBuffer.allocateDirect(channelNumber * (bitsPerSample / 8) * framesPerBuffer);
        // Needs the handle from setNativeAudioRecord, so the native side must set it before
        // calling initRecording.
        nativeCacheDirectBufferAddress(nativeAudioRecord, audioByteBuffer);

        audioRecordThread = new HandlerThread("IcsAudioRecord");
        audioRecordThread.start();
        audioRecordThreadHandler = new Handler(audioRecordThread.getLooper());
        initialized = true;
        return framesPerBuffer;
    }

    @CalledByNative
    private boolean startRecording() {
        // Starting without a preceding initRecording, including after a stop, fails with false.
        if (!initialized) return false;
        stopped = false;
        //call doRecord every 10 ms
        recordingTimer = new Timer();
        // Fixed-delay schedule with no initial delay: the first tick runs at once, and each later
        // tick runs about 10 ms after the previous one started.
        recordingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!stopped) {
                    doRecord();
                }
            }
        }, 0, 10);
        return true;
    }

    @CalledByNative
    private boolean stopRecording() {
        // Set before tearing down, so any tick or posted runnable still in flight sees it and
        // skips its work.
        stopped = true;
        if (audioRecordThread != null) {
            audioRecordThread.quit();
            audioRecordThread = null;
        }
        initialized = false;
        if (recordingTimer != null) {
            recordingTimer.cancel();
            recordingTimer.purge();
            recordingTimer = null;
            // Returns true only when a timer was running; a stop without a prior start returns
            // false.
            return true;
        }
        return false;
    }

    private void doRecord() {
        if (audioRecordThreadHandler == null || stopped) {
            return;
        }

        audioRecordThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because stop may happen between posting and running.
                if (stopped) {
                    return;
                }
                //convert data source
                int resultBytes = generator.generateFramesForNext10Ms(audioByteBuffer);
                ((Buffer) audioByteBuffer).clear();
                // Passes the generator's byte count so native code reads only that many bytes from
                // the cached buffer address.
                nativeDataIsRecorded(nativeAudioRecord, resultBytes);
            }
        });

    }

    @NativeClassQualifiedName("webrtc::android_adm::ICSAudioRecordJni")
    private native void nativeCacheDirectBufferAddress(
            long nativeAudioRecordJni, ByteBuffer byteBuffer);

    @NativeClassQualifiedName("webrtc::android_adm::ICSAudioRecordJni")
    private native void nativeDataIsRecorded(long nativeAudioRecordJni, int bytes);

    void setMicrophoneMute(boolean mute){

    }
}
