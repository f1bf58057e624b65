/*
 * Wraps calls on the base helper's live-room object for camera, microphone, speaker, view modes,
 * volume, hardware codec and publish resolution, bitrate and fps, logging each request. Nearly
 * every method first checks that ZGBaseHelper reports InitSuccessState; otherwise it only logs a
 * warning, so calls made before initialization are dropped, not queued. The camera and microphone
 * switches also record their flag in publishAV. updateStreamExtraInfo turns those flags into JSON
 * with a platform marker and hands it to the room as stream extra info. Callers reach one lazily
 * created shared instance through sharedInstance.
 */
package com.bokecc.sskt.base.zego;

import com.bokecc.sskt.base.util.LogUtil;
import com.google.gson.JsonObject;
import com.zego.zegoliveroom.b.a_2;

import java.util.HashMap;

/**
 * 用于即构SDK的设置,属性有关摄像头、麦克风的属性,视频预览、拉流、推流的属性,码率帧率的属性等
 */
public class ZGConfigHelper {

    private String logTag = "Zego_Config_Log";
    /**
     * Volatile so that the double-checked locking in sharedInstance hands other threads a fully
     * constructed object.
     */
    public static volatile ZGConfigHelper zgConfigHelper;
    public a_2 zegoAvConfig;
    public com.zego.zegoavkit2.a.a_2 zegoAudioReverbParam;
    /**
     * Static, so the camera and mic flags are shared by every instance, including any made with
     * the public constructor, while publishAV stays per instance. Both read true until an enable
     * call changes them.
     */
    private static Boolean zgCameraState = true;
    private static Boolean zgMicState = true;
    private final String audioKey = "audio";
    private final String videoKey = "video";
    /**
     * Empty until enableCamera or enableMic (or their NotUpdate forms) store a value under "video"
     * or "audio". Absent keys read as null in updateStreamExtraInfo.
     */
    private HashMap<String, Boolean> publishAV = new HashMap<>();

    public Boolean getZgCameraState() {
        return zgCameraState;
    }

    private void setZgCameraState(Boolean zgCameraState) {
        ZGConfigHelper.zgCameraState = zgCameraState;
    }

    public Boolean getZgMicState() {
        return zgMicState;
    }

    private void setZgMicState(Boolean zgMicState) {
        ZGConfigHelper.zgMicState = zgMicState;
    }

    /**
     * zegoAvConfig is created once here and then reused in place by the publish resolution,
     * bitrate and fps setters.
     */
    public ZGConfigHelper() {
        zegoAvConfig = new a_2(3);
        zegoAudioReverbParam = new com.zego.zegoavkit2.a.a_2();
    }

    public static ZGConfigHelper sharedInstance (){
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (zgConfigHelper == null) {
            synchronized (ZGConfigHelper.class) {
                if (zgConfigHelper == null) {
                    zgConfigHelper = new ZGConfigHelper();
                }
            }
        }
        return zgConfigHelper;
    }

    /**
     * 启用/停止摄像头，启用/停止推流中的视频数据
     * @param enable true - 启用摄像头，false - 停止摄像头
     */
    public void enableCamera(boolean enable) {
        // Before initialization nothing changes, neither the stored flags nor the extra info; only
        // the warning is logged.
        if (isInitSDKSuccess()){
            LogUtil.i(logTag, enable ? "启用摄像头" : "关闭摄像头");
            ZGBaseHelper.sharedInstance().getZegoLiveRoom().e(enable);
            setZgCameraState(enable);
            publishAV.put(videoKey, enable);
            // Sends the new video flag together with the last stored audio flag. For example,
            // enableMic(false) then enableCamera(true) publishes audio false and video true.
            updateStreamExtraInfo();
        }
    }

    /**
     * 启用/停止摄像头，启用/停止推流中的视频数据，不更新流附加信息
     * @param enable true - 启用摄像头，false - 停止摄像头
     */
    public void enableCameraNotUpdate(boolean enable) {
        // Same steps as enableCamera without sending extra info, so a caller can switch camera and
        // mic and then call updateStreamExtraInfo once.
        if (isInitSDKSuccess()){
            LogUtil.i(logTag, enable ? "启用摄像头" : "关闭摄像头");
            ZGBaseHelper.sharedInstance().getZegoLiveRoom().e(enable);
            setZgCameraState(enable);
            publishAV.put(videoKey, enable);
        }
    }

