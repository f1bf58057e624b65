/*
 * Turns raw chat strings into typed, renderable chat messages and provides small chat helpers:
 * drawable and bitmap loading, send-text length checks, a blocked-keyword test and the kou-1/kou-2
 * icon spans. chatTransform is the main path. treatmentMsgType first fills the avatar URL and sets
 * msgType (text, gift, kou1 or kou2) from strText and strRich. treatmentMsg then renders the
 * content according to that msgType and the message's chatType. The order matters because
 * treatmentMsg branches on the msgType that treatmentMsgType sets.
 */
package duia.living.sdk.chat.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.evdanix.tool_core.helper.UserSession;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.living.chat.kit.ChatKitTools;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ChatUtils {
    /**
     * Loads a drawable and gives it bounds from its intrinsic size, so it can be placed in text or
     * compound drawables without any further setBounds call.
     */
    public static Drawable getDrawableByResource(Context context, @DrawableRes int drawableResource) {
        Drawable drawable = context.getResources().getDrawable(drawableResource);
        if (null != drawable) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicWidth());
        }
        return drawable;
    }

    /**
     * Decodes an image file as if it were drawn at 240 dpi and scales it to the device density. On
     * a 480 dpi screen the bitmap comes out twice as wide and tall; on a 160 dpi screen it comes
     * out at two thirds of its size. Any failure, such as a missing file or a decode error, is
     * printed and yields null.
     */
    public static Bitmap loadResBitmap(Context mContext, String path) {
        InputStream is = null;
        try {
            Resources r = mContext.getResources();
            BitmapFactory.Options mOptionsTemp = new BitmapFactory.Options();
            mOptionsTemp.inDensity = 240;
            mOptionsTemp.inScreenDensity = r.getDisplayMetrics().densityDpi;
            mOptionsTemp.inTargetDensity = r.getDisplayMetrics().densityDpi;
            is = new FileInputStream(path);
            Bitmap mBitmapTemp = BitmapFactory.decodeStream(is, new Rect(),
                    mOptionsTemp);
            return mBitmapTemp;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != is) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 验证聊天文字
     */
    public static String checkSendMSG(String data) {
        // A null result means the text may be sent. Otherwise the result is the message to show
        // the user.
        String checkResult = null;
        if (TextUtils.isEmpty(data)) {
            checkResult = "评论内容不能为空";
        } else if (data.length() > 50) {
            checkResult = "您发送的文本长度超出50个数限制，请检查!";
        }
        return checkResult;
    }

    /**
     * 判断评论是否包含敏感词
     */
    public static boolean checkChat(String content, String keywords) {
        //屏蔽关键字 默认写入字符串逗号、空
        if (keywords == null || keywords.equals("")) {
            // This default list is used only when the caller passes null or an empty string.
            keywords = "大爷,婊子,cao,废话,不太好,扣扣,加群,举报,##JOIN##,优惠,qq"
                    + ",别报,垃圾,日结,淘宝,无需费用,加Q,日结,不好,奇葩,中公,差劲,二逼,566,233,育德,华图,屏蔽,戈比,个比,犊子,鳖,王八,玩意,犊子,尼玛,脑残,宣传手段,营销,不是免费吗,屁,脸,tuo,滚,听腻,煞笔,洗脑,炮,臭,做爱,擦,sb,shabi,拖,托,狐逻,胡洛,广告,骗,妹的,丫,马扁,吹牛,仁和,恒企,中华会,投诉,态度不好,东奥,huluo,菊花,忽悠,太差,课不好,神经,麻痹,fuck,傻逼,二货";
        }
        // These extra entries are appended whether or not the caller supplied a list.
        String keywordList = keywords + ",系统消息,W0E0L0C0O0M0E,*info*";
        //匹配使用
        //去掉评论当中评论中人员组别
        String regEx = "【\\b[\\w|.]*|\\】\\b|】";
        // Removes every char from the keyword list that is not CJK, a word char, '|' or a comma.
        // For example "##JOIN##" is reduced to "JOIN" and "*info*" to "info".
        String regEx_ = "[^\\u4e00-\\u9fa5|\\w|,]";
        String cleanContent = content.replaceAll(regEx, "");
        keywordList = keywordList.replaceAll(regEx_, "");

        if (!keywordList.equals("")) {
            String[] arr = keywordList.split(",");
            for (int index = 0; index < arr.length; index++) {
                arr[index] = arr[index].trim();
                if (!arr[index].equals("")) {
                    // Only when the supplied list was all whitespace is the raw content checked.
                    // In every other case the tag-stripped content is checked. Both checks ignore
                    // case and return on the first keyword found.
                    if (TextUtils.isEmpty(keywords.trim())) {
                        if (content.toLowerCase().contains(arr[index].toLowerCase())) {
                            return true;
                        }
                        if (arr[index].toLowerCase().equals(content.toLowerCase())) {
                            return true;
                        }
                    } else {
                        if (cleanContent.toLowerCase().contains(arr[index].toLowerCase())) {
                            return true;
                        }
                        if (arr[index].toLowerCase().equals(cleanContent.toLowerCase())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取扣1、扣2对应的图文
     *
     * @param opt 可以为1，2
     **/
    public static CharSequence getOptionImage(Context context, int opt) {
        // If opt is neither 1 nor 2, the thrown exception is caught and tag stays null, so null is
        // returned.
        String tag = null;
        Bitmap icon = null;
        try {
            if (opt == 1) {
                tag = "[扣1]";
                icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.lv_icon_show_kou1);
            } else if (opt == 2) {
                tag = "[扣2]";
                icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.lv_icon_show_kou2);
            } else {
                throw new IllegalAccessException("----- opt's value is wrong-----");
            }
            // The icon is enlarged 1.5 times, so a 40×40 source becomes 60×60 before it is wrapped
            // in a span with the tag text.
            Matrix matrix = new Matrix();
            matrix.postScale(1.5f, 1.5f);

            Bitmap realBitmap = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(),
                    icon.getHeight(), matrix, true);
            return ChatInputUtils.convetToSpan(tag, realBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception. For a valid opt whose bitmap could not be built, the
        // caller gets the plain tag text, such as "[扣1]", instead of an image.
        return tag;
    }

    /**
     * 去除聊天弹幕图文错乱
     *
     * @param message 需要处理的数据
     * @return 处理之后的实体类
     */
    public static DuiaChatMessage treatmentMsg(DuiaChatMessage message) {
        //动画表情实体类
        DuiaChatMessage duiaChatMessage = message;
        try {
            //转义之后的聊天内容
            String strRich = message.getStrRich();
            //普通文字
            Spanned ssbTxt = null;
            //表情转换之后的数据
            SpannableStringBuilder messageContent = new SpannableStringBuilder();
            // Only text messages are parsed here. Kou and gift messages go straight to parseUa,
            // and any other type is returned untouched.
            if (message.getMsgType() == DuiaChatMessage.MSG_TYPE_TEXT) {
                if (message.getChatType() == DuiaChatMessage.CHATTYPE_CASTLIVING) {
                    // Content that already carries emotion <IMG> tags is parsed as HTML. Other
                    // content is denoised first and then parsed by the kit's own parser.
                    if (strRich.contains("<IMG src=\"emotion")) {
                        ssbTxt = ChatKitTools.parseByHtml(strRich);
                    } else {
                        ssbTxt = ChatKitTools.parseByMe(ChatKitTools.strToDenoise(strRich));
                    }
                } else if (message.getChatType() == DuiaChatMessage.CHATTYPE_CCLIVING) {
                    ssbTxt = ChatKitTools.parseByMe(ChatKitTools.strToDenoise(strRich));
                } else if (message.getChatType() == DuiaChatMessage.CHATTYPE_CASTRECORD) {
                    // Replay messages of this chat type get an extra denoise pass before the same
                    // HTML-or-custom choice is made.
                    String chatStr = ChatKitTools.genseeDenoise(message.getStrRich());
                    if (chatStr.contains("<IMG src=\"emotion")) {
                        ssbTxt = ChatKitTools.parseByHtml(chatStr);
                    } else {
                        ssbTxt = ChatKitTools.parseByMe(ChatKitTools.strToDenoise(chatStr));
                    }
                } else if (message.getChatType() == DuiaChatMessage.CHATTYPE_CCRECORD) {
                    ssbTxt = ChatKitTools.parseByMe(ChatKitTools.strToDenoise(strRich));
                }
                //礼物转义之后的数据
                duiaChatMessage = ChatKitTools.parseUa(message);
            } else if (message.getMsgType() == DuiaChatMessage.MSG_TYPE_KOU1 || message.getMsgType() == DuiaChatMessage.MSG_TYPE_KOU2) {
                //礼物转义之后的数据
                return ChatKitTools.parseUa(message);
            } else if (message.getMsgType() == DuiaChatMessage.MSG_TYPE_GIFT) {
                return ChatKitTools.parseUa(message);
            } else {
                return message;
            }

            // The parsed text goes into three places: the message, a separate copy for the danmu,
            // and the SSB content built below.
            duiaChatMessage.setMessage(ssbTxt);
            duiaChatMessage.setDanmuContent(new SpannableStringBuilder().append(ssbTxt));

            if (duiaChatMessage.getMessage() != null && duiaChatMessage != null)
                messageContent.append(duiaChatMessage.getMessage());
            duiaChatMessage.setSSBContent(messageContent);

            return duiaChatMessage;
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the caller still gets a message back: either the input or the
            // object parseUa returned.
            return duiaChatMessage;
        }
    }

    /**
     * 处理信息的分类
     */
    public static DuiaChatMessage treatmentMsgType(DuiaChatMessage message) {
        String chatMsg = StringUtils.subStrNull(message.getStrText());
        String strRich = StringUtils.subStrNull(message.getStrRich());
        // Join notices are returned without setting a head image or a message type.
        if (chatMsg.contains("##JOIN##") || strRich.contains("##JOIN##")) {
            return message;
        }
        String headImg = message.getHeadImg();
        if (TextUtils.isEmpty(headImg)) {
            // For example, strRich `<x headImg="a.png" y>` yields "a.png". strRich is searched
            // before strText.
            if (strRich.contains("headImg=\"")) {
                // Takes the value between headImg=" and the next quote-space. If no such
                // quote-space follows, the next quote ends the value.
                int startIndex = strRich.indexOf("headImg=\"") + "headImg=\"".length();
                int endIndex = strRich.indexOf("\" ", startIndex);
                if (endIndex < 0) endIndex = strRich.indexOf("\"", startIndex);
                headImg = strRich.substring(startIndex, endIndex);
            } else if (chatMsg.contains("headImg=\"")) {
                int startIndex = chatMsg.indexOf("headImg=\"") + "headImg=\"".length();
                int endIndex = chatMsg.indexOf("\" ", startIndex);
                if (endIndex < 0) endIndex = chatMsg.indexOf("\"", startIndex);
                headImg = chatMsg.substring(startIndex, endIndex);
            }
        }
        message.setHeadImg(headImg);
        // giftTreatMent always overwrites msgType with gift or text. The kou check below can then
        // replace that value with kou1 or kou2.
        message = giftTreatMent(message, chatMsg, strRich);
        String kouMarker = UserSession.getApplication().getResources().getString(R.string.liaotiankou);
        String understoodText = UserSession.getApplication().getResources().getString(R.string.liaotiankou1);
        String notUnderstoodText = UserSession.getApplication().getResources().getString(R.string.liaotiankou2);

        // Bare "1" or "2", the kouMarker, or a span ending in 1 or 2 all mark a kou reply.
        // understoodText and notUnderstoodText then choose which one.
        if ("1".equals(chatMsg) || "2".equals(chatMsg) || "1".equals(strRich) || "2".equals(strRich) ||
                chatMsg.contains(kouMarker) || strRich.contains(kouMarker) || strRich.contains(">1</span>") || strRich.contains(">2</span>")) {
            // If a message matches the kou test but neither choice text, it keeps the type that
            // giftTreatMent set.
            if ("1".equals(chatMsg) || chatMsg.contains(understoodText) || strRich.contains(understoodText) || "1".equals(strRich) || strRich.contains(">1</span>")) {
                message.setMsgType(DuiaChatMessage.MSG_TYPE_KOU1);
            } else if ("2".equals(chatMsg) || chatMsg.contains(notUnderstoodText) || strRich.contains(notUnderstoodText) || "2".equals(strRich) || strRich.contains(">2</span>")) {
                message.setMsgType(DuiaChatMessage.MSG_TYPE_KOU2);
            }
        }
        return message;
    }

    /**
     * 礼物转换
     */
    private static DuiaChatMessage giftTreatMent(DuiaChatMessage message, String chatMsg, String strRich) {
        // For example, "【礼物_G五】" passes this test and gets giftNum 5, msgType gift and message
        // "【礼物_G五】". The exact text "【礼物】" is excluded here, though strRich can still match the
        // second branch.
        if (chatMsg.startsWith("【") && chatMsg.endsWith("】") && chatMsg.contains("礼物") && !chatMsg.contains("【礼物】")) {
            message.setGiftNum(getGiftNum(chatMsg));
            message.setMsgType(DuiaChatMessage.MSG_TYPE_GIFT);
            // 【礼物】
            int start = chatMsg.indexOf("【礼物");
            // The end is the first 】 that follows 【礼物.
            int end = chatMsg.indexOf("】", start) + 1;
            message.setMessage(chatMsg.substring(start, end));
        } else if (strRich.contains("【礼物_") && strRich.contains("】")) {
            message.setGiftNum(getGiftNum(strRich));
            message.setMsgType(DuiaChatMessage.MSG_TYPE_GIFT);
            // 【礼物】
            int start = strRich.indexOf("【礼物");
            int end = strRich.indexOf("】", start) + 1;
            message.setMessage(strRich.substring(start, end));
        } else {
            // Any message that is not a gift is reset to text here, so treatmentMsgType starts its
            // kou check from a known type.
            message.setMsgType(DuiaChatMessage.MSG_TYPE_TEXT);
        }
        return message;
    }

    /**
     * 获取礼物数量 默认为 1
     */
    private static int getGiftNum(String msg) {
        // "G五" is checked before "G十", so a string that holds both gives 5. A null message counts
        // as holding neither and gives 1.
        if (StringUtils.subStrNull(msg).contains("G五")) {
            return 5;
        } else if (StringUtils.subStrNull(msg).contains("G十")) {
            return 10;
        }
        return 1;
    }

    /**
     * 进行 基础的聊天信息整理
     *
     * @param message 未处理图文混乱的实体类
     * @return 最终的聊天实体类
     */
    public static DuiaChatMessage chatTransform(DuiaChatMessage message) {
        // Classification must come first, because treatmentMsg picks its rendering path from the
        // msgType set by treatmentMsgType.
        return treatmentMsg(treatmentMsgType(message));
    }
}
