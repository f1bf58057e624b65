/*
 * Builds and drives the lecture list page of the video player: it flattens a course's chapters
 * into one ListView, with a header row per chapter when the user's settings ask for chapter names,
 * and turns row taps into playback on the hosting VideoPlayActivity. createView must run before
 * loadLectures, because it creates the views and the lists that loadLectures fills, and every cast
 * of context assumes that activity hosts the page. A tap goes through clickLecture, which saves
 * the old lecture's progress and applies the login and VIP rules before playLecture starts the new
 * one. A Handler runs UI work posted from click handling and from a Timer thread, and that Timer
 * periodically animates a promotional image for non-VIP users.
 */
package com.evdanix.video.lecture;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.video.ResIds;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.base.VideoPage;
import com.evdanix.video.bean.Course;
import com.evdanix.videotransfer.entity.Lecture;
import com.evdanix.video.bean.PlayStateChapterByUser;
import com.evdanix.videotransfer.entity.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.config.VideoConfig;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.PlayStateDao;
import com.evdanix.video.db.UploadBeanDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.utils.ActionDispatcher;
import com.evdanix.video.utils.FrescoImageHelper;
import com.evdanix.video.utils.NetworkUtils2;
import com.evdanix.video.utils.PreferenceUtils;
import com.evdanix.video.utils.ToastUtils;
import com.evdanix.video.utils.UploadManager;
import com.evdanix.video.videoplay.VideoTimeFormatter;
import com.evdanix.video.view.PinnedSectionListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 课程列表
 */
public class VideoListPager extends VideoPage {
	/**
	 * In chapter mode this holds an empty placeholder Lecture at each header row, so an index here
	 * is also a row position in the list.
	 */
	public List<Lecture> lectures;// 课程内包含的课时
	public List<String> chapterTitles;// 课程内的章节名称
	/**
	 * Entry i is the row of the header of chapter i+1; the first chapter's header is always row 0
	 * and is not stored here.
	 */
	public List<Integer> chapterStartPositions;// 章节的起始位置
	private View rootView;
	private ListView listView;
	/**
	 * Filled from the activity in loadLectures and compared with each lecture id as a string.
	 */
	public String watchingLectureId; // 正在观看的视频课程id
	private ImageView noNetImageView; // 无网络时显示
	/**
	 * A row position, so in chapter mode it counts header rows as well as lectures.
	 */
	public int watchingIndex; // 正在观看的视频索引
	public List<String> chapterIds;
	public VideoListAdapter adapter;
	private UserVideoInfo userInfo;
	private Course course;
	/**
	 * Counts real lectures only; getCount adds the number of chapter titles to it in chapter mode.
	 */
	public int lectureCount; // 视频数量
	public DownLoadVideoDao downLoadDao;
	private SimpleDraweeView xnImageView;
	private SimpleDraweeView xnLineImageView;
	private AnimatorSet xnAnimator;
	/**
	 * Used by the item click listener to drop taps that come less than 2000 ms after the previous
	 * accepted one.
	 */
	private long lastClickTime = 0; // 上次课程点击时间
	private Timer refreshTimer;
	private TimerTask refreshTask;
	/**
	 * Seconds between animations of the promotional image; 0 means the timer is never scheduled.
	 */
	private int xnInterval = 0;

	public VideoListPager(Context context) {
		super(context);
	}

	/**
	 * Inflates the page, wires both promotional images to the same analytics event and action
	 * dispatch, and creates the four empty lists that loadLectures later clears and refills.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View createView() {

		// Must run first: the click and row code below read userInfo and downLoadDao.
		initData();

		xnAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, ResIds.AnimatorRes.xn_scale);

		rootView = View.inflate(context, ResIds.LayoutRes.video_viewpager_video2, null);

		listView = (ListView) rootView.findViewById(ResIds.IdRes2.lv_video);
		noNetImageView = (ImageView) rootView.findViewById(ResIds.IdRes2.iv_notnet);

		xnImageView = (SimpleDraweeView) rootView.findViewById(ResIds.IdRes2.sv_xn);
		xnLineImageView = (SimpleDraweeView) rootView.findViewById(ResIds.IdRes2.sv_xn_line);

		xnImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "video_xn_ziliao", "视频领取资料的点击次数");
				ActionDispatcher.getInstance().dispatch(5, null, null, VideoConfig.xnActionData);
			}
		});
		xnLineImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "video_xn_ziliao", "视频领取资料的点击次数");
				ActionDispatcher.getInstance().dispatch(5, null, null, VideoConfig.xnActionData);
			}
		});

		lectures = new ArrayList<Lecture>();
		chapterTitles = new ArrayList<String>();
		chapterStartPositions = new ArrayList<Integer>();
		chapterIds = new ArrayList<String>();
		return rootView;
	}

	/**
	 * Before the first loadLectures the adapter is null, so the stored user is not replaced and
	 * nothing is redrawn.
	 */
	public void refreshUser() {

		if (adapter != null) {
			this.userInfo = UserVideoInfoDao.getInstence().getUser(context);
			adapter.notifyDataSetChanged();
		}
	}

