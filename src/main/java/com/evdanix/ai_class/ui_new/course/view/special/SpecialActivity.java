/*
 * Shows a course's special-topic screen: a header over tabbed pages whose top bar changes style as
 * the header scrolls. findView builds the icons, the tab indicator with its pager adapter, and a
 * cross-fade animation, in that order, so the animation can use views found earlier.
 * onScrollProgress takes a 0 to 1 progress value and drives three things from it: the top bar and
 * status bar colours, the white-to-black icon swap, and a tab style that changes only at either
 * end. Chapters loaded by the base class are passed to the pager adapter, and a lazily created
 * progress dialog covers subscription work.
 */
package com.evdanix.ai_class.ui_new.course.view.special;

import android.animation.ArgbEvaluator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.hepler.ServiceEntryHelper;
import com.evdanix.ai_class.ui.aiclass.other.ClassStatusHelper;
import com.evdanix.ai_class.ui_new.course.view.base.ClassBaseActivity;
import com.evdanix.library.util.NetworkUtils2;
import com.evdanix.tool_core.callback.DisposableCallback;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.view.ProgressDialog;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.gyf.immersionbar.ImmersionBar;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SpecialActivity extends ClassBaseActivity implements SpecialInteraction, DisposableCallback {

    private ImageView ivBackBlack;
    private ImageView ivBackWhite;
    private ImageView ivDownloadBlack;
    private ImageView ivDownloadWhite;
    private ImageView ivZxBlack;
    private ImageView ivZxWhite;
    private RelativeLayout topLayout;
    /**
     * Links the tab indicator to the pager, so a tab change reports the previous and current
     * positions to the listener set in initIndicator.
     */
    com.shizhefei.view.indicator.IndicatorViewPager indicatorHelper;
    SpecialPagerAdapter pagerAdapter;
    FixedIndicatorView indicatorView;
    private ExpectAnim expectAnim;
    /**
     * Header state: 0 while the progress is exactly 0, and 1 once it reaches exactly 1; values in
     * between leave it unchanged.
     */
    private int scrollState = 0;
    private ProgressDialog progressDialog;
    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_special_course;
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        // The SKU calls below read classBean, so a missing bean closes the screen and returns
        // before reaching them.
        if (this.classBean == null) {
            finish();
            return;
        }
        AiClassFrameHelper.getInstance().resetTkSkuInfo(this.classBean.getSkuId());
        AiClassFrameHelper.getInstance().syncSkuInfo(this.classBean.getSkuId());
    }

    @Override
    public void findView(View contentView, Bundle savedInstanceState) {
        this.initViews();
        this.initIndicator();
        this.initAnimation();
    }

    private void initViews() {
        this.ivBackBlack = (ImageView) this.FBIA(R.id.iv_back_black);
        this.ivBackWhite = (ImageView) this.FBIA(R.id.iv_back_white);
        this.ivDownloadBlack = (ImageView) this.FBIA(R.id.iv_download_black);
        this.ivDownloadWhite = (ImageView) this.FBIA(R.id.iv_download_white);
        this.ivZxBlack = (ImageView) this.FBIA(R.id.iv_zx_black);
        this.ivZxWhite = (ImageView) this.FBIA(R.id.iv_zx_white);
        this.topLayout = (RelativeLayout) this.FBIA(R.id.rl_top_layout);
        // Consult icons stay visible only when getHasService is exactly 1; any other value hides
        // both the white and black variants.
        if (classBean.getHasService() != 1) {
            ivZxBlack.setVisibility(View.GONE);
            ivZxWhite.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        BindingClickHelper.bindClick(this.ivBackBlack, this);
        BindingClickHelper.bindClick(this.ivBackWhite, this);
        BindingClickHelper.bindClick(this.ivDownloadBlack, this);
        BindingClickHelper.bindClick(this.ivDownloadWhite, this);
        BindingClickHelper.bindClick(this.ivZxBlack, this);
        BindingClickHelper.bindClick(this.ivZxWhite, this);
    }

    @Override
    public void initDataAfterView() {
        super.initDataAfterView();
        // Download icons appear only when the class status is not 1 and the course type is not 11;
        // if either matches, both variants are hidden.
        if (ClassStatusHelper.getClassStatus(classBean) != 1 && classBean.getClassCourseType() != 11) {
            ivDownloadWhite.setVisibility(View.VISIBLE);
            ivDownloadBlack.setVisibility(View.VISIBLE);
        } else {
            ivDownloadWhite.setVisibility(View.GONE);
            ivDownloadBlack.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back_black || id == R.id.iv_back_white) {
            finish();
        } else if (id == R.id.iv_download_black || id == R.id.iv_download_white) {
            startOfflineCache();
        } else if (id == R.id.iv_zx_black || id == R.id.iv_zx_white) {
            jumpToService();
        }
    }

    // Swaps the white and black variants of the top icons as the header scrolls
    private void initAnimation() {
        expectAnim = new ExpectAnim()
                .expect(ivBackWhite)
                .toBe(Expectations.visible(), Expectations.invisible())
                .expect(ivBackBlack)
                .toBe(Expectations.invisible(), Expectations.visible())
                .expect(ivDownloadWhite)
                .toBe(Expectations.visible(), Expectations.invisible())
                .expect(ivDownloadBlack)
                .toBe(Expectations.invisible(), Expectations.visible())
                .toAnimation();
        if (classBean.getHasService() == 1) {
            expectAnim.expect(ivZxWhite)
                    .toBe(Expectations.visible(), Expectations.invisible())
                    .expect(ivZxBlack)
                    .toBe(Expectations.invisible(), Expectations.visible());
        }
    }

    private void initIndicator() {
        indicatorView = (FixedIndicatorView) this.FBIA(R.id.view_indicator);
        SViewPager viewPager = (SViewPager) this.FBIA(R.id.viewPager);
        indicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(CommonUtils2.getColor(R.color.cl_ffffff), CommonUtils2.getColor(R.color.cl_ffffff)).setSize(19.50F, 15));
        com.shizhefei.view.indicator.slidebar.LayoutBar scrollBar = new com.shizhefei.view.indicator.slidebar.LayoutBar(SpecialActivity.this, R.layout.ai_view_tab_bottom_layout, com.shizhefei.view.indicator.slidebar.ScrollBar.Gravity.BOTTOM_FLOAT);
        // Keeps up to three pages on each side of the current one alive, and swiping is turned
        // off, so pages change through the indicator.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCanScroll(false);
        indicatorView.setScrollBar(scrollBar);
        indicatorHelper = new com.shizhefei.view.indicator.IndicatorViewPager(indicatorView, viewPager);
        pagerAdapter = new SpecialPagerAdapter(getSupportFragmentManager());
        indicatorHelper.setAdapter(pagerAdapter);
        indicatorHelper.setOnIndicatorPageChangeListener(new com.shizhefei.view.indicator.IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int previousPosition, int currentPosition) {
                // A negative previous position means there is no earlier tab to reset, so only the
                // current tab is made bold.
                if (previousPosition >= 0) {
                    ((TextView) indicatorHelper.getIndicatorView().getItemView(previousPosition)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                ((TextView) indicatorHelper.getIndicatorView().getItemView(currentPosition)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                try {
                    // The page being shown gets its app bar expanded when the header is in state 0
                    // and collapsed otherwise, so it matches the shared header.
                    pagerAdapter.getFragment(currentPosition).setAppBarExpanded(scrollState == 0);
                } catch (Exception e) {

                }
            }
        });
        ((TextView) indicatorHelper.getIndicatorView().getItemView(viewPager.getCurrentItem())).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onChaptersLoaded(List<ChapterBean> dataList) {
        super.onChaptersLoaded(dataList);
        // The adapter is created in initIndicator, so chapters arriving before it exists are not
        // forwarded.
        if (this.pagerAdapter != null) {
            pagerAdapter.setChapters(dataList);
        }
    }

    @Override
    public void onScrollProgress(float floatValue) {
        // Restyle the indicator only when the header reaches either end
        if (floatValue == 0.0) {
            // Restyling runs only on a state change. For example, two reports of 1 in a row call
            // updateIndicatorStyle once, and a value of 0.5 never calls it.
            if (floatValue != scrollState) {
                scrollState = 0;
                updateIndicatorStyle();
            }
        } else if (floatValue == 1) {
            if (floatValue != scrollState) {
                scrollState = 1;
                updateIndicatorStyle();
            }
        }
        // Blends the bar colour linearly from themeColor at progress 0 to whiteColor at 1; at 0.5
        // each channel lies halfway between the two colours.
        topLayout.setBackgroundColor((Integer) new ArgbEvaluator().evaluate(floatValue, themeColor, whiteColor));
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColorInt((Integer) new ArgbEvaluator().evaluate(floatValue, themeColor, whiteColor))
                .init();
        // Moves the cross-fade to the same progress: white icons show at 0 and black icons show at
        // 1.
        expectAnim.setPercent(floatValue);
    }

    private void updateIndicatorStyle() {
        if (indicatorView == null) return;
        if (scrollState == 0) {
            // Expanded header: white tab text and a white slide bar over the theme-coloured
            // background; 19.5 and 15 are the selected and unselected text sizes.
            indicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(CommonUtils2.getColor(R.color.cl_ffffff), CommonUtils2.getColor(R.color.cl_ffffff)).setSize(19.50F, 15));
            indicatorView.getScrollBar().getSlideView().setBackgroundResource(R.drawable.ai_tab_bottom_shape);
        } else {
            // Collapsed header: dark tab text and a black slide bar, readable over the white
            // background.
            indicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(CommonUtils2.getColor(R.color.cl_13110f), CommonUtils2.getColor(R.color.cl_13110f)).setSize(19.50F, 15));
            indicatorView.getScrollBar().getSlideView().setBackgroundResource(R.drawable.ai_tab_bottom_shape_black);
        }
        // Requests a new layout so the new listener and bar background take effect at once.
        indicatorView.requestLayout();
    }

    private void jumpToService() {
        // Without a network connection only a toast is shown, and the service-entry call below is
        // never made.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            com.evdanix.tool_core.helper.ToastUtils.showToast(getString(R.string.ai_str_duia_d_net_error_tip));
            return;
        }
        if (classBean.getHasService() == 1) {
            // The class schedule id is passed as a string built by concatenating it with an empty
            // string.
            ServiceEntryHelper.openTeachingService(this, 15855875, classBean.getSkuId(), this, classBean.getClassScheduleId() + "");
        } else {
            com.evdanix.tool_core.helper.ToastUtils.showToast("暂未开通教务服务");
        }
    }

    @Override
    public void onCourseTypeChanged(int visibility) {
        // Guards against this callback arriving before initViews has found the icons; the same
        // visibility is applied to both variants.
        if (ivDownloadBlack != null && ivDownloadWhite != null) {
            ivDownloadWhite.setVisibility(visibility);
            ivDownloadBlack.setVisibility(visibility);
        }
    }

    @Override
    public void addDisposable(Disposable d) {

    }
    @Override
    public void showSubscribing() {
        // The dialog is built once, can be cancelled with the back key, and is reused on every
        // later call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
            progressDialog.setBackCancelable(true);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void hideSubscribing() {
        // Calling this before showSubscribing has ever run does nothing, because the dialog is
        // still null.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
