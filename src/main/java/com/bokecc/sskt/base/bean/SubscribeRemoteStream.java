/*
 * Pairs a remote user's name, role and permission flags with an optional CCStream. attach and
 * detach forward to that stream and silently do nothing while no stream is set. The stream-id and
 * camera checks also handle the no-stream case instead of failing.
 */
package com.bokecc.sskt.base.bean;

import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;

public class SubscribeRemoteStream {
    private String userId;
    private String userName;
    private boolean allowAudio;
    private boolean allowVideo;
    private boolean allowDraw;
    private boolean setupTeacher;
    private boolean lock;
    private  int userRole;
    private CCStream remoteStream;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public CCStream getRemoteStream() {
        return remoteStream;
    }

    public void setRemoteStream(CCStream remoteStream) {
        this.remoteStream = remoteStream;
    }

    public boolean isAllowAudio() {
        return allowAudio;
    }

    public void setAllowAudio(boolean allowAudio) {
        this.allowAudio = allowAudio;
    }

    public boolean isAllowVideo() {
        return allowVideo;
    }

    public void setAllowVideo(boolean allowVideo) {
        this.allowVideo = allowVideo;
    }

    public boolean isAllowDraw() {
        return allowDraw;
    }

    public void setAllowDraw(boolean allowDraw) {
        this.allowDraw = allowDraw;
    }

    public boolean isSetupTeacher() {
        return setupTeacher;
    }

    public void setSetupTeacher(boolean setupTeacher) {
        this.setupTeacher = setupTeacher;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void attach(CCSurfaceRenderer local) throws StreamException {
        // With no stream set, attaching is a no-op rather than an error; the StreamException can
        // only come from the stream's own attach.
        if(remoteStream == null) {
            return;
        }
        remoteStream.attach(local);
    }

    public void detach(CCSurfaceRenderer renderView) throws StreamException {
        if(remoteStream == null) {
            return;
        }
        remoteStream.detach(renderView);
    }

    /**
     * Detaches from the stream without naming a renderer; like the other overload, it returns
     * quietly when no stream is set.
     */
    public void detach() throws StreamException {
        if(remoteStream == null) {
            return;
        }
        remoteStream.detach();
    }

    public boolean isLocalCameraStream() {
        // Also returns true when no stream is set, so a null stream counts the same as a stream
        // whose type is 0.
        return remoteStream == null || remoteStream.getStreamType() == 0;
    }

    public String getStreamId() {
        // Returns null, not an empty string, when there is no stream; callers have to check for
        // it.
        if (remoteStream == null) {
            return null;
        }
        return remoteStream.getStreamId();
    }
}
