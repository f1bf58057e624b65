/*
 * Builds a native audio device module whose capture side is a caller-supplied frame generator and
 * whose playout side is a caller-supplied data callback, in place of the device microphone and
 * speaker. The Builder collects the generator, the callback, a stereo flag and an output sample
 * rate. create wraps the generator in an ICSAudioRecord and the callback in an ICSAudioTrack, and
 * passes both to the native factory. The returned native handle is kept until release drops the
 * reference.
 */
package org.webrtc.audio;

import android.content.Context;

import org.webrtc.JNINamespace;
import org.webrtc.JniCommon;

@JNINamespace("webrtc::jni")
public class ICSAudioDeviceModule implements AudioDeviceModule {

    /**
     * Native handle from nativeCreateAudioDeviceModule; 0 means it has already been released.
     */
    private long nativeAudioDeviceModule;
    private ICSAudioRecord audioInput;
    private ICSAudioTrack audioOutput;

    public ICSAudioDeviceModule(ICSAudioRecord audioInput, ICSAudioTrack audioOutput, boolean useStereoOutput) {
        this.audioInput = audioInput;
        this.audioOutput = audioOutput;
        // Stereo input is derived from the generator's channel count: exactly 2 channels means
        // stereo, and any other count means mono. Output stereo comes straight from the caller's
        // flag.
        this.nativeAudioDeviceModule = nativeCreateAudioDeviceModule(
                audioInput, audioOutput, audioInput.getChannelNum() == 2, useStereoOutput);
    }

    @Override
    public long getNativeAudioDeviceModulePointer() {
        return this.nativeAudioDeviceModule;
    }

    @Override
    public void release() {
        // The zero check makes release idempotent, so a second call does not release the native
        // reference twice.
        if (nativeAudioDeviceModule != 0) {
            JniCommon.nativeReleaseRef(nativeAudioDeviceModule);
            nativeAudioDeviceModule = 0;
        }
    }

    @Override
    public void setSpeakerMute(boolean mute) {
        // Mute calls are delegated to the Java-side record and track objects rather than to native
        // code.
        audioOutput.setSpeakerMute(mute);
    }

    @Override
    public void setMicrophoneMute(boolean mute) {
        audioInput.setMicrophoneMute(mute);
    }

    private static native long nativeCreateAudioDeviceModule(ICSAudioRecord audioInput,
                                                             ICSAudioTrack audioOutput,
                                                             boolean isStereoInput,
                                                             boolean isStereoOutput);

    public static class Builder {
        private Context context;
        private ICSAudioRecord.AudioFrameGeneratorInterface generator;
        private ICSAudioTrack.AudioDataCallback callback;
        /**
         * Defaults are mono output at 16000 Hz, which gives 160 frames per 10 ms playout chunk.
         */
        private boolean useStereoOutput = false;
        private int outputSampleRate = 16000;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAudioInput(ICSAudioRecord.AudioFrameGeneratorInterface audioInput) {
            this.generator = audioInput;
            return this;
        }

        public Builder setAudioOutput(ICSAudioTrack.AudioDataCallback audioOutput) {
            this.callback = audioOutput;
            return this;
        }

        public Builder setUseStereoOutput(boolean use) {
            this.useStereoOutput = use;
            return this;
        }

        public Builder setOutputSampleRate(int sampleRate) {
            this.outputSampleRate = sampleRate;
            return this;
        }

        public ICSAudioDeviceModule create(){
            // The same useStereoOutput flag sets both the track's channel count and the native
            // module's output-stereo argument, so the two always agree.
            return new ICSAudioDeviceModule(new ICSAudioRecord(generator), new ICSAudioTrack(useStereoOutput, outputSampleRate, callback), useStereoOutput);
        }
    }
}
