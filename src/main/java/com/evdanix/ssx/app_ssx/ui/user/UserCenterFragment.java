/*
 * Runs the user-center tab. It fills a profile header, a book coupon card for the current SKU, a
 * flash-sale card with a live countdown, an ad banner and a grid of recent footprints, and sends
 * taps to settings, login, consult, mini programs, sharing or the book shop. initView wires the
 * views and starts the first loads, and the two view models deliver data through CallbackObserver
 * callbacks that update the views. The enterType field, together with EventBus events for
 * login/logout, SKU switches and coupons, decides when onResume or onTabShown rebuilds the
 * login-dependent views. ValueHolder(-1) is posted when a new-coupon badge appears. ValueHolder(1)
 * is posted when the badge is cleared, the coupon fails to load or the user is logged out.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.duia.courses.calendar.CourseNoticeHelper;
import com.android.duia.courses.calendar.SpHelper;
import com.android.duia.courses.customize.RectAngleIndicator;
import com.android.duia.courses.customize.banner.Banner;
import com.android.duia.courses.customize.banner.listener.OnBannerListener;
import com.evdanix.common.CommonUtils2;
import com.evdanix.clockin.service.ClockModuleService;
import com.evdanix.clockin.service.ClockModuleServiceImpl;
import com.evdanix.qbank_transfer.Callback2;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.app_ssx.MessageNavigator;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.adapters.home.BannerAD;
import com.evdanix.ssx.app_ssx.ui.banner.BannerAdvertising;
import com.evdanix.ssx.app_ssx.ui.dialog.HalfScreenBookNotifyFragment;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.app_ssx.ui.share.SSXShareActivity;
import com.evdanix.ssx.app_ssx.viewmodel.SSXBannerVM;
import com.evdanix.ssx.app_ssx.viewmodel.SSXUserInfoVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.rx.CallbackObserver;
import com.evdanix.ssx.lib_common.ssx.ResourceIds;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.holder.BigMainEvent;
import com.evdanix.ssx.lib_common.ssx.holder.IndexHolder;
import com.evdanix.ssx.lib_common.ssx.holder.OptionHolder;
import com.evdanix.ssx.lib_common.ssx.holder.ValueHolder;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.FlashBean;
import com.evdanix.ssx.lib_common.ssx.bean.InvitationBean;
import com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean;
import com.evdanix.ssx.lib_common.ssx.bean.UserQbankSubjectInfo;
import com.evdanix.ssx.lib_common.ssx.bean.UserTrackVo;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.evdanix.ssx.lib_common.utils.DateUtils2;
import com.evdanix.ssx.lib_common.utils.SkuManager;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.ssx.lib_common.utils.UrlUtils;
import com.evdanix.ssx.lib_common.utils.share.ShareContent;
import com.evdanix.ssx.lib_common.wxapi.MiniProgramLauncher;
import com.evdanix.video.utils.ActionDispatcher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.model.UserInfoEntity;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.clientZfb.PayClient;
import pay.freelogin.WapJumpUtils;

/**
 * user center tab
 */
