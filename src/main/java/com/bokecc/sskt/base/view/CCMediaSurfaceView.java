/*
 * Plays class interlude audio or video through an IjkMediaPlayer drawn onto this surface, driven
 * by messages from the CCAtlasClient singleton. On construction it reads a stored media URL and,
 * when the interact bean holds a video or audio entry, opens that media and restores its playing
 * flag. After that, init messages reopen the player with a new source, and play, pause, close and
 * timeupdate messages control it. A sync listener seeks the player when it drifts three seconds or
 * more from the server time. The flags mediaPlaying, hasInteractMedia, isVideoType and playerState
 * are shared between these message callbacks and the player's prepared and seek callbacks.
 */
package com.bokecc.sskt.base.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.Toast;

import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnMediaSyncListener;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class CCMediaSurfaceView extends SurfaceView {

	private Context hostContext;
	private Handler handler;
	private CCAtlasClient atlasClient;

	private OnMediaDelayListener mediaDelayListener;
	private OnIsVisiableMadieListener visibilityListener;
	private OnVideoWHListener videoSizeListener;
	private OnProgressShowHide progressListener;
	private OnVideoPlayStateListener playStateListener;

	private String mediaUrl = "";   //音视频地址
	private String mediaTag = "";
	/**
	 * Saved by pauseVideo and used by seekToVideo, which treats zero as nothing saved.
	 */
	private long pausedPosition = 0;

	private IMediaPlayer mediaPlayer = null;
	private boolean isVideoType = false;
	/**
	 * True only for media opened at construction from the interact bean; an init message clears it
	 * so onPrepared does not seek to the bean's stored time.
	 */
	private boolean hasInteractMedia = false;
	/**
	 * Server-requested state; the prepared and seek-complete callbacks compare the player's real
	 * state against it and start or pause to match.
	 */
	private boolean mediaPlaying = false;
	/**
	 * Highest timeId accepted so far; a message with an equal or lower timeId is dropped, e.g.
	 * after 105, messages 105 and 104 are ignored and 106 is handled.
	 */
	private long lastTimeId = 0;
	/**
	 * Either "videoMedia" or "audioMedia" once set; control messages whose type differs are
	 * ignored.
	 */
	private String mediaType = "";
	/** 播放器状态，-1 播放错误 0 开始加载 1 可以播放 **/
	private int playerState = 0;

	public CCMediaSurfaceView(Context context) {
		super(context);
		initialize(context);
	}

	public CCMediaSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public CCMediaSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	/**
	 * 初始化
	 *
	 * @param context
	 */
	private void initialize(Context context) {
		this.hostContext = context;
		// Created on the constructing thread; it runs the delayed pause from onSeekComplete, and a
		// play message clears it.
		this.handler = new Handler();
		atlasClient = CCAtlasClient.getInstance();
		mediaUrl = atlasClient.getString("cc_video_client_media_url");
		isVideoType = atlasClient.getBoolean("cc_video_client_is_video_type", false);

		try {
			// With an empty URL or no interact bean nothing is opened, but both listeners below
			// are still registered, since the catch around this block swallows any exception.
			if (!TextUtils.isEmpty(mediaUrl) && atlasClient.getInteractBean() != null) {

				if (atlasClient.getInteractBean().getVideo() == null && atlasClient.getInteractBean().getAudio() == null) {
					hasInteractMedia = false;
				} else {
					hasInteractMedia = true;
					if (isVideoType) {
						mediaType = "videoMedia";
					} else {
						mediaType = "audioMedia";
					}
				}
				if (hasInteractMedia) {
					try {
						if (isVideoType) {
							// Only status "1" counts as playing; any other value leaves the media
							// paused after preparation.
							mediaPlaying = atlasClient.getInteractBean().getVideo().getString("status").equals("1");
						} else {
							mediaPlaying = atlasClient.getInteractBean().getAudio().getString("status").equals("1");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				/** 初始化播放组件 **/
				openMedia(isVideoType, mediaUrl);
			}
		} catch (Exception e) {
		}

		/** 插播音视频监听 **/
		atlasClient.setOnInterludeMediaListener(new OnInterludeMediaListener() {
			@Override
			public void onInterlude(JSONObject data) {
				try {
					String mediaHandler = data.getString("handler");
					String mediaMediaType = data.getString("type");
					String mediaTimeId = data.getString("timeId");
					if (lastTimeId >= Long.valueOf(mediaTimeId)) return;
					lastTimeId = Long.valueOf(mediaTimeId);
					// An init message replaces the current player with one for the new source, and
					// a non-init message only acts on the player already open.
					if (mediaHandler.equals("init")) {

						if (visibilityListener != null) {
							visibilityListener.isShowMadie(mediaMediaType.equals("videoMedia"));
						}
						mediaType = mediaMediaType;
						// Media opened by init starts paused: with both flags false, onPrepared
						// starts and then pauses the player until a play message arrives.
						hasInteractMedia = false;
						if (mediaMediaType.equals("videoMedia")) {
							isVideoType = true;
						} else {
							isVideoType = false;
						}
						mediaPlaying = false;
						openMedia(mediaMediaType.equals("videoMedia"), data.getJSONObject("msg").getString("src"));
					} else {
						if(!mediaType.equals(mediaMediaType)) return;
						switch (mediaHandler) {
							case "play":
								mediaPlaying = true;
								// Cancels a pending delayed pause from onSeekComplete, so playback
								// is not stopped just after this play.
								handler.removeCallbacksAndMessages(null);
								if (mediaPlayer == null) {
									showToast("播放器未初始化");
									return;
								}
								try {
									if (!mediaPlayer.isPlaying()) {
										if (mediaPlayer != null) {
											mediaPlayer.start();
										}
									}
								} catch (Exception e) {
								}
								if (playStateListener != null) {
									// Play-state codes as sent here: 0 on play and on prepared, 1
									// on pause and on a paused seek, 2 on close.
									playStateListener.setVideoPlayState(0);
								}
								break;
							case "pause":
								mediaPlaying = false;
								if (mediaPlayer == null) {
									showToast("播放器未初始化");
									return;
								} else {  // 停止
									if (playStateListener != null) {
										playStateListener.setVideoPlayState(1);
									}
									mediaPlayer.pause();
								}
								break;
							case "close":
								if (mediaPlayer == null) {
									showToast("播放器未初始化");
									return;
								} else {
									if (visibilityListener != null) {
										visibilityListener.isShowMadie(false);
									}
									if (playStateListener != null) {
										playStateListener.setVideoPlayState(2);
									}
									// 释放
									mediaPlayer.stop();
									mediaPlayer.release();
									// With the field cleared, later control messages only show a
									// toast until the next init opens a player.
									mediaPlayer = null;
								}
								break;
							case "timeupdate":
								if (mediaPlayer == null) {
									showToast("播放器未初始化");
									return;
								}
								// Seeks only after preparation (playerState 1); before that, or
								// after an error, the timeupdate is dropped. Seconds become
								// milliseconds, e.g. 12.5 becomes 12500.
								if (playerState == 1) {
									mediaPlayer.seekTo((int) (data.getJSONObject("msg").getDouble("time") * 1000));
								}
								break;
							default:
								showToast("unkonw handler");
								break;
						}
					}
				} catch (JSONException e) {
					showToast("插播音视频数据解析异常 [ " + e.getMessage() + " ]");
				}
			}
		});

		atlasClient.setOnMediaSyncListener(new OnMediaSyncListener() {
			@Override
			public void OnMediaSync(JSONObject data) {
				try {
					JSONObject msg = data.getJSONObject("data");
					String serverSourceTime = msg.getString("current_time");
					// Player position is divided as a long, so it is truncated to whole seconds:
					// server 20.4 and player 17900 ms give 20.4 minus 17, a drift of 3.4, so the
					// player seeks to 20400 ms. No correction happens while the player is paused.
					if (mediaPlayer != null && mediaPlayer.isPlaying() && Math.abs(Float.parseFloat(serverSourceTime) - (mediaPlayer.getCurrentPosition() / 1000)) >= 3) {
						if (mediaDelayListener != null) {
							// Reports server time truncated to whole seconds, player time in whole
							// seconds, and the absolute drift.
							mediaDelayListener.setMediaDelay(String.valueOf((int) msg.getDouble("current_time")),
									String.valueOf(mediaPlayer.getCurrentPosition() / 1000),
									Math.abs(Float.parseFloat(serverSourceTime) - (mediaPlayer.getCurrentPosition() / 1000)));
						}
						mediaPlayer.seekTo((long) (msg.getDouble("current_time") * 1000));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 初始化播放器
	 *
	 * @param isVideo
	 * @param source
	 */
	private void openMedia(boolean isVideo, String source) {
		// The progress indicator stays up until preparation, an error, completion or a setup
		// failure hides it.
		if (progressListener != null) {
			progressListener.show();
		}
		try {
			// 如不等于空 则给予关闭
			if (mediaPlayer != null) {
				// The display is detached from the old player only when the new source is audio.
				if (!isVideo) {
					mediaPlayer.setDisplay(null);
				}
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
			mediaPlayer = new IjkMediaPlayer();
			((IjkMediaPlayer) mediaPlayer).setOption(4, "enable-accurate-seek", 1);
			// Resetting to 0 holds off timeupdate seeks until this new player is prepared.
			playerState = 0;
			mediaPlayer.setLooping(true);
			mediaPlayer.setScreenOnWhilePlaying(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(final IMediaPlayer mediaPlayer) {
					if (videoSizeListener != null) {
						videoSizeListener.setVideoWH(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
					}
					if (playStateListener != null) {
						playStateListener.setVideoPlayState(0);
					}

					// Bean current_time is in seconds, e.g. 42.5 gives a 42500 ms seek; it is used
					// only for media opened at construction.
					int targetTime = 0;
					if (hasInteractMedia) {
						try {
							if (isVideoType) {
								targetTime = (int) (atlasClient.getInteractBean().getVideo().getDouble("current_time") * 1000);
							} else {
								targetTime = (int) (atlasClient.getInteractBean().getAudio().getDouble("current_time") * 1000);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (targetTime > 0) {
							CCMediaSurfaceView.this.mediaPlayer.seekTo(targetTime);
						}
					}
					// start() is always called after preparing, even when the media should be
					// paused; after a seek onSeekComplete then pauses it, so the first frame is
					// still shown, and without a seek it is paused here.
					if (mediaPlayer != null) {
						mediaPlayer.setDisplay(getHolder());
						mediaPlayer.start();
						if (!mediaPlaying && !(hasInteractMedia && targetTime > 0)) {
							mediaPlayer.pause();
						}
					}
					if (progressListener != null) {
						progressListener.hide();
					}
					// From here, timeupdate messages may seek this player.
					playerState = 1;
				}
			});

			mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(final IMediaPlayer mediaPlayer) {
					if (mediaPlayer != null) {
						// Server says paused but the player runs after a seek: it keeps running
						// for two seconds so a frame is drawn, then pauses, unless a play message
						// clears the handler first.
						if (!mediaPlaying && mediaPlayer.isPlaying()) {
							mediaPlayer.setDisplay(getHolder());
							if (playStateListener != null) {
								playStateListener.setVideoPlayState(1);
							}
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									mediaPlayer.pause();
								}
							}, 2000);
						}
						// Server says playing but the player stopped, so it is restarted after the
						// seek.
						if (mediaPlaying && !mediaPlayer.isPlaying()) {
							mediaPlayer.setDisplay(getHolder());
							mediaPlayer.start();
						}
					}
				}
			});

			mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					// The player is released here and the field is cleared, so later commands
					// see no player.
					mp.reset();
					mp.release();
					// The identity check keeps a newer player, opened since this one failed, from
					// being cleared.
					if (mediaPlayer == mp) {
						mediaPlayer = null;
					}
					showToast("播放出错 [ " + what + "-" + extra + " ]");
					if (progressListener != null) {
						progressListener.hide();
					}
					playerState = -1;
					return false;
				}
			});

			mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(IMediaPlayer mediaPlayer) {
					if (progressListener != null) {
						progressListener.hide();
					}
				}
			});
			mediaPlayer.setDataSource(source);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			showToast("初始化播放器失败 [ " + e.toString() + " ]");
			if (progressListener != null) {
				progressListener.hide();
			}
			// Cleanup when setting the source or any setup step throws.
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.setDisplay(null);
				mediaPlayer.release();
			}
		}
	}

	/**
	 * 显示信息
	 *
	 * @param message
	 */
	protected void showToast(final String message) {
		// Empty messages are ignored, and toasts appear only when the host context is an Activity,
		// posted to its UI thread because player and client callbacks may arrive on other threads.
		if (TextUtils.isEmpty(message)) return;
		if (hostContext instanceof Activity) {
			((Activity) hostContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(hostContext, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public void pauseVideo() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.pause();
				// The position is read after pausing so seekToVideo can return to it.
				pausedPosition = mediaPlayer.getCurrentPosition();
			} catch (Exception e) {
			}
		}
	}

	public void seekToVideo() {
		if (mediaPlayer != null) {
			if (pausedPosition != 0)
				mediaPlayer.seekTo(pausedPosition);
		}
	}

	public void stopVideo() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
	}

	/**
	 * Releases the current player without clearing the field or the state flags.
	 */
	public void releaseVideo() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	public void setOnIsVisiableMadieListener(OnIsVisiableMadieListener listener) {
		this.visibilityListener = listener;
	}

	/**
	 * 可否显示音视频
	 */
	public interface OnIsVisiableMadieListener {
		void isShowMadie(boolean isShow);
	}

	public void setOnVideoWHListener(OnVideoWHListener listener) {
		this.videoSizeListener = listener;
	}

	/**
	 * 音视频尺寸监听
	 */
	public interface OnVideoWHListener {
		void setVideoWH(int width, int height);
	}

	public void setOnProgressShowHide(OnProgressShowHide listener) {
		this.progressListener = listener;
	}

	/**
	 * 加载进度显示时的监听
	 */
	public interface OnProgressShowHide {
		void show();

		void hide();
	}

	/**
	 * Reflects the current media, so it changes when an init message switches between video and
	 * audio.
	 */
	public boolean getVideoType() {
		return isVideoType;
	}

	public void setOnVideoPlayStateListener(OnVideoPlayStateListener listener) {
		this.playStateListener = listener;
	}

	/**
	 * 播放状态监听
	 */
	public interface OnVideoPlayStateListener {
		void setVideoPlayState(int state);
	}

	public void setOnMediaDelayListener(OnMediaDelayListener listener) {
		this.mediaDelayListener = listener;
	}
	/**
	 * 音视频延迟监听
	 *
	 */
	public interface OnMediaDelayListener {
		/**
		 * Time and playTime are whole seconds from the server and the player; delay is their
		 * absolute difference in seconds.
		 */
		void setMediaDelay(String time, String playTime, float delay);
	}
}
