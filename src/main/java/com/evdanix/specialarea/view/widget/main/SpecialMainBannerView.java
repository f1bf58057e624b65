/*
 * Builds the special area's main header from two parts: a carousel of practice-paper cards in a
 * LoopPagerView and an auto-playing banner of course images. The banner also shows a page counter,
 * chapter totals, a learner count and study progress. Question cards are rebuilt from scratch on
 * each list update, falling back to three placeholder cards when the list is empty. On each banner
 * page change the study location is fetched off the main thread, and only the newest result is
 * shown, tracked by a request counter. Tapping a banner image sends a local broadcast with the
 * chosen course and the app's SKU and subject ids.
 */
package com.evdanix.specialarea.view.widget.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.specialarea.SpecialAreaResources;
import com.evdanix.specialarea.config.AppConfig;
import com.evdanix.specialarea.config.NameResolver;
import com.evdanix.specialarea.config.RoundedCornersTransformation;
import com.evdanix.specialarea.config.UrlConfig;
import com.evdanix.specialarea.model.bean.SpecialVideoAndQuestionBean;
import com.evdanix.specialarea.view.base.BaseObserver2;
import com.evdanix.specialarea.view.fragment.SpecialAreaMainFragment;
import com.evdanix.specialarea.view.widget.LoopPagerView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SpecialMainBannerView extends FrameLayout{
    LoopPagerView viewLoopTagView;
    TextView txtPostion, txt_count, totalChapter, learnPerson, learnLocation;
    ImageView img_videoDefault;
    Banner banner;
    Context ctx;
    /**
     * Incremented on each page selection. A location lookup writes its text only if its captured
     * value still equals this one, so an older, slower lookup cannot overwrite the current page's
     * text.
     */
    private int locationRequestSeq;
    public SpecialMainBannerView(@NonNull Context context) {
        super(context);
        this.ctx = context;
        init();
    }

    public SpecialMainBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        init();
    }

    public SpecialMainBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.ctx = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(SpecialAreaResources.Layouts.special_main_banner_view, null);
        viewLoopTagView = (LoopPagerView) view.findViewById(SpecialAreaResources.Ids.view_loopTagView);
        viewLoopTagView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        txtPostion = view.findViewById(SpecialAreaResources.Ids.txt_postion);

        totalChapter = view.findViewById(SpecialAreaResources.Ids.tv_total_chapter);
        learnLocation = view.findViewById(SpecialAreaResources.Ids.tv_learn_location);
        learnPerson = view.findViewById(SpecialAreaResources.Ids.tv_learn_person);

        img_videoDefault = view.findViewById(SpecialAreaResources.Ids.img_videoDefault);
        txt_count = view.findViewById(SpecialAreaResources.Ids.txt_count);
        banner = view.findViewById(SpecialAreaResources.Ids.banner);

        addView(view);
        // Starts in the empty state: placeholder image visible, banner hidden, and three
        // placeholder cards.
        img_videoDefault.setVisibility(VISIBLE);
        banner.setVisibility(GONE);
        setDefaultQuestionData();
    }

    public void setDefaultQuestionData() {
        // Cleared first so that repeated calls replace cards rather than append them.
        viewLoopTagView.clear();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int[] defaultImgRes = {SpecialAreaResources.Drawables.ph_one, SpecialAreaResources.Drawables.ph_two, SpecialAreaResources.Drawables.ph_three};
        for (int i = 0; i < defaultImgRes.length; i++) {
            QuestionTagView questionTagView = new QuestionTagView(getContext());
            // Each card is two thirds of the display width in integer math: 1080 / 3 * 2 = 720,
            // and 1081 also gives 360 * 2 = 720.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(display.getWidth() / 3 * 2, FrameLayout.LayoutParams.MATCH_PARENT);
            questionTagView.setLayoutParams(lp);
            // These cards never receive beans, so tapping them does nothing.
            questionTagView.setDefaultImg(defaultImgRes[i % 3]);
            viewLoopTagView.add(questionTagView);
        }
    }

    public void setQuesttionList(List<SpecialVideoAndQuestionBean.ResourceListBean> resourceList, SpecialVideoAndQuestionBean data) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // A null or empty list falls back to the placeholder cards instead of leaving the carousel
        // empty.
        if (resourceList == null || resourceList.isEmpty()) {
            setDefaultQuestionData();
            return;
        }

        viewLoopTagView.clear();
        int[] defaultImgRes = {SpecialAreaResources.Drawables.ph_one, SpecialAreaResources.Drawables.ph_two, SpecialAreaResources.Drawables.ph_three};
        for (int i = 0; i < resourceList.size(); i++) {
            SpecialVideoAndQuestionBean.ResourceListBean bean = resourceList.get(i);
            SpecialVideoAndQuestionBean.TikuBean.DataBean.AsBean as = null;
            // A failed lookup leaves as null; the card is still shown but ignores taps, since
            // QuestionTagView needs both beans to broadcast.
            try {
                as = getAsBean(bean, data);
            } catch (Exception e) {
            }

            QuestionTagView questionTagView = new QuestionTagView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(display.getWidth() / 3 * 2, FrameLayout.LayoutParams.MATCH_PARENT);
            questionTagView.setLayoutParams(lp);
            // With more than three entries the placeholders repeat: index 3 gets ph_one and index
            // 4 gets ph_two.
            questionTagView.setDefaultImg(defaultImgRes[i % 3]);
            questionTagView.initBean(bean, as);
            viewLoopTagView.add(questionTagView);
        }
    }

    /**
     * Returns the first paper entry whose paper number equals the resource's paper id. It returns
     * null when none matches or when any exception is thrown while walking data, for example a
     * null link in data.getTiku().getData().getAs().
     */
    public SpecialVideoAndQuestionBean.TikuBean.DataBean.AsBean getAsBean(SpecialVideoAndQuestionBean.ResourceListBean bean, SpecialVideoAndQuestionBean data) {
        try {
            int paperId = bean.getPaperId();
            List<SpecialVideoAndQuestionBean.TikuBean.DataBean.AsBean> list = data.getTiku().getData().getAs();
            for (SpecialVideoAndQuestionBean.TikuBean.DataBean.AsBean as : list) {
                if (as.getPaperNumber() == paperId) {
                    return as;
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    public void setVideoList(final List<SpecialVideoAndQuestionBean.AppCourseDtosBean> videoList) {
        // Null or empty input resets the video part to the same empty state as clear(), without
        // touching the question cards.
        if (videoList == null || videoList.size() == 0) {
            txt_count.setText("/0");
            txtPostion.setText("0");
            img_videoDefault.setVisibility(VISIBLE);
            banner.setVisibility(GONE);

            totalChapter.setText("");
            learnPerson.setText("");
            learnLocation.setText("");
            return;
        }

        txt_count.setText("/" + videoList.size());
        // Shows 0 until onPageSelected runs.
        txtPostion.setText("0");
        img_videoDefault.setVisibility(GONE);
        banner.setVisibility(VISIBLE);
        // Only image paths go to the banner; the page index is what links a page back to its
        // course in the listeners below.
        final List<String> images = new ArrayList<>();
        for (SpecialVideoAndQuestionBean.AppCourseDtosBean bean : videoList) {
            images.add(bean.getImage());
        }
        banner.setImageLoader(new ImageLoader(){
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                RequestOptions options = new RequestOptions();
                options.transform(new RoundedCornersTransformation(context, 5)).
                        override(imageView.getWidth(), imageView.getHeight())
                        .placeholder(SpecialAreaResources.Images.ph_banner);
                Glide.with(context).load(UrlConfig.getBaseUrl() + path.toString()).apply(options).into(imageView);
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                // Left-to-right evaluation adds first, so position 0 shows "1".
                txtPostion.setText(position + 1 + "");

                totalChapter.setText("共：" + videoList.get(position).getChapterNum() + "章" + videoList.get(position).getLectureNum() + "节");
                learnPerson.setText(videoList.get(position).getStudentNum() + "人学习");

                // Example: selecting page 1 and then page 2 captures seq 1 and seq 2; if lookup 1
                // finishes last, 1 != 2 and its text is dropped.
                final int seq = ++locationRequestSeq;
                // The lookup runs on the io scheduler and its result is delivered on the main
                // thread, where the TextView can be updated.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        String location = requqestCurrentStudy(getContext(), videoList.get(position).getId());
                        // An empty or null location becomes the not-started text; any other
                        // location gets the progress prefix.
                        e.onNext(TextUtils.isEmpty(location) ? "还没开始学习" : "学习到" + location);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver2<String>() {
                            @Override
                            public void onNext(String s) {
                                super.onNext(s);
                                if (seq == locationRequestSeq) {
                                    learnLocation.setText(s);
                                }
                            }
                        });

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        banner.setImages(images);
        banner.isAutoPlay(true);
        banner.setDelayTime(3500);
        // The images, style, autoplay flag and 3500 ms delay are all set before start(), which
        // uses them.
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes videoList, which matches images because both were built in the
                // same order.
                SpecialVideoAndQuestionBean.AppCourseDtosBean bean = videoList.get(position);
                if (bean != null) {
                    startVideoIntent(bean);
                }

            }
        });
    }

    /**
     * Delegates to the app-wide NameResolver when one is configured. Without one it returns an
     * empty string, which onPageSelected shows as the not-started text. When called from the page
     * listener it runs on the io thread.
     */
    public String requqestCurrentStudy(Context context, int courseId) {
        NameResolver provider = AppConfig.getInstance().getProvider();
        if (provider != null) {
            return provider.resolve(context, courseId);
        }
        return "";
    }

    /**
     * 清楚视频数据
     */
    public void clear() {
        // Resets the video part to its empty state and also rebuilds the placeholder question
        // cards.
        txt_count.setText("/0");
        txtPostion.setText("0");
        img_videoDefault.setVisibility(VISIBLE);
        banner.setVisibility(GONE);

        totalChapter.setText("");
        learnPerson.setText("");
        learnLocation.setText("");
        setDefaultQuestionData();
    }

    private void startVideoIntent(SpecialVideoAndQuestionBean.AppCourseDtosBean bean) {
        Intent intent = new Intent();
        // Same broadcast shape as QuestionTagView's: the package name as category, a video action,
        // the course, and the SKU and subject ids turned into strings by concatenation.
        intent.addCategory(SpecialMainBannerView.this.getContext().getPackageName());
        intent.setAction("com.evdanix.specialarea.intent_video");

        intent.putExtra("special_area_extra_video", bean);
        intent.putExtra("special_area_extra_sku", "" + AppConfig.getInstance().getSkuId());
        intent.putExtra("special_area_extra_virtual_sku", "" + AppConfig.getInstance().getSubjectId());

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(SpecialMainBannerView.this.getContext()).sendBroadcast(intent);
        SpecialAreaMainFragment.isFirstLoad = true;
    }

}
