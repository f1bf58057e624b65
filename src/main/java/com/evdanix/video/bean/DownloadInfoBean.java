package com.evdanix.video.bean;

/**
 * A download task as the video module's download engine runs it; the same row as the transfer
 * layer's DownloadInfoBean.
 */
public class DownloadInfoBean extends com.evdanix.videotransfer.entity.DownloadInfoBean {
}
