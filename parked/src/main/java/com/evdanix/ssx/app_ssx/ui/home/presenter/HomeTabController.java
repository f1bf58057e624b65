/*
 * Sets up and drives the home tab. It places the home content fragment in the main container and,
 * for app type 8, a second module fragment as well. It also wires the clock-in widget's click and
 * index callbacks and routes subject selection. applyMainData stores the sku and group id, then
 * picks the saved subject and passes it to switchSubject. switchSubject saves that choice and
 * calls either exitHome or postSubjectChanged. init must run first, because it creates the
 * clock-in widget and contentFragment that later methods use.
 */
package com.evdanix.ssx.app_ssx.ui.home.presenter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.clockin.service.ClockModuleService;
import com.evdanix.clockin.service.ClockModuleServiceImpl;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.ui.home.HomeContentFragment;
import com.evdanix.ssx.app_ssx.ui.home.contract.HomeContract.HomeContainerView;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.SubjectVo;
import com.evdanix.ssx.lib_common.ssx.FeedbackManager;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.holder.SubjectChangeEvent;
import com.evdanix.ssx.lib_common.utils.NetworkUtils2;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.umeng.analytics.MobclickAgent;

import pay.freelogin.WapJumpUtils;

public class HomeTabController {
    private HomeContainerView homeView;
    /**
     * Created in init; bindClockIn depends on init having run.
     */
    private ClockModuleService clockInWidget;
    /**
     * Set by switchHomeFragment from the tagged fragment or a new instance; exitHome,
     * postSubjectChanged and onHiddenChanged all use it.
     */
    private HomeContentFragment contentFragment;
    /**
     * Only assigned when the app type is 8; otherwise it stays null.
     */
    private Fragment pthFragment;

    public HomeTabController(HomeContainerView homeView) {
        this.homeView = homeView;
    }