	// 重新下载加载视频数据
	public void reload() {
		// Chapters must be reloaded first, because loadLectures builds its rows from the current
		// chapters.
		reloadChapters();
		loadLectures();
	}

	/**
	 * 点击某一个课程
	 */
	public void clickLecture(int currentIndex) {

		// Also covers a header position past the end of the rebuilt list after a reload.
		if (currentIndex >= lectures.size()) {
			return;
		}
		// Must come before playLecture, because saveProgress writes to watchingIndex, which still
		// names the old lecture here.
		saveProgress(((VideoPlayActivity) context).videoView.getWatchTime());

		// Message 3 is queued, so the mobile-network warning runs after this method returns, and
		// after playLecture if play goes ahead, where it can pause the video just started; it is
		// queued before the login and VIP checks, so it runs even when play is blocked.
		Message message = new Message();
		message.what = 3;
		message.arg1 = currentIndex;
		handler.sendMessage(message);
		if (userInfo != null) {
			// Only lectures of type 1 are gated; the tapped position is stored so the flow started
			// by the dispatched action or the dialog can return to it.
			if (lectures.get(currentIndex).getType() == 1) {
				// 小课程点击课程 判断是否 登陆 判断是否 是 普通用户 如是普通用户，跳转到登陆页面
				if (userInfo.getUserId() <= 0) {
					PreferenceUtils.putInt(context, "playVipOtherPosition", currentIndex);
					ActionDispatcher.getInstance().dispatch(1, null, null, "");
					return;// 跳转登陆界面
				}
				// 小课程点击课程 判断用户类型 如是普通用户，弹出对话框
				if (!userInfo.isVipUser()) {
					PreferenceUtils.putBoolean(context, "playVipVideoPop", true);
					PreferenceUtils.putInt(context, "playVipOtherPosition", currentIndex);
					((VideoPlayActivity) context).releaseVideo();// 停止播放
					handler.sendEmptyMessage(4);
					return;
				}

			}} playLecture(currentIndex);
	}

	/**
	 * Warns only on a connected non-WIFI network, only while the "runoffgoon" preference is false,
	 * and only when the lecture's download state is not "true", meaning it is not cached locally.
	 */
	private void warnMobileNetwork(int currentIndex) {
		if (NetworkUtils2.isNetworkAvailable(context)
				&& !"WIFI".equals(NetworkUtils2.getNetworkType(context))) {
			// 移动网络
			if (!(PreferenceUtils.getBoolean(context, "runoffgoon", false))) {
				if (!downLoadDao.find(lectures.get(currentIndex).id).equals("true")) {
					// 未缓存的视频 提示流量
					ToastUtils.show(context,
							context.getString(ResIds.StringRes.allow234_warn4),
							Toast.LENGTH_LONG);
					((VideoPlayActivity) context).videoView.pausePlayback();
				}
			}

		}
	}

	/**
	 * 点击某一个课时，去播放
	 *
	 * @param currentIndex
	 */
	public void playLecture(final int currentIndex) {

		// Must be set before notifyDataSetChanged below, since getView highlights the row whose
		// position equals watchingIndex.
		this.watchingIndex = currentIndex;
		Lecture lecture = lectures.get(currentIndex);

		((VideoPlayActivity) context).videoIdStr = String.valueOf(lecture.id);
		((VideoPlayActivity) context).lectureId = lecture.id;
		((VideoPlayActivity) context).chapterId = lecture.chapterId;
		((VideoPlayActivity) context).videoName = lecture.lectureName;
		((VideoPlayActivity) context).lastPosition = currentIndex;
		((VideoPlayActivity) context).endIndex = 0;
		((VideoPlayActivity) context).playProgress = lecture.videoPosition;
		((VideoPlayActivity) context).resetReloadFlags();
		((VideoPlayActivity) context).playDuiaVideo(String.valueOf(lecture.id));
		((VideoPlayActivity) context).refreshChapterList();

		((VideoPlayActivity) context).resumeVideo();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		scrollToCurrent();

	}