    /**
     * 启用/停止麦克风，启用/停止推流中的音频数据
     * @param enable true - 启用麦克风，false - 停止麦克风
     */
    public void enableMic(boolean enable){
        // Unlike enableCamera, this logs before the init check, so the line appears even when the
        // call is rejected.
        LogUtil.i(logTag, enable ? "启用麦克风" : "关闭麦克风");
        if (isInitSDKSuccess()){
            ZGBaseHelper.sharedInstance().getZegoLiveRoom().d(enable);
            setZgMicState(enable);
            publishAV.put(audioKey, enable);
            updateStreamExtraInfo();
        }
    }

    /**
     * 启用/停止麦克风，不更新流附加信息
     * @param enable true - 启用麦克风，false - 停止麦克风
     */
    public void enableMicNotUpdate(boolean enable){
        LogUtil.i(logTag, enable ? "启用麦克风" : "关闭麦克风");
        if (isInitSDKSuccess()){
            ZGBaseHelper.sharedInstance().getZegoLiveRoom().d(enable);
            // Like enableCameraNotUpdate, the audio flag is still recorded, so the next
            // updateStreamExtraInfo call publishes it.
            setZgMicState(enable);
            publishAV.put(audioKey, enable);
        }
    }

    /**
     * Returns true only in InitSuccessState. Every caller treats false as "do nothing".
     */
    private boolean isInitSDKSuccess(){
        if (ZGBaseHelper.sharedInstance().getZGBaseState() != ZGBaseHelper.ZGBaseState.InitSuccessState) {
            LogUtil.w(logTag, "设置失败! SDK未初始化, 请先初始化SDK");
            return false;
        }
        return true;
    }

    /**
     * 打开/关闭扬声器
     * @param enable true - 打开扬声器，false - 关闭扬声器
     */
    public void enableSpeaker(boolean enable){
        LogUtil.i(logTag, enable ? "开启扬声器" : "关闭扬声器");
        if (isInitSDKSuccess()){
            ZGBaseHelper.sharedInstance().getZegoLiveRoom().a(enable);
        }
    }

    /**
     * 设置预览视图模式
     * @param viewMode 填写数字
     */
    public void setPreviewViewMode(int viewMode){
        LogUtil.i(logTag, "设置预览视图模式 viewMode :"+viewMode);
        if (isInitSDKSuccess()){
            ZGBaseHelper.sharedInstance().getZegoLiveRoom().d(viewMode);
        }
    }

    /**
     * 开启/关闭硬件解码
     * @param enable true - 开启硬解，false - 关闭硬解
     */
    public void enableHardwareDecode(boolean enable){
        LogUtil.i(logTag, enable ? "开启硬解" : "关闭硬解");
        // No init check: this is a static call on the room class, so it runs whatever state the
        // base helper is in.
        com.zego.zegoliveroom.a_2.h(enable);
    }

    /**
     * 开启/关闭硬件编码
     * @param enable true - 开启硬编，false - 关闭硬编
     */
    public void enableHardwareEncode(boolean enable){
        LogUtil.i(logTag, enable ? "开启硬编" : "关闭硬编");
        // Like enableHardwareDecode, this does not go through isInitSDKSuccess.
        com.zego.zegoliveroom.a_2.g(enable);
    }

    /**
     * 开启/关闭前置摄像头
     * @param enable true - 前置摄像头，false - 后置摄像头
     */
    public void setFrontCam(boolean enable){
        LogUtil.i(logTag, enable ? "开启前置摄像头" : "关闭前置摄像头");
        if (isInitSDKSuccess()){
            ZGBaseHelper.sharedInstance().getZegoLiveRoom().c(enable);
        }
    }

    /**
     * 设置拉流音量
     * @param volume 音量
     */
    public void setPlayVolume(int volume){
        LogUtil.i(logTag, "设置拉流音量, volume :"+volume);
        if (isInitSDKSuccess()){
            ZGBaseHelper.sharedInstance().getZegoLiveRoom().b(volume);
        }
    }

