/*
 * Shows one-time onboarding overlays through NewbieGuide. Each overlay has its own label and a
 * show count of 1. The double-click guide, once removed or when it was already shown, chains to
 * the score or course slide guide, chosen by the funtion string. Every page inflates the same
 * layout and places an animated hint below the player area. That area is 9/16 of the screen width
 * for sku 775 and 10/16 otherwise. tryRecycleAnimationDrawable is a standalone helper that frees
 * an animation's bitmap frames.
 */
package duia.living.sdk.core.helper.common;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdanix.library.util.DensityUtil2;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.CommonUtils2;

import duia.living.sdk.R;
import duia.living.sdk.core.guide.NewbieGuide;
import duia.living.sdk.core.guide.core.Controller;
import duia.living.sdk.core.guide.listener.OnGuideChangedListener;
import duia.living.sdk.core.guide.listener.OnLayoutInflatedListener;
import duia.living.sdk.core.guide.listener.OnPageChangedListener;
import duia.living.sdk.core.guide.model.GuidePage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;

public class GuideHelper {

    /**
     * 展示双击页面
     *
     * @param v_guidview    引导锚点视图
     * @param mActivity     当前页面
     */
    public void showDoubleClickView(final View v_guidview, final Activity mActivity, final View highLightView, final String funtion) {
        // When the stored flag says the double-click guide was already shown, it goes straight to
        // the follow-up guide. "score" is checked first, so a string containing both words gets
        // the score guide. A string containing neither gets no guide.
        if (livingSharePreHelper.getIsShowDoubleClickGuide()) {
            //显示过
            if (funtion.contains("score"))
                showMarkLeftSlide(v_guidview, mActivity);
            else if (funtion.contains("course")) {
                showCourseLeftSlide(v_guidview, mActivity);
            }
            return;
        }
        NewbieGuide.with(mActivity)
                .setLabel("duia_living_guide")
                .setShowCounts(1)
                .anchor(v_guidview)
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {
                    }
                })
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // The flag is stored only once the guide is dismissed. Only after that
                        // does the chained guide show, so the two overlays never stack.
                        livingSharePreHelper.setIsShowDoubleClickGuide(true);
                        if (funtion.contains("score"))
                            showMarkLeftSlide(v_guidview, mActivity);
                        else if (funtion.contains("course")) {
                            showCourseLeftSlide(v_guidview, mActivity);
                        }
                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.lv_layout_guide)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                // aspectHeight is the player's aspect height out of 16: 9 for sku 775,
                                // otherwise 10.
                                int aspectHeight = 10;
                                if (LVDataTransfer.getInstance().getLvData().skuID == 775) {
                                    aspectHeight = 9;
                                }
                                // Each inflation loads its own AnimationDrawable from resources
                                // and starts it at once.
                                AnimationDrawable animationDrawable = (AnimationDrawable) AppContext.getApplication().getResources().getDrawable(R.drawable.ly_drawble_guide_anim_click);
                                final ImageView iv_guide_anim = (ImageView) view.findViewById(R.id.iv_guide_anim);
                                iv_guide_anim.setBackground(animationDrawable);
                                animationDrawable.start();
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_guide_anim.getLayoutParams();
                                // Places the animation under the player: e.g. a 1080px-wide screen
                                // with aspectHeight 10 gives 1080*10/16 = 675, plus two thirds of the
                                // highlight view's height. The division is integer, so ceil does
                                // nothing here.
                                layoutParams.topMargin = (int) Math.ceil(DensityUtil2.getScreenWidth(AppContext.getApplication()) * aspectHeight / 16) + highLightView.getHeight() * 2 / 3;
                                // A raw pixel offset from the left. The other guides center the
                                // hint horizontally instead.
                                layoutParams.leftMargin = 20;
                                iv_guide_anim.setLayoutParams(layoutParams);
                                view.findViewById(R.id.iv_guide_top).setVisibility(View.VISIBLE);
                            }
                        }))
                .show();
    }

    /**
     * 展示几天课程
     */
    public void showCourseLeftSlide(final View v_guidview, Activity mActivity) {
        // Anchored like the double-click guide, but it points at a left swipe and hides the top
        // image.
        NewbieGuide.with(mActivity)
                .setLabel("duia_living_guidecourseLeftSlide")
                .setShowCounts(1)
                .anchor(v_guidview)
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.lv_layout_guide)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                // The starting 0 is always overwritten: 9 for sku 775, otherwise
                                // 10.
                                int aspectHeight = 0;
                                if (LVDataTransfer.getInstance().getLvData().skuID == 775) {
                                    aspectHeight = 9;
                                } else {
                                    aspectHeight = 10;
                                }
                                AnimationDrawable animationDrawable = (AnimationDrawable) AppContext.getApplication().getResources().getDrawable(R.drawable.ly_drawble_guide_anim_left_slide);
                                final ImageView iv_guide_anim = (ImageView) view.findViewById(R.id.iv_guide_anim);
                                iv_guide_anim.setBackground(animationDrawable);
                                animationDrawable.start();
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_guide_anim.getLayoutParams();
                                // Here the integer division happens before the float dp value is
                                // added, so ceil only rounds up the dp part; e.g. a 1080px screen
                                // with aspectHeight 9 gives 607 + 90dp.
                                layoutParams.topMargin = (int) Math.ceil(DensityUtil2.getScreenWidth(AppContext.getApplication()) * aspectHeight / 16 + CommonUtils2.dp2px(90));  //通屏宽度
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                iv_guide_anim.setLayoutParams(layoutParams);
                                view.findViewById(R.id.iv_guide_top).setVisibility(View.GONE);
                            }
                        }))
                .show();
    }

    /**
     * 课表页面
     */
    public void showRightSlide(final Activity mActivity) {
        // The only guide here without an anchor view. Its label is separate, so it is shown once
        // on its own, apart from the others.
        NewbieGuide.with(mActivity)
                .setLabel("duia_living_guidecourseRightSlide")
                .setShowCounts(1)
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.lv_layout_guide)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                //贴边高度和几天课程一样
                                int aspectHeight = 0;
                                if (LVDataTransfer.getInstance().getLvData().skuID == 775) {
                                    aspectHeight = 9;
                                } else {
                                    aspectHeight = 10;
                                }
                                AnimationDrawable animationDrawable = (AnimationDrawable) AppContext.getApplication().getResources().getDrawable(R.drawable.ly_drawble_guide_anim_right_slide);
                                final ImageView iv_guide_anim = (ImageView) view.findViewById(R.id.iv_guide_anim);
                                iv_guide_anim.setBackground(animationDrawable);
                                animationDrawable.start();
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_guide_anim.getLayoutParams();
                                // Same offset as the course guide. For example, a 1080px screen
                                // with aspectHeight 10 gives 675 plus 90dp.
                                layoutParams.topMargin = (int) Math.ceil(DensityUtil2.getScreenWidth(AppContext.getApplication()) * aspectHeight / 16 + CommonUtils2.dp2px(90));  //通屏宽度
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                iv_guide_anim.setLayoutParams(layoutParams);
                                view.findViewById(R.id.iv_guide_top).setVisibility(View.GONE);
                            }
                        })).show();
    }

    /**
     * 得分情况
     */
    public void showMarkLeftSlide(final View v_guidview, Activity mActivity) {
        // Same placement as the course guide, but it uses the mark animation and keeps the top
        // image visible.
        NewbieGuide.with(mActivity)
                .setLabel("duia_living_guidemarkLeftSlide")
                .setShowCounts(1)
                .anchor(v_guidview)
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.lv_layout_guide)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                //高度和几天课程一样
                                int aspectHeight = 0;
                                if (LVDataTransfer.getInstance().getLvData().skuID == 775) {
                                    aspectHeight = 9;
                                } else {
                                    aspectHeight = 10;
                                }
                                AnimationDrawable animationDrawable = (AnimationDrawable) AppContext.getApplication().getResources().getDrawable(R.drawable.ly_drawble_guide_anim_mark);
                                final ImageView iv_guide_anim = (ImageView) view.findViewById(R.id.iv_guide_anim);
                                iv_guide_anim.setBackground(animationDrawable);
                                animationDrawable.start();
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_guide_anim.getLayoutParams();
                                layoutParams.topMargin = (int) Math.ceil(DensityUtil2.getScreenWidth(AppContext.getApplication()) * aspectHeight / 16 + CommonUtils2.dp2px(90));  //通屏宽度
                                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                iv_guide_anim.setLayoutParams(layoutParams);
                                view.findViewById(R.id.iv_guide_top).setVisibility(View.VISIBLE);
                            }
                        })).show();
    }

    /**
     * 释放 AnimationDrawable
     */
    public static void tryRecycleAnimationDrawable(AnimationDrawable animationDrawable) {
        // Stops the animation, recycles the bitmap of every BitmapDrawable frame and detaches all
        // callbacks. Recycled bitmaps cannot be drawn again, so the drawable must not be shown
        // after this call.
        if (animationDrawable != null) {
            animationDrawable.stop();
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                Drawable frame = animationDrawable.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
                frame.setCallback(null);
            }
            animationDrawable.setCallback(null);
        }
    }
}