	// 保存当前课时的播放进度
	public void saveProgress(long vp) {

		// watchingIndex still names the lecture being left; for example, at 45000 of 180000 ms the
		// progress becomes 45000 * 100 / 180000 = 25.
		if (watchingIndex < lectures.size()) {

			lectures.get(watchingIndex).videoPosition = ((VideoPlayActivity) context).videoView.currentPosition;

			Log.e("NewVideoPager",
					"saveUpdateVideo videoPosition:" + lectures.get(watchingIndex).videoPosition + " vp:" + vp + " totalDuration："+((VideoPlayActivity) context).videoView.totalDuration);

			// 播放完成进度显示
			if (PreferenceUtils.getBoolean(context,
					"videoisComple", false)) {
				// A completion flag set elsewhere forces 100% once and is then cleared, so the
				// next lecture does not inherit it.
				lectures.get(watchingIndex).setProgress(100);
				PreferenceUtils.putBoolean(context, "videoisComple", false);
			} else {
				// A zero duration skips the division and keeps the old progress value.
				if(((VideoPlayActivity) context).videoView.totalDuration!=0)
				lectures.get(watchingIndex).setProgress(
						(int) (((VideoPlayActivity) context).videoView
								.currentPosition * 100 / ((VideoPlayActivity) context).videoView
								.totalDuration));
			}
			((VideoPlayActivity) context).videoView.currentPosition = 0;// 清空播放进度
			((VideoPlayActivity) context).videoView.totalDuration = 0;
			Log.e("NewVideoPager",
					"saveUpdateVideo progress:" + lectures.get(watchingIndex).getProgress());
			// The record is always saved locally; it is uploaded only for a logged-in user with an
			// id above 0.
			new UploadManager(context).saveUploadData(((VideoPlayActivity) context).course, lectures.get(watchingIndex), vp,
					userInfo.getUserId(), userInfo.getRskuId());
			if(userInfo!=null){
				if(userInfo.getUserId()>0){
					new UploadManager(context).uploadUpdatedRecords(userInfo.getUserId());
				}
			}
		}
	}

