/*
 * Shows the received inspiration pictures as a horizontally snapping pager that starts at the
 * passed index, with a toolbar to share, like or save the picture on screen. currentPicture tracks
 * the settled page and every action uses it. Scrolling to rest reassigns it and refreshes the like
 * icon, share and like send requests for it, saving writes its bitmap to the gallery, and stopping
 * the activity posts its category id on the default EventBus. Server calls go through
 * SSXInspirationVM, and their success results are discarded. Liking needs a logged-in user and
 * otherwise opens login.
 */
package com.evdanix.ssx.app_ssx.ui.inspiration;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evdanix.library.share.ShareHelper;
import com.evdanix.library.share.ShareParams;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.viewmodel.SSXInspirationVM;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.rx.CallbackObserver;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.holder.IdHolder;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategoriesList;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.NetworkUtils2;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@Route(path = "/ssx/inspiration/InspirationDetailActivity")
public class InspirationDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled in initData by ARouter injection from the launching intent. It is both the list the
     * adapter shows and the source that currentPicture is read from.
     */
    @Autowired(name = "extra_inspiration_detail")
    public ArrayList<PicCategoriesList> inspirations;

    /**
     * The position opened first, defaulting to 0 when the extra is missing.
     */
    @Autowired(name = "extra_inspiration_detail_index")
    public int currentIndex;

    private SSXInspirationVM viewModel;
    private InspirationDetailAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ImageView shareButton;
    private ImageView likeButton;
    private ImageView downloadButton;
    /**
     * The picture the toolbar acts on. It stays null until initViews finds currentIndex inside the
     * list or a scroll settles.
     */
    private PicCategoriesList currentPicture;
    private RelativeLayout saveImgLayout;
    private TextView saveImgText;

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.ssx_inspiration_detail_activity;
    }

    @Override
    public void initViews() {
        super.initViews();

        saveImgLayout = findViewById(AppResources.Ids.rl_save_img);
        saveImgText = findViewById(AppResources.Ids.tv_save_img);

        shareButton = findViewById(AppResources.Ids.ssx_bar_share);
        likeButton = findViewById(AppResources.Ids.ssx_bar_like);
        downloadButton = findViewById(AppResources.Ids.ssx_bar_download);

        shareButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        // Only an index inside the list sets currentPicture and the like icon. Otherwise share,
        // like and save do nothing until a scroll settles.
        if (inspirations.size() > currentIndex) {
            PicCategoriesList currentPicture = inspirations.get(currentIndex);
            this.currentPicture =  currentPicture;
            // An isLike of 1 shows the selected like icon, and any other value shows the plain
            // one.
            likeButton.setImageResource(currentPicture.getIsLike() == 1 ? AppResources.DrawableIds.dingbuxihuan_xuanzhong : AppResources.DrawableIds.dingbuxihuan);
        }

        // The snap helper together with a horizontal linear layout makes each swipe settle on a
        // single picture.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        recyclerView = findViewById(AppResources.Ids.ssx_rlv_inspiration_detail);
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        findViewById(AppResources.Ids.ssx_bar_back).setOnClickListener(this);

        adapter = new InspirationDetailAdapter();

        recyclerView.setAdapter(adapter);

        adapter.replaceData(inspirations);

        // An offset of 0 puts the opened picture flush with the start edge, so it is the first
        // visible item the scroll listener reads.
        layoutManager.scrollToPositionWithOffset(currentIndex, 0);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a settled scroll changes currentPicture. With snapping, the first visible
                // position is taken as the page now on screen, and it is looked up in
                // inspirations, the same list the adapter holds.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    currentPicture = inspirations.get(layoutManager.findFirstVisibleItemPosition());
                    likeButton.setImageResource(currentPicture.getIsLike() == 1 ? AppResources.DrawableIds.dingbuxihuan_xuanzhong : AppResources.DrawableIds.dingbuxihuan);

                    // Reports the viewed picture together with the user id as a string, and the
                    // response is ignored.
                    viewModel.getPicExtra(""+SsxLoginHelper.getUserId(),
                            currentPicture.getPictureId())
                            .subscribe(new CallbackObserver(new Consumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                }
                            }));
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At the right end canScrollHorizontally(1) is false, and at the left end
                // canScrollHorizontally(-1) is false. A list with a single picture can scroll
                // neither way, so both toasts can show from one callback.
                if (!recyclerView.canScrollHorizontally(1))// 到底了
                {
                    Toast.makeText(InspirationDetailActivity.this, "已经是最后一张了", Toast.LENGTH_SHORT).show();
                }
                if (!recyclerView.canScrollHorizontally(-1))// 到头了
                {
                    Toast.makeText(InspirationDetailActivity.this, "已经是第一张了", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        ARouter.getInstance().inject(this);
        // initViews reads inspirations and currentIndex, so it depends on this injection having
        // already run.
        viewModel = ViewModelProviders.of(this).get(SSXInspirationVM.class);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Ids.ssx_bar_back) {
            onBackPressed();
        } else if (id == AppResources.Ids.ssx_bar_share) {
            if (currentPicture != null) {
                // Records the share for this user and picture before ShareHelper.share runs, and
                // the response is not used.
                viewModel.getPicCount(""+SsxLoginHelper.getUserId(),  currentPicture.getPictureId())
                        .subscribe(new CallbackObserver(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                            }
                        }));

                // Only the fourth argument, the picture URL, is filled, and the share is limited
                // to the Sina Weibo platform name.
                ShareParams shareParams = new ShareParams("","","",currentPicture.getPictureUrl());

                shareParams.setIcon(AppResources.DrawableIds.ssx_ic_launcher);

                shareParams.setPlatformNames(new String[]{SinaWeibo.NAME});

                ShareHelper.share(this, shareParams);
            }
        }else if (id==AppResources.Ids.ssx_bar_like){
            if(SsxLoginHelper.isLoggedIn()){
                if (currentPicture != null) {
                    // Holds the exact object that gets toggled, so the error handler reverts that
                    // picture even if a scroll has changed currentPicture in the meantime.
                    final PicCategoriesList picture = currentPicture;
                    // The flag is toggled locally before the request, which then sends the new
                    // value. A picture at 1 goes to 0 and 0 is sent; any other value becomes 1 and
                    // 1 is sent.
                    currentPicture.setIsLike(currentPicture.getIsLike() == 1 ? 0 : 1);
                    viewModel.getPicPage(""+SsxLoginHelper.getUserId(),
                            currentPicture.getPictureId(), currentPicture
                            .getIsLike())
                            .subscribe(new CallbackObserver(new Consumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Only a NullPointerException refreshes the like icon from the
                                    // toggled flag; other errors leave the icon as it is and
                                    // toggle the flag back.
                                    if (throwable instanceof NullPointerException) {
                                        likeButton.setImageResource(currentPicture.getIsLike() ==
                                                1 ? AppResources.DrawableIds
                                                .dingbuxihuan_xuanzhong : AppResources.DrawableIds.dingbuxihuan);
                                    } else {
                                        picture.setIsLike(picture.getIsLike() == 1 ? 0 : 1);
                                    }
                                    NetworkUtils2.dismissLoading(InspirationDetailActivity.this);
                                }
                            }));
                }
            }else{
                // A user who is not logged in is sent to login with the current SKU and two fixed
                // strings, and nothing is toggled.
                SsxLoginHelper.startLoginWithSku(this, SsxPreferences.getCurrentSku(this),"home_page","r_syzcwz_homeregister");
            }

        }else if (id == AppResources.Ids.ssx_bar_download){
            saveImage();
        }
    }



    /**
     * Saves the current picture's bitmap to the gallery behind a progress overlay. The visible
     * overlay acts as a busy flag, so a second tap during a save returns at once. Nested scrolling
     * is off while the overlay shows, and each of the three outcomes turns it back on: load
     * failure, insert failure and success.
     */
    private void saveImage() {
        if (currentPicture != null) {
            if (saveImgLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            saveImgLayout.setVisibility(View.VISIBLE);
            saveImgText.setText(AppResources.StringIds.ssx_save_img);
            recyclerView.setNestedScrollingEnabled(false);
            ImageLoader.with(this)
                    .asBitmap()
                    .load(currentPicture.getPictureUrl())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // The failure text stays for one second before the overlay hides, and
                            // that timer is handed to addDisposable.
                            saveImgText.setText(AppResources.StringIds.ssx_save_img_failture);
                            addDisposable(
                                    Observable.timer(1000, TimeUnit.MILLISECONDS)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<Long>() {
                                                @Override
                                                public void accept(Long aLong) throws Exception {
                                                    saveImgLayout.setVisibility(View.GONE);
                                                    recyclerView.setNestedScrollingEnabled(true);
                                                }
                                            })
                            );
                            // Returning false leaves Glide's own failure handling in place.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // The insert runs on an io thread and the UI updates switch back to
                            // the main thread. MediaStore.Images.Media.insertImage returns null
                            // when the insert fails, and the map step turns that into an error.
                            Observable.just(resource)
                                    .observeOn(Schedulers.io())
                                    .map(new Function<Bitmap,Integer>() {
                                        @Override
                                        public Integer apply(Bitmap bitmap) throws Exception {
                                            if (MediaStore.Images.Media.insertImage(getApplication().getContentResolver(),bitmap,currentPicture.getTitle(), currentPicture.getTitle()) == null) {
                                                throw new IllegalStateException("insertImage returned null");
                                            }
                                            // The returned 1 only signals success, and its value
                                            // is never read.
                                            return 1;
                                        }

                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Integer>() {
                                        @Override
                                        public void accept(Integer integer) throws Exception {
                                            saveImgText.setText(AppResources.StringIds.ssx_save_img_success);
                                            addDisposable(
                                                    Observable.timer(1000, TimeUnit.MILLISECONDS)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Consumer<Long>() {
                                                        @Override
                                                        public void accept(Long aLong) throws Exception {
                                                            saveImgLayout.setVisibility(View.GONE);
                                                            recyclerView.setNestedScrollingEnabled(true);
                                                        }
                                                    })
                                            );


                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            // An insert failure hides the overlay at once, without
                                            // showing failure text.
                                            saveImgLayout.setVisibility(View.GONE);
                                            recyclerView.setNestedScrollingEnabled(true);
                                        }
                                    });
                            return false;
                        }
                    // load at the original image size
                    }).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);

            // Sent as soon as the save starts, whether or not the load or the insert later
            // succeeds.
            viewModel.getPicTotal(""+SsxLoginHelper.getUserId(), currentPicture.getPictureId())
                    .subscribe(new CallbackObserver(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                        }
                    }));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (currentPicture != null) {
            // Posted on every stop, not only when the activity finishes, so leaving this screen
            // again posts again.
            EventBus.getDefault().post(new IdHolder(currentPicture.getCategoryId()));
        }
    }
}
