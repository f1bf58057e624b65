/*
 * Drives Gensee VOD downloads and mirrors their state into DownloadInfoStore and DownloadCache.
 * requestVodObject asks a lazily created VodSite for a VOD object; onVodObject then tags the
 * matching DownloadInfo with the VOD id, starts the download and requests details, and onVodDetail
 * stores the storage size as the entry's end. The downloader, built in the constructor through
 * VodDownLoaderFactory, reports to downloadListener, which finds entries by VOD id or URL and sets
 * status 200 on start, 300 on stop, 400 on finish and 500 on error. On finish it also starts a
 * ChatHistorySaver for the task's session.
 */
package com.evdanix.downtool.control;

import android.content.Context;

import com.evdanix.download.DownloadCache;
import com.evdanix.downtool.chat.ChatHistorySaver;
import com.evdanix.downtool.duia.entity.DownloadInfo;
import com.evdanix.textdown.DownTaskEntity;
import com.gensee.common.ServiceType;
import com.gensee.download.VodDownLoader;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;
import com.tencent.mars.xlog.Log;

import java.util.List;
import java.util.Map;

public class GenseeDownControl {
    private VodDownLoader downLoader;
    private VodSite vodSite;
    private Context context;
    private VodSite.OnVodListener vodListener = new VodSite.OnVodListener() {

        @Override
        public void onQaHistory(String vodId, List<QAMsg> list, int page, boolean more) {
            Log.e("GenseeDownControl", "------OnVodListener-----onQaHistory:" + vodId);
        }

        @Override
        public void onChatHistory(String vodId, List<ChatMsg> list, int page, boolean more) {
            Log.e("GenseeDownControl", "------OnVodListener-----onChatHistory:" + vodId);
        }

        @Override
        public void onVodObject(String vodId) {
            Log.e("GenseeDownControl", "------OnVodListener-----onVodObject:" + vodId);
            // The VOD id is set only after this lookup, so a match here must come from an entry
            // whose download URL or earlier-set VOD id equals vodId.
            DownloadInfo info = findInfo(vodId);
            if (info != null) {
                info.setVodId(vodId);
            }
            //getVodObject成功后，拿到点播编号即可开始下载：
            startDownload(vodId);
            //获取点播对象的详细信息：
            vodSite.getVodDetail(vodId);
        }

        @Override
        public void onVodDetail(VodObject vodObj) {
            Log.e("GenseeDownControl", "------OnVodListener-----onVodDetail:" + vodObj);
            String vodId = vodObj.getVodId();
            DownloadInfo info = findInfo(vodId);
            if (info != null) {
                // onDLPosition needs end > 0 to compute a start, so progress reported before this
                // arrives updates only the percentage.
                info.setEnd(vodObj.getStorage());
                DownloadCache.updateFromInfo(info);
            }
        }

        @Override
        public void onVodErr(int err) {
            Log.e("GenseeDownControl", "------OnVodListener-----onVodErr:" + getVodErrorMessage(err));
        }
    };

    public VodDownLoader getDownLoader() {
        return downLoader;
    }

    public GenseeDownControl(Context context) {
        this.context = context;
        // downloadListener is a field initializer, so it runs before this constructor body and is
        // already set here despite being declared further down.
        this.downLoader = new VodDownLoaderFactory(context, downloadListener).getDownLoader();
    }

    public void requestVodObject(String vodCode) {
        InitParam initParam = new InitParam();
        initParam.setDomain("vod-site.example");
        initParam.setLiveId(vodCode);
        initParam.setLoginAccount("<login-account>");
        initParam.setLoginPwd("<login-password>");
        initParam.setVodPwd("");
        initParam.setNickName("nick");

        initParam.setServiceType(ServiceType.ST_CASTLINE);

        // The VodSite and its listener are created on the first request and reused for later ones.
        if (vodSite == null) {
            vodSite = new VodSite(context);
            vodSite.setVodListener(vodListener);
        }
        initParam.setDownload(true);
        vodSite.getVodObject(initParam);
    }

    public void startDownload(String vodId) {
        downLoader.setAutoDownloadNext(true);//是否允许串行下载下一个
        int ret = downLoader.download(vodId);
        switch (ret) {
            default:
                break;
        }
    }