    /**
     * 设置拉流视图模式
     * @param viewMode 填写数字
     */
    public void setPlayViewMode(int viewMode, String streamID){
        LogUtil.i(logTag, "设置拉流视图模式 viewMode : " + "" +viewMode + "streamID :"+streamID);
        if (isInitSDKSuccess()){
            ZGBaseHelper.sharedInstance().getZegoLiveRoom().a(viewMode, streamID);
        }
    }

    /**
     * 设置推流分辨率
     */
    public void setPublishResolution(int width, int height) {
        LogUtil.i(logTag, "设置推流分辨率 width :"+width+"-height : "+height);
        if (isInitSDKSuccess()){
            com.zego.zegoliveroom.a_2 zegoLiveRoom = ZGBaseHelper.sharedInstance().getZegoLiveRoom();
            // The same zegoAvConfig instance is changed in place and passed to the room again, so
            // it carries whatever setVideoBitrate or setPublishVideoFps stored in it earlier.
            // Those two setters follow the same pattern.
            zegoAvConfig.a(width, height);
            zegoLiveRoom.a(zegoAvConfig);
        }
    }

    /**
     * 设置视频码率
     */
    public void setVideoBitrate(int videoBitrate){
        LogUtil.i(logTag, "设置视频码率 videoBitrate : "+videoBitrate);
        if (isInitSDKSuccess()){
            com.zego.zegoliveroom.a_2 zegoLiveRoom = ZGBaseHelper.sharedInstance().getZegoLiveRoom();
            zegoAvConfig.b(videoBitrate);
            zegoLiveRoom.a(zegoAvConfig);
        }
    }

    /**
     * 设置视频帧率
     */
    public void setPublishVideoFps(int fps){
        LogUtil.i(logTag, "设置视频帧率 fps : "+fps);
        if (isInitSDKSuccess()){
            com.zego.zegoliveroom.a_2 zegoLiveRoom = ZGBaseHelper.sharedInstance().getZegoLiveRoom();
            zegoAvConfig.a(fps);
            zegoLiveRoom.a(zegoAvConfig);
        }
    }

    /**
     * 开启/关闭预览镜像
     */
    public void enablePreviewMirror(boolean enable){
        LogUtil.i(logTag, enable ? "开启预览镜像" : "关闭预览镜像");
        if (isInitSDKSuccess()){
            ZGBaseHelper.sharedInstance().getZegoLiveRoom().b(enable);
        }
    }

    /**
     * 控制是否启用音频流播放
     */
    public void activateAudioPlayStream(String streamID, boolean enable){
        LogUtil.i(logTag, "流ID : "+streamID+ "-是否接收音频数据" +enable);
        if (isInitSDKSuccess()){
            ZGBaseHelper.sharedInstance().getZegoLiveRoom().a(streamID, enable);
        }
    }

    /**
     * 控制是否启用视频流播放
     */
    public void activateVideoPlayStream(String streamID, boolean enable){
        LogUtil.i(logTag, "流ID : "+streamID+ "-是否接收视频数据" +enable);
        if (isInitSDKSuccess()){
            ZGBaseHelper.sharedInstance().getZegoLiveRoom().b(streamID, enable);
        }
    }

    /**
     * Returns the live map, not a copy, so changes the caller makes show up in the next
     * updateStreamExtraInfo.
     */
    public HashMap<String, Boolean> getPublishAV() {
        return publishAV;
    }

    /**
     * Replaces the map outright, and later enable calls write into the new one. If the new map
     * lacks either key, updateStreamExtraInfo reads null for it.
     */
    public void setPublishAV(HashMap<String, Boolean> publishAV) {
        this.publishAV = publishAV;
    }

    /**
     * 将平台及音视频开关状态作为流附加信息更新
     */
    public void updateStreamExtraInfo(){
        // Has no isInitSDKSuccess check of its own; enableCamera and enableMic call it only after
        // their check passes. Gson adds a missing flag as JSON null, so after only enableMic(true)
        // the object holds platform 1, audio true and video null.
        JsonObject streamExtra = new JsonObject();
        streamExtra.addProperty("platform", 1);
        streamExtra.addProperty(audioKey, publishAV.get(audioKey));
        streamExtra.addProperty(videoKey, publishAV.get(videoKey));
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().c(streamExtra.toString());
    }
}