	public void loadLectures() {

		// Counters and lists are reset together, because getCount and getItemViewType read them
		// side by side.
		lectures.clear();
		chapterStartPositions.clear();
		chapterTitles.clear();
		lectureCount = 0;

		if (null != noNetImageView) {
			noNetImageView.setVisibility(View.GONE);
		}

		// With chapters of 3 and 2 lectures this yields rows 0 header, 1-3 lectures, 4 header, 5-6
		// lectures; chapterStartPositions becomes [4, 7], where 7 lies past the last row, and
		// getCount is 5 + 2 = 7.
		if (userInfo.isShowChapterName()) {

			for (int i = 0; i < chapters.size(); i++) {
				// 章节内视频数量

				if (chapters.get(i).lectures != null) {
					lectureCount += chapters.get(i).lectures.size();
				}
				// 章节标题
				chapterStartPositions.add(lectureCount + i + 1);
				chapterTitles.add("第" + (i + 1) + "章：" + chapters.get(i).chapterName);

				// 子章节名称添加 占位
				if (null != userInfo && userInfo.isShowChapterName()) {
					// The placeholder keeps lectures aligned with rows, because the header
					// occupies a row of its own.
					lectures.add(new Lecture());
				}
				// 章节内的视频
				if (chapters.get(i).lectures != null && chapters.get(i).lectures.size() > 0) {
					lectures.addAll(chapters.get(i).lectures);
				}
			}

		}  else {
			// Without chapter names the list is flat and loaded from the DAO's cached data for
			// this user.
			List<Lecture> ls = VideoListDao.getInstence(context).getData(context, userInfo).getLectures();
			if (ls != null) {
				lectures.addAll(ls);
				lectureCount = lectures.size();
			}
		}

		noNetImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtils2.isNetworkAvailable(context)) {
					((VideoPlayActivity) context).replay();
					noNetImageView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			}
		});

		// The no-network image replaces the list only when there is no network and nothing to
		// show; any cached lectures keep the list visible offline.
		if (NetworkUtils2.isNetworkAvailable(context) || lectures.size() > 0) {
			noNetImageView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			noNetImageView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			return;
		}

		watchingLectureId = ((VideoPlayActivity) context).getVideoIdStr();
		// The loop does not stop at a match, so if an id appears twice the last row wins.
		for (int i = 0; i < lectures.size(); i++) {
			if ((watchingLectureId).equals(String.valueOf(lectures.get(i).id))) {
				watchingIndex = i;
				((VideoPlayActivity) context).lastPosition = i;
			}
		}

		((VideoPlayActivity) context).applyUploadProgress(lectures);

		// The adapter is created once and then only refreshed, because it reads the page's lists
		// directly.
		if (adapter == null) {
			adapter = new VideoListAdapter();
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		scrollToCurrent();
		course = VideoListDao.getInstence(context).getCourseById(context,
				((VideoPlayActivity) context).dicCodeId, userInfo.getCourseId());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// In chapter mode, taps on row 0, on any header or on the current lecture do
				// nothing.
				if ((userInfo != null) && userInfo.isShowChapterName()) {

					// 当前章节
					if (watchingIndex == position || position == 0) {
						return;
					}
					// 章节名称
					for (int i = 0; i < chapterStartPositions.size(); i++) {
						if (chapterStartPositions.get(i) == position) {
							return;
						}
					}
				}

				// The debounce is checked after the header checks, so taps on headers do not reset
				// the timer.
				long currentTime = System.currentTimeMillis();
				if (currentTime - lastClickTime < 2000) {
					ToastUtils.show(context, "别着急，别点那么快...",
							Toast.LENGTH_SHORT);
					return;
				}
				lastClickTime = currentTime;
				// Guests are never sent to playback; they get the registration action instead.
				if (userInfo != null && userInfo.getUserId() > 0) {
					if (position < lectures.size()) {
						PreferenceUtils.putBoolean(context, "study"+lectures.get(position).getCourseId(),false);
					((VideoPlayActivity) context).saveWatchTime();
						((VideoPlayActivity) context).videoView.autoPlay = false;
						clickLecture(position);
					}
				}else{
					// 游客模式下
					ActionDispatcher.getInstance().dispatch(14,null,null,"r_spbftczc_videoregister");
				}

			}

		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The tip is neither shown nor re-armed while the list sits at its top.
				if (firstVisibleItem == 0) {
					return;
				}
				if (firstVisibleItem + visibleItemCount == totalItemCount) { // 最后
					if (!xnEnabled) {
						return;
					}
					if (userInfo.isVipUser()) {
						return;
					}

					View lastVisibleItemView = listView
							.getChildAt(listView.getChildCount() - 1);
					// The tip shows only when the last row's bottom exactly meets the list's
					// bottom, so it shows once per arrival at the end; scrolling away re-arms it.
					if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == listView.getHeight()) {
						if (xnTipArmed) {
							xnLineImageView.setVisibility(View.VISIBLE);
							handler.sendEmptyMessageDelayed(2, 2000);
						}
						xnTipArmed = false;
					}
				} else {
					xnTipArmed = true;
				}
			}
		});

	}

	/**
	 * Handles what 1 (scale animation of the promotional image, posted by the timer), 2 (hide the
	 * line image after a delay), 3 (mobile-network warning for the row in arg1) and 4 (the dialog
	 * shown to non-VIP users).
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					xnAnimator.setTarget(xnImageView);
					xnAnimator.setInterpolator(new DecelerateInterpolator());
					xnAnimator.start();
					break;
				case 2:
					if (xnLineImageView != null)
						xnLineImageView.setVisibility(View.GONE);
					break;

				case 3:
					warnMobileNetwork(msg.arg1);
					break;
				case 4:
					((VideoPlayActivity) context).showRunoffDialog();
					break;
				default:
					break;
			}
		}
	};

	public void scrollToCurrent() {
		// Selecting the row above the current one leaves one row of context above it; index 0
		// already sits at the top.
		if (adapter != null && watchingIndex > 0) {// 滑动到当前位置
			listView.setSelection(watchingIndex - 1);
		}
	}

	private void initData() {
		userInfo = UserVideoInfoDao.getInstence().getUser(context);
		downLoadDao = ((VideoPlayActivity) context).downLoadVideoDao;

	}

	/**
	 * 设置UserInfo
	 *
	 * @param userInfo
	 */
	public void setUserInfo(UserVideoInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Serves two row types, 0 for chapter headers and 1 for lectures, and pins only the first row.
	 */
	private class VideoListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSection {
		private LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public VideoListAdapter() {

		}

		@Override
		public int getCount() {
			// In chapter mode this equals lectures.size(), since there is one placeholder per
			// title.
			if (null != userInfo && (userInfo.isShowChapterName())) {
				return lectureCount + chapterTitles.size();
			} else {
				return lectureCount;
			}
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		// 判断列表项是header还是item

		@Override
		public int getItemViewType(int position) {
			// Row 0 is always the first chapter's header; the other headers are found by a linear
			// search of chapterStartPositions.
			if (null != userInfo && (userInfo.isShowChapterName())) {
				if (position == 0) {
					return 0;
				}
				for (int i = 0; i < chapterStartPositions.size(); i++) {
					if (position == chapterStartPositions.get(i)) {
						return 0;
					}
				}
				return 1;

			} else {
				return 1;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			int type = getItemViewType(position);
			View view = convertView;

			TitleHolder titleHolder = null;
			LectureHolder holder = null;
			// Because there are two view types, a recycled view always carries the holder class of
			// its own type, so the casts on getTag match.
			if (view == null) {
				switch (type) {
					case 0:
						titleHolder = new TitleHolder();
						view = inflater.inflate(ResIds.LayoutRes.video_pager_title_lv_item, parent, false);
						titleHolder.titleView = (TextView) view.findViewById(ResIds.IdRes2.tv_video_title);
						titleHolder.chapterIcon = (ImageView) view.findViewById(ResIds.IdRes2.iv_show_chapter);
						view.setTag(titleHolder);
						break;
					case 1:
						holder = new LectureHolder();
						view = inflater.inflate(ResIds.LayoutRes.video_lv_videopager_item, parent, false);
						holder.titleView = (TextView) view.findViewById(ResIds.IdRes2.tv_video_title);
						holder.iconView = (ImageView) view.findViewById(ResIds.IdRes2.iv_show);
						holder.cacheStateView = (TextView) view.findViewById(ResIds.IdRes2.tv_show_videoCacheState);
						holder.durationView = (TextView) view.findViewById(ResIds.IdRes2.tv_videolist_timelength);
						holder.studyNumView = (TextView) view.findViewById(ResIds.IdRes2.tv_videolist_pernum);
						holder.progressView = (TextView) view.findViewById(ResIds.IdRes2.tv_videolist_progress);
						holder.pointView = (ImageView) view.findViewById(ResIds.IdRes2.iv_padding_point);
						view.setTag(holder);
						break;
				}
			} else {
				switch (type) {
					case 0:
						titleHolder = (TitleHolder) view.getTag();
						break;
					case 1:
						holder = (LectureHolder) view.getTag();
						break;
				}
			}

			switch (type) {

				case 0:
					if (position == 0) {
						titleHolder.titleView.setText(chapterTitles.get(0));
					} else {
						// Entry i marks chapter i+1's header, so its title is chapterTitles.get(i
						// + 1); with starts [4, 7], row 4 shows the second chapter's title.
						for (int i = 0; i < chapterStartPositions.size(); i++) {
							if (position == chapterStartPositions.get(i)) {
								titleHolder.titleView.setText(chapterTitles.get(i + 1));
							}
						}
					}

					// The finished-chapter icon is shown only to logged-in users, and only when
					// the row after the header has a chapter whose stored state says it was seen
					// to the end.
					if (userInfo.getUserId() <= 0) {
						titleHolder.chapterIcon.setVisibility(View.GONE);
					} else if (position + 1 < lectures.size()) {

						// The header's own slot is an empty placeholder; the chapter is read from
						// the row after it, the chapter's first lecture.
						PlayStateChapterByUser state = PlayStateDao
								.getInstence().getChapterState(context,
										lectures.get(position + 1).getChapterId());
						if (null != state && state.getIsSeeFinish() == 1) {
							titleHolder.chapterIcon.setVisibility(View.VISIBLE);
						} else {
							titleHolder.chapterIcon.setVisibility(View.GONE);
						}
					} else {
						titleHolder.chapterIcon.setVisibility(View.GONE);
					}
					break;

				case 1:
					// Leaves the recycled content as it is for a position with no lecture behind
					// it.
					if (position >= lectures.size()) {
						break;
					}
					UploadBean	uploadBean = UploadBeanDao
								.getInstance().findUploadBeanByLectureId(
										lectures.get(position).getId(),
										userInfo.getUserId(), context);

					holder.titleView.setText(lectures.get(position).lectureName);
					// The current row gets the playing icon and highlight colour; other rows show
					// whether their stored upload record is marked finished.
					if (position == watchingIndex) {
						holder.iconView.setVisibility(View.VISIBLE);
						holder.iconView
								.setImageResource(ResIds.DrawableRes2.xiazai_4_3x);
						holder.titleView.setTextColor(context.getResources()
								.getColor(ResIds.ColorRes2.videolist_section_name_ing_tv_color));
					} else {
						holder.titleView.setTextColor(context.getResources()
								.getColor(ResIds.ColorRes2.videolist_section_name_tv_color));
						holder.iconView.setVisibility(View.VISIBLE);
						if (null != uploadBean) {
							if (uploadBean.getIsFinish() == 1) {
								holder.iconView
										.setImageResource(ResIds.DrawableRes2.xiazai_1_3x);
							} else {
								holder.iconView
										.setImageResource(ResIds.DrawableRes2.xiazai_2_3x);
							}
						} else {
							holder.iconView
									.setImageResource(ResIds.DrawableRes2.xiazai_2_3x);
						}
					}
					// 是否显示试听标志
					boolean isSheng = false;
					// In course mode 2 the trial label applies and the user object is marked as
					// holding a VIP course; otherwise course types 0 and 3 never show it, and a
					// null course leaves it off.
					if (VideoConfig.courseMode == 2) {
						userInfo.setIsVipCourse(1);
						isSheng = true;
					} else {
						if (course != null) {
							if (course.getType() == 0
									|| course.getType() == 3) {
								// 该类型课程不显示试听标志
								isSheng = false;
							} else {
								isSheng = true;
							}
						}
					}

					if (((lectures.get(position).getType() == 0)
							&& (!userInfo.isVipUser())) && isSheng) {
						holder.cacheStateView.setVisibility(View.VISIBLE);
						holder.cacheStateView
								.setTextColor(context.getResources().getColor(
										ResIds.ColorRes2.videolist_section_shiting_tv_color));
						holder.cacheStateView.setText("试听");
					} else {
						holder.cacheStateView.setVisibility(View.INVISIBLE);
					}

					// A download state overrides the trial label: "true" shows cached and "false"
					// shows downloading, while any other state keeps whatever the trial check set.
					if (downLoadDao.findBoolean(lectures.get(position).id)) {
						String state = downLoadDao
								.find(lectures.get(position).id);
						if (state.equals("true")) {
							holder.cacheStateView.setVisibility(View.VISIBLE);
							holder.cacheStateView
									.setTextColor(context.getResources()
											.getColor(
													ResIds.ColorRes2.video_state_yilixian_bg));
							holder.cacheStateView.setText("已缓存");
						} else if (state.equals("false")) {
							holder.cacheStateView.setVisibility(View.VISIBLE);
							holder.cacheStateView
									.setTextColor(context.getResources()
											.getColor(
													ResIds.ColorRes2.video_state_dowing_bg));
							holder.cacheStateView.setText("下载中");
						} else {
							if (holder.cacheStateView.getVisibility() == View.INVISIBLE) {
								holder.cacheStateView
										.setVisibility(View.INVISIBLE);
							}
						}
					}

					if (!TextUtils.isEmpty(lectures.get(position)
							.getVideoLength())) {
						// A length with a colon is shown as given; otherwise it is read as
						// seconds, so "90" is formatted from 90000 ms.
						if ((lectures.get(position).getVideoLength())
								.contains(":")) {
							holder.durationView.setText(lectures.get(position)
									.getVideoLength() + "时长");
						} else {
							holder.durationView.setText(VideoTimeFormatter
									.format(Long.parseLong(lectures.get(position)
											.getVideoLength()) * 1000)
									+ "时长");
						}
					} else {
						holder.durationView.setText("");
					}

					if (lectures.get(position).getStudyNum() == 0) {
						holder.studyNumView.setVisibility(View.GONE);
						holder.pointView.setVisibility(View.GONE);
					} else {
						holder.studyNumView.setVisibility(View.VISIBLE);
						holder.pointView.setVisibility(View.VISIBLE);
						holder.studyNumView.setText(lectures.get(position)
								.getStudyNum() + "人学习");
					}
					// A progress of 0 reads as not studied; any other value is shown as a
					// percentage.
					int progress = lectures.get(position).getProgress();
					if (progress == 0) {
						holder.progressView.setText("未学习");
					} else {
						holder.progressView.setText("播放至" + progress + "%");
					}

					break;
			}

			return view;
		}

		@Override
		public boolean isPinnedSection(int position) {
			return position == 0;
		}
	}

	private class LectureHolder {
		TextView titleView;
		ImageView iconView;
		TextView cacheStateView;
		TextView durationView;
		TextView studyNumView;
		TextView progressView;
		ImageView pointView;
	}

	private class TitleHolder {
		TextView titleView;
		ImageView chapterIcon;
	}

	/**
	 * Armed when the list leaves its end, disarmed after the line image has been shown there once.
	 */
	private boolean xnTipArmed = true;
	/**
	 * Set only by showXnAd, and only when the user is not VIP and the online config does not turn
	 * the line image off.
	 */
	private boolean xnEnabled = false;

	public void showXnAd(String imageUrl) {

		// VIP users never see the promotion and the timer is not started.
		if (userInfo.isVipUser()) {
			return;
		}
		xnEnabled = true;

		String isShow = OnlineConfigManager.getInstance().getConfig(context, "video_xn_lineshow");

		if (!TextUtils.isEmpty(isShow)) {
			// Only the exact value "false" turns the line image off; a missing or other value
			// leaves it on.
			if (isShow.equals("false")) {
				xnEnabled = false;
			}
		}

		xnImageView.setVisibility(View.VISIBLE);
		if (xnEnabled) {
			xnLineImageView.setVisibility(View.VISIBLE);
		}
		FrescoImageHelper.loadImage(context, xnImageView, imageUrl);

		String timerStr = OnlineConfigManager.getInstance().getConfig(context, "video_xn_time");

		if (TextUtils.isEmpty(timerStr)) {
			xnInterval = 0;
		} else {
			// The config value is read in seconds, so "30" gives an animation every 30 s.
			xnInterval = Integer.valueOf(timerStr);
		}
		startXnTimer();

		// Hides the line image 2 s after it is shown.
		handler.sendEmptyMessageDelayed(2, 2000);
	}

	public void startXnTimer() {
		// Any old timer is cancelled first so that repeated calls do not stack timers.
		if (refreshTimer != null && refreshTask != null) {
			refreshTimer.cancel();
			refreshTask.cancel();
			refreshTimer = null;
			refreshTask = null;
		}

		// Only starts while the main image is visible; a user who became VIP has both images
		// hidden instead.
		if (xnImageView.getVisibility() == View.VISIBLE) {
			if (userInfo.isVipUser()) {
				xnImageView.setVisibility(View.GONE);
				xnLineImageView.setVisibility(View.GONE);
			} else {
				refreshTimer = new Timer();
				refreshTask = new TimerTask() {
					@Override
					public void run() {
						// The timer runs on its own thread, so it only posts message 1 and the
						// animation runs on the handler's thread.
						handler.sendEmptyMessage(1);
					}
				};
				if (xnInterval > 0)
					refreshTimer.schedule(refreshTask, xnInterval * 1000, xnInterval * 1000);
			}

		}
	}

	public void stopXnTimer() {
		if (refreshTimer != null && refreshTask != null) {
			refreshTimer.cancel();
			refreshTask.cancel();
			refreshTimer = null;
			refreshTask = null;
		}
		// Clearing every pending message also drops a queued network warning, dialog request or
		// hide of the line image.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}
}
