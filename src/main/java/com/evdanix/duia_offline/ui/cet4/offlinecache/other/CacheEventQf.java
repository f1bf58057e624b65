package com.evdanix.duia_offline.ui.cet4.offlinecache.other;

/**
 * Sources of DownloadingEventBean: the page of a class's downloading screen that posted it.
 */
public class CacheEventQf {
    public static final int VIDEODOWNING = 0;
}
