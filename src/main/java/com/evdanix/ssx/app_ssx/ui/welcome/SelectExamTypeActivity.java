/*
 * This screen lists the exam types (SKUs) and saves the user's choice before moving on to the
 * welcome screen. initView binds the views, creates the adapter and calls loadSkuData. loadSkuData
 * shows the cached list first, then either switches to the no-network view or fetches from
 * SSXMainVM, filters the result, shows it and writes it back to the cache. bigMainBeans holds the
 * list behind the rows, and the click handler indexes it by row position. A tap writes the chosen
 * SKU into preferences, helper singletons and the cache, reinitialises app-wide helpers, posts
 * SkuChangeEvent, opens SSXWelcomeActivity and finishes.
 */
package com.evdanix.ssx.app_ssx.ui.welcome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextPaint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.common.CommonUtils2;
import com.evdanix.duiba.base_core.eventbus.SkuChangeEvent;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.specialarea.SpecialAreaUtils;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.viewmodel.SSXMainVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.rx.CallbackObserver;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.AppInitManager;
import com.evdanix.ssx.lib_common.utils.BigMainCache;
import com.evdanix.ssx.lib_common.utils.NetworkUtils2;
import com.evdanix.ssx.lib_common.utils.PrefsUtils;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.ssx.lib_common.utils.UrlUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ssx/welcome/SelectExamTypeActivity")
public class SelectExamTypeActivity extends BaseActivity {

    RelativeLayout rootLayout;

    FrameLayout closeLayout;

    LinearLayout skuLayout;

    LinearLayout promptLayout;

    ImageView noNetImageView;

    ListView skuListView;

    SkuTypeAdapter adapter;

    TextView choiceTextView;

    /**
     * This list holds the entries behind the list rows; row positions index into it. Both the
     * loader and saveSkuAndEnter replace it.
     */
    private List<BigMainBean> bigMainBeans;

    /**
     * Holds the last tapped row position; it is set in the click handler before saveSkuAndEnter
     * reads it.
     */
    private int selectedIndex = 0;

    /**
     * loadSkuData uses this, so initViewModel must run before the first load.
     */
    private SSXMainVM viewModel;

    /**
     * 展示无网络view
     */
    private void showNoNetView() {
        // Hiding the list and prompt leaves only the image, and tapping it retries the load.
        skuLayout.setVisibility(View.GONE);
        promptLayout.setVisibility(View.GONE);
        noNetImageView.setVisibility(View.VISIBLE);
        noNetImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSkuData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.ssx_select_sku_type_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The start and end calls on the same page name are paired across onResume and onPause, so
        // time spent on this screen is recorded.
        MobclickAgent.onPageStart("公务员考试选择sku");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("公务员考试选择sku");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter reference is dropped once the activity is destroyed.
        if (adapter != null) {
            adapter = null;
        }
    }

    @SuppressLint("CheckResult")
    private void loadSkuData() {

        // The cached list is shown first so the screen has content before the network call
        // finishes; it is only shown when at least one entry passes filterValidBeans, and the
        // adapter then receives the filtered list.
        bigMainBeans = BigMainCache.getMainList(this);
        if (bigMainBeans != null) {
            ArrayList<BigMainBean> arrayList = SsxLoginHelper.filterValidBeans(bigMainBeans);
            if (arrayList != null && arrayList.size() > 0) {
                adapter.setData(arrayList);
                bigMainBeans = arrayList;
            }
        }
        // When offline, any cached rows stay in the adapter but are hidden by showNoNetView.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            Toast.makeText(this, "请确认网络连接！", Toast.LENGTH_SHORT).show();
            showNoNetView();
        } else {
            // CallbackObserver takes one consumer for the loaded list and one for errors.
            viewModel.loadBigMain(this).subscribe(new CallbackObserver<List<BigMainBean>>(new Consumer<List<BigMainBean>>() {
                @Override
                public void accept(List<BigMainBean> bigMainBeans) throws Exception {
                    handleSkuList(bigMainBeans);
                }

                private void handleSkuList(List<BigMainBean> bigMainBeans) throws Exception {
                    // A null or empty server list is handled the same way as a network failure.
                    if (bigMainBeans != null && bigMainBeans.size() > 0) {
                        skuLayout.setVisibility(View.VISIBLE);
                        promptLayout.setVisibility(View.VISIBLE);
                        noNetImageView.setVisibility(View.GONE);
                        ArrayList<BigMainBean> arrayList = SsxLoginHelper.filterValidBeans(bigMainBeans);
                        adapter.setData(arrayList);
                        // The filtered list is written back to the cache, so saveSkuAndEnter and
                        // the next launch read the same entries the rows show.
                        BigMainCache.saveMainList(SelectExamTypeActivity.this, arrayList);
                        SelectExamTypeActivity.this.bigMainBeans = arrayList;
                    } else {
                        showNoNetView();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    handleLoadError(throwable);
                }

                private void handleLoadError(Throwable throwable) throws Exception {
                    if (skuLayout != null) {
                        showNoNetView();
                    }
                }
            }));
        }
    }