    /**
     * Linear scan over all entries; matches either the VOD id or the download URL. Returns null
     * when nothing matches, and vodIdOrUrl must not be null.
     */
    private DownloadInfo findInfo(String vodIdOrUrl) {
        Map<String, DownloadInfo> infos = DownloadInfoStore.getDownloadInfos();
        if (infos != null) {
            for (Map.Entry<String, DownloadInfo> entry : infos.entrySet()) {
                DownloadInfo info = entry.getValue();
                if (!vodIdOrUrl.equals(info.getVodId()) && !vodIdOrUrl.equals(info.getDownloadUrl())) {
                    continue;
                }
                return info;
            }
        }
        return null;
    }

    private VodDownLoader.OnDownloadListener downloadListener = new VodDownLoader.OnDownloadListener() {
        @Override
        public void onDLPosition(String vodId, int position) {
            Log.e("GenseeDownControl", "---OnDownloadListener---onDLPosition>" + vodId + ":" + position);
            DownloadInfo info = findInfo(vodId);
            if (info != null) {
                info.setProgress(position);
                // Derives bytes done from the percentage, e.g. end 2000 and position 25 give start
                // 500; multiplying before dividing keeps small percentages from truncating to 0.
                if (info.getEnd()>0){
                    info.setStart(info.getEnd()*position / 100);
                }
            }
        }

        @Override
        public void onDLStart(String vodId) {
            Log.e("GenseeDownControl", "---OnDownloadListener---onDLStart>" + vodId);
            DownloadInfo info = findInfo(vodId);
            if (info != null) {
                // Start, stop and finish persist the entry through DownloadCache.updateFromInfo,
                // while errors and progress change only the in-memory entry.
                info.setStatus(200);
                DownloadCache.updateFromInfo(info);
            }
        }

        @Override
        public void onDLPrepare(String vodId) {
        }

        @Override
        public void onRecordInfo(String vodId, long chatSize, long qaSize, long docSize) {

        }

        @Override
        public void onDLError(String vodId, int ret) {
            DownloadInfo info = findInfo(vodId);
            if (info != null) {
                info.setStatus(500);
            }

        }

        @Override
        public void onDLStop(String vodId) {
            Log.e("GenseeDownControl", "---OnDownloadListener---onDLStop>" + vodId);
            DownloadInfo info = findInfo(vodId);
            if (info != null) {
                info.setStatus(300);
                DownloadCache.updateFromInfo(info);
            }
        }

        @Override
        public void onDLFinish(String vodId, String path) {
            DownloadInfo info = findInfo(vodId);
            if (info != null) {
                info.setStatus(400);
            }
            DownloadCache.updateFromInfo(info);

            // Any exception from the task lookup or the saver is caught here, so chat saving
            // cannot break the finish callback; the save itself completes asynchronously.
            try {
                DownTaskEntity taskEntity = DownloadCache.findTask(info);
                String sessionId = "";
                if (taskEntity != null) {
                    sessionId = taskEntity.getSessionId();
                }
                String infoVodId = "";
                if (info != null) {
                    infoVodId = info.getVodId();
                }
                ChatHistorySaver historySaver = new ChatHistorySaver(context, sessionId, infoVodId);
                historySaver.saveChatHistory();
            } catch (Exception e) {
            }
        }
    };

    //获取vod编码所对应的错误信息
    public static String getVodErrorMessage(int error) {

        // Maps Gensee VOD error codes to messages used in onVodErr's log line; unknown codes give
        // an empty string.
        switch (error) {
            case -101:
                return "超时";
            case -103:
                return "站点不可用";
            case -104:
                return "无网络请检查网络连接";
            case -105:
                return "数据过期";
            case -106:
                return "请检查填写的serviceType";
            case -107:
                return "请检查参数";
            case -100:
                return "domain 不正确";
            case -201:
                return "请先调用getVodObject";
            case 15:
                return "点播编号不存在或点播不存在";
            case 14:
                return "调用getVodObject失败";
            case 16:
                return "点播密码错误";
            case 17:
                return "登录帐号或登录密码错误";
            case 18:
                return "不支持移动设备";
            default:
                return "";
        }
    }
}
