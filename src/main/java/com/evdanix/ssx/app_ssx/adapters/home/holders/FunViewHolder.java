/*
 * Drives the home function grid: a row of entry icons, an exam countdown, a study-days line, a
 * live-state badge and a flash-sale strip. The constructor looks up the views and, for some app
 * SKU codes, relabels or re-anchors icons. bind then sets texts and click targets from a
 * FunCenterBean, choosing each route by login state, SKU code and bean flags. Every choice in bind
 * sets the view on each branch, so nothing from a previously bound item carries over.
 * updateFlashSale can be called on its own to refresh just the sale strip.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.duia.flash.ui.FlashSaleView;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.mock.MockExamLauncher;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.specialarea.view.activity.RecordsActivity;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.adapters.home.IconView;
import com.evdanix.ssx.app_ssx.course.LiveCourseLauncher;
import com.evdanix.ssx.app_ssx.ui.SpecialAreaActivity;
import com.evdanix.ssx.app_ssx.ui.video.VideoListActivity;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.bean.FunCenterBean;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.holder.SwitchTabEvent;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.SkuManager;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.ssx.lib_common.wxapi.MiniProgramLauncher;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class FunViewHolder extends AbsHolder<FunCenterBean> {
    private TextView examDateText;
    private TextView learnedDaysText;
    private IconView liveIcon;
    private IconView goodsIcon;
    private IconView booksIcon;
    private IconView qbankIcon;
    private IconView forumIcon;
    private IconView specialIcon;
    private IconView mockIcon;
    private IconView estimateIcon;
    private ImageView liveStateImage;
    private FlashSaleView flashSaleView;
    /**
     * One shared instance opens the planning screen and is the fallback click for the forum and
     * estimate icons.
     */
    private PlanningClickListener planningListener;

    public FunViewHolder(View itemView) {
        super(itemView);
        // liveIcon is bound to the goods-class view and goodsIcon to the video-list view; bind
        // wires their clicks to match these views, not the field names.
        liveIcon = itemView.findViewById(AppResources.Ids.ssx_tv_home_goods_class);
        goodsIcon = itemView.findViewById(AppResources.Ids.ssx_tv_home_video_list);
        booksIcon = itemView.findViewById(AppResources.Ids.ssx_tv_home_books);
        qbankIcon = itemView.findViewById(AppResources.Ids.ssx_tv_home_qbank);
        forumIcon = itemView.findViewById(AppResources.Ids.ssx_tv_home_forum);
        specialIcon = itemView.findViewById(AppResources.Ids.ssx_tv_home_special);
        mockIcon = itemView.findViewById(AppResources.Ids.ssx_tv_home_mock);
        estimateIcon = itemView.findViewById(AppResources.Ids.ssx_tv_home_pinggu);
        examDateText = itemView.findViewById(AppResources.Ids.tv_fun_item_test_date);
        learnedDaysText = itemView.findViewById(AppResources.Ids.ssx_tv_learned_days);
        learnedDaysText = itemView.findViewById(AppResources.Ids.ssx_tv_learned_days);
        flashSaleView = itemView.findViewById(AppResources.Ids.ssx_flash_fsl_view);
        liveStateImage = itemView.findViewById(AppResources.Ids.ssx_home_fun_iv_live_state);
        planningListener = new PlanningClickListener();
        // Set once here because it does not depend on the bound item; the click only posts a
        // SwitchTabEvent(1, 2) on the default EventBus.
        specialIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new SwitchTabEvent(1, 2));
            }
        });
        // SKU code 12 turns the question-bank slot into an inspiration entry; its click in bind
        // checks the same code.
        if (12 == AppConfig.getInstance().getSkuCode()) {
            qbankIcon.setIcon(AppResources.DrawableIds.ssx_fun_inspiration);
            qbankIcon.setText("灵感");
        }
        //这两个 sku 调整导航图标的位置
        if (35==AppConfig.getInstance().getSkuCode() || 49==AppConfig.getInstance().getSkuCode()){
            // For SKU codes 35 and 49 the forum icon moves between goods and question bank. It
            // anchors left to goodsIcon and right to qbankIcon, qbankIcon anchors right to its
            // parent's edge, and goodsIcon's right points at forumIcon to close the chain. Setting
            // -1 clears an old anchor, as ConstraintLayout treats -1 as unset.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) forumIcon.getLayoutParams();
            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) qbankIcon.getLayoutParams();
            ConstraintLayout.LayoutParams params3 = (ConstraintLayout.LayoutParams) goodsIcon.getLayoutParams();
            params.leftToRight = goodsIcon.getId();
            params.rightToRight = -1;
            params.rightToLeft = qbankIcon.getId();
            params2.leftToRight =forumIcon.getId();
            params2.rightToLeft = -1;
            params2.rightToRight = ((ConstraintLayout)qbankIcon.getParent()).getId();
            params3.rightToLeft = forumIcon.getId();
            goodsIcon.setLayoutParams(params3);
            qbankIcon.setLayoutParams(params2);
            forumIcon.setLayoutParams(params);
            // The forum slot gets a new label and the letter icon, while the estimate slot takes
            // the forum icon and label; bind gives both icons matching clicks for these SKUs.
            forumIcon.setText("背单词");
            forumIcon.setIcon(AppResources.DrawableIds.ssx_fun_letter);

            estimateIcon.setIcon(AppResources.DrawableIds.ssx_fun_forum);
            estimateIcon.setText("论坛");

        }
    }

    /**
     * Shows and refreshes the strip only while the view reports the mall as open; otherwise GONE
     * removes it from layout.
     */
    public void updateFlashSale() {
        if (flashSaleView.isMallOpen()) {
            flashSaleView.setVisibility(View.VISIBLE);
            flashSaleView.refresh();
            flashSaleView.refresh();
        }else{
            flashSaleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(final Context context, final FunCenterBean bean) {
        // The shaking-zoom animation is loaded and started on the live badge on every bind,
        // whichever image the badge then shows.
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, AppResources.Animations.ani_ssx_home_living_shaking_zoom);
        set.setTarget(liveStateImage);
        set.start();
        // State 1 shows the living badge; any other state, or no entrance at all, shows the hot
        // badge.
        if (bean.getLiveCourseEntrance() != null && bean.getLiveCourseEntrance().getStates() == 1) {
            liveStateImage.setImageResource(AppResources.DrawableIds.ssx_home_fun_ic_live_living);
        } else {
            liveStateImage.setImageResource(AppResources.DrawableIds.ssx_home_fun_ic_live_hot);
        }

        liveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SkuManager.enabledFirst is static, so app-wide only the first tap that finds an
                // entrance launches live (state 1) or playback (state 2); other states launch
                // nothing but still clear the flag.
                if (bean.getLiveCourseEntrance() != null && SkuManager.enabledFirst) {
                    switch (bean.getLiveCourseEntrance().getStates()) {
                        case 1: {
                            LiveCourseLauncher.startLive(liveIcon.getContext(), bean.getLiveCourseEntrance());
                            break;
                        }
                        case 2: {
                            LiveCourseLauncher.startPlayback(context, bean.getLiveCourseEntrance());
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    SkuManager.enabledFirst = false;
                }
                // Every tap, launched or not, posts SwitchTabEvent(1, 1) 200 ms later, after any
                // activity start above.
                liveIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new SwitchTabEvent(1, 1));
                    }
                }, 200);
            }
        });

        goodsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, VideoListActivity.class));
            }
        });

        // A positive day count gives a countdown, a negative one a placeholder message, and zero
        // an exam-day greeting.
        if (bean.getDate2Exam() > 0) {
            String text = String.format(Locale.CHINA, "距离考试还有 %1$d 天", bean.getDate2Exam());
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtils.dp2px(15));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF333333);
            // The span runs from the first space up to, but not including, the last one. For 30
            // days that covers " 30" (space plus digits), which turns dark grey at 15dp.
            ssb.setSpan(foregroundColorSpan, text.indexOf(" "), text.lastIndexOf(" "), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(absoluteSizeSpan, text.indexOf(" "), text.lastIndexOf(" "), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            examDateText.setText(ssb);
        } else if (bean.getDate2Exam() < 0) {
            examDateText.setText("考试时间统计中");
        } else {
            examDateText.setText("今天考试，祝你逢考必过！");
        }

        // Logged-in users see their sign-in day count styled like the countdown; guests get a
        // prompt whose tap starts login.
        if (SsxLoginHelper.isLoggedIn()) {
            String text = String.format(Locale.CHINA, "坚持学习 %1$d 天", bean.getSignDays());
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtils.dp2px(15));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF333333);
            ssb.setSpan(foregroundColorSpan, text.indexOf(" "), text.lastIndexOf(" "), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(absoluteSizeSpan, text.indexOf(" "), text.lastIndexOf(" "), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            learnedDaysText.setText(ssb);
            learnedDaysText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean's special-area flag chooses between the special-area route and the
                    // records screen.
                    if (bean.isOpenedSpecial()) {
                        ARouter.getInstance().build("/ssx/user/SpecialAreaActivity").navigation();
                    }else {
                        RecordsActivity.launch(context,false);
                    }
                }
            });
        } else {
            learnedDaysText.setText("同步我的学习记录");
            learnedDaysText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login uses the SKU code stored in preferences and the same two source tags
                    // as the mock and estimate entries.
                    SsxLoginHelper.startLoginWithSku(
                            learnedDaysText.getContext(),
                            SsxPreferences.getSkuCode(learnedDaysText.getContext()),
                            "home_page", "r_syzcwz_homeregister");
                }
            });
        }

        // The books slot is a VIP entry when the special area is opened and a mall entry
        // otherwise. Icon, label and click are set on both branches so a recycled holder never
        // mixes them.
        if (bean.isOpenedSpecial()) {
            booksIcon.setIcon(AppResources.DrawableIds.ssx_ic_home_nav_fun_vip);
            booksIcon.setText(context.getString(AppResources.StringIds.ssx_vip));
            booksIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, SpecialAreaActivity.class));

                }
            });
        } else {
            booksIcon.setText(context.getString(AppResources.StringIds.ssx_mall));
            booksIcon.setIcon(AppResources.DrawableIds.ssx_ic_home_nav_fun_mall);
            booksIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SsxLoginHelper.openBookShop(context, String.valueOf(SsxPreferences.getSkuCode(context)));
                }
            });
        }
        qbankIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The SKU code is read at click time, matching the icon swap the constructor made
                // for code 12.
                if (12 == AppConfig.getInstance().getSkuCode()) {
                    ARouter.getInstance().build("/ssx/inspiration/InspirationActivity").navigation();
                } else {
                    // Other SKUs log an analytics event, then open the question bank home.
                    MobclickAgent.onEvent(qbankIcon.getContext(),
                            "sytiku");
                    QbankTransferHelper.toHomePage();
                }
            }
        });
        // For SKU codes 35 and 49 the relabelled forum slot opens a mini program instead of the
        // forum.
        if (AppConfig.getInstance().getSkuCode() == 35 || AppConfig.getInstance().getSkuCode() == 49){
            forumIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page type is 14 for SKU 35, 10 for SKU 49, and 0 if the code read at
                    // click time is neither.
                    int type=AppConfig.getInstance().getSkuCode() == 35?14:AppConfig.getInstance().getSkuCode() == 49?10:0;
                    MiniProgramLauncher.launch(context, "gh_placeholder", "pages/index/classify?type="+type);
                }
            });
        }else{
            // Without a forum for this item, the icon falls back to the planning screen.
            if (bean.isHasForum()) {
                forumIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(forumIcon.getContext(), "syluntan");
                        Intent intent=new Intent(forumIcon.getContext(), ForumHomeActivity.class);
                        forumIcon.getContext().startActivity(intent);
                    }
                });
            } else {

                forumIcon.setOnClickListener(planningListener);
            }
        }
        mockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests are sent to login, and a missing mock config makes the tap do nothing. A
                // mock flag of 1 opens the regular mock, or the limited one when mockLimit is
                // non-zero; any other flag opens the unavailable screen. The estimate entry passes
                // 1 where this passes 0.
                if (SsxLoginHelper.isLoggedIn()) {
                    if (bean.getMockConfig() != null) {
                        if (bean.getMockConfig().getMock() == 1) {
                            if (bean.getMockConfig().getMockLimit() == 0) {
                                MockExamLauncher.getInstance().openMock(context, 0, SsxPreferences.getSkuCode(context));
                            } else {
                                MockExamLauncher.getInstance().openLimitedMock(context, 0, SsxPreferences.getSkuCode(context));
                            }
                        } else {
                            MockExamLauncher.getInstance().openUnavailableMock(context, 0, SsxPreferences.getSkuCode(context));
                        }
                    }
                } else {
                    SsxLoginHelper.startLoginWithSku(context, SsxPreferences.getSkuCode(context), "home_page",
                            "r_syzcwz_homeregister");
                }
            }
        });
        // For SKU codes 35 and 49 the estimate slot carries the forum label, so it routes to the
        // forum home, or to the planning screen when the item has no forum.
        if (AppConfig.getInstance().getSkuCode() == 35 || AppConfig.getInstance().getSkuCode() == 49) {
            if (bean.isHasForum()) {
                estimateIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses forumIcon's context; both icons come from the same item view, so
                        // the context is the same.
                        MobclickAgent.onEvent(forumIcon.getContext(), "syluntan");

                        Intent intent=new Intent(forumIcon.getContext(), ForumHomeActivity.class);
                        forumIcon.getContext().startActivity(intent);

                    }
                });
            }else{

                estimateIcon.setOnClickListener(planningListener);
            }
        } else {
            // For other SKUs it repeats the mock entry's logic but checks the estimate flag and
            // passes 1 instead of 0.
            estimateIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SsxLoginHelper.isLoggedIn()) {
                        if (bean.getMockConfig() != null) {
                            if (bean.getMockConfig().getEstimate() == 1) {
                                if (bean.getMockConfig().getMockLimit() == 0) {
                                    MockExamLauncher.getInstance().openMock(context, 1, SsxPreferences.getSkuCode(context));
                                } else {
                                    MockExamLauncher.getInstance().openLimitedMock(context, 1, SsxPreferences.getSkuCode(context));
                                }
                            } else {
                                MockExamLauncher.getInstance().openUnavailableMock(context, 1, SsxPreferences.getSkuCode(context));
                            }
                        }
                    } else {
                        SsxLoginHelper.startLoginWithSku(context,
                                SsxPreferences.getSkuCode(context), "home_page",
                                "r_syzcwz_homeregister");
                    }
                }
            });
        }
    }
    /**
     * Opens the planning screen by router path and ignores which view was clicked, so one instance
     * can serve several icons.
     */
    class PlanningClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            ARouter.getInstance().build("/ssx/home/planning/PlanningActivity").navigation();
        }
    }
}
