package com.evdanix.ssx.app_ssx;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.privacyguide.PrivacyGuideManager;
import com.evdanix.privacyguide.annotation.InitMethod;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.utils.AppInitManager;
import com.evdanix.ssx.lib_common.utils.BigMainCache;
import com.evdanix.unique_id.DuiaUniqueID;
import com.evernote.android.job.JobManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * The app's Application: fills the app settings and sets the app-level helpers going. The helpers
 * that read the device or talk to servers wait for the privacy guide (initAfterPrivacy).
 */
public class SSXApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().setContext(this).setEnvironment(apiEnvironment());
        AppInitManager init = AppInitManager.getInstance();
        init.initToolCore(this);
        ARouter.init(this);
        JobManager.create(this);
        // Fresco keeps encoded images in Java heap buffers, which need no native library (its default native chunks don't load on every host).
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        init.initAppInfo();
        init.registerLifecycleCallbacks(this, getPackageName());
        init.initXlog(this);
        init.initBaseUtils(this);
        init.initMock(this);
        init.initAiClass(this);
        init.initVideo(this);
        init.initGuide(this);
        // Runs initAfterPrivacy at once when the guide was accepted before, else once it is.
        PrivacyGuideManager.getInstance().init(this);
    }

    /** The servers' environment ("release", "rdtest" or "test"): the manifest's api_env, release when it has none. */
    private String apiEnvironment() {
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? "release" : metaData.getString("api_env", "release");
        } catch (PackageManager.NameNotFoundException e) {
            return "release";
        }
    }

    /** Called by PrivacyInitializer.finish (TinkerAppLikeInitializer runs the @InitMethod methods). */
    @InitMethod
    public void initAfterPrivacy() {
        DuiaUniqueID.Companion.getINSTANCE().init(this);
        AppInitManager init = AppInitManager.getInstance();
        init.initPay(this, AppConfig.getInstance().getWxAppId());
        init.initOnlineConfig(this, AppConfig.getInstance().getEnv());
        init.initV2Tongji(this);
        init.initTongji(this, AppConfig.getInstance().isDebug());
        // On a later start the exam chosen before sets up the helpers that SelectExamTypeActivity sets up on a choice.
        if (BigMainCache.getBigMain(this) != null) {
            init.initOneKeyLogin(this);
            init.initCoreHelpers(this);
            init.initAdAndQbank(this);
        }
    }
}