    public void applyBoldFont(TextView textView) {
        // The bold look comes from a paint flag rather than a bold typeface, and postInvalidate
        // asks for a redraw so the flag takes effect.
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true); // 设置加粗
        textView.postInvalidate();
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        // The view model is scoped to this activity through ViewModelProviders.
        viewModel = ViewModelProviders.of(this).get(SSXMainVM.class);
    }

    @Override
    public void initView() {
        super.initView();
        setStatusBarColor(AppResources.Colors.transparent);
        rootLayout = (RelativeLayout) findViewById(AppResources.Ids.all);
        promptLayout = findViewById(AppResources.Ids.ll_gwy_selectsku_prompt);
        skuLayout = findViewById(AppResources.Ids.ll_gwy_selectsku);
        closeLayout = (FrameLayout) findViewById(AppResources.Ids.fl_close_selecttype);
        noNetImageView = (ImageView) findViewById(AppResources.Ids.select_sku_nonet_iv);
        skuListView = findViewById(AppResources.Ids.listView_sku);
        choiceTextView = findViewById(AppResources.Ids.tv_choice_sku);
        applyBoldFont(choiceTextView);

        // The close button only appears once a SKU has been saved. A first-time user must pick
        // one, as onKeyDown also enforces.
        if (BigMainCache.getBigMain(this) == null) {
            closeLayout.setVisibility(View.GONE);
        } else {
            closeLayout.setVisibility(View.VISIBLE);
        }
        adapter = new SkuTypeAdapter();
        skuListView.setAdapter(adapter);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        skuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                selectedIndex = position;
                // The row position is used as an index into bigMainBeans, which the loader sets
                // from the same list it gives the adapter.
                BigMainCache.saveSubjectList(SelectExamTypeActivity.this, bigMainBeans.get(position).getSubjectRelation());
                SsxPreferences.setCurrentSku(getApplicationContext(), bigMainBeans.get(position).getSku());
                SsxPreferences.setCurrentVirtualSku(getApplicationContext(), bigMainBeans.get(position).getId());
                CommonUtils2.setSkuName(getApplicationContext(), bigMainBeans.get(position).getSkuName());
                try {
                    // Only the first subject relation is used; a non-numeric id skips the subject
                    // ids but still saves the SKU, and an empty relation list does the same.
                    CommonUtils2.setSubjectId(getApplicationContext(), bigMainBeans.get(position).getSku(), Long.parseLong(bigMainBeans.get(position).getSubjectRelation().get(0).getSubjectId()));
                    CommonUtils2.setTikuSubjectId(getApplicationContext(), bigMainBeans.get(position).getSku(), Long.parseLong(bigMainBeans.get(position).getSubjectRelation().get(0).getTikuSubjectId()));
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block saves the choice and closes the screen even when the
                    // subject ids could not be parsed.
                    saveSkuAndEnter(selectedIndex);
                    finish();
                }
            }
        });
        noNetImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSkuData();
            }
        });

        loadSkuData();
    }

    private void saveSkuAndEnter(final int i) {
        // The list is re-read from the cache, so index i is looked up in the cached list rather
        // than the one held in memory.
        bigMainBeans = BigMainCache.getMainList(this);
        PrefsUtils.putInt2(SelectExamTypeActivity.this, "ssx_sku", bigMainBeans.get(i).getSkuId());
        PrefsUtils.putString2(SelectExamTypeActivity.this, "ssx_skuName", bigMainBeans.get(i).getSkuName());
        PrefsUtils.putString2(SelectExamTypeActivity.this, "ssx_xiaoneng", bigMainBeans.get(i).getXiaoneng());
        PrefsUtils.putInt2(SelectExamTypeActivity.this, "ssx_groupId", bigMainBeans.get(i).getGroupId());
        PrefsUtils.putInt2(SelectExamTypeActivity.this, "ssx_topic", bigMainBeans.get(i).getTopic());
        // The position is stored one-based, so 0 means nothing has been chosen. Tapping the first
        // row stores 1.
        PrefsUtils.putInt2(SelectExamTypeActivity.this, "ssx_position", i + 1);
        PrefsUtils.putBoolean4(this, "ssx_gwy_refesh", true);
        PrefsUtils.putInt2(SelectExamTypeActivity.this, "ssx_visku", bigMainBeans.get(i).getId());
        Log.e("refashTop", "selectExam id:" + bigMainBeans.get(i).getId() + "ssx_visku:" + PrefsUtils.getInt(getBaseContext(), "ssx_visku", 1));

        Context context = getApplicationContext();

        // App-wide helpers are initialised here, after the SKU preferences above have been
        // written.
        AppInitManager.getInstance().initOneKeyLogin(this.getApplication());
        AppInitManager.getInstance().initCoreHelpers(context);
        AppInitManager.getInstance().initAdAndQbank(context);

        SignatureUtils.init(context, AppConfig.getConfig().getAppType());
        SsxLoginHelper.refreshChatInfo(context);
        AppInitManager.getInstance().initUserInfo(this.getApplication());

        // Push tags depend on the important-notice setting, which is looked up by the user id as a
        // string.
        AppInitManager.getInstance().setJPushTags(context, SsxPreferences.isImportantNoticeEnabled(context, SsxLoginHelper.getUserId() + ""));
        ("" + SsxLoginHelper.getUserId()).equals("0");

        // The SkuHelper singleton receives the same SKU id, name and group id that were just saved
        // to preferences.
        SkuHelper.INSTANCE.setSKU_ID_CURRENT(bigMainBeans.get(i).getSkuId());
        SkuHelper.INSTANCE.setSKU_NAME(bigMainBeans.get(i).getSkuName());
        SkuHelper.INSTANCE.setGROUP_ID(bigMainBeans.get(i).getGroupId());

        // SkuChangeEvent lets other screens know the current SKU has changed.
        EventBus.getDefault().post(new SkuChangeEvent());
        PrefsUtils.putBoolean4(SelectExamTypeActivity.this, "ssx_initdata", true);
        BigMainCache.saveBigMain(bigMainBeans.get(i), SelectExamTypeActivity.this);
        // The bean saved on the previous line is read back to build the counter key. If skuId is
        // 12 and "xn_12" holds 2, it becomes 3.
        int next = PrefsUtils.getInt(SelectExamTypeActivity.this, "xn_" + BigMainCache.getBigMain(SelectExamTypeActivity.this).getSkuId(), 0);
        PrefsUtils.putInt2(SelectExamTypeActivity.this, "xn_" + BigMainCache.getBigMain(SelectExamTypeActivity.this).getSkuId(), next + 1);

        SpecialAreaUtils.saveCurrentSkus(SsxPreferences.getCurrentSku(this), SsxPreferences.getCurrentVirtualSku(this));
        SpecialAreaUtils.updateSpecialAreaVip(SsxLoginHelper.isVipForSku(this));

        (ARouter.getInstance().build("/ssx/welcome/SSXWelcomeActivity")).navigation();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows Back until a SKU has been saved and a position recorded, so the
        // screen cannot be left without a choice.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                (BigMainCache.getBigMain(SelectExamTypeActivity.this) == null ||
                        PrefsUtils.getInt(getBaseContext(), "ssx_position", 0) == 0)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    class SkuTypeAdapter extends BaseAdapter {

        private List<BigMainBean> skuList = new ArrayList<>();

        public void setData(List<BigMainBean> list) {
            skuList.clear();
            // setData copies the given list into the adapter's own list, so later changes to the
            // caller's list do not reach the rows.
            skuList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return skuList.size();
        }

        @Override
        public Object getItem(int position) {
            return skuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            View view = convertView;
            // Inflation and view lookups only happen for new views; recycled views reuse the
            // holder stored in the view's tag.
            if (convertView == null) {
                holder = new ViewHolder2();
                view = View.inflate(getApplicationContext(), AppResources.LayoutIds.ssx_select_sku_type_item, null);
                holder.icon = view.findViewById(AppResources.Ids.iv_gwy_sku);
                holder.localName = view.findViewById(AppResources.Ids.tv_local);
                holder.englishName = view.findViewById(AppResources.Ids.tv_english);
                holder.subName = view.findViewById(AppResources.Ids.tv_subname);
                view.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            // Only subName is visible; englishName and localName are still filled in below but
            // stay hidden.
            holder.englishName.setVisibility(View.GONE);
            holder.localName.setVisibility(View.GONE);
            holder.subName.setVisibility(View.VISIBLE);
            ImageLoader.with(getApplicationContext()).load(UrlUtils.buildUrl(skuList.get(position).getSkuCoverUrl()))
                    .into(holder.icon);
            // Only these two SKU ids get a fixed English label.
            switch (skuList.get(position).getSkuId()) {
                case 563:
                    holder.englishName.setText("National civil service exam");
                    break;
                case 664:
                    holder.englishName.setText("Local civil service exam");
                    break;
            }
            // When the configured app type is 8, the virtual SKU name is shown instead of the SKU
            // name.
            if (AppConfig.getConfig().getAppType() == 8) {
                holder.subName.setText(skuList.get(position).getVirtualSkuName());
                holder.localName.setText(skuList.get(position).getVirtualSkuName());
            } else {
                holder.subName.setText(skuList.get(position).getSkuName());
                holder.localName.setText(skuList.get(position).getSkuName());
            }
            return view;
        }

        class ViewHolder2 {
            ImageView icon;
            TextView localName;
            TextView englishName;
            TextView subName;
        }
    }
}
