// Stand-in for org.webrtc.audio.AudioDeviceModule (WebRTC Android library, not served): the audio
// device module interface that ICSAudioDeviceModule implements.
package org.webrtc.audio;

public interface AudioDeviceModule {

    long getNativeAudioDeviceModulePointer();

    void release();

    void setSpeakerMute(boolean mute);

    void setMicrophoneMute(boolean mute);
}
