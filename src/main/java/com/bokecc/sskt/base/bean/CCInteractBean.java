/*
 * Holds the settings and session values of one interactive room as a plain mutable bean. These
 * cover the current user's identity, server values and tokens, media and bitrate settings,
 * switches kept as ints, and nested UserSetting, Room and SpeakRotate objects. Each accessor reads
 * or writes one field directly, with no checks, conversion or copying, so a value read back is
 * exactly what was last set or the field's initial value. Instances are Serializable, so Java
 * serialization carries every field they reference along with them.
 */
package com.bokecc.sskt.base.bean;

import androidx.annotation.Nullable;

import java.io.Serializable;

import org.json.JSONObject;

public class CCInteractBean implements Serializable {
    /**
     * lock starts false, so a bean that was never filled reads as not locked.
     */
    private boolean lock = false;
    private String docServer;
    private String liveToken;
    private String chatURL;
    /**
     * template starts at 1, not 0, so a bean whose setTemplate was never called reports 1.
     */
    private int template = 1;
    private String followId;
    private int roomMaxMaiCount;
    private int vunionCount;
    private boolean allowChat;
    private int liveStatus;
    /**
     * Marked nullable: getLiveTime may return null, and callers have to handle that case.
     */
    @Nullable
    private String liveTime;
    /**
     * startTime and lastTime are plain longs that start at 0; this class fixes no unit for them.
     */
    private long startTime;
    private long lastTime;
    private String pushUrl;
    private String userName;
    private String userId;
    private String userRole;
    private String userSessionId;
    /**
     * allAllowAudio is the only boolean flag here that starts true; lock, allowChat,
     * hasAudioMedia, hasVideoMedia and hasMedia all start false.
     */
    private boolean allAllowAudio = true;
    /**
     * Int fields without an initializer, like this one and the bitrate, count and switch fields,
     * read 0 until set, so 0 and "never set" cannot be told apart.
     */
    private int mediaMode;
    private int lianmaiMode;
    private int talkerBitrate;
    private int presenterBitrate;
    /**
     * hasAudioMedia, hasVideoMedia and hasMedia are three separate fields; nothing in this class
     * derives hasMedia from the other two, so each must be set on its own.
     */
    private boolean hasAudioMedia;
    private boolean hasVideoMedia;
    private boolean hasMedia = false;
    /**
     * audio and video keep the JSONObject references they are given; the getters return those same
     * objects, so changes made through a getter's result show up in the bean.
     */
    private JSONObject audio;
    private JSONObject video;
    private UserSetting userSetting;
    private Room room;
    private String mqServerToken;
    private String newMqServer;
    private int showExit;
    private String videoId;
    private int mediaType;
    private String warmVideoUrl;
    private String videoZoom;
    private String areaCode;//地区编码
    private String isp;
    private SpeakRotate speakRotate;
    private int assistantSwitch;
    private int manualRecord;
    private String liveId;
    /**
     * reportLiveId starts as an empty string rather than null, so getReportLiveId returns a
     * non-null value until something sets it to null.
     */
    private String reportLiveId = "";
    private String mediaId;
    private String otherToken;
    private int doubleTechSwitch;
    private String techRoomId;
    private int bitrateLimit;
    private int talkerOpenAudio;
    private int platform;
    private int pubCdnSwitch=0;
    private String agoAppId;
    private String agoToken;
    private int aid;
    private String zegoToken;
    private long zegoAppId;
    /**
     * zegoAppsign stores the caller's array itself, not a copy, and getmZegoAppsign hands back
     * that same array, so later writes to it on either side are shared.
     */
    private byte[] zegoAppsign;
    private String zegoStreamId;
    private String agoRtmpCdn;
    /**
     * chatURL, docServer and pushUrl are stored exactly as passed in, with no format or null
     * checks.
     */
    public String getChatURL() {
        return chatURL;
    }

    public void setChatURL(String chatURL) {
        this.chatURL = chatURL;
    }

