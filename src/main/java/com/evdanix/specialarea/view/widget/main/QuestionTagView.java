/*
 * Shows one practice-paper card. It inflates a card layout into this FrameLayout and fills the
 * image, participant count, title and subtitle from a resource entry. On tap it sends a local
 * broadcast carrying the matching paper entry plus the app's SKU and subject ids. setDefaultImg
 * must run before initBean, because the placeholder is read when the image request is built. A
 * card that lacks either bean ignores taps.
 */
package com.evdanix.specialarea.view.widget.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.specialarea.SpecialAreaResources;
import com.evdanix.specialarea.config.AppConfig;
import com.evdanix.specialarea.config.UrlConfig;
import com.evdanix.specialarea.model.bean.SpecialVideoAndQuestionBean;
import com.evdanix.specialarea.view.fragment.SpecialAreaMainFragment;

public class QuestionTagView extends FrameLayout implements View.OnClickListener{
    private ImageView imageView;
    TextView personNum, testName, testSummary;
    SpecialVideoAndQuestionBean.ResourceListBean bean;
    /**
     * Paper entry sent in the broadcast; the caller may pass null when no entry matched, and the
     * click is then ignored.
     */
    private SpecialVideoAndQuestionBean.TikuBean.DataBean.AsBean dataBean;
    private int holderRes;

    public QuestionTagView(@NonNull Context context) {
        super(context);
        init();
    }

    public QuestionTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuestionTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with a null root drops the root's XML layout params, so addView below attaches
        // the view with FrameLayout's default params.
        View view = LayoutInflater.from(getContext()).inflate(SpecialAreaResources.Layouts.special_main_adapter_cardview, null);
        imageView = view.findViewById(SpecialAreaResources.Ids.imageView);
        personNum = view.findViewById(SpecialAreaResources.Ids.tv_person_num);
        testName = view.findViewById(SpecialAreaResources.Ids.tv_test_name);
        testSummary = view.findViewById(SpecialAreaResources.Ids.tv_summary);
        addView(view);
        setOnClickListener(QuestionTagView.this);

    }


    public void initBean(SpecialVideoAndQuestionBean.ResourceListBean bean, SpecialVideoAndQuestionBean.TikuBean.DataBean.AsBean dataBean) {
        this.bean = bean;
        RequestOptions options = new RequestOptions();
        // holderRes is read at this point, so a later setDefaultImg call has no effect on this
        // request; DiskCacheStrategy.NONE keeps the image out of Glide's disk cache.
        options.centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(holderRes);
        Glide.with(this).load(UrlConfig.getBaseUrl() + bean.getPicUrl()).apply(options).into(imageView);
        personNum.setText(bean.getPeopleNum() + "人做过");
        // Concatenating with "" turns a null title into the text "null", but
        // TextUtils.isEmpty(null) is true, so the view is then hidden; the subtitle works the same
        // way.
        testName.setText("" + bean.getTitle());
        testName.setVisibility(TextUtils.isEmpty(bean.getTitle()) ? GONE : VISIBLE);
        testSummary.setText("" + bean.getSubTitle());
        testSummary.setVisibility(TextUtils.isEmpty(bean.getSubTitle()) ? GONE : VISIBLE);
        this.dataBean = dataBean;
    }


    @Override
    public void onClick(View v) {
        if (bean != null && dataBean != null) {
            Intent intent = new Intent();
            // The package name as category and the fixed action address receivers registered with
            // LocalBroadcastManager in this process.
            intent.addCategory(QuestionTagView.this.getContext().getPackageName());
            intent.setAction("com.evdanix.specialarea.intent_qbank");
            intent.putExtra("special_area_extra_qbank", dataBean);
            intent.putExtra("special_area_extra_sku", "" + AppConfig.getInstance().getSkuId());
            intent.putExtra("special_area_extra_virtual_sku", "" + AppConfig.getInstance().getSubjectId());
            LocalBroadcastManager.getInstance(QuestionTagView.this.getContext()).sendBroadcast(intent);
            SpecialAreaMainFragment.isFirstLoad = true;
        }
    }

    public void setDefaultImg(int holderRes){
        this.holderRes = holderRes;
    }
}