public class UserCenterFragment extends TabBaseFragment implements View.OnClickListener {
	/**
	 * 离开本页前设置，返回时不为 -1 则刷新登录状态
	 */
	private int enterType = -1;
	/**
	 * Both view models are assigned in initViewModel, and initView's first loads already use them,
	 * so they must be set before initView runs.
	 */
	private SSXUserInfoVM userInfoVM;
	private SSXBannerVM bannerVM;
	private TextView nameText;
	private ImageView avatarView;
	private View unloginLayout;// 未登录
	private View planLayout;
	private TextView videoNumText;
	private TextView subjectNumText;
	private TextView invitationNumText;
	/**
	 * Stays null until the first flash-sale result inflates flashStub, and is reused after that.
	 */
	private View flashView;
	private TextView flashSave;
	private TextView flashCountDownText;
	private TextView flashGoodsType;
	/**
	 * At most one timer is kept. bindFlashSale cancels the previous one before creating another,
	 * and onDestroyView cancels it so ticks stop writing into a destroyed view.
	 */
	private CountDownTimer countDownTimer;
	private View fiveCouponLayout;
	private View fiveCouponSpace;
	private TextView fiveDateText;
	private TextView fiveDiscountText;
	private TextView fiveDesText;
	private ImageView couponNewIcon;
	private ImageView couponNewBg;
	/**
	 * A ViewStub can be inflated only once, so flashInflated guards the single inflate() call in
	 * loadFlashSale.
	 */
	private ViewStub flashStub;
	private RecyclerView footprintList;
	private ImageView footprintEmptyView;
	private UserCenterFootprintAdapter footprintAdapter;
	private Banner banner;
	private RectAngleIndicator adIndicator;
	private ConstraintLayout footprintLayout;
	private BannerAdvertising bannerAdapter;
	private ClockModuleService clockInHelper = new ClockModuleServiceImpl();
	private boolean flashInflated = false;
	private ConstraintLayout bannerLayout;
	/**
	 * True from onTabShown until onTabHidden. onResume checks it so the clock-in dialog is offered
	 * only while this tab is the one on screen.
	 */
	private boolean tabVisible = false;
	/**
	 * Created once in initView and reused for each book-notify popup shown from onTabHidden.
	 */
	private HalfScreenBookNotifyFragment bookNotifyFragment;

	@Override
	public int getLayoutId() {
		return R.layout.ssx_user_center_fragment;
	}

