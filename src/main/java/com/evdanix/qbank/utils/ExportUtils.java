/*
 * Turns the server's PDF-export reply into a background download task and shows the matching modal
 * dialogs. handleExportResponse is the entry point: a null reply shows the failure dialog, code -1
 * shows the limit dialog, and code 1 builds a TextDownTaskInfo whose file path comes from
 * buildPdfPath and hands it to TextDownHelper. On Wi-Fi, or when mobile-data downloads were
 * already allowed, the task starts with state 0. Otherwise the first such export shows a prompt
 * that lets the user choose, and later exports start with state 2. Every started download is
 * followed by showCacheAddedDialog, while the two QR dialogs post to their own LiveEventBus
 * channel.
 */
package com.evdanix.qbank.utils;

import com.evdanix.tool_core.helper.AppContext;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.NetworkUtils;
import com.evdanix.download.DownloadManager;
import com.evdanix.qbank.api.QbankConfig;
import com.evdanix.qbank.bean.ChangeExportPdfStateEvent;
import com.evdanix.qbank.bean.ExportPdfVo;
import com.evdanix.qbank.utils.a.TextDownHelper;
import com.evdanix.qbank.view.QbankDialog;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;

public class ExportUtils {
    //弹窗：导出失败
    public static void showExportFailedDialog(Activity activity) {
        // Not cancelable, so only the single button closes it, and the empty listener adds no
        // action of its own.
        QbankDialog qbankDialog = new QbankDialog(activity);
        qbankDialog.setTitle("导出失败")
                .setMessage("错题导出失败，请再次尝试")
                .setType(0)
                .setSingleButtonText("知道了")
                .setCancelable(false)
                .setSingleListener(new QbankDialog.DialogSingleListener() {
                    @Override
                    public void onClick() {
                    }
                })
                .show();
    }

    //弹窗：数量上限
    public static void showExportLimitDialog(Activity activity) {
        QbankDialog qbankDialog = new QbankDialog(activity);
        qbankDialog.setTitle("数量上限")
                .setMessage("最多一次性可导出300道,本次导出已超过数量上限")
                .setType(0)
                .setSingleButtonText("知道了")
                .setCancelable(false)
                .setSingleListener(new QbankDialog.DialogSingleListener() {
                    @Override
                    public void onClick() {
                    }
                })
                .show();
    }

    //弹窗：加入缓存
    public static void showCacheAddedDialog(Activity activity) {
        QbankDialog qbankDialog = new QbankDialog(activity);
        qbankDialog.setTitle("加入缓存")
                .setMessage("点击【我的】页面，在资料下载中即可查看导出内容，30天后失效")
                .setType(0)
                .setSingleButtonText("去看看")
                .setCancelable(false)
                .setSingleListener(new QbankDialog.DialogSingleListener() {
                    // The button sends three notifications: a local broadcast with action
                    // "<package>.QBANK_ACTION" and type 8, a ChangeExportPdfStateEvent(false) on
                    // EventBus, and "success" on the pdfhomework LiveEventBus channel.
                    @Override
                    public void onClick() {
                        //跳转到我的-资料下载
                        Intent intent = new Intent();
                        // The action is prefixed with the runtime package name, so it must match
                        // the action string the receiver registers for, or the broadcast is not
                        // delivered.
                        intent.setAction(AppContext.getContext().getPackageName() + ".QBANK_ACTION");
                        intent.putExtra("QBANK_ACTION_TYPE", 8);
                        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
                        EventBus.getDefault().post(new ChangeExportPdfStateEvent(false));
                       LiveEventBus.get("LiveEventBus-pdfhomework-result").post("success");
                    }
                })
                .show();
    }

    //构建当前导出PDF的路径（缓存目录/qbank_pdf/时间戳/文件名）
    public static String buildPdfPath(String fileName) {
        // The millisecond timestamp adds a folder level, so exports with the same name normally
        // land in separate folders. For example, "Wrong.pdf" at 12345 gives
        // <cacheDir>/qbank_pdf/12345/Wrong.pdf. No directory is created here.
        return AppContext.getContext().getApplicationContext().getCacheDir() +
                File.separator +
                "qbank_pdf" +
                File.separator +
                System.currentTimeMillis() +
                File.separator +
                fileName;
    }

