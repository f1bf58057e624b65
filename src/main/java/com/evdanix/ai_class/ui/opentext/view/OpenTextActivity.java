/*
 * Shows a downloaded PDF that is stored XOR-scrambled on disk, and tracks reading progress.
 * initDataBeforeView finds the download's database row by file path and, for non-report downloads,
 * also finds its courseware or book progress record. initDataAfterView encrypts a still-plain file
 * if needed and checks its size, then prepareView picks the starting page before the file is
 * decrypted in the background and loaded. Page callbacks update currentPage and maxPageReached,
 * which onPause writes to the database and uploads. Taps toggle the back and rotate buttons, and
 * an orientation listener unlocks free rotation after a large turn of the device.
 */
package com.evdanix.ai_class.ui.opentext.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.CoursewareRecordBean;
import com.evdanix.ai_class.entity.TBookRecordEntity;
import com.evdanix.ai_class.entity.TBookUploadEntity;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.frame.CoursewareUploadEntity;
import com.evdanix.ai_class.hepler.AiClassListHelper;
import com.evdanix.ai_class.hepler.CoursewareRecordManager;
import com.evdanix.ai_class.hepler.TBookRecordManager;
import com.evdanix.ai_class.ui.opentext.util.PrefsStore;
import com.evdanix.ai_class.ui.opentext.util.XorFileCipher;
import com.evdanix.user.UserSession;
import com.evdanix.h.tracking.TrackReporter;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

