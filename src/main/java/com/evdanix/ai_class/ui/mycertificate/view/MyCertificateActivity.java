/*
 * Screen that lists the user's certificates and lets each one be shared. The presenter is created
 * in initDataBeforeView. Views are found in findView, and loading starts in initDataAfterView. The
 * presenter reports back through the CertificateView methods, which switch the ProgressFrameLayout
 * between loading, empty, error and content and fill the adapter. A row's share tap arrives at
 * onItemAction and opens a share panel with four platforms.
 */
package com.evdanix.ai_class.ui.mycertificate.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.ui.mycertificate.adapter.CertificateAdapter;
import com.evdanix.ai_class.ui.mycertificate.bean.CertificateInfo;
import com.evdanix.ai_class.ui.mycertificate.bean.CertificateItemListener;
import com.evdanix.ai_class.ui.mycertificate.contract.CertificateContract;
import com.evdanix.ai_class.ui.mycertificate.presenter.CertificatePresenter;
import com.evdanix.user.UserSession;
import com.evdanix.library.share.ShareHelper;
import com.evdanix.library.share.selfshare.PlatformIcons;
import com.evdanix.library.share.selfshare.ShareBuilder;
import com.evdanix.library.share.selfshare.ShareContentCustomizeCallback2;
import com.evdanix.library.share.selfshare.SharePlatform;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.tool_core.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class MyCertificateActivity extends DActivity implements CertificateItemListener, CertificateContract.CertificateView {
    private TitleView titleView;
    private ProgressFrameLayout certificateStateLayout;
    private RecyclerView recyclerView;

    // Adapter
    private CertificateAdapter adapter;

    // Presenter
    private CertificatePresenter presenter;

    @Override
    public int getCreateViewLayoutId() {
        return AiClassR.LayoutRes.ai_activity_banji_mycertificate;
    }

    @Override
    public void initDataBeforeView() {
        // initDataAfterView and RequestInterfaceAgain both call this presenter, so it has to exist
        // before either of them runs.
        presenter = new CertificatePresenter(this);
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(AiClassR.IdRes2.title_view);
        certificateStateLayout = (ProgressFrameLayout) FBIA(AiClassR.IdRes2.state_layout);
        recyclerView = (RecyclerView) FBIA(AiClassR.IdRes2.rv_myclass_certificate);
    }

    @Override
    public void initDataAfterView() {
        // The load immediately calls showLoading on certificateStateLayout, so findView must
        // already have set that field.
        presenter.loadCertificates();
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        titleView.setLeftIcon(AiClassR.DrawableRes2.tc_v3_0_title_back_img_black, new TitleView.ClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleText(getString(AiClassR.StringRes.ai_class_my_zhengshu), 18, AiClassR.ColorRes2.cl_333333);


        // Without a layout manager, the RecyclerView lays out no rows once the adapter is
        // attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initListener() {}

    @Override
    public void onClick(View v) {}

    @Override
    public void RequestInterfaceAgain() {
        // The base class's retry hook reruns the same load, which shows the loading state again.
        presenter.loadCertificates();
    }

    @Override
    public void showCertificates(List<CertificateInfo> datas) {
        // The first result creates and attaches the adapter over the given list. Later results
        // reuse it. Example: a retry that returns 3 items clears the old rows, copies the 3 in and
        // notifies.
        if (adapter == null){
            adapter = new CertificateAdapter(this, AiClassR.LayoutRes.ai_item_banji_mycertificate, datas, this);
            recyclerView.setAdapter(adapter);
        } else {
            // The contents are copied into the adapter's own list instead of swapping the list,
            // because the adapter keeps the list it was built with.
            adapter.getDatas().clear();
            adapter.getDatas().addAll(datas);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmpty() {
        // Gives the same empty display as setPageState(2).
        certificateStateLayout.showEmpty(AiClassR.DrawableRes2.ai_v510_ic_def_empty, "暂无证书", "", null);
    }

    @Override
    public void showError() {
        // The loading state is cleared first, and then the base class's page state 3 takes over
        // the layout.
        hideLoading();
        setPageState(3);
    }

    @Override
    public void showLoading() {
        certificateStateLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        certificateStateLayout.showContent();
    }

    @Override
    public void onItemAction(int position, Object model, int type) {
        // Only action type 1, the share button, is handled. Any other type is ignored.
        switch (type){
            case 1:
                //分享证书
                CertificateInfo certificate = (CertificateInfo) model;
                share(this, certificate.getContent(), certificate.getUrl());
                break;
        }
    }

    @Override
    protected void setPageState(int pageState) {
        // State 2 is mapped to the certificate-specific empty display. Every other state goes to
        // the base class.
        if (pageState == 2) {
            certificateStateLayout.showEmpty(AiClassR.DrawableRes2.ai_v510_ic_def_empty, "暂无证书", "", null);
        } else {
            super.setPageState(pageState);
        }
    }

    /**
     * 分享
     */
    public static void share(Context context, final String content, final String shareUrl) {
        // The platforms appear in the panel in the order they are added here.
        List<SharePlatform> items = new ArrayList<SharePlatform>();
        items.add(new SharePlatform("微信好友", PlatformIcons.WECHAT, Wechat.NAME, null));
        items.add(new SharePlatform("朋友圈", PlatformIcons.WECHAT_MOMENTS, WechatMoments.NAME, null));
        items.add(new SharePlatform("微博", PlatformIcons.WEIBO, SinaWeibo.NAME, null));
        items.add(new SharePlatform("QQ", PlatformIcons.QQ, QQ.NAME, null));
        ShareHelper.share(context, new ShareBuilder()
                .withContentText(content)
                .withTitle("证书分享")
                .withShareUrl(shareUrl)
                .withPlatforms(items)
                .withLauncherResId(AiClassR.DrawableRes2.tc_ic_launcher)
                .withContentCustomizeCallback(new ShareContentCustomizeCallback2() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams params) {
                        // Runs for whichever platform the user picks, so the task report is sent
                        // on every share, before any parameters are changed.
                        ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                        // Only Moments gets the content as both title and text, replacing the
                        // fixed title. The other platforms keep the builder's title and text.
                        if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                            params.setTitle(content);
                            params.setText(content);
                        }
                    }
                }));
    }
}
