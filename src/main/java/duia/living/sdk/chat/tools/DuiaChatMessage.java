/*
 * A mutable chat message holder. The parsing code sets the raw strText and strRich, and then the
 * derived fields: msgType, headImg, giftNum, the parsed message and two span copies for the list
 * and the danmu. The message type and the chat type are separate int codes. msgType says what the
 * message is, and chatType says which live or replay chat it came from.
 */
package duia.living.sdk.chat.tools;

import android.text.SpannableStringBuilder;

/**
 * 聊天内容用的bean
 */
public class DuiaChatMessage {
    public static final String USER_ROLE_PUBLISHER = "publisher";
    public static final String USER_ROLE_STUDENT = "student";
    public static final String USER_ROLE_SELF = "self";
    /**
     * These message-type codes are what ChatUtils.treatmentMsgType writes and treatmentMsg
     * branches on.
     */
    public static final int MSG_TYPE_TEXT = 0; // 文字,图文
    public static final int MSG_TYPE_GIFT = 1; // 礼物
    public static final int MSG_TYPE_KOU1 = 2; // 扣1
    public static final int MSG_TYPE_KOU2 = 3; // 扣2
    /**
     * Live chat types are positive and replay chat types are negative.
     */
    public static final int CHATTYPE_CASTLIVING = 1; // cast直播聊天
    public static final int CHATTYPE_CCLIVING = 2; // cc直播聊天
    public static final int CHATTYPE_CASTRECORD = -1; // cast回放聊天
    public static final int CHATTYPE_CCRECORD = -2; // cc回放聊天

    /**
     * This starts as text. Classification can change it to gift, kou1 or kou2.
     */
    private int msgType = MSG_TYPE_TEXT; // 消息类型
    private int readed = 0;           // 是否读过
    private int chatType;             // 聊天的类型

    private String sendTime;         // 发送时间
    private String viewerId;          // 发送者id
    private String sendName;          // 发送者name
    private String headImg;          // 头像
    private String userRole;          // 用户角色
    /**
     * 1 means VIP and any other value is shown as non-VIP by toString.
     */
    private int vipState = 0;        // 是否是VIP:1是vip,0非vip
    /**
     * Only 1, 5 or 10 are set by ChatUtils.getGiftNum.
     */
    private int giftNum = 1;         // 礼物数量,默认为 1

    private String strText;          // 文本消息
    private String strRich;          // 富文本消息
    private CharSequence message;           // 文本消息内容
    private String ccCustomUa;        // cc自定义类型
    /**
     * This copy of the parsed text is built for the danmu. It is package-visible so code in this
     * package can reach it directly.
     */
    SpannableStringBuilder danmuContent;
    /**
     * This span holds the parsed message content for the chat list. treatmentMsg fills it.
     */
    SpannableStringBuilder SSBContent;

    /**
     * Marks messages that came from history rather than live delivery. It defaults to false.
     */
    boolean historyType;

    @Override
    public String toString() {
        // Omits msgType, chatType, sendTime and readed, and prints vipState as a label rather than
        // as the number.
        return "{" +
                ", viewerId='" + viewerId + '\'' +
                ", sendName='" + sendName + '\'' +
                ", headImg='" + headImg + '\'' +
                ", userRole='" + userRole + '\'' +
                ", vipState=" + (vipState == 1 ? "vip":"非vip") +
                ", giftNum=" + giftNum +
                ", strText='" + strText + '\'' +
                ", strRich='" + strRich + '\'' +
                ", message=" + message +
                ", ccCustomUa='" + ccCustomUa + '\'' +
                '}';
    }

    public int getVipState() {
        return vipState;
    }

    public void setVipState(int vipState) {
        this.vipState = vipState;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getViewerId() {
        return viewerId;
    }

    public void setViewerId(String viewerId) {
        this.viewerId = viewerId;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getStrText() {
        return strText;
    }

    public void setStrText(String strText) {
        this.strText = strText;
    }

    public String getStrRich() {
        return strRich;
    }

    public void setStrRich(String strRich) {
        this.strRich = strRich;
    }

    public CharSequence getMessage() {
        // Never returns null: an unset message reads as an empty string, so callers can append it
        // safely.
        return message == null ? "" : message;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setSSBContent(SpannableStringBuilder sb) {
        this.SSBContent = sb;
    }

    public SpannableStringBuilder getSSBContent() {
        return SSBContent;
    }

    public String getCcCustomUa() {
        return ccCustomUa;
    }

    /**
     * Note the capital CC in this setter, which does not match the getter's name.
     */
    public void setCCCustomUa(String customUa) {
        this.ccCustomUa = customUa;
    }

    public void setDanmuContent(SpannableStringBuilder danmuContent) {
        this.danmuContent = danmuContent;
    }

    public SpannableStringBuilder getDanmuContent() {
        return danmuContent;
    }

    /**
     *  设置历史消息标记
     */
    public void setHistoryType(boolean historyType) {
        this.historyType = historyType;
    }
    /**
     * 获取历史消息标记
     */
    public boolean getHistoryType() {
        return historyType;
    }
}