	/**
	 * Looks up and wires the views, adapts the plan row to the SKU, registers for EventBus, sets
	 * up the banner and the footprint grid, and finally starts the login-state, banner and
	 * flash-sale loads.
	 */
	@Override
	protected void initView(View view) {
		super.initView(view);
		nameText = (TextView) view.findViewById(R.id.ssx_tv_name);
		avatarView = (ImageView) view.findViewById(R.id.ssx_cv_avatar);
		view.findViewById(R.id.ssx_user_set).setOnClickListener(this);
		view.findViewById(R.id.ssx_cv_avatar).setOnClickListener(this);
		view.findViewById(R.id.ssx_iv_arrow_right).setOnClickListener(this);
		view.findViewById(R.id.ssx_tv_drawing_data).setOnClickListener(this);
		view.findViewById(R.id.ssx_tv_name).setOnClickListener(this);
		view.findViewById(R.id.ssx_tv_ability_development).setOnClickListener(this);
		view.findViewById(R.id.ssx_tv_recommend_friend).setOnClickListener(this);
		fiveDateText = (TextView) view.findViewById(R.id.ssx_tv_five_date);
		fiveCouponLayout = view.findViewById(R.id.cl_five_coupon);
		fiveCouponSpace = view.findViewById(R.id.v_five_coupon_space);
		view.findViewById(R.id.ssx_tv_five_use).setOnClickListener(this);
		fiveCouponLayout.setOnClickListener(this);
		fiveDiscountText = (TextView) view.findViewById(R.id.ssx_tv_five);
		couponNewIcon = (ImageView) view.findViewById(R.id.ssx_coupon_new);
		couponNewBg = (ImageView) view.findViewById(R.id.ssx_coupon_new_bg);
		fiveDesText = (TextView) view.findViewById(R.id.ssx_tv_five_des);
		invitationNumText = (TextView) view.findViewById(R.id.ssx_tv_invitation_num);
		videoNumText = (TextView) view.findViewById(R.id.ssx_tv_video_num);
		subjectNumText = (TextView) view.findViewById(R.id.ssx_tv_subject_num);
		adIndicator = (RectAngleIndicator) view.findViewById(R.id.ri_usercenter_ad_indicator);
		flashStub =  view.findViewById(R.id.vs_flash);

		// SKU 12 hides the question-count column and its divider. SKUs 35 and 49 swap the contents
		// of ssx_divider for another layout. Every other SKU shows the column.
		if (AppConfig.getInstance().getSkuId() == 12) {
			subjectNumText.setVisibility(View.GONE);
			view.findViewById(R.id.ssx_tv_subject).setVisibility(View.GONE);
			view.findViewById(R.id.ssx_plan_diver_2).setVisibility(View.GONE);
		} else {
			if (AppConfig.getInstance().getSkuId() == 35 || AppConfig.getInstance().getSkuId() == 49) {
				ConstraintLayout layout = view.findViewById(R.id.ssx_divider);
				// The old children and their listeners are dropped, so the three clickable items
				// of the inflated layout are bound to this fragment again below.
				layout.removeAllViews();
				layout.addView((ConstraintLayout) LayoutInflater.from(view.getContext()).inflate(R.layout.ssx_layout_usercenter_zikao,layout, false));
				layout.findViewById(R.id.ssx_tv_mini_letter).setOnClickListener(this);
				layout.findViewById(R.id.ssx_tv_drawing_data).setOnClickListener(this);
				layout.findViewById(R.id.ssx_tv_ability_development).setOnClickListener(this);
			} else {
				subjectNumText.setVisibility(View.VISIBLE);
				view.findViewById(R.id.ssx_tv_subject).setVisibility(View.VISIBLE);
				view.findViewById(R.id.ssx_plan_diver_2).setVisibility(View.VISIBLE);
			}
		}
		unloginLayout = view.findViewById(R.id.ssx_ll_unlogin);
		planLayout = view.findViewById(R.id.ssx_cl_plan);
		unloginLayout.setOnClickListener(this);
		// Paired with unregister in onDestroyView. Greenrobot EventBus throws if the same
		// subscriber registers twice, so a second initView only works after that unregister.
		EventBus.getDefault().register(this);
		ShareContent.getInstance(getActivity()).cacheDefaultImage(getActivity(), R.mipmap.ssx_share_bg_img);
		banner = (Banner) view.findViewById(R.id.banner);
		banner.setBannerGalleryEffect(0, 20, 1f);
		banner.setIndicator(adIndicator, false);
		bannerLayout = view.findViewById(R.id.ssx_cv_banner);
		bannerAdapter = new BannerAdvertising(getActivity(), banner, 7f, R.drawable.banner_ph_3);
		footprintLayout = view.findViewById(R.id.ssx_cl_footprint);
		footprintLayout.setOnClickListener(this);
		footprintList = (RecyclerView) view.findViewById(R.id.ssx_rv_user_center_footprint);
		footprintEmptyView = (ImageView) view.findViewById(R.id.ssx_iv_footprint_empty);
		footprintAdapter = new UserCenterFootprintAdapter();

		// Three columns, with vertical scrolling turned off so the footprint grid does not scroll
		// on its own.
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		footprintList.setLayoutManager(layoutManager);
		footprintList.setAdapter(footprintAdapter);
		// Any item opens the full footprint list. enterType 3 makes the return trip refresh the
		// login state.
		footprintAdapter.setListener(new UserCenterFootprintAdapter.OnItemClickListener2() {
			@Override
			public void onItemClick(UserTrackVo userTrackVo, int position) {
				enterType = 3;
				ARouter.getInstance().build("/ssx/user/SSXFootprintActivity").navigation();
			}
		});
		refreshLoginState();
		loadBanners();
		loadFlashSale();

		bookNotifyFragment = new HalfScreenBookNotifyFragment();
	}