    /**
     * Shown only from handleExportResponse, off Wi-Fi, while mobile downloads are not allowed.
     * Both buttons start the download and show the cache dialog. They differ only in the task's
     * starting state and in the net-allowed flag written to DownloadManager, which later exports
     * read back through isNetAllowed.
     */
    public static void showMobileDataDownloadPrompt(Activity activity, TextDownTaskInfo textDownTaskInfo) {
        QbankDialog qbankDialog = new QbankDialog(activity);
        qbankDialog.setTitle("提示")
                .setMessage("当前再2G/3G/4G网络下，系统已为您自动暂停下载，可点击【开启】按钮开启缓存")
                .setType(1)
                .setCancelText("取消")
                .setConfirmText("开启")
                .setCancelable(false)
                .setConfirmListener(new QbankDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {
                        // Cancel still queues the task, with state 2 instead of 0, and stores
                        // false so later exports skip straight to that state.
                        textDownTaskInfo.setStateInte(2);
                        TextDownHelper.startDownload(textDownTaskInfo);
                        showCacheAddedDialog(activity);
                        DownloadManager.getInstance().setNetAllowed(activity, false);
                    }

                    @Override
                    public void onConfirm() {
                        textDownTaskInfo.setStateInte(0);
                        TextDownHelper.startDownload(textDownTaskInfo);
                        showCacheAddedDialog(activity);
                        DownloadManager.getInstance().setNetAllowed(activity, true);
                    }
                })
                .show();
    }

    /**
     * A non-null map marks a class-bound export (down type 5) and must hold classId and classtype
     * as Integer values. The (int) casts unbox them, so a missing key throws NullPointerException
     * and a value of another type throws ClassCastException.
     */
    public static void handleExportResponse(Activity activity, ExportPdfVo exportPdfVo, HashMap<String, Object> map) {
        if (exportPdfVo != null) {
            // Codes other than -1 and 1 fall through with no dialog and no download.
            if (exportPdfVo.getCode() == -1) {
                //code 为-1，数量上限
                showExportLimitDialog(activity);
            } else if (exportPdfVo.getCode() == 1) {
                //code 为1，创建下载
                TextDownTaskInfo textDownTaskInfo = new TextDownTaskInfo();
                textDownTaskInfo.setDownUrl(exportPdfVo.getUrl());
                // The name is used for the file, the title and the course name. A null name yields
                // "null.pdf", because string concatenation prints null.
                textDownTaskInfo.setFilepath(buildPdfPath(exportPdfVo.getName() + ".pdf"));
                textDownTaskInfo.setTitle(exportPdfVo.getName());
                textDownTaskInfo.setCourseName(exportPdfVo.getName());
                textDownTaskInfo.setSkuId(Long.valueOf(QbankConfig.INSTANCE.getUserType()));
                textDownTaskInfo.setSkuName(QbankConfig.INSTANCE.getUserName());
                // 处理CustomJson
                HashMap<String, Object> customMap = new HashMap<>();
                // The custom JSON carries only the start time, serialized by fastjson as
                // {"startDateTime":...}.
                customMap.put("startDateTime", exportPdfVo.getStartDateTime());
                textDownTaskInfo.setCustomJson(JSON.toJSONString(customMap));

                if (map != null) {
                    textDownTaskInfo.setDownType(5);
                    textDownTaskInfo.setClassId((int) map.get("classId"));
                    textDownTaskInfo.setClasstype((int) map.get("classtype"));
                    textDownTaskInfo.setClassname((String) map.get("classname"));
                    textDownTaskInfo.setClassImg((String) map.get("classImg"));
                } else {
                    textDownTaskInfo.setDownType(4);
                }
                // Wi-Fi is checked first, so on Wi-Fi the stored mobile-data setting and the
                // prompt are never consulted.
                if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI) {
                    textDownTaskInfo.setStateInte(0);
                    TextDownHelper.startDownload(textDownTaskInfo);
                    showCacheAddedDialog(activity);
                } else {
                    boolean isAllowed = DownloadManager.getInstance().isNetAllowed(activity, false);
                    if (isAllowed) {
                        textDownTaskInfo.setStateInte(0);
                        TextDownHelper.startDownload(textDownTaskInfo);
                        showCacheAddedDialog(activity);
                    } else {
                        // The warning is marked as shown right after the prompt opens, before the
                        // user answers. In this branch the download starts only from one of the
                        // prompt's buttons.
                        boolean firstTime = DownloadManager.getInstance().shouldShowWarn(activity);
                        if (firstTime) {
                            showMobileDataDownloadPrompt(activity, textDownTaskInfo);
                            DownloadManager.getInstance().markWarnShown(activity);
                        } else {
                            textDownTaskInfo.setStateInte(2);
                            TextDownHelper.startDownload(textDownTaskInfo);
                            showCacheAddedDialog(activity);
                        }
                    }
                }
            }

        } else {
            //接口错误
            showExportFailedDialog(activity);
        }
    }

    //弹窗：二维码账号不符
    public static void showQrAccountErrorDialog(Activity activity) {
        // Both QR dialogs post the same empty payload on the qrcodepager channel, so a listener
        // cannot tell a mismatch from an expiry by the payload.
        QbankDialog qbankDialog = new QbankDialog(activity);
        qbankDialog.setMessage("二维码账号信息不符\n请核对账号，重新下载试卷")
                .setType(1)
                .setSingleButtonText("确定")
                .setCancelable(false)
                .setSingleListener(new QbankDialog.DialogSingleListener() {
                    @Override
                    public void onClick() {
                        LiveEventBus.get("LiveEventBus-qrcodepager-result").post("");
                    }
                })
                .show();
    }

    //弹窗：二维码过期
    public static void showQrExpiredDialog(Activity activity) {
        QbankDialog qbankDialog = new QbankDialog(activity);
        qbankDialog.setMessage("二维码信息已失效\n请重新下载试卷")
                .setType(1)
                .setSingleButtonText("确定")
                .setCancelable(false)
                .setSingleListener(new QbankDialog.DialogSingleListener() {
                    @Override
                    public void onClick() {
                        LiveEventBus.get("LiveEventBus-qrcodepager-result").post("");
                    }
                })
                .show();
    }
}
