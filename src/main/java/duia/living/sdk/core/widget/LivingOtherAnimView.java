package duia.living.sdk.core.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ApiUrls;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.helper.common.LivingOnlineHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.model.LivingSendGiftEntity;
import duia.living.sdk.core.utils.ThreadManager;
import duia.living.sdk.core.view.control.periscopeLayout.PeriscopeLayout;

import io.reactivex.disposables.Disposable;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class LivingOtherAnimView extends RelativeLayout {
    public static final int UPDATE = 1;
    public static final int END = 2;
    TextView tv_new_msg;
    View view;
    private OtherViewActionConsultListener mActionConsultListener;
    private OtherViewActionNewMsgListener mActionNewMsgListener;
    private PeriscopeLayout living_aura_animation;
    private CountDownTimer mDownTimer;
    PoolRunnable poolRunnable;
    AnimatorSet animatorSet;
    private TextView mTvSendFormName;
    private TextView tv_gift_name;
    private ImageView gift_num;
    private SimpleDraweeView iv_living_gift;
    private SimpleDraweeView sd_living_head_pic;
    private Context mContext;
    LivingSendGiftEntity gift;
    LivingGiftStateLisenter giftStateLisenter;
    private RelativeLayout lv_rl_send_figt;
    private ComponentCallbacks mComponentCallbacks;
    private AnimatorSet mHideNewMsgSet;
    boolean isShowWelComeLiving;

    public interface OtherViewActionConsultListener {
        void onConsult();
    }

    public interface OtherViewActionNewMsgListener {
        void onNewMsg();
    }

    public LivingOtherAnimView(Context context) {
        super(context);
        mContext = context;
        build();
    }

    public LivingOtherAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        build();
    }

    public LivingOtherAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        build();
    }

    private void build() {
        view = LayoutInflater.from(mContext).inflate(R.layout.lv_layout_living_anim_layout, this);
        tv_new_msg = (TextView) view.findViewById(R.id.tv_new_msg);

    }

    /**
     * The pop-in runs only when the label is not yet visible, so repeated updates change the text
     * without restarting the scale.
     */
    private void initNewMsg() {
        if (mHideNewMsgSet != null && mHideNewMsgSet.isStarted()) {
            mHideNewMsgSet.cancel();
            tv_new_msg.setVisibility(GONE);
        }
        if (tv_new_msg.getVisibility() != VISIBLE) {
            tv_new_msg.setVisibility(VISIBLE);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorx = ObjectAnimator.ofFloat(tv_new_msg, "scaleX", 0f, 1f);
            ObjectAnimator animatory = ObjectAnimator.ofFloat(tv_new_msg, "scaleY", 0f, 1f);
            animatorSet.setDuration(500);
            animatorSet.playTogether(animatorx, animatory);
            animatorSet.start();
        }
        tv_new_msg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
             if (mActionNewMsgListener!=null){
                 mActionNewMsgListener.onNewMsg();
             }
                hideNewMsg();
            }
        });
    }

    /**
     * Shows the welcome image only until one full animation has run; the flag is set at the
     * animation end, so calls made while it is still playing start it again.
     */
    public void showWelComeLiving() {
        if (isShowWelComeLiving){
            return;
        }
        final ImageView iv_welcome = (ImageView)view.findViewById(R.id.iv_welcome);
        iv_welcome.setVisibility(VISIBLE);
        Animation welcomeAnimation = AnimationUtils.loadAnimation(mContext,R.anim.v5_welcome_dialog_show);
        iv_welcome.startAnimation(welcomeAnimation);
        welcomeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isShowWelComeLiving=true;
                // Hiding is posted rather than done inside onAnimationEnd so the view change
                // happens after the animation callback returns.
                iv_welcome.post(new Runnable() {
                    @Override
                    public void run() {
                        iv_welcome.setVisibility(GONE);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Zero leaves the current state untouched; 99 or more is shown as "99+".
     */
    public void showNewMsg(int newMsg) {
        if (newMsg == 0) {
            return;
        }
        initNewMsg();
        if (newMsg >= 99) {
            tv_new_msg.setText("99+" + "条新消息");
        } else {
            tv_new_msg.setText(newMsg + "条新消息");
        }
    }

    /**
     * Does nothing when the label is already gone; it becomes GONE only after the 500 ms shrink
     * ends.
     */
    public void hideNewMsg() {
         if (tv_new_msg == null) return;
         if (tv_new_msg.getVisibility() == GONE) return;
        AnimatorSet animatorSet = new AnimatorSet();
        mHideNewMsgSet = animatorSet;
        ObjectAnimator animatorx = ObjectAnimator.ofFloat(tv_new_msg, "scaleX", 1f, 0f);
        ObjectAnimator animatory = ObjectAnimator.ofFloat(tv_new_msg, "scaleY", 1f, 0f);
        animatorSet.setDuration(500);
        animatorSet.playTogether(animatorx, animatory);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (tv_new_msg!=null)
                tv_new_msg.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * The orientation callback is created and registered once, so onDestroy removes the only
     * registration.
     */
    public void addOtherViewActionConsultListener(OtherViewActionConsultListener actionConsultListener) {
        this.mActionConsultListener = actionConsultListener;
        if (mComponentCallbacks == null) {
            mComponentCallbacks = new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // The whole view hides in landscape and the aura stops; back in portrait it
                    // reappears and the aura restarts.
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setVisibility(GONE);
                        stopAura();

                    } else {
                        setVisibility(VISIBLE);
                        addAura();
                    }
                }

                @Override
                public void onLowMemory() {

                }
            };
            AppContext.getApplication().registerComponentCallbacks(mComponentCallbacks);
        }
    }

    public void addOtherViewActionNewMsgListener(OtherViewActionNewMsgListener actionNewMsgListener) {
        this.mActionNewMsgListener = actionNewMsgListener;
    }


    /**
     * The context must be a DActivity, or the cast throws.
     */
    public Activity getActivity() {
        return (DActivity) getContext();
    }

    public void showConsultNewMsg() {

    }

    /**
     * The banner views are looked up here rather than in build, so refreshView and addNum must not
     * run before the first call to this method.
     */
    public void showSendGift(LivingSendGiftEntity gift, LivingGiftStateLisenter giftStateLisenter) {
        this.gift = gift;
        this.giftStateLisenter = giftStateLisenter;
        lv_rl_send_figt = (RelativeLayout) view.findViewById(R.id.lv_rl_send_gigt);
        mTvSendFormName = (TextView) view.findViewById(R.id.tv_send_form_name);
        tv_gift_name = (TextView) view.findViewById(R.id.tv_gift_name);
        gift_num = (ImageView) view.findViewById(R.id.gift_num);
        iv_living_gift = (SimpleDraweeView) view.findViewById(R.id.iv_living_gift);
        sd_living_head_pic = (SimpleDraweeView) view.findViewById(R.id.sd_living_head_pic);

        lv_rl_send_figt.setVisibility(VISIBLE);
        iv_living_gift.setImageDrawable(gift.giftDrawable);
        Animation slideInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.v5_dialog_left_in);
        // Text and avatar are filled in before the slide-in starts, so the banner never shows the
        // previous gift's data; counting begins only once the slide-in ends.
        refreshView();
        lv_rl_send_figt.startAnimation(slideInAnimation);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                begin();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Any running scale is cancelled and ended before a new one starts, so quick counts do not
     * fight over the same view; each count pops from 2.6x down to 1.3x.
     */
    public void scaleView(View view, long duration) {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.end();
        }
        animatorSet = new AnimatorSet();
        ObjectAnimator animatorx = ObjectAnimator.ofFloat(view, "scaleX", 2.6f, 1.3f);
        ObjectAnimator animatory = ObjectAnimator.ofFloat(view, "scaleY", 2.6f, 1.3f);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(animatory).with(animatorx);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    public void refreshView() {
        if (gift == null) return;
        // The avatar is set only when a head image exists; otherwise the image from the previous
        // gift stays.
        if (!TextUtils.isEmpty(gift.headImg)) {
            sd_living_head_pic.setActualImageResource(R.drawable.lv_icon_defaulthead);
            String url = TextUtils.isEmpty(gift.headImg) ? "" : ApiUrls.toTuImageUrl(gift.headImg);
            sd_living_head_pic.getHierarchy().setPlaceholderImage(R.drawable.lv_icon_defaulthead);
            sd_living_head_pic.setImageURI(url);
        }
            // Sender name with the VIP marker stripped out.
            mTvSendFormName.setText(StringUtils.subStrNull(gift.getUsername()).replace(ChatResourceManager.VIP, ""));
            tv_gift_name.setText("送给老师"+gift.getGiftName());


    }

    public void addNum(int num) {
        // Only counts 1 to 10 have an image; any other value keeps the previous image but still
        // plays the scale.
        switch (num) {
            case 1:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim1);

                break;
            case 2:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim2);
                break;
            case 3:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim3);
                break;
            case 4:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim4);
                break;
            case 5:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim5);
                break;
            case 6:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim6);
                break;
            case 7:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim7);
                break;
            case 8:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim8);
                break;
            case 9:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim9);
                break;
            case 10:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim10);
                break;
        }
        scaleView(gift_num, 200);
    }

    /**
     * Created on the constructing thread, which is the UI thread for a view, so UPDATE and END run
     * there and may touch the views posted by begin's worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE:
                    addNum(msg.arg1);
                    break;
                // The banner slides out 500 ms after the last count, then the listener is told so
                // it can start the next gift.
                case END:
                    //这是最后一步，完成就了事啦。
                    BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 500, new BindingClickHelper.DisposableCallback() {
                        @Override
                        public void getDisposable(Disposable d) {

                        }
                    }, new ActivityCallbacks.DelayListener() {
                        @Override
                        public void onDelay(Long aLong) {
                            lv_rl_send_figt.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.v5_dialog_left_out));
                            lv_rl_send_figt.setVisibility(GONE);
                            if (giftStateLisenter != null) {
                                giftStateLisenter.giftAnimEndCallback();
                            }
                        }
                    });

                    break;
            }


        }
    };

    public void begin() {
        ThreadManager.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs off the main thread; each count is posted to the handler 200 ms apart,
                    // so a gift count of 3 shows 1, 2, 3 and then END about 800 ms after the
                    // start.
                    for (int i = 1; i <= gift.getGiftNum(); i++) {
                        Message message = new Message();
                        message.what = UPDATE;
                        message.arg1 = i;
                        handler.sendMessage(message);
                        Thread.sleep(200);
                    }
                    // The extra 200 ms lets the last digit's 200 ms scale animation finish before
                    // END starts hiding the banner.
                    Thread.sleep(200);
                    //这时候消息处理模块就把横幅消除了。
                    Message message = new Message();
                    message.what = END;
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void addAura() {
        if (LivingOnlineHelper.getLivingAuraIsOpen() ) {
            if (living_aura_animation == null) {
                living_aura_animation = (PeriscopeLayout) view.findViewById(R.id.living_aura_animation);
            }
            living_aura_animation.setVisibility(VISIBLE);
            // The old timer is cancelled first because addAura runs again on every return to
            // portrait; without this each rotation would leave another timer ticking.
            if (mDownTimer != null) {
                mDownTimer.cancel();
            }
            // A stale runnable still queued in the pool is dropped before a new one replaces it,
            // so bursts from an earlier call do not stack up with the new timer.
            if (poolRunnable != null) {
                ThreadManager.getNormalPool().remove(poolRunnable);
            }
            poolRunnable = new PoolRunnable();
            // Long.MAX_VALUE makes this a repeating ticker that in practice never reaches
            // onFinish; the tick interval is the configured aura time in seconds times 1000, e.g.
            // 3 gives one burst every 3000 ms.
            mDownTimer = new CountDownTimer(Long.MAX_VALUE, LivingOnlineHelper.getLivingAuraTime() * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    ThreadManager.getNormalPool().execute(poolRunnable);
                }

                @Override
                public void onFinish() {

                }
            };
            mDownTimer.start();
        }
    }

    /**
     * Only stops new bursts; a burst already running in the pool still completes.
     */
    public void stopAura() {
        if (mDownTimer != null) {
            mDownTimer.cancel();
        }
    }

    /**
     * Must be called by the owner, since the callbacks are registered on the application and would
     * otherwise outlive this view.
     */
    public void onDestroy() {
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        if (poolRunnable != null) {
            ThreadManager.getNormalPool().remove(poolRunnable);
        }
        if (mComponentCallbacks != null) {
            AppContext.getApplication().unregisterComponentCallbacks(mComponentCallbacks);
            mComponentCallbacks = null;
        }
    }

    class PoolRunnable implements Runnable {

        @Override
        public void run() {
            try {
                // The loop bound draws a new random number on every check, so the count of hearts
                // is not a fixed 1 to 20; it ends on the first iteration whose fresh draw is at or
                // below the index.
                for (int i = 0; i < new Random().nextInt(20) + 1; i++) {
                    Thread.sleep(100);
                    if (living_aura_animation == null) return;
                    living_aura_animation.post(new Runnable() {
                        @Override
                        public void run() {
                            living_aura_animation.addHeart();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface LivingGiftStateLisenter {
        void giftAnimEndCallback();
    }
}
