/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching intent, starting at
 * a chosen index, with a row of dots marking the current page. Each page loads the full image with
 * a thumbnail first and falls back to the plain URL if that load fails. Once an image has loaded,
 * a long press offers to save it to device storage after asking for storage permissions. A tap on
 * an image or Back fades the background out before finishing, while a tap on the outer layout
 * finishes at once.
 */
package com.evdanix.duiba.duiabang_core.ShowBigImage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.duiba.base_core.http.HttpUrlUtils;
import com.evdanix.duiba.duiabang_core.R;
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity;
import com.evdanix.duiba.duiabang_core.util.StoragePathUtils;
import com.evdanix.duiba.duiabang_core.view.ActionSheetDialog;
import com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview.MultiTouchViewPager;
import com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview.PhotoDraweeView;
import com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview.PhotoDraweeViewListeners.OnPhotoClickListener;
import com.evdanix.library.util.AnswerPageBuilder;
import com.evdanix.library.util.ScreenUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class ShowImageArrayActivity extends BaseActivity implements OnPhotoClickListener {
    private LayoutInflater inflater;
    private ArrayList<String> imageList;
    private MultiTouchViewPager viewPager;
    private View backgroundView;
    private View mainLayout;
    private int clickIndex;
    LinearLayout dotLayout;
    private ImageView[] dots;

    /**
     * The instanceof check holds for any non-null context, so FLAG_ACTIVITY_NEW_TASK is set on
     * every launch, which also lets non-activity contexts start it. The index should lie within
     * the list, since selectDot and the pager both use it.
     */
    public static void start(Context context, ArrayList<String> urls, int index) {
        Intent intent = new Intent(context, ShowImageArrayActivity.class);
        if (context instanceof Context) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("imgList", urls);
        intent.putExtra("clickIndex", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = (MultiTouchViewPager) findViewById(R.id.ioc_viewpager);
        mainLayout = findViewById(R.id.layout_main);
        backgroundView = findViewById(R.id.backgroundimageview);
        mainLayout.setOnClickListener(layoutClickListener);
        // loadIntentData must run before initViews, because initViews reads imageList and
        // clickIndex and the adapter inflates pages with the inflater set there.
        loadIntentData();
        initViews();
        // Fades the background in over 200 ms; setFillAfter(false) drops the animation's transform
        // when it ends, leaving the view as laid out.
        AlphaAnimation alpha = new AlphaAnimation(0, 1.0f);
        alpha.setDuration(200L);
        alpha.setFillAfter(false);
        backgroundView.startAnimation(alpha);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Routes Back through the same fade-out and delayed finish as tapping an image.
        onPhotoClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        imageList = intent.getStringArrayListExtra("imgList");
        // A missing index falls back to the first image.
        clickIndex = intent.getIntExtra("clickIndex", 0);
        inflater = LayoutInflater.from(this);
    }

    private void initViews() {
        dotLayout = (LinearLayout) findViewById(R.id.ll_dots);
        // With one image or none the indicator is hidden, but the loop below still builds one dot
        // per image so selectDot can index them.
        if(imageList.size()<=1){
            dotLayout.setVisibility(View.GONE);
        }
        dots = new ImageView[imageList.size()];
        for (int i = 0; i < dots.length; i++) {
            ImageView iv = new ImageView(this);
            // Each dot is a 10 dp square with a 4 dp left gap; the drawable's selected state marks
            // the current page.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ScreenUtils.dp2px(this, 10), ScreenUtils.dp2px(this, 10));
            layoutParam.setMargins(ScreenUtils.dp2px(this, 4), 0, 0, 0);
            iv.setLayoutParams(layoutParam);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(R.drawable.duiabang_radio_bt_light1);
            dotLayout.addView(iv);
            dots[i] = iv;
        }
        // Marks the starting dot before the adapter is attached so the indicator matches the page
        // set just below.
        selectDot(clickIndex);
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(clickIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onPhotoClick() {
        // Fades the background out over 300 ms, and setFillAfter(true) keeps it transparent until
        // the activity is gone.
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0);
        alpha.setDuration(300L);
        alpha.setFillAfter(true);
        final Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Finishing 150 ms in lets the activity close halfway through the fade.
                    sleep(150L);
                    finish();
                    // Passing 0, 0 turns off the default window transition so the fade is the only
                    // visible exit effect.
                    overridePendingTransition(0, 0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        };
        thread.start();
        backgroundView.startAnimation(alpha);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.duiabang_activity_show_iocarray;
    }

    /**
     * One page per URL; the inflated view itself is the page key returned from instantiateItem and
     * removed in destroyItem.
     */
    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, final int position) {
            View view = inflater.inflate(R.layout.duiabang_shwoioc_item, viewGroup, false);
            final PhotoDraweeView imageView = (PhotoDraweeView) view.findViewById(R.id.ioc);
            String url = HttpUrlUtils.Companion.checkTuUrlIsCompleteAlsoCompletion(imageList.get(position));
            RoundingParams hierarchy = new RoundingParams();
            hierarchy.setOverlayColor(getResources().getColor(R.color.bang_color1));
            // Strips the thumbnail markers to get the full image, then inserts "_sl" before the
            // last dot to build the thumbnail. For example "p/a_sl2.jpg" becomes "p/a.jpg" with
            // thumbnail "p/a_sl.jpg". With no dot at all, the completed URL itself is used as the
            // thumbnail.
            final String originalUrl = url.replace("_sl.", ".").replace("_sl2.", ".");
            StringBuffer originalUrlBuffer = new StringBuffer(originalUrl);
            StringBuffer thumbnailUrlBuffer;
            if (originalUrl.contains(".")) {
                //获取缩略图
                thumbnailUrlBuffer = originalUrlBuffer.insert(originalUrl.lastIndexOf("."), "_sl");
            } else {
                thumbnailUrlBuffer = new StringBuffer(url);
            }
            AnswerPageBuilder.loadImage(ShowImageArrayActivity.this, imageView, AnswerPageBuilder.parseUri(originalUrl), AnswerPageBuilder.parseUri(thumbnailUrlBuffer.toString()), -1, -1,
                    null, null, false, 0, 0, 0
                    , ScalingUtils.ScaleType.FIT_CENTER, hierarchy, new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                            super.onFinalImageSet(id, imageInfo, anim);
                            // Long press to save is only enabled once the full image has been set.
                            bindLongClick(imageInfo, imageView, originalUrl);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            // The retry uses the completed URL exactly as passed, without marker
                            // stripping, so a URL ending in "_sl.jpg" loads that file itself.
                            super.onFailure(id, throwable);
                            // fall back to loading the original image directly
                            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                            controllerBuilder.setUri(AnswerPageBuilder.parseUri(HttpUrlUtils.Companion.checkTuUrlIsCompleteAlsoCompletion(imageList.get(position))));
                            // Passing the old controller lets the drawee reuse it instead of
                            // allocating a new one.
                            controllerBuilder.setOldController(imageView.getController());
                            controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                                    super.onFinalImageSet(id, imageInfo, anim);
                                    // The save action then points at the URL that actually loaded,
                                    // not at the stripped one.
                                    bindLongClick(imageInfo, imageView, HttpUrlUtils.Companion.checkTuUrlIsCompleteAlsoCompletion(imageList.get(position)));
                                }
                            });
                            imageView.setController(controllerBuilder.build());
                        }
                    });
            viewGroup.addView(view);
            // A tap on the image runs onPhotoClick, the fade-out exit.
            imageView.setOnPhotoDraweeViewOneClickListener(ShowImageArrayActivity.this);


            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity because the view is its own key object.
            return view.equals(object);
        }

        /**
         * Nothing is saved or restored, so the pager rebuilds its pages from imageList after
         * recreation.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    public void click(@NotNull View v) {

    }

    /**
     * Only taps that reach the outer layout close the gallery here, and they close it straight
     * away without the fade.
     */
    private View.OnClickListener layoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_main) {
                ShowImageArrayActivity.this.finish();
            }

        }
    };

    /**
     * Selects the dot at position and clears every other one; a position outside the list leaves
     * all dots cleared.
     */
    private void selectDot(int position) {
        for (int i = 0; i < imageList.size(); i++) {
            if (i == position) {
                dots[i].setSelected(true);
            } else {
                dots[i].setSelected(false);
            }
        }
    }

    /**
     * Shows an action sheet with a single save item. Choosing it requests both storage
     * permissions, and the RxPermissions request emits one Boolean that is true only if every
     * requested permission was granted.
     */
    public void saveImage(final Context context, final Uri uri, final String fileName) {
        new ActionSheetDialog(context).builder().setCancelable(true).setCanceledOnTouchOutside(true).
                addSheetItem("保存", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        new RxPermissions(ShowImageArrayActivity.this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE).subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                onPermissionResult((Boolean) o);
                            }

                            public void onPermissionResult(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // Copies the image from the image cache for this URI; if it is
                                    // not cached, the save ends silently with no message.
                                    File sourceFile = AnswerPageBuilder.getCacheFile(uri);
                                    if (sourceFile == null) return;
                                    String dirPath = StoragePathUtils.getImageSaveDir(ShowImageArrayActivity.this);
                                    // The name always gets a .jpg extension, whatever format the
                                    // cached image is in.
                                    String filePath = dirPath + File.separator + fileName
                                            + ".jpg";
                                    boolean isOk = StoragePathUtils.copyFile(sourceFile.getAbsolutePath(), filePath, true);
                                    if (!isOk) {
                                        Toast.makeText(context, context.getString(R.string.kjb_lib_save_fail), Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    Uri u = Uri.fromFile(new File(filePath));
                                    // Broadcasts a media scan of the new file so gallery apps pick
                                    // it up.
                                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, u));
                                    Toast.makeText(context, context.getString(R.string.kjb_lib_already_save_to) + filePath, Toast
                                            .LENGTH_LONG).show();
                                } else {
                                    //是否早已拒绝
                                    boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(ShowImageArrayActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    if (!flag) {
                                        Toast.makeText(context, "您已永久拒绝读写外部存储权限", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    Toast.makeText(context, "未能获取到相关读写权限", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }).show();
    }

    private void bindLongClick(ImageInfo imageInfo, PhotoDraweeView imageView, final String url) {
        Log.e("loadNetImageByWH", "onFinalImageSet");
        // Without image info no long press is bound, so that page cannot be saved.
        if (imageInfo == null) return;
        // Passes the decoded pixel size to the photo view.
        imageView.updateImageSize(imageInfo.getWidth(), imageInfo.getHeight());
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The file name is a 14-digit timestamp to the second, so two saves within the
                // same second target the same path.
                saveImage(ShowImageArrayActivity.this, AnswerPageBuilder.parseUri(url), new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }
}