//pdf播放页
public class OpenTextActivity extends DActivity {
	private PDFView pdfView;
	private ImageButton backButton;
	private ImageView turnButton;
	private View tipView;
	private String filePath;
	private TextDownBean textDownBean;
	private int packId;//课程包id
	/**
	 * Values 4 and 5 mark downloads that skip progress records and uploads.
	 */
	private int downType;//是报告还是教材
	private long bookId;
	/**
	 * -2 tells the orientation listener to take its next reading as the baseline.
	 */
	private int lastOrientation;
	private OrientationEventListener orientationListener;
	/**
	 * Handle of the pending auto-hide timer, kept so that a tap can cancel it.
	 */
	private Disposable disposable;//3秒后消失
	private CoursewareRecordBean coursewareRecord;
	private TBookRecordEntity tBookRecord;
	private final String spName = "spname_openbook";
	private final String firstOpenKey = "sp_openbook_first";
	private final String tipShownKey = "sp_tip_has_show";
	/**
	 * maxPageReached and currentPage are set by prepareView and by the page listener, and are
	 * saved in onPause.
	 */
	private int maxPageReached = 0;//阅读到的最大页码
	private int currentPage = 0;//用户现在所在的页码

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the screen stays on while reading.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);

	}

	@Override
	public int getCreateViewLayoutId() {
		return R.layout.ai_classdown_activity_open_textbook_new;
	}

	@Override
	public void initDataBeforeView() {
		Intent intent = getIntent();
		if (intent != null) {
			filePath = intent.getStringExtra("filePath");
			packId = intent.getIntExtra("packId", 0);
			downType = intent.getIntExtra("downType", 0);
		}
		//根据路径查询该路径的数据库
		List<TextDownBean> downBeans = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(filePath)).build().list();
		// The first row whose stored path equals filePath is used. With no row, textDownBean stays
		// null and no progress is loaded or saved.
		if (downBeans != null && !downBeans.isEmpty()) {
			textDownBean = downBeans.get(0);
		}

		// packId 0 selects the courseware record and any other packId selects the book record.
		// Both are looked up by class, course id and student.
		if (textDownBean != null && downType != 4 && downType != 5) {//下载的是教材，是报告就不需要
			bookId = textDownBean.getCourseId();
			if (packId == 0) {
				coursewareRecord = CoursewareRecordManager.getInstance().findRecord(textDownBean.getClassId(), (int) textDownBean.getCourseId(), (int) UserSession.getStudentId());
			} else {
				tBookRecord = TBookRecordManager.getInstance().queryBookRecord(textDownBean.getClassId(), (int) bookId, (int) UserSession.getStudentId());
			}
		}
		if (packId != 0) {
			// This local bookId is separate from the field and stays 0 when no row was found.
			int classid = intent.getIntExtra("classId", 0);
			int bookId = 0;
			if (textDownBean != null) {
				bookId = (int) textDownBean.getCourseId();
			}
			//打点
			TrackReporter.addMaterialDownload(packId, bookId, "", classid, "");
		}
	}

	@Override
	public void findView(View view, Bundle savedInstanceState) {
		pdfView = (PDFView) findViewById(R.id.pdfView);
		backButton = (ImageButton) findViewById(R.id.ib_pdf_back);
		turnButton = FBIA(R.id.iv_turn);
		tipView = FBIA(R.id.iv_tip);
	}

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		//是否显示操作提示
		PrefsStore prefsStore = new PrefsStore(this, spName);
		boolean hasSow = prefsStore.getBoolean(tipShownKey, false);
		// Until the tip is dismissed the screen is locked to portrait; after that it follows the
		// sensor.
		if (!hasSow) {
			tipView.setVisibility(View.VISIBLE);
			//设置屏幕固定
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


		} else {
			tipView.setVisibility(View.GONE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	@Override
	public void initDataAfterView() {
		File file = null;
		if (!TextUtils.isEmpty(filePath)) {
			//1.根据传来的文件路径获取到加密文件路径
			String encryptPath = XorFileCipher.toEncryptedPath(filePath);
			//加密文件
			file = new File(encryptPath);
			File srcFile = new File(filePath);//因为有些文件是刚下载完，所以有未加密的文件。将那些文件加密
			// The file shown is the _A_ copy. A plain file that has no copy yet is encrypted here,
			// which also deletes the plain file.
			if (!file.exists() && srcFile.exists()) {
				XorFileCipher.encryptFile(filePath);
			}
		}
		if (file != null && file.exists() && file.length() > 0) {
			// 30 * 1024 * 1024 = 31,457,280 bytes. The limit matters because the whole file is
			// decrypted into memory.
			if (file.length() <= 30 * 1024 * 1024) {
				prepareView(file);
			} else {
				ToastUtils.showShort("文件过大");
			}

		} else {
			// This branch runs when the _A_ copy is missing or zero bytes long, and the stale
			// database row is then dropped.
			ToastUtils.showShort("讲义不存在");
			//删除本地文件数据库记录。。有可能用户手动从文件目录里删除了文件
			if (textDownBean != null) {
				DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().delete(textDownBean);
			}
		}
	}

	@Override
	public void initListener() {
		orientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int orientation) {
				// The turn is measured the short way round the circle. A baseline of 350 and a
				// reading of 10 give 340, which wraps to 20 and stays under the 30-degree
				// threshold.
				if (lastOrientation == -2)
					lastOrientation = orientation;
				int interval = Math.abs(lastOrientation - orientation);
				if (interval > 180)
					interval = 360 - interval;
				// Past 30 degrees the activity allows all orientations, and the listener switches
				// itself off until the controls hide again.
				if (interval > 30) {
					OpenTextActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
					disable();
				}
			}
		};
		BindingClickHelper.bindClick(backButton, this);
		BindingClickHelper.bindClick(turnButton, this);
		BindingClickHelper.bindClick(tipView, this);
	}

	private void prepareView(File pdfUri) {
		if (textDownBean != null) {
			// Progress comes from the courseware record, else from the book record, else from the
			// row's own max page. A negative value means nothing was read yet.
			int progress;
			if (coursewareRecord != null) {//针对的是训练营，回放类型
				progress = coursewareRecord.getProgress();
			} else if (tBookRecord != null) {
				progress = tBookRecord.getProgress();
			} else {
				progress = textDownBean.getMaxReadPageNum();
			}
			if (progress < 0) {//之前没有阅读记录
				maxPageReached = 0;
				// The first-open flag is written only when neither progress nor a last page exists
				// and the flag is still unset.
				if (textDownBean.getLastReadPageNum() <= 0) {//记录首次打开
					PrefsStore prefsStore = new PrefsStore(this, spName);
					int first = prefsStore.getInt(firstOpenKey, -1);
					if (first < 0) {//第一次打开
						prefsStore.saveInt(firstOpenKey, 1);
					}
				}
			} else {
				maxPageReached = progress;
			}

			//用户当前页码
			if (coursewareRecord != null) {//针对的是训练营，回放类型
				// The start page is the record's progress when a record exists, otherwise the last
				// page read. With no row it stays 0.
				currentPage = coursewareRecord.getProgress();
			} else if (tBookRecord != null) {
				currentPage = tBookRecord.getProgress();
			} else {
				currentPage = textDownBean.getLastReadPageNum();
			}
		}
		loadPdfAsync(pdfUri);
	}

	private void loadPdfAsync(File pdfUri) {
		// Decryption runs off the main thread. onPostExecute runs on the main thread and hands the
		// bytes to PDFView, opening at currentPage.
		new AsyncTask<Void, Integer, byte[]>() {
			@Override
			protected byte[] doInBackground(Void... params) {
				//根据传入文件获取到解密的byte数组
				return XorFileCipher.decryptFile(pdfUri);
			}

			@Override
			protected void onPostExecute(byte[] s) {
				super.onPostExecute(s);
				if (s != null) {
					pdfView.fromBytes(s).defaultPage(currentPage).enableAnnotationRendering(true)
							.onRender(renderListener)    //高度已经调整
							.onLoad(loadCompleteListener) //加载完成的监听回调
							.onPageChange(pageChangeListener)//页码变化的监听
							.scrollHandle(new DefaultScrollHandle(OpenTextActivity.this))
							.load();
				} else {
					ToastUtils.showShort("文件打开失败");
				}
			}
		}.execute();
	}

	private void showControls() {
		backButton.setVisibility(View.VISIBLE);
		turnButton.setVisibility(View.VISIBLE);
		// The controls hide 3 seconds later. The timer's Disposable is kept so a tap can cancel
		// it, and hiding re-arms the orientation listener with a fresh baseline.
		BindingClickHelper.runDelayed(TimeUnit.SECONDS, 3, new BindingClickHelper.DisposableCallback() {
			@Override
			public void getDisposable(Disposable d) {
				disposable = d;
			}
		}, new ActivityCallbacks.DelayListener() {
			@Override
			public void onDelay(Long t) {
				if (backButton != null && backButton.getVisibility() == View.VISIBLE) {
					backButton.setVisibility(View.GONE);
					turnButton.setVisibility(View.GONE);
				}
				lastOrientation = -2;
				orientationListener.enable();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// In landscape, back first returns to portrait; the screen closes only from portrait.
		if (v.getId() == R.id.ib_pdf_back) {//当前是横屏则更改为竖屏
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				OpenTextActivity.this.finish();
			}
		} else if (v.getId() == R.id.iv_turn) {
			//是横屏
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

		} else if (v.getId() == R.id.iv_tip) {
			// Dismissing the tip saves the flag so it is not shown again, and unlocks rotation.
			PrefsStore prefsStore = new PrefsStore(this, spName);
			prefsStore.saveBoolean(tipShownKey, true);
			tipView.setVisibility(View.GONE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	/**
	 * Touch start and end points, used to tell a tap from a swipe.
	 */
	float downX = 0, upX = 0, downY = 0, upY = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			upX = ev.getX();
			upY = ev.getY();
			// Movement over 20 pixels on either axis counts as a swipe and is ignored. For
			// example, down at (100,100) and up at (110,115) is a tap.
			boolean movedVertically = Math.abs(downY - upY) > 20;
			boolean movedHorizontally = Math.abs(downX - upX) > 20;
			if (movedVertically || movedHorizontally) {

			} else {
				//只处理点击事件
				if (backButton.getVisibility() == View.GONE) {
					// A tap shows hidden controls. When the controls are visible, the other branch
					// hides them at once and cancels the pending timer.
					showControls();
				} else if (backButton.getVisibility() == View.VISIBLE) {
					if (disposable != null) {
						disposable.dispose();
						disposable = null;
					}
					backButton.setVisibility(View.GONE);
					turnButton.setVisibility(View.GONE);
					lastOrientation = -2;
					orientationListener.enable();
				}

			}
		}
		// Every event still reaches super, so PDFView keeps its own scrolling and zooming.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves progress to the local row first, then uploads it unless the download is a report
		// type.
		if (textDownBean != null) {
			textDownBean.setMaxReadPageNum(maxPageReached);
			textDownBean.setLastReadPageNum(currentPage);
			DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().insertOrReplace(textDownBean);

			//除了下载报告，其他需要上传
			if (downType == 4 || downType == 5) {
				return;
			}
			if (packId == 0) {//训练营
				//用户操作了该pdf
				CoursewareUploadEntity coursewareUploadEntity = new CoursewareUploadEntity();
				coursewareUploadEntity.setClassId(textDownBean.getClassId());
				coursewareUploadEntity.setClassScheduleCourseId((int) textDownBean.getCourseId());
				coursewareUploadEntity.setProgress(currentPage);
				coursewareUploadEntity.setStudentId((int) UserSession.getStudentId());
				coursewareUploadEntity.setTotalLenght(textDownBean.getTotalPageNum());
				// A book counts as finished when the furthest page is within 2 of the total: with
				// 50 pages, 48 counts and 47 does not.
				if (Math.abs(maxPageReached - textDownBean.getTotalPageNum()) <= 2) {//最大页与总页数相差不超过2页就算看完。
					coursewareUploadEntity.setIsFinish(1);
				} else {
					coursewareUploadEntity.setIsFinish(0);
				}
				CoursewareRecordManager.getInstance().uploadRecord((int) UserSession.getUserId(), coursewareUploadEntity, textDownBean.getChapterName(), textDownBean.getCourseName());
			} else {
				//用户操作了该pdf
				TBookUploadEntity entity = new TBookUploadEntity();
				entity.setProgress(currentPage);
				entity.setStudentId((int) UserSession.getStudentId());
				entity.setTotalLenght(textDownBean.getTotalPageNum());
				if (Math.abs(maxPageReached - textDownBean.getTotalPageNum()) <= 2) {//最大页与总页数相差不超过2页就算看完。
					entity.setIsFinish(1);
				} else {
					entity.setIsFinish(0);
				}
				//补充classType
				ClassListBean classBean = AiClassListHelper.findClassById(textDownBean.getClassId());
				// The class type fields are filled only if the class is found in the local class
				// list.
				if (classBean != null) {
					entity.setClassTypeName(classBean.getClassTypeTitle());
					entity.setClassTypeId(classBean.getClassTypeId());
					entity.setClassNo(classBean.getClassNo());
				}
				entity.setStudyPackId(packId);
				entity.setBookName(textDownBean.getTitle());
				entity.setClassId(textDownBean.getClassId());
				entity.setStudyTbookId((int) bookId);
				entity.setBookId((int) bookId);
				entity.setUpdateTime(ServerTimeHelper.getServerTime());
				TBookRecordManager.getInstance().saveAndUploadBookRecord((int) UserSession.getUserId(), entity);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the orientation listener, cancels the timer, releases PDFView resources, then asks
		// for a garbage collection.
		super.onDestroy();
		if (orientationListener != null) {
			orientationListener.disable();
		}
		if (disposable != null) {
			disposable.dispose();
			disposable = null;
		}
		if (pdfView != null) {
			pdfView.recycle();
		}
		try {

			if (Build.VERSION.SDK_INT > 21) {
				Runtime.getRuntime().gc();
			} else
				System.gc();
		} catch (Exception e) {
		}


	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int config = newConfig.orientation;
		this.getResources().getConfiguration();
		// Swaps the rotate button's icon to match the new orientation.
		if (config == Configuration.ORIENTATION_PORTRAIT) {
			turnButton.setImageResource(R.drawable.ai_v4_6_7_ic_pdf_turn_v);
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			turnButton.setImageResource(R.drawable.ai_v4_6_7_ic_pdf_turn_h);
		}
	}

	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
		@Override
		public void onPageChanged(int page, int pageCount) {
			// Tracks the current page and raises the furthest page reached, which never decreases
			// here.
			currentPage = page;
			if (page > maxPageReached) {
				maxPageReached = page;
			}
		}
	};

	private OnLoadCompleteListener loadCompleteListener = new OnLoadCompleteListener() {
		@Override
		public void loadComplete(int nbPages) {
			//加载完成
			if (textDownBean != null) {
				// The page count is stored only once, on the first load that finds none recorded.
				if (textDownBean.getTotalPageNum() <= 0) {//未记录总页数时保存总页数
					textDownBean.setTotalPageNum(nbPages);
					DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().insertOrReplace(textDownBean);
				}
			}


		}
	};
	//这个方法相当于外界提供的对PDF刷新完毕
	private OnRenderListener renderListener = new OnRenderListener() {
		@Override
		public void onInitiallyRendered(int nbPages) {
			// Once the first pages are drawn, the zoom fits the page width at the start page.
			pdfView.fitToWidth(currentPage);
		}
	};

	@Override
	public void onBackPressed() {
		// While the tip is visible, back shows the controls instead of leaving. In landscape, back
		// returns to portrait first.
		if (tipView.isShown()) {
			showControls();
			return;
		}
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			super.onBackPressed();
		}
	}

}