    public void init(final Context context, FragmentManager fragmentManager) {
        switchHomeFragment(context, fragmentManager);
        clockInWidget = new ClockModuleServiceImpl();
        // At startup the dialog check runs only for logged-in users, while bindClockIn repeats it
        // without the login test.
        if (SsxLoginHelper.isLogin()) {
            clockInWidget.checkShowClockDialog2(fragmentManager);
        }
        clockInWidget.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged before the network check, so taps made while
                // offline are still counted.
                MobclickAgent.onEvent(context, "ucyijian");
                if (NetworkUtils2.isNetworkConnected(context)) {
                    FeedbackManager.getInstance().openFeedback(context, false);
                } else {
                    Toast.makeText(context, AppResources.StringIds.ssx_res_net, Toast.LENGTH_SHORT).show();
                }
            }
        });
        clockInWidget.setIndexListener(new com.evdanix.clockin.service.ClockModuleService.IndexCallback() {
            @Override
            public void onIndex(int index) {
                // Index 0 opens the book shop with 1 and index 1 with 3, both tagged "home_page"
                // and using the saved sku id turned into a string; any other index does nothing.
                switch (index) {
                    case 0: {
                        WapJumpUtils.jumpToBookShop(context, SsxPreferences.getSkuId(context) + "", 1, "home_page");
                        break;
                    }
                    case 1: {
                        WapJumpUtils.jumpToBookShop(context, SsxPreferences.getSkuId(context) + "", 3, "home_page");
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    // 添加或切换普通话首页及首页内容 Fragment
    private void switchHomeFragment(Context context, FragmentManager fragmentManager) {
        // Before creating a new module fragment, this looks one up by the "pthHomeFragment" tag,
        // so an instance the manager still holds is reused; only when the lookup finds nothing is
        // one created and added under that tag.
        if (AppConfig.getInstance().getAppType() == 8) {
            if (pthFragment != null) {
                pthFragment = AppConfig.getInstance().getPthModule().createHomeFragment(SsxPreferences.getPthHomeArgument(context));
                fragmentManager.beginTransaction().b(pthFragment).d();
            } else {
                pthFragment = fragmentManager.findFragmentByTag("pthHomeFragment");
                if (pthFragment != null) {
                    fragmentManager.beginTransaction().b(pthFragment).d();
                } else {
                    pthFragment = AppConfig.getInstance().getPthModule().createHomeFragment(SsxPreferences.getPthHomeArgument(context));
                    fragmentManager.beginTransaction().a(AppResources.Ids.fl_main_container, pthFragment, "pthHomeFragment").b(pthFragment).d();
                }
            }
        }

        // The tag lookup keeps a single content fragment in the container; without it, each call
        // would add another HomeContentFragment under the same tag.
        if (fragmentManager.findFragmentByTag("fragment_ssx_home_content_tag") != null) { // 此时以前有咱，只要隐藏切换即可
            contentFragment = (HomeContentFragment) fragmentManager.findFragmentByTag("fragment_ssx_home_content_tag");
            fragmentManager.beginTransaction().b(contentFragment).d();
        } else { // 以前没有创建过
            contentFragment = new HomeContentFragment();
            fragmentManager.beginTransaction().a(AppResources.Ids.fl_main_container, contentFragment, "fragment_ssx_home_content_tag").b(contentFragment).e();
        }
    }

    public void exitHome(Context context, FragmentManager fragmentManager) {
        AppConfig.getInstance().getPthModule().prepareShow();
        // Both contentFragment and pthFragment must be set, which holds when this is reached from
        // switchSubject in app type 8. The module's prepareShow runs before this transaction, and
        // notifyShown, refreshState and loadData run after it.
        fragmentManager.beginTransaction().b(contentFragment).c(pthFragment).e();
        AppConfig.getInstance().getPthModule().notifyShown();
        AppConfig.getInstance().getPthModule().refreshState();

        AppConfig.getInstance().getPthModule().loadData(context);
    }

    public void postSubjectChanged(Context context, FragmentManager fragmentManager, String tikuSubjectId, String subjectId) {
        if (AppConfig.getInstance().getAppType() == 8) {
            // For app type 8 the module fragment goes into the same transaction as the content
            // fragment; other types touch only the content fragment.
            fragmentManager.beginTransaction().b(pthFragment).c(contentFragment).e();
        } else {
            fragmentManager.beginTransaction().c(contentFragment).e();
        }
        // The event is built from both ids after the fragment transaction.
        org.greenrobot.eventbus.EventBus.getDefault().d(new SubjectChangeEvent(tikuSubjectId, subjectId));
    }

    public void bindClockIn(FragmentManager fragmentManager) {
        clockInWidget.checkShowClockDialog2(fragmentManager);
    }

    //处理数据 赋值
    public void applyMainData(Context context, FragmentManager fragmentManager, BigMainBean bigMainBean) {
        NetworkUtils2.checkNetwork(context);
        homeView.clearState();
        homeView.showLoading(false);
        SkuHelper.INSTANCE.setSKU_ID_CURRENT(bigMainBean.getSku());
        SkuHelper.INSTANCE.setGROUP_ID(bigMainBean.getGroupId());
        homeView.setSku(bigMainBean.getSku());
        // Keeps the last subject whose id equals the saved one, and falls back to index 0 when
        // none match. For example, ids 5, 7, 9 with saved id 7 give selectIndex 1.
        int count = bigMainBean.getSubjectRelation().size();
        int selectIndex = 0;
        for (int i = 0; i < count; i++) {
            SubjectVo subjectVo = bigMainBean.getSubjectRelation().get(i);
            if (subjectVo.getSubjectId().equals(SsxPreferences.getSubjectId(context))) {
                selectIndex = i;
            }
        }
        SubjectVo subjectVo = bigMainBean.getSubjectRelation().get(selectIndex);
        switchSubject(context, fragmentManager,
                subjectVo.getSubjectTypeName(),
                subjectVo.getSubjectId(),
                subjectVo.getTikuSubjectId());
    }

    public void switchSubject(Context context, FragmentManager fragmentManager, String tikuTypeName, String subjectId, String tikuSubjectId) {
        // The type name and subject id are saved before routing, so anything reading the
        // preferences afterwards sees the new choice; loading is switched off again at the end.
        homeView.showLoading(true);
        SsxPreferences.saveSubjectTypeName(context, tikuTypeName);
        SsxPreferences.saveSubjectId(context, subjectId);
        // Only the exact name "普通话" in app type 8 goes to exitHome; every other subject goes
        // through postSubjectChanged.
        if (AppConfig.getInstance().getAppType() == 8 && tikuTypeName.equals("普通话")) {
            exitHome(context, fragmentManager);
        } else {
            postSubjectChanged(context, fragmentManager, tikuSubjectId, subjectId);
        }
        homeView.showSubjectName(tikuTypeName);
        homeView.showLoading(false);
    }

    public void onHiddenChanged(boolean hidden) {
        // Forwards directly, so contentFragment must already have been set by init.
        contentFragment.onHiddenChanged(hidden);
    }

    public void release(Context context) {
    }
}
