package com.evdanix.onlineconfig.provider;

import androidx.core.content.FileProvider;

/**
 * The FileProvider that hands the downloaded update APK to the package installer, and a pay
 * page's camera photo file to the camera app (authority "<package>.online.downloadprovider").
 */
public class DownLoadProvider extends FileProvider {
}
