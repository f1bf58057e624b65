/*
 * Sends push-notification payloads and in-app scheme strings to the screen or chat they name.
 * handleJpushMessage reads a JpushMessageEntity and picks a branch by its type text. It hands off
 * to page routes, web jumps, live routing or customer service. Type "8" passes its content to
 * handleSchemeAction, which posts tab events or opens feedback, the question bank, the forum or a
 * dialog. currentActivity supplies a FragmentManager when the given Context is not an
 * AppCompatActivity. openXiaoneng and startConsult share the sku-based chat setup.
 */
package com.evdanix.ssx.app_ssx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.duia.courses.ui.PublicClassFragment;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.puwmanager.PuwManager;
import com.evdanix.puwmanager.DuiaManagedPuw.DialogLocation;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.app_ssx.helper.CustomerServiceHelper2;
import com.evdanix.ssx.app_ssx.helper.LiveUtils;
import com.evdanix.ssx.app_ssx.ui.banner.BannerAdvertising;
import com.evdanix.ssx.app_ssx.ui.dialog.NewRegisterBenefitsDialog;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.lib_common.ssx.FeedbackManager;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.holder.RowHolder;
import com.evdanix.ssx.lib_common.ssx.holder.SwitchTabEvent;
import com.evdanix.ssx.lib_common.utils.NetworkUtils2;
import com.evdanix.ssx.lib_common.utils.SkuManager;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.ssx.lib_common.wxapi.MiniProgramLauncher;
import com.evdanix.xn.ConsultManager;
import com.lidroid.xutils.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import pay.clientZfb.PayClient;
import pay.freelogin.WapJumpUtils;

/**
 * Description: 作用于通知消息的跳转。
 * <p>
 */

public class MessageNavigator {

	/**
	 * Both helpers pass the SourceType's type value as the source label for the web jump.
	 */
	public static void openGoodsDetail(Context context, String goodsId, PayClient.SourceType source) {
		WapJumpUtils.jumpToGoodsDetail(context, goodsId, source.getType());
	}

	public static void openBookDetail(Context context, String bookId, PayClient.SourceType source) {
		WapJumpUtils.jumpToBookDetail(context, bookId, source.getType());
	}

