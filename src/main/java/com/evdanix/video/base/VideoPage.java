/*
 * Base for a page inside VideoPlayActivity: the constructor reads the course id, loads the current
 * user's chapter list from VideoListDao, builds the view through createView, then reads page size
 * and current index from the activity. createView runs before pageSize and currentIndex are
 * assigned, so it sees 0 for both. reloadChapters repeats the chapter load for subclasses.
 */
package com.evdanix.video.base;

import android.content.Context;
import android.view.View;

import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Video;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoPage {
	public Context context;
	public View view;
	public int currentIndex;
	/**
	 * final, so it is assigned once in the constructor after createView has already run.
	 */
	public final int pageSize;
	public long courseId;
    public List<Chapters> chapters;
    private UserVideoInfo userInfo;


	/**
	 * 构造方法 
	 */
	public VideoPage(Context context){
		this.context = context;
		courseId = ((VideoPlayActivity)context).chapterId;//当前视频的课程id
		chapters = new ArrayList<Chapters>();
		chapters.clear();
        userInfo = UserVideoInfoDao.getInstence().getUser(context);

		Video videoList = VideoListDao.getInstence(context).getData(context,userInfo);		
		// A null result leaves chapters as the empty list created above.
		if(videoList!=null){
			chapters = videoList.getChapters();
		}
		// Runs inside the base constructor, so subclass fields are not yet initialised when
		// createView executes.
		this.view = this.createView();
		pageSize = ((VideoPlayActivity)context).getCurrentPage();
		currentIndex = ((VideoPlayActivity)context).dicCodeId;
	}
	
	public View getView(){
		return view;
	}
	
	/**
	 * 重新加载目录数据
	 */
	protected void reloadChapters(){
		// clear() empties whatever list chapters currently references, which after a load is the
		// list from getChapters; if the reload returns null, chapters stays empty.
		chapters.clear();
        userInfo = UserVideoInfoDao.getInstence().getUser(context);
		Video videoList = VideoListDao.getInstence(context).getData(context,userInfo);
		if(videoList!=null){
			chapters = videoList.getChapters();
		}
	}

	/**
	 * 子类实现创建方法具体创建视图
	 */
	public abstract View createView();
}