    public String getDocServer() {
        return docServer;
    }

    public void setDocServer(String docServer) {
        this.docServer = docServer;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getLiveToken() {
        return liveToken;
    }

    public void setLiveToken(String liveToken) {
        this.liveToken = liveToken;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    @Nullable
    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(@Nullable String liveTime) {
        this.liveTime = liveTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserSessionId() {
        return userSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        this.userSessionId = userSessionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * Returns the stored UserSetting reference, or null if setUserSetting was never called; the
     * same holds for getRoom and getSpeakRotate.
     */
    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public int getMediaMode() {
        return mediaMode;
    }

    public void setMediaMode(int mediaMode) {
        this.mediaMode = mediaMode;
    }

    public int getLianmaiMode() {
        return lianmaiMode;
    }

    public void setLianmaiMode(int lianmaiMode) {
        this.lianmaiMode = lianmaiMode;
    }

    public int getTalkerBitrate() {
        return talkerBitrate;
    }

    public void setTalkerBitrate(int talkerBitrate) {
        this.talkerBitrate = talkerBitrate;
    }

    public int getPresenterBitrate() {
        return presenterBitrate;
    }

    public void setPresenterBitrate(int presenterBitrate) {
        this.presenterBitrate = presenterBitrate;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public int getRoomMaxMaiCount() {
        return roomMaxMaiCount;
    }

    public void setRoomMaxMaiCount(int roomMaxMaiCount) {
        this.roomMaxMaiCount = roomMaxMaiCount;
    }

    public int getVunionCount() {
        return vunionCount;
    }

    public void setVunionCount(int vunionCount) {
        this.vunionCount = vunionCount;
    }

    /**
     * The accessors for allowChat are named isAollowChat and setAollowChat; any code that finds
     * them by name must use that spelling.
     */
    public boolean isAollowChat() {
        return allowChat;
    }

    public void setAollowChat(boolean aollowChat) {
        this.allowChat = aollowChat;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isAllAllowAudio() {
        return allAllowAudio;
    }

    public void setAllAllowAudio(boolean allAllowAudio) {
        this.allAllowAudio = allAllowAudio;
    }

    public SpeakRotate getSpeakRotate() {
        return speakRotate;
    }

    public void setSpeakRotate(SpeakRotate speakRotate) {
        this.speakRotate = speakRotate;
    }

    /**
     * hasMedia() has no get or is prefix, unlike getHasAudioMedia and getHasVideoMedia, and it
     * returns only the hasMedia field.
     */
    public boolean hasMedia() {
        return hasMedia;
    }

    public void setHasMedia(boolean hasMedia) {
        this.hasMedia = hasMedia;
    }

    public JSONObject getAudio() {
        return audio;
    }

    public void setAudio(JSONObject audio) {
        this.audio = audio;
    }

    public JSONObject getVideo() {
        return video;
    }

    public void setVideo(JSONObject video) {
        this.video = video;
    }

    public int getShowExit() {
        return showExit;
    }

    public void setShowExit(int showExit) {
        this.showExit = showExit;
    }

    /**
     * getVideZoom and setVideZoom read and write the videoZoom field despite their shorter
     * spelling.
     */
    public String getVideZoom() {
        return videoZoom;
    }

    public void setVideZoom(String videZoom) {
        this.videoZoom = videZoom;
    }

    /**
     * areaCode and isp are stored as passed in; the setter parameter names differ from the field
     * names but each setter writes its own field.
     */
    public void setAreaCode(String code) {
        areaCode = code;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setIsp(String isp_str) {
        isp = isp_str;
    }

    public String getIsp() {
        return isp;
    }

    public void setAssistantSwitch(int assistant) {
        assistantSwitch = assistant;
    }

    public int getAssistantSwitch() {
        return assistantSwitch;
    }

    public boolean getHasAudioMedia() {
        return hasAudioMedia;
    }

    public void setHasAudioMedia(boolean hasAudioMedia) {
        this.hasAudioMedia = hasAudioMedia;
    }

    public boolean getHasVideoMedia() {
        return hasVideoMedia;
    }

    public void setHasVideoMedia(boolean hasVideoMedia) {
        this.hasVideoMedia = hasVideoMedia;
    }

    public void setManualRecord(int manual) {
        manualRecord = manual;
    }

    public int getManualRecord() {
        return manualRecord;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getWarmVideoUrl() {
        return warmVideoUrl;
    }

    public void setWarmVideoUrl(String warmVideoUrl) {
        this.warmVideoUrl = warmVideoUrl;
    }

    public void setMqServerToken(String token) {
        mqServerToken = token;
    }

    public String getMqServerToken() {
        return mqServerToken;
    }

    public void setNewMqServer(String server) {
        newMqServer = server;
    }

    public String getNewMqServer() {
        return newMqServer;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveId() {
        return liveId;
    }

    /**
     * Returns the empty-string initial value until setReportLiveId is called; it is kept apart
     * from liveId, and setting one never changes the other.
     */
    public String getReportLiveId() {
        return reportLiveId;
    }

    public void setReportLiveId(String liveId) {
        this.reportLiveId = liveId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getOtherToken() {
        return otherToken;
    }

    public void setOtherToken(String otherToken) {
        this.otherToken = otherToken;
    }

    public int getDoubleTechSwitch() {
        return doubleTechSwitch;
    }

    public void setDoubleTechSwitch(int doubleTechSwitch) {
        this.doubleTechSwitch = doubleTechSwitch;
    }

    public void setTechRoomId(String techRoomId) {
        this.techRoomId = techRoomId;
    }

    public String getTechRoomId(){
        return techRoomId;
    }

    public int getBitrateLimit() {
        return bitrateLimit;
    }

    public void setBitrateLimit(int bitrateLimit) {
        this.bitrateLimit = bitrateLimit;
    }

    public int getTalkerOpenAudio() {
        return talkerOpenAudio;
    }

    public void setTalkerOpenAudio(int talkerOpenAudio) {
        this.talkerOpenAudio = talkerOpenAudio;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getAgoAppId(){
        return agoAppId;
    }

    public void setAgoAppId(String agoAppId) {
        this.agoAppId = agoAppId;
    }

    public String getAgoToken(){
        return agoToken;
    }

    public void setAgoToken(String agoToken) {
        this.agoToken = agoToken;
    }

    public int getAid(){
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getAgoRtmpCdn() {
        return agoRtmpCdn;
    }

    public void setAgoRtmpCdn(String agoRtmpCdn) {
        this.agoRtmpCdn = agoRtmpCdn;
    }

    public String getZegoStreamId() {
        return zegoStreamId;
    }

    public void setZegoStreamId(String zegoStreamId) {
        this.zegoStreamId = zegoStreamId;
    }

    /**
     * getmZegoAppsign, getmZegoAppId and getmZegoToken carry an extra "m" that their setters lack;
     * each getter still reads the same field its setter writes.
     */
    public byte[] getmZegoAppsign() {
        return zegoAppsign;
    }

    public void setZegoAppsign(byte[] zegoAppsign) {
        this.zegoAppsign = zegoAppsign;
    }

    /**
     * zegoAppId is a long and reads 0 until setZegoAppId is called.
     */
    public long getmZegoAppId() {
        return zegoAppId;
    }

    public void setZegoAppId(long zegoAppId) {
        this.zegoAppId = zegoAppId;
    }

    public String getmZegoToken() {
        return zegoToken;
    }

    public void setZegoToken(String zegoToken) {
        this.zegoToken = zegoToken;
    }

    /**
     * Returns 0 until set, the same value the field is explicitly initialised with.
     */
    public int getPubCdnSwitch() {
        return pubCdnSwitch;
    }

    public void setPubCdnSwitch(int pubCdnSwitch) {
        this.pubCdnSwitch = pubCdnSwitch;
    }
}