	/**
	 * Requests ad slot 3 for the app SKU and the current SKU. A null, empty or failed result hides
	 * the whole banner card. Otherwise a new BannerAD replaces the banner's content and starts it.
	 * Runs from initView, on every login event and on every SKU switch.
	 */
	private void loadBanners() {
		bannerVM.getBanners(AppConfig.getInstance().getSkuId(),
				SsxPreferences.getCurrentSku(getContext()),
				3) // 我的页面广告位
				.subscribe(new CallbackObserver(new Consumer<List<AdvertisingVo>>() {
					@Override
					public void accept(List<AdvertisingVo> data) throws Exception {
						if (data != null && data.size() > 0) {
							bannerLayout.setVisibility(View.VISIBLE);
							BannerAD adapter = new BannerAD(data, getContext(), 7);
							banner.setAdapter(adapter).start();
							banner.setOnBannerListener(new OnBannerListener() {
								@Override
								public void OnBannerClick(Object data, int position) {
									// Banner items are AdvertisingVo objects, the same list handed
									// to BannerAD, so the cast holds for items from that list.
									BannerAdvertising.handleAdClick(getContext(), (AdvertisingVo) data);
								}
							});
						} else {
							bannerLayout.setVisibility(View.GONE);
						}
					}

				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						bannerLayout.setVisibility(View.GONE);
					}
				}));
	}

	@Override
	public void onClick(View view) {
		// Branches that leave the app's current screen for settings, login, user info or
		// footprints set enterType, so onResume rebuilds the header on return. The consult,
		// mini-program, share and coupon branches leave it unchanged.
		int id = view.getId();
		if (id == R.id.ssx_user_set) {
			enterType = 2;
			MobclickAgent.onEvent(getActivity(), "ucshezhi");
			ARouter.getInstance().build("/ssx/user/SSXSettingActivity").navigation();
		} else if (id == R.id.ssx_cv_avatar || id == R.id.ssx_iv_arrow_right || id == R.id.ssx_tv_name) { // 头像或昵称：已登录进用户信息，未登录去登录
			// pageName is passed only when login is needed. The avatar and arrow give
			// r_txzc_myregister, and the name gives r_wdzcwz_myregister.
			String pageName = "";
			enterType = 2;
			if (id == R.id.ssx_cv_avatar || id == R.id.ssx_iv_arrow_right) {
				MobclickAgent.onEvent(getActivity(), "sytouxian");
				pageName = "r_txzc_myregister";
			}
			if (id == R.id.ssx_tv_name) {
				pageName = "r_wdzcwz_myregister";
			}
			if (SsxLoginHelper.isLoggedIn()) {
				SsxLoginHelper.openUserInfo(getContext());
			} else {
				enterType = 2;
				MobclickAgent.onEvent(getActivity(), "uczhuce");
				SsxLoginHelper.startLoginWithSku(getContext(), SsxPreferences.getCurrentSku(getContext()),"my_index", pageName);
			}
		} else if (id == R.id.ssx_tv_mini_letter ) {
			// letter
			if(AppConfig.getInstance().getSkuId() == 35){
				// Only the SKU 35/49 layout binds this view. Each of those SKUs opens the classify
				// page with its own type parameter, and any other SKU does nothing.
				MiniProgramLauncher.launch(view.getContext(),"YOUR_CLASSIFY_MINI_PROGRAM_ID","pages/index/classify?type=14");
			}else if(AppConfig.getInstance().getSkuId() == 49){
				MiniProgramLauncher.launch(view.getContext(),"YOUR_CLASSIFY_MINI_PROGRAM_ID","pages/index/classify?type=10");
			}
		} else if (id == R.id.ssx_tv_drawing_data ) {
			// 去绘画资料
			MobclickAgent.onEvent(getActivity(), "ucziliao");
			MessageNavigator.startConsult(getContext(),"my_index","c_grzxlqzlzx_myconsult", ResourceIds.rcWdlzlzxhzc,"c_grzxlqzlzx_myconsult");
		} else if (id == R.id.ssx_ll_unlogin) {
			enterType = 2;
			SsxLoginHelper.startLoginWithSku(getContext(), SsxPreferences.getCurrentSku(getContext()),"my_index", "r_wdzcwz_myregister");
		} else if ( R.id.ssx_tv_ability_development == id) {// 能力成长
			MobclickAgent.onEvent(getActivity(), "ucnengli");
			MiniProgramLauncher.launch(getContext(), "YOUR_ABILITY_MINI_PROGRAM_ID", "pages/index/classify");
		} else if (R.id.ssx_tv_recommend_friend == id) {
			MobclickAgent.onEvent(getActivity(), "uctuijian");
			Intent intent = new Intent(getActivity(), SSXShareActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.ssx_bottom_in,
					R.anim.ssx_bottom_silent);
		} else if (R.id.ssx_tv_five_use == id || R.id.cl_five_coupon == id) {
			// Tapping the coupon clears the badge and stores the coupon as read. The next
			// getCoupon result with the same id then keeps the badge hidden. The shop is opened
			// and ValueHolder(1) reports that nothing is unread.
			couponNewIcon.setVisibility(View.GONE);
			couponNewBg.setVisibility(View.GONE);
			MaxBookCouponBean bean = SsxPreferences.getCoupon(getContext(),
					"" +SsxPreferences.getCurrentSku(getActivity()));
			bean.isUread = true;
			SsxPreferences.saveCoupon(getContext(),
					"" +SsxPreferences.getCurrentSku(getActivity()), bean);
			SkuManager.getInstance().dirty = true;
			WapJumpUtils.jumpToBookShop(getActivity(), "" +SsxPreferences.getCurrentSku(getActivity()), 1, "my_index");
			EventBus.getDefault().post(new ValueHolder(1));
		}else if( R.id.ssx_cl_footprint == id ){
			enterType = 3;
			ARouter.getInstance().build("/ssx/user/SSXFootprintActivity").navigation();
		}
	}

	/**
	 * When logged out it also posts ValueHolder(1), the same value sent when the coupon badge is
	 * cleared.
	 */
	private void refreshLoginState() {
		if (SsxLoginHelper.isLoggedIn()) {
			showLoggedInState();
		} else {
			showLoggedOutState();
			EventBus.getDefault().post(new ValueHolder(1));
		}

	}

	/**
	 * Stops the countdown before the views go away and drops the EventBus registration made in
	 * initView.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void LoginEvent(IndexHolder indexHolder) {
		// Setting enterType to 0 rather than -1 arms a full refreshLoginState on the next onResume
		// or onTabShown, even though the header is updated here too.
		enterType = 0;
		loadBanners();
		// Value 1 is login and 2 is logout. Any other value only reloads the banners.
		if (1 == indexHolder.getValue()) { // 登录
			showLoggedInState();
			SsxLoginHelper.onLoginSuccess(getContext());
			loadDoTitleCount();
		} else if (2 == indexHolder.getValue()) { // 退出登录
			// logoutAndClear, which posts this event, has already cleared the user.
			showLoggedOutState();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void switchSkuEvent(BigMainEvent bigMainEvent) {
		// Banner and flash sale depend on the current SKU, so both reload here. The coupon and
		// header reload on the next resume because enterType is armed.
		enterType = 0;
		loadBanners();
		loadFlashSale();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void sendCoupon(OptionHolder optionHolder) {
		// Only arms a refresh, so the coupon card is requested again on the next resume or tab
		// show.
		enterType = 0;
	}

	@Override
	public void onResume() {
		Log.d("onResume", "enterType = " + enterType);
		super.onResume();
		// Footprints reload on every resume, whatever the login state.
		loadFootprints();
		// The refresh runs once per return, and resetting to -1 stops later resumes from repeating
		// it until something arms it again.
		if (enterType != -1) {
			refreshLoginState();
			enterType = -1;
		}
		// 只有在showing状态下才展示签到弹框
		if (tabVisible && SsxLoginHelper.isLoggedIn()) {
			clockInHelper.checkShowClockDialog(getChildFragmentManager());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("onPause", "2");
	}

	/**
	 * Resets the counters to "0", restores the default avatar and hides the coupon card, badge and
	 * footprints. The plan row stays visible in both states.
	 */
	private void showLoggedOutState() {
		nameText.setVisibility(View.GONE);
		unloginLayout.setVisibility(View.VISIBLE);
		planLayout.setVisibility(View.VISIBLE);
		avatarView.setImageResource(R.mipmap.ssx_user_avatar_default);
		fiveCouponLayout.setVisibility(View.GONE);
		fiveCouponSpace.setVisibility(View.GONE);
		couponNewIcon.setVisibility(View.GONE);
		couponNewBg.setVisibility(View.GONE);
		videoNumText.setText("0");
		invitationNumText.setText("0");
		subjectNumText.setText("0");
		footprintLayout.setVisibility(View.GONE);
	}

	@SuppressLint("CheckResult")
	private void showLoggedInState() {
		footprintLayout.setVisibility(View.VISIBLE);
		nameText.setVisibility(View.VISIBLE);
		unloginLayout.setVisibility(View.GONE);
		planLayout.setVisibility(View.VISIBLE);

		//先初始化一下数据
		videoNumText.setText("0");
		invitationNumText.setText("0");



		userInfoVM.getInvitation(SsxLoginHelper.getUserId())
				.subscribe(new CallbackObserver(new Consumer<InvitationBean>() {
					@Override
					public void accept(InvitationBean bean) throws Exception {
						invitationNumText.setText(String.valueOf(bean.getViewNum()));
					}
				}));

		userInfoVM.getUserInfo()
				.subscribe(new CallbackObserver(new Consumer<UserInfoEntity>() {
					@Override
					public void accept(UserInfoEntity user) throws Exception {
						nameText.setText(user.getUsername());
						ImageLoader.with(UserCenterFragment.this)
								.load(UrlUtils.buildUrl(user.getPicUrl()))
								.placeholder(R.mipmap.ssx_user_avatar_default)
								.into(avatarView);
					}
				}));

		int videoCount = ActionDispatcher.getInstance().getCount();
		videoNumText.setText(String.valueOf(videoCount));
		// The coupon card stays hidden until getCoupon succeeds, so an earlier SKU's coupon is not
		// left showing.
		fiveCouponLayout.setVisibility(View.GONE);
		fiveCouponSpace.setVisibility(View.GONE);
		couponNewIcon.setVisibility(View.GONE);
		couponNewBg.setVisibility(View.GONE);
		userInfoVM.getCoupon(SsxLoginHelper.getUserId(),
				SsxPreferences.getCurrentSku(getActivity()),
				AppConfig.getInstance().getSkuId())
				.subscribe(new CallbackObserver(new Consumer<MaxBookCouponBean>() {
					@SuppressLint("SetTextI18n")
					@Override
					public void accept(MaxBookCouponBean bean) throws Exception {
						fiveDesText.setText(bean.name);
						fiveDiscountText.setText(bean.discount);
						fiveCouponLayout.setVisibility(View.VISIBLE);
						fiveCouponSpace.setVisibility(View.VISIBLE);
						// Shows the validity range as "(start-end)", with both ends formatted as
						// yyyy.MM.dd.
						fiveDateText.setText("(" + DateUtils2.formatDate(bean.startDate, "yyyy.MM.dd")
								+ "-" + DateUtils2.formatDate(bean.endDate, "yyyy.MM.dd") + ")");
						MaxBookCouponBean localBean = SsxPreferences.getCoupon(getContext(),
								"" +SsxPreferences.getCurrentSku(getActivity()));
						// The "new" badge is hidden only when a coupon is stored for this SKU and
						// it has the same id and is already marked read. Otherwise the badge
						// is shown, the server coupon is saved as the local copy, and
						// ValueHolder(-1) is posted.
						if(localBean != null && localBean.id == bean.id && localBean.isUread){
							couponNewIcon.setVisibility(View.GONE);
							couponNewBg.setVisibility(View.GONE);
						}else{
							couponNewIcon.setVisibility(View.VISIBLE);
							couponNewBg.setVisibility(View.VISIBLE);
							SsxPreferences.saveCoupon(getContext(),
									"" +SsxPreferences.getCurrentSku(getActivity()), bean);
							EventBus.getDefault().post(new ValueHolder(-1));
						}
						// The reminder is scheduled on every successful load, whether or not the
						// badge was shown.
						SsxLoginHelper.scheduleCouponNotification(getContext(),bean);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// On failure the card is hidden, and ValueHolder(1) reports that no unread
						// coupon is pending.
						fiveCouponLayout.setVisibility(View.GONE);
						fiveCouponSpace.setVisibility(View.GONE);
						EventBus.getDefault().post(new ValueHolder(1));
					}
				}));
	}

	/**
	 * Any non-empty list replaces the adapter's data. A null or empty list, or an error, hides the
	 * grid and shows the empty image instead.
	 */
	private void loadFootprints() {
		userInfoVM.getUserTracks(SsxLoginHelper.getUserId(), AppConfig.getInstance().getSkuId())
				.subscribe(new CallbackObserver(new Consumer<List<UserTrackVo>>() {
					@Override
					public void accept(List<UserTrackVo> tracks) throws Exception {
						if (tracks != null && !tracks.isEmpty()) {
							footprintList.setVisibility(View.VISIBLE);
							footprintEmptyView.setVisibility(View.GONE);
							footprintAdapter.setTracks(tracks);
						} else {
							footprintList.setVisibility(View.GONE);
							footprintEmptyView.setVisibility(View.VISIBLE);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						footprintList.setVisibility(View.GONE);
						footprintEmptyView.setVisibility(View.VISIBLE);
					}
				}));

	}

	/**
	 * The first successful result inflates the stub. Every result then looks up the three text
	 * views again from flashView before binding. If that throws, the stub is made visible and
	 * bound with the views kept from an earlier call. A failed request hides the stub.
	 */
	private void loadFlashSale() {
		userInfoVM.getFlash(SsxPreferences.getCurrentSku(getActivity()))
				.subscribe(new CallbackObserver(new Consumer<FlashBean>() {
					@Override
					public void accept(FlashBean flash) throws Exception {
						try {
							if (!flashInflated) {
								flashInflated = true;
								flashView = flashStub.inflate();
							}
							flashCountDownText = flashView.findViewById(R.id.ssx_tv_flash_count_down);
							flashGoodsType = flashView.findViewById(R.id.ssx_tv_flash_goods_type);
							flashSave = flashView.findViewById(R.id.ssx_tv_flash_save);
							bindFlashSale(flash);
						} catch (Exception e) {
							e.printStackTrace();
							flashStub.setVisibility(View.VISIBLE);
							bindFlashSale(flash);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						flashStub.setVisibility(View.GONE);
					}
				}));
	}

	private void bindFlashSale(FlashBean flash) {
		// Only comType 4 and 6 have labels. Any other value leaves the label text from the
		// previous bind.
		if (flash.comType == 4) {
			flashGoodsType.setText("图书");
		} else if (flash.comType == 6) {
			flashGoodsType.setText("直播课");
		}

		SpannableStringBuilder span = new SpannableStringBuilder("帮你省");
		span.append(String.valueOf(flash.economyMoney));
		span.append("元");
		// Colours only the amount. For economyMoney 25 the text is "帮你省25元" (length 6), so the
		// span runs from 6-2-1=3 up to 5, which covers exactly "25".
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF564E")),
				span.length() - String.valueOf(flash.economyMoney).length() - 1,
				span.length()-1,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		flashSave.setText(span);

		// The listener is replaced on every bind and opens the detail page for this bind's flash
		// id.
		flashView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(getActivity(), "Personal_center_flash_sale");
				MessageNavigator.openBookDetail(getActivity(), String.valueOf(flash.id), PayClient.SourceType.other);
			}
		});
		long panicEndDate = flash.panicEndDate;
		long currentTimeMillis = System.currentTimeMillis();
		// The timer runs for the time left until panicEndDate, ticking once a second. Any earlier
		// timer is cancelled before a new one is created, and a sale that has already ended
		// starts no timer. onFinish reloads the sale.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (panicEndDate <= currentTimeMillis) {
			return;
		}
		// Counts down to panicEndDate in steps of 1000 ms, so the label updates about once per
		// second.
		countDownTimer = new CountDownTimer(panicEndDate - currentTimeMillis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Example: 90,061,000 ms left is 1 day with 3,661,000 ms remaining, which gives 1
				// hour, 1 minute and 1 second.
				long day = millisUntilFinished / (24 * 60 * 60 * 1000);
				long dayRemainder = millisUntilFinished % (24 * 60 * 60 * 1000);
				long hour = dayRemainder / (60 * 60 * 1000);
				long hourRemainder = dayRemainder % (60 * 60 * 1000);
				long minute = hourRemainder / (1000 * 60);
				long minuteRemainder = hourRemainder % (1000 * 60);
				long second = minuteRemainder / 1000;
				// Days are folded into the hour field, so the example above shows "25:01:01".
				// Below 10 each part gets a leading zero, and hours above 99 show three digits.
				long totalHours = day * 24 + hour;
				String hourStr = totalHours < 10 ? "0" + totalHours : "" + totalHours;
				String minuteStr = minute < 10 ? "0" + minute : "" + minute;
				String secondStr = second < 10 ? "0" + second : "" + second;
				String formatTime = hourStr + ":" + minuteStr + ":" + secondStr;
				flashCountDownText.setText("距结束 " + formatTime);
			}

			@Override
			public void onFinish() {
				// Reloading gives a fresh bind, which starts a new timer only if the returned end
				// time is still ahead.
				loadFlashSale();
			}
		};
		countDownTimer.start();

	}

	@Override
	public void initViewModel() {
		// Both view models are scoped to this fragment, so they live as long as the fragment
		// instance.
		userInfoVM = ViewModelProviders.of(this).get(SSXUserInfoVM.class);
		bannerVM = ViewModelProviders.of(this).get(SSXBannerVM.class);
	}

	@Override
	public void onTabHidden(int position) {
		Log.e("on Tab user", "onExit");
		tabVisible = false;
		// The key joins today's date (yyyy-MM-dd), "-Book-" and the user id, so the flag is
		// separate for each day and each user.
		String key = DateUtils2.formatDate(System.currentTimeMillis(),"yyyy-MM-dd")+"-Book-"+SsxLoginHelper.getUserId();
		// If the host is not SSXMainActivity the position stays 0, and the check below passes on
		// that point.
		int selectedTabPosition = 0;
		if (getActivity() instanceof SSXMainActivity) {
			selectedTabPosition = ((SSXMainActivity) getActivity()).tabLayout.getSelectedTabPosition();
		}
		// 没有弹出过 并且已登录
		if (!SpHelper.getBoolean(requireContext(), key) && SsxLoginHelper.isLoggedIn() && selectedTabPosition == 0) {
			MobclickAgent.onEvent(getActivity(), "Book_he_pop_up_pv");
			bookNotifyFragment.fetchAndShow(requireContext(),getChildFragmentManager(), HalfScreenBookNotifyFragment.class.getName());
			SpHelper.putBoolean(requireContext(), key, true);
		}
	}

	@Override
	public void onTabShown(int position) {
		// Handles enterType the same way onResume does. The refresh runs once and is then
		// disarmed.
		tabVisible = true;
		Log.e("on Tab user", "onEnter");
		if (enterType != -1) {
			refreshLoginState();
			enterType = -1;
		}
		// While logged in, each tab show offers the clock-in dialog and reloads the question
		// count.
		if (SsxLoginHelper.isLoggedIn()) {
			clockInHelper.checkShowClockDialog(getFragmentManager());
			loadDoTitleCount();
		}
	}

	@Override
	public void onTabReselected(int position) {
		Log.e("on Tab user", "onReenter");
	}

	/**
	 * Runs after a login event and on every tab show while logged in. The returned JSON is parsed
	 * into UserQbankSubjectInfo, and only its doTitleCount is shown. onComplete does nothing.
	 */
	private void loadDoTitleCount() {
		// The qbank user-info request is keyed by sku and qbank subject (QbankRouterHelper.qbankUserInfoRequest).
		QbankTransferHelper.getUserInfoOnLine(SsxPreferences.getCurrentSku(getContext()), SsxPreferences.getTkSubjectId(getContext()), new Callback2<String>() {
			@Override
			public void onResult(String json) {
				UserQbankSubjectInfo qbankSubjectInfo = new Gson().newBuilder().create().fromJson(json, new TypeToken<UserQbankSubjectInfo>() {
				}.getType());
				subjectNumText.setText(String.valueOf(qbankSubjectInfo.getDoTitleCount()));
			}
			@Override
			public void onComplete() {
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The course notice check runs only when the fragment becomes visible again and a user is
		// logged in.
		if (!hidden && SsxLoginHelper.isLoggedIn()) {
			CourseNoticeHelper.Companion.checkNotice(requireActivity());
		}
	}
}
