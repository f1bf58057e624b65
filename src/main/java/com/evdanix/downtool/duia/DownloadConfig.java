/*
 * Static download settings read by DownloadUtils: status codes, concurrency, timeout and the root
 * directory for saved files. Class initialization picks rootDir and storageType once, based on the
 * saved storage preference and what FileUtils reports as available.
 */
package com.evdanix.downtool.duia;

import android.text.TextUtils;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.utils.FileUtils;

import java.io.File;

public class DownloadConfig {
	public static int taskIdNone = -1;
	public static int sessionIdNone = -1;
	public static int fileIdNone = -1;
	public static int versionNone = -1;
	/**
	 * Mobile-network download allowed (1) or not (-1), and automatic caching on (1) or off (-1);
	 * DownloadManager sets both from the saved settings.
	 */
	public static int netAllow = -1;
	public static int netAuto = 1;
	/**
	 * These are the codes DownloadUtils.isKnownStatus accepts, and each one also has a label in
	 * getCacheStatusText.
	 */
	public static final int[] statusCodes = { 100, 200, 300, 400, 500, 10, 11, 12, 13 };

	/**
	 * The value 1 goes with the cache-directory default below; the static block sets 2 for phone
	 * storage or 3 for the SD card path.
	 */
	public static int storageType = 1;// 默认为本地存储

	public static String rootDir = AppContext.getApplication()
			.getCacheDir() + File.separator
			+ "files/download" + File.separator; // 默认的缓存目录

	static {
		// This block runs after the rootDir default, so it can only override it. SDCARD_STORAGE
		// tries the SD card (hasSdCard and sdCardState 1) and then phone storage, PHONE_STORAGE
		// tries phone storage only, and any other value tries phone storage and then the SD card.
		// If nothing qualifies, the cache directory and storageType 1 stay.
		if (PrefsHelper.getLoginStorageLocation().equals("SDCARD_STORAGE")) {// 根据用户选择的存储路径情况,修改rootDir
			if(FileUtils.hasSdCard && FileUtils.sdCardState == 1){
				rootDir =  FileUtils.sdCardPath + "duialiving" + File.separator;
				storageType = 3;
			}else{
				if (!TextUtils.isEmpty(FileUtils.phoneStoragePath)) {
					rootDir =  FileUtils.phoneStoragePath + "duialiving" + File.separator;
					storageType = 2;
				}
			}
		}else if(PrefsHelper.getLoginStorageLocation().equals("PHONE_STORAGE")){
			if (!TextUtils.isEmpty(FileUtils.phoneStoragePath)) {
				rootDir = FileUtils.phoneStoragePath + "duialiving" + File.separator;
				storageType = 2;
			}
		}else{
			if (!TextUtils.isEmpty(FileUtils.phoneStoragePath)) {
				rootDir = FileUtils.phoneStoragePath + "duialiving" + File.separator;
				storageType = 2;
			} else {
				if(FileUtils.hasSdCard && FileUtils.sdCardState == 1){
					rootDir =  FileUtils.sdCardPath + "duialiving" + File.separator;
					storageType = 3;
				}
			}
		}
	}
	public static int maxConcurrent = 1; // 最大并发任务数
	public static int timeoutMillis = 1000; // 超时时间
}