	public static void handleJpushMessage(Context context, JpushMessageEntity entity, String source) {
		try {
			int sku = entity.getSku();
			String typeContent = entity.getTypeContent();
			// type is compared as text; any value not matched below falls to the last branch,
			// which opens the main screen.
			String type = entity.getType() + "";
			String title = entity.getTitle();
			String image = entity.getImage();
			long id = entity.getId();
			if ("pin_tuan_1".equals(type) ||
					"pin_tuan_2".equals(type) ||
					"pin_tuan_3".equals(type) ||
					"pin_tuan_4".equals(type) ||
					"pin_tuan_5".equals(type)) {
				// NEW_TASK lets a non-Activity context start the screen; CLEAR_TOP closes
				// activities stacked above an existing SSXMainActivity.
				Intent intent = new Intent(context, SSXMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			} else if ("3".equals(type)) {
				// Null, empty or whitespace-only content is ignored, so no jump happens.
				if (!TextUtils.isEmpty(typeContent) && !TextUtils.isEmpty(typeContent.trim())) {
					WapJumpUtils.jumpToGoodsDetail(context, typeContent, source);
				}

			} else if ("4".equals(type)) {
				if (!TextUtils.isEmpty(typeContent) && !TextUtils.isEmpty(typeContent.trim())) {
					// The content only gates this branch; the book shop opens for the sku stored
					// in preferences.
					SsxLoginHelper.openBookShop(context, SsxPreferences.getCurrentSku(context) + "");
				}

			} else if ("1".equals(type)) {
				// The (int) cast keeps only the low 32 bits of id, so ids above Integer.MAX_VALUE
				// arrive changed.
				ARouter.getInstance().build("/ssx/web/WebMessageShowActivity")
						.withString("title", title)
						.withInt("htmlID", (int) id)
						.withInt("sku", sku)
						.withString("imgurl", image)
						.withString("msgType", type)
						.withBoolean("showConsult", true)
						.navigation();
			} else if ("2".equals(type)) {
				// Same page as type "1", plus typeContent sent as htmlUrl.
				ARouter.getInstance().build("/ssx/web/WebMessageShowActivity")
						.withString("title", title)
						.withInt("htmlID", (int) id)
						.withString("htmlUrl", typeContent)
						.withInt("sku", sku)
						.withBoolean("showConsult", true)
						.withString("imgurl", image)
						.withString("msgType", type)
						.navigation();
			} else if ("5".equals(type)) {  //小能客服
				// Sets the consult sku before opening the chat, with "other" as uid and
				// "c_xn_message" as title.
				ConsultManager.getInstance().setSkuId(context, SsxPreferences.getCurrentSku(context));
				openXiaoneng(context, "other", "c_xn_message");
			} else if ("6".equals(type)) {  //跳转商品
				WapJumpUtils.jumpToBookDetail(context, typeContent, "other");
			} else if ("8".equals(type)) {
				handleSchemeAction(context, typeContent);
			} else if ("7".equals(type)) {
				// 跳转到小程序
				MiniProgramLauncher.launch(context, entity.getOriginalId(), entity.getTypeContent());
			} else if (type.equals("10")) {
				// Non-numeric or null content makes parseLong throw; the outer catch logs it and
				// nothing opens.
				LiveUtils.routeLiveCourse(context, Long.parseLong(entity.getTypeContent()));
			} else if (type.equals("12")) {
				// Passes the entity id as text, typeContent2 rather than typeContent, the original
				// id, the constant 12 and the title.
				BannerAdvertising.openWebPage(String.valueOf(entity.getId()), entity.getTypeContent2(),
						entity.getOriginalId(), 12, entity.getTitle());
			} else if (type.equals("16")) {
				String mTypeContent = entity.getTypeContent();
				try {
					// A bad number is caught right here, so no customer service page opens; e.g.
					// "abc" only prints a stack trace.
					int skuId = Integer.parseInt(mTypeContent);
					CustomerServiceHelper2.openCustomerService(context, skuId, "c_xn_message", "other");
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} else {
				Intent intent = new Intent(context, SSXMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			// Every exception from the branches ends here and is logged, so callers never see a
			// failure.
			LogUtils.e("Unexpected: extras is not a valid json", e);
		}
	}

	/**
	 * 根据 scheme 执行对应的跳转
	 */
	public static void handleSchemeAction(Context context, String scheme) {
		// A null scheme throws NullPointerException here; unmatched schemes do nothing.
		if (scheme.equals("SSXFeedBack")) {
			//如果网络不好弹窗吐司
			if (NetworkUtils2.isNetworkAvailable(context)) {
				FeedbackManager.getInstance().openFeedback(context, false);
			} else {
				Toast.makeText(context, R.string.net_error,
						Toast.LENGTH_SHORT).show();
			}
		} else if (scheme.equals("SSSLivingList")) {
			//公开课
			EventBus.getDefault().post(new SwitchTabEvent(1));
			// Sticky posting keeps the RowHolder for subscribers that register after this call;
			// the tab switch and pending flag are set alongside it.
			EventBus.getDefault().postSticky(new RowHolder());
			PublicClassFragment.Companion.setFirstClassPending(true);
		} else if (scheme.equals("SSXTK")) {
			//题库
			QbankTransferHelper.toHomePage();
		} else if (scheme.equals("SSXCommunity")) {
			//论坛
			context.startActivity(new Intent(context, ForumHomeActivity.class));
		} else if (scheme.equals("SSXNewWelfare")) {
			// Stays null when no FragmentActivity can be found, in which case no dialog is added.
			FragmentManager supportFragmentManager = null;
			//首先判断传递的参数 的类型是不是 AppCompatActivity
			if (context instanceof AppCompatActivity) {
				supportFragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
			} else {  //如果不是那么通过反射获取
				Activity activity = currentActivity();
				if (activity instanceof FragmentActivity) {
					supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
				}
			}
			if (supportFragmentManager != null) {
				// The dialog is handed to PuwManager with its simple class name as tag rather than
				// shown directly.
				PuwManager.getInstance().addDialogFragment(supportFragmentManager,
						new NewRegisterBenefitsDialog(),
						NewRegisterBenefitsDialog.class.getSimpleName(),
						1000, DialogLocation.ANY_WHERE);
			}
		}
	}

	/**
	 * 通过反射取得当前未暂停的 Activity
	 */
	public static Activity currentActivity() {
		// Reads ActivityThread's private mActivities map and returns the activity of the first
		// record, in the map's iteration order, whose paused flag is false. Returns null when the
		// map is empty, every record is paused or one of the caught reflection exceptions occurs;
		// those only print a stack trace.
		Activity currentActivity = null;
		try {
			Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
			Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
			Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
			activitiesField.setAccessible(true);
			@SuppressWarnings("unchecked")
			Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
			for (Object activityRecord : activities.values()) {
				Class<?> activityRecordClass = activityRecord.getClass();
				Field pausedField = activityRecordClass.getDeclaredField("paused");
				pausedField.setAccessible(true);
				if (!pausedField.getBoolean(activityRecord)) {
					Field activityField = activityRecordClass.getDeclaredField("activity");
					activityField.setAccessible(true);
					currentActivity = (Activity) activityField.get(activityRecord);
					return currentActivity;
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 使用当前 sku 的小能配置打开小能聊天
	 */
	public static void openXiaoneng(Context context, String uid, String title) {
		// Falls back to an empty config string when no current sku bean is available.
		String xiaoneng = "";
		BigMainBean bigMainBean = SkuManager.getInstance().getCurrentSkuBean(context);
		if (bigMainBean != null) {
			xiaoneng = bigMainBean.getXiaoneng();
		}
		// Passes the caller's simple class name along with the uid and title.
		SsxLoginHelper.startXiaonengChat(context, xiaoneng, context.getClass().getSimpleName(), uid, title);
	}

	/***************************************************************************************
	 ***********************************创建客服聊天**************************************
	 ***************************************************************************************/

	public static void startConsult(Context context, String sourceId, String sourceType, int AppType, String source) {
		// The consult sku is set before either channel opens.
		ConsultManager.getInstance().setSkuId(context, SsxPreferences.getCurrentSku(context));
		// 在线配置决定客服渠道：1 为小能，2（默认）为客服助手
		String config = OnlineConfigManager.getInstance().getValue(context, "learning_consultant");
		// An unset or empty online value defaults to "2".
		if (TextUtils.isEmpty(config)) {
			config = "2";
		}
		// Two independent checks. "1" opens the chat with sourceId as uid and sourceType as title.
		// "2" opens customer service with AppType, source and sourceId. Any other value opens
		// nothing.
		if ("1".equals(config)) {
			openXiaoneng(context, sourceId, sourceType);
		}
		if ("2".equals(config)) {
			CustomerServiceHelper2.openCustomerService(context, AppType, source, sourceId);
		}
	}

}
