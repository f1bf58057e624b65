/*
 * Presents a dialog that can't be cancelled, listing five fixed benefit amounts and a button that
 * starts login or registration. While it is shown it listens on EventBus for an IndexHolder with
 * value 1. That event plays an unlock GIF on each of the five icons in turn and turns the button
 * into one that closes the dialog. The EventBus registration made in onCreateView is removed in
 * onDestroy. The RxJava countdown is kept in a CompositeDisposable that is cleared in
 * onDestroyView. Each click also sends a Umeng event.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.holder.IndexHolder;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewRegisterBenefitsDialog extends DialogFragment {
    TextView registerButton;
    ImageView closeButton;
    TextView benefitText1;
    TextView benefitText2;
    TextView benefitText3;
    TextView benefitText4;
    TextView benefitText5;
    ImageView unlockIcon1;
    ImageView unlockIcon2;
    ImageView unlockIcon3;
    ImageView unlockIcon4;
    ImageView unlockIcon5;

    /**
     * Same order as the five unlock ids, so the countdown index 0 to 4 picks the icon directly;
     * the array must keep five entries to match the five ticks.
     */
    ImageView[] unlockIcons;

    /**
     * Each string is a number followed by a unit, and onActivityCreated shrinks the unit part
     * only, with span bounds tied to these exact lengths.
     */
    String[] benefitTexts = {"4节", "8小时", "100元", "568节", "1738道"};
    CompositeDisposable disposables;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; events reach the subscriber on the main thread,
        // so it can't run in the middle of this method before registerButton is assigned below.
        EventBus.getDefault().register(this);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestFeature has to run before the dialog window gets its content, which is why
            // the title is dropped here rather than in onStart.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(AppResources.LayoutIds.ssx_dialog_new_register_benefit, container, false);
        closeButton = (ImageView) view.findViewById(AppResources.Ids.iv_ssx_benefit_close);
        unlockIcon1 = (ImageView) view.findViewById(AppResources.Ids.iv_ssx_register_benefit_unlock01);
        unlockIcon2 = (ImageView) view.findViewById(AppResources.Ids.iv_ssx_register_benefit_unlock02);
        unlockIcon3 = (ImageView) view.findViewById(AppResources.Ids.iv_ssx_register_benefit_unlock03);
        unlockIcon4 = (ImageView) view.findViewById(AppResources.Ids.iv_ssx_register_benefit_unlock04);
        unlockIcon5 = (ImageView) view.findViewById(AppResources.Ids.iv_ssx_register_benefit_unlock05);
        unlockIcons = new ImageView[]{
                unlockIcon1,
                unlockIcon2,
                unlockIcon3,
                unlockIcon4,
                unlockIcon5
        };
        registerButton = (TextView) view.findViewById(AppResources.Ids.tv_ssx_benefit_go_register);
        benefitText1 = (TextView) view.findViewById(AppResources.Ids.tv_ssx_benefit_fix1);
        benefitText2 = (TextView) view.findViewById(AppResources.Ids.tv_ssx_benefit_fix2);
        benefitText3 = (TextView) view.findViewById(AppResources.Ids.tv_ssx_benefit_fix3);
        benefitText4 = (TextView) view.findViewById(AppResources.Ids.tv_ssx_benefit_fix4);
        benefitText5 = (TextView) view.findViewById(AppResources.Ids.tv_ssx_benefit_fix5);

        disposables = new CompositeDisposable();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        //去除 Dialog 默认样式
        setCancelable(false);
        Window window = getDialog().getWindow();
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each span covers the characters after the digits and draws them at 0.8 of the text size.
        // For example, "100元" has length 4, so span 3 to 4 covers only the last character, while
        // "8小时" uses 1 to 3 to cover both characters after the 8.
        SpannableString spannableString1 = new SpannableString(benefitTexts[0]);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.8f);
        RelativeSizeSpan relativeSizeSpan1 = new RelativeSizeSpan(0.8f);
        RelativeSizeSpan relativeSizeSpan2 = new RelativeSizeSpan(0.8f);
        RelativeSizeSpan relativeSizeSpan3 = new RelativeSizeSpan(0.8f);
        RelativeSizeSpan relativeSizeSpan4 = new RelativeSizeSpan(0.8f);
        spannableString1.setSpan(relativeSizeSpan, 1, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        benefitText1.setText(spannableString1);
        SpannableString spannableString2 = new SpannableString(benefitTexts[1]);
        spannableString2.setSpan(relativeSizeSpan1, 1, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        benefitText2.setText(spannableString2);
        SpannableString spannableString3 = new SpannableString(benefitTexts[2]);
        spannableString3.setSpan(relativeSizeSpan2, 3, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        benefitText3.setText(spannableString3);
        SpannableString spannableString4 = new SpannableString(benefitTexts[3]);
        spannableString4.setSpan(relativeSizeSpan3, 3, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        benefitText4.setText(spannableString4);
        SpannableString spannableString5 = new SpannableString(benefitTexts[4]);
        spannableString5.setSpan(relativeSizeSpan4, 4, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        benefitText5.setText(spannableString5);
        getDialog().getWindow().getAttributes().windowAnimations = AppResources.Styles.DialogAnimation;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "syxrflgb");

                dismiss();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "syxrflzc");

                // Before registration the button opens login/register with the current sku and
                // fixed source tags instead of closing.
                SsxLoginHelper.startLoginWithSku(getContext(), SsxPreferences.getCurrentSku(getContext()), "home_page", "r_sylqyhxz_homeregister");
            }
        });
    }

    private void startCountdown() {
        // intervalRange(0, 5, 0, 200 ms) emits 0, 1, 2, 3, 4, the first at once and the rest 200
        // ms apart, so the fifth icon starts at 800 ms. Ticks are moved to the main thread because
        // loadUnlockGif loads into views.
        disposables.add(Observable.intervalRange(0, 5, 0, 200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long index) throws Exception {
                        loadUnlockGif(index.intValue());
                    }
                }));
    }

    private void loadUnlockGif(int i) {
        // Both caches are skipped, so every call decodes the GIF again and each icon gets its own
        // drawable.
        ImageLoader.with(AppConfig.getInstance().getContext())
                .asGif()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // play the unlock animation only once
                        resource.setLoopCount(1);
                        // Returning false lets Glide still place the drawable into the icon; the
                        // listener only changes its loop count.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's default handling.
                        return false;
                    }
                })
                .load(AppResources.Drawables.ssx_pop_unlock)
                .into(unlockIcons[i]);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Refuses to show while this instance is attached or while any fragment already holds the
        // tag, so repeated calls can't stack two copies.
        if (isAdded()) return;
        if ((manager.findFragmentByTag(tag) == null)) {
            super.show(manager, tag);
        }
    }

    @Override
    public void onDestroyView() {
        if (disposables != null) {
            // Disposing the pending ticks here stops loadUnlockGif from loading into icons whose
            // view is being torn down.
            disposables.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(IndexHolder holder) {
        // Only value 1 counts; any other value leaves the dialog unchanged. After it, the button's
        // listener is replaced, so a later tap logs the completion event and closes the dialog
        // instead of opening login again. A second such event adds another countdown and replays
        // the animation.
        if (holder.getValue() == 1) {
            startCountdown();
            registerButton.setText("完成注册");
            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(getContext(), "syxrflwczc");
                    dismiss();
                }
            });
        }
    }

}
