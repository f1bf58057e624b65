/*
 * Binds one chat row from a DuiaChatMessage and picks which views to show by message type. Text
 * messages get a colored sender-name span followed by the content. Gift messages hide the avatar
 * and the text line and show a gift image looked up in the drawable map passed to bindData. The
 * two kou types show the sender name with a kou icon. bindView must run first, because it fills
 * the view fields that bindData writes to. After the type branch, the avatar is reset every time:
 * a fixed teacher image for the publisher role, otherwise a default placeholder plus a load from
 * the head-image address.
 */
package duia.living.sdk.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;

import java.util.Map;

public class TextViewHolder extends ChatBaseViewHolder<DuiaChatMessage> {
    /**
     * Avatar, gift image, VIP badge and kou icon; each is looked up once in bindView and reused on
     * every later bind of this holder.
     */
    private SimpleDraweeView iv_chat_headimg, iv_chat_gift, iv_chat_vip, iv_chat_kou;
    /**
     * 聊天信息显示文本框
     */
    private TextView tv_chat_message, tv_chat_message_gift;


    public TextViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.lv_item_chatview);
    }

    @Override
    public void bindView() {
        // Each lookup runs once per holder, and bindData reads these fields without null checks,
        // so bindView has to be called before any bindData.
        iv_chat_headimg = (SimpleDraweeView) itemView.findViewById(R.id.iv_chat_headimg);
        tv_chat_message = (TextView) itemView.findViewById(R.id.tv_chat_message);
        tv_chat_message_gift = (TextView) itemView.findViewById(R.id.tv_chat_message_gift);
        iv_chat_gift = (SimpleDraweeView) itemView.findViewById(R.id.iv_chat_gift);
        iv_chat_vip = (SimpleDraweeView) itemView.findViewById(R.id.iv_chat_vip);
        iv_chat_kou = (SimpleDraweeView) itemView.findViewById(R.id.iv_chat_kou);
    }

    /**
     * spannableMap maps a gift message string to its drawable and may be null, which matters only
     * for gift rows. Each branch sets view visibility explicitly, because a recycled holder keeps
     * whatever the previous row left shown or hidden.
     */
    @Override
    public void bindData(DuiaChatMessage chatMessageBean, Map<String, Drawable> spannableMap) {
        //显示普通消息
        if (chatMessageBean.getMsgType() == DuiaChatMessage.MSG_TYPE_TEXT) {
            tv_chat_message_gift.setVisibility(View.GONE);
            iv_chat_gift.setVisibility(View.GONE);
            iv_chat_kou.setVisibility(View.GONE);
            tv_chat_message.setVisibility(View.VISIBLE);
            //设置普通用户vip状态
            if (chatMessageBean.getVipState() == 0) {
                iv_chat_vip.setVisibility(View.GONE);
            } else if (chatMessageBean.getVipState() == 1) {
                // With VIP state 1 the badge shows only when one of the listed actions is present,
                // and is hidden otherwise.
                if (LVDataTransfer.getInstance().getLvData().containAction(1)
                        || LVDataTransfer.getInstance().getLvData().containAction(4)
                        || LVDataTransfer.getInstance().getLvData().containAction(16384)
                        ) {
                    iv_chat_vip.setVisibility(View.VISIBLE);
                } else {
                    iv_chat_vip.setVisibility(View.GONE);
                }
            }
            // Holds the whole line. For sender "Li" and content "hi" it becomes "Li: hi", with
            // "Li: " in the role color and "hi" in #333333.
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            // The trailing colon and space are part of the name string, so the role color covers
            // them as well.
            SpannableString spannableMessName = new SpannableString(chatMessageBean.getSendName() + ": ");
            //改变颜色
            if (StringUtils.subStrNull(chatMessageBean.getUserRole()).equals("self")) {
                spannableMessName.setSpan(new ForegroundColorSpan(Color.parseColor("#F8C469")), 0, spannableMessName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (StringUtils.subStrNull(chatMessageBean.getUserRole()).equals("publisher")) {
                spannableMessName.setSpan(new ForegroundColorSpan(Color.parseColor("#05D380")), 0, spannableMessName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableMessName.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, spannableMessName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannable.append(spannableMessName);
            //ssb != null
            if (chatMessageBean.getSSBContent() != null) {
                SpannableString ssbMessage = new SpannableString(chatMessageBean.getSSBContent());
                //改变颜色
                ssbMessage.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, ssbMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.append(ssbMessage);
            }
            iv_chat_headimg.setVisibility(View.VISIBLE);
            // BufferType.SPANNABLE keeps the text as a Spannable, so the color spans stay attached
            // to it.
            tv_chat_message.setText(spannable, TextView.BufferType.SPANNABLE);
        } else if (chatMessageBean.getMsgType() == DuiaChatMessage.MSG_TYPE_GIFT) {
            //显示礼物消息
            tv_chat_message_gift.setVisibility(View.VISIBLE);
            iv_chat_gift.setVisibility(View.VISIBLE);
            // Gift rows hide the avatar, the VIP badge and the text line, so the avatar code after
            // this branch changes only hidden views for them.
            iv_chat_headimg.setVisibility(View.GONE);
            iv_chat_vip.setVisibility(View.GONE);
            iv_chat_kou.setVisibility(View.GONE);
            tv_chat_message.setVisibility(View.GONE);
            // The message string is the map key. A null map, a null message or a key with no entry
            // each fall back to lv_icon_emptybg.
            if (spannableMap != null) {
                if (chatMessageBean.getMessage() != null) {
                    Drawable giftDrawable = spannableMap.get(chatMessageBean.getMessage().toString());
                    if (giftDrawable != null) {
                        iv_chat_gift.setImageDrawable(giftDrawable);
                    } else {
                        iv_chat_gift.setImageDrawable(AppContext.getApplication().getResources().getDrawable(R.drawable.lv_icon_emptybg));
                    }
                } else {
                    iv_chat_gift.setImageDrawable(AppContext.getApplication().getResources().getDrawable(R.drawable.lv_icon_emptybg));
                }
            } else {
                iv_chat_gift.setImageDrawable(AppContext.getApplication().getResources().getDrawable(R.drawable.lv_icon_emptybg));
            }
            // Strips the gift marker brackets from the message to get the gift name, so "【礼物_X】"
            // becomes "X". getMessage never returns null, so a null message gives an empty name.
            tv_chat_message_gift.setText((chatMessageBean.getSendName().replace(ChatResourceManager.VIP, "") + "  给老师送了" + chatMessageBean.getMessage().toString().replace("【礼物_", "").replace("】", "")), TextView.BufferType.SPANNABLE);
        } else if (chatMessageBean.getMsgType() == DuiaChatMessage.MSG_TYPE_KOU1 || chatMessageBean.getMsgType() == DuiaChatMessage.MSG_TYPE_KOU2) {
            // Kou rows hide both gift views and show the avatar, the name line and the kou icon.
            tv_chat_message_gift.setVisibility(View.GONE);
            iv_chat_gift.setVisibility(View.GONE);
            iv_chat_kou.setVisibility(View.VISIBLE);
            iv_chat_headimg.setVisibility(View.VISIBLE);
            tv_chat_message.setVisibility(View.VISIBLE);
            // Kou rows show only the sender name, colored through the text color rather than
            // a span.
            tv_chat_message.setText(chatMessageBean.getSendName() + ": ");
            //设置普通用户vip状态
            if (chatMessageBean.getVipState() == 0) {
                iv_chat_vip.setVisibility(View.GONE);
            } else if (chatMessageBean.getVipState() == 1) {
                if (LVDataTransfer.getInstance().getLvData().containAction(1)
                        || LVDataTransfer.getInstance().getLvData().containAction(4)
                        || LVDataTransfer.getInstance().getLvData().containAction(16384)
                        ) {
                    iv_chat_vip.setVisibility(View.VISIBLE);
                } else {
                    iv_chat_vip.setVisibility(View.GONE);
                }
            }

            //改变颜色
            if (StringUtils.subStrNull(chatMessageBean.getUserRole()).equals("self")) {
                tv_chat_message.setTextColor(Color.parseColor("#F8C469"));
            } else if (StringUtils.subStrNull(chatMessageBean.getUserRole()).equals("publisher")) {
                tv_chat_message.setTextColor(Color.parseColor("#05D380"));
            } else {
                tv_chat_message.setTextColor(Color.parseColor("#999999"));
            }
            // KOU1 gets the kou1 icon, and the only other type that reaches this branch, KOU2,
            // gets kou2. No image source is passed, only the placeholder resource.
            if (chatMessageBean.getMsgType() == DuiaChatMessage.MSG_TYPE_KOU1) {
                ImageLoader.setImageSourceWithPlaceholder(iv_chat_kou, null, R.drawable.lv_icon_show_kou1);
            } else {
                ImageLoader.setImageSourceWithPlaceholder(iv_chat_kou, null, R.drawable.lv_icon_show_kou2);
            }
        }

        // Runs for every message type, including types none of the branches above handle.
        // Publisher rows get the fixed teacher avatar and load no address.
        if (StringUtils.subStrNull(chatMessageBean.getUserRole()).equals("publisher")) {  //老师头像
            iv_chat_headimg.setActualImageResource(R.drawable.lv_icon_teacher_head_default);
        } else {
            // Resetting to the default head first replaces whatever image the recycled holder
            // showed for an earlier row.
            iv_chat_headimg.setActualImageResource(R.drawable.lv_icon_defaulthead);
            String picAddress = "";
            // An empty or null head image gives an empty address string. Otherwise
            // ApiUrls.toTuImageUrl turns the stored value into the address passed to setImageURI.
            if (TextUtils.isEmpty(chatMessageBean.getHeadImg())) {
                picAddress = "";
            } else {
                picAddress = ApiUrls.toTuImageUrl(chatMessageBean.getHeadImg());
            }

            iv_chat_headimg.getHierarchy().setPlaceholderImage(R.drawable.lv_icon_defaulthead);
            iv_chat_headimg.setImageURI(picAddress);
        }


    }

    /**
     * Does nothing; the views and images stay as they are until the next bindData overwrites them.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }




}
