/*
 * Sets up the robot chat module and the robot ids it uses. A lazily created shared instance offers
 * two methods. initRobotChat starts RobotChatService and registers a callback with the current
 * SKU, so the chat module can ask the app to log in, open a mini program or open a web page.
 * setEnvironmentIds writes one id set, chosen by build environment, into static fields of
 * ResourceIds.
 */
package com.evdanix.ssx.app_ssx.helper;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.config.AppConfig;
import com.evdanix.config.CommonUtils2;
import com.evdanix.ssx.lib_common.SsxAppConfig;
import com.evdanix.ssx.lib_common.ssx.ResourceIds;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.ssx.lib_common.wxapi.MiniProgramLauncher;
import com.evdanix.ssx.robot_chat.RobotChatCallBack;
import com.evdanix.ssx.robot_chat.RobotChatHelper;
import com.evdanix.ssx.robot_chat.RobotChatSceneMapping;
import com.evdanix.ssx.robot_chat.RobotChatService;

import org.jetbrains.annotations.NotNull;

public class RobotChatManager {


    private static RobotChatManager instance;

    /**
     * The instance holds no fields, so both methods act the same on whichever instance is
     * returned.
     */
    public static RobotChatManager getInstance() {
        if (instance == null){
            instance = new RobotChatManager();
        }
        return instance;
    }

    public void initRobotChat(Context context){
        RobotChatService.init(context);
        // The SKU is read once at registration; this method passes no later SKU change to
        // RobotChatHelper.
        RobotChatHelper.init(SsxPreferences.getCurrentSku(context), new RobotChatCallBack() {
            @Override
            public void login(@NotNull Bundle bundle) {
                // Scene and position come from the bundle the chat module sends, and the whole
                // bundle is forwarded too. The context used is the one given to initRobotChat, not
                // one from the chat screen.
                String scene = bundle.getString("scene");
                String position = bundle.getString("position");
                SsxLoginHelper.startLoginWithBundle(context, bundle, SsxPreferences.getCurrentSku(context),scene,position);
            }

            /**
             * 跳转小程序
             * @param path 小程序路径
             */
            @Override
            public void jumMiniProgram(@NotNull Context context, @NotNull String path,int position) {
                // The flag bits from bit 15 upward select the mini-program build: 3 gives 1, 5
                // gives 2, and anything else gives 0, marked test, preview and release. Example:
                // flags 0x18000 shift to 3, giving type 1.
                int appType = AppConfig.getAppFlags() >> 15;
                int miniProgramType;
                switch (appType){
                    case 3:
                        miniProgramType = 1; //测试版小程序
                        break;
                    case 5:
                        miniProgramType = 2; //预览版小程序
                        break;
                    default:
                        miniProgramType = 0; //正式版小程序
                        break;
                }
                // Example: path "pages/home" becomes
                // "pages/home?apptype=<type>&sku=<code>&scene=<scene>", with the scene and
                // original id both taken from RobotChatSceneMapping.
                String resultUrl =  path+"?apptype="+AppConfig.getAppType()+"&sku="+ CommonUtils2.getSkuCode(context)+"&scene="+ RobotChatSceneMapping.getScene();
                MiniProgramLauncher.launch(context, RobotChatSceneMapping.getOriginalId(), resultUrl, miniProgramType);
            }

            /**
             * 跳转h5
             * @param url
             */
            @Override
            public void jumH5(@NotNull Context context, @NotNull String url) {
                // The URL goes to the web view route as the extra "extra_url"; ARouter navigates
                // without the callback's context.
                ARouter.getInstance().build("/ssx/web/WebViewActivity").withString("extra_url", url).navigation();
            }
        });
    }

    /**
     * 配置不同环境下各个点机器人的id
     */
    public void setEnvironmentIds(){
        // Environment names are compared case-insensitively, and any name other than release or
        // rdtest takes the local set. Each branch assigns the same twenty fields, so every field
        // is written whatever the environment.
        if (SsxAppConfig.getInstance().getEnvironment().equalsIgnoreCase("release")) {/*正式环境*/
            ResourceIds.rcZjsyysjzxhzc = 1030;
            ResourceIds.rcLtsyzxhzc = 1027;
            ResourceIds.rcTzxqyzxhzc = 1024;
            ResourceIds.rcWdlzlzxhzc = 1020;
            ResourceIds.rcTkdltkzxhzc = 1022;
            ResourceIds.rcTkviptkzxhzc = 1023;
            ResourceIds.rcSpkzxhzc = 1028;
            ResourceIds.rcSpxqyzxhzc = 1026;
            ResourceIds.rcSpxqylzlzxhzc = 1025;
            ResourceIds.rcZbkzxhzc = 1013;
            ResourceIds.rcXsfltkzxhzc = 1029;
            ResourceIds.rcLtggzxhzc = 1014;
            ResourceIds.rcTzhfzxhzc = 1021;
            ResourceIds.rcXxtzzxhzc = 1015;
            ResourceIds.rcSyggzxhzcOne = 1016;
            ResourceIds.rcYdyggzxhzc = 1019;
            ResourceIds.rcSyggzxhzcTwo = 1032;
            ResourceIds.rcTkggzxhzc = 1018;
            ResourceIds.rcWdyggzxhzc = 1017;
            ResourceIds.rcTkztbgzxhzc = 1031;
        } else if (SsxAppConfig.getInstance().getEnvironment().equalsIgnoreCase("rdtest")) {/*测试环境*/
            ResourceIds.rcZjsyysjzxhzc = 1032;
            ResourceIds.rcLtsyzxhzc = 1039;
            ResourceIds.rcTzxqyzxhzc = 1035;
            ResourceIds.rcWdlzlzxhzc = 1037;
            ResourceIds.rcTkdltkzxhzc = 1042;
            ResourceIds.rcTkviptkzxhzc = 1041;
            ResourceIds.rcSpkzxhzc = 1038;
            ResourceIds.rcSpxqyzxhzc = 1040;
            ResourceIds.rcSpxqylzlzxhzc = 1036;
            ResourceIds.rcZbkzxhzc = 1049;
            ResourceIds.rcXsfltkzxhzc = 1033;
            ResourceIds.rcLtggzxhzc = 1044;
            ResourceIds.rcTzhfzxhzc = 1043;
            ResourceIds.rcXxtzzxhzc = 1048;
            ResourceIds.rcSyggzxhzcOne = 1047;
            ResourceIds.rcYdyggzxhzc = 1034;
            ResourceIds.rcSyggzxhzcTwo = 1030;
            ResourceIds.rcTkggzxhzc = 1045;
            ResourceIds.rcWdyggzxhzc = 1046;
            ResourceIds.rcTkztbgzxhzc = 1031;
        }  else {/*本地环境*/
            ResourceIds.rcZjsyysjzxhzc = 1046;
            ResourceIds.rcLtsyzxhzc = 1051;
            ResourceIds.rcTzxqyzxhzc = 1052;
            ResourceIds.rcWdlzlzxhzc = 1054;
            ResourceIds.rcTkdltkzxhzc = 1053;
            ResourceIds.rcTkviptkzxhzc = 1055;
            ResourceIds.rcSpkzxhzc = 1049;
            ResourceIds.rcSpxqyzxhzc = 1048;
            ResourceIds.rcSpxqylzlzxhzc = 1047;
            ResourceIds.rcZbkzxhzc = 1050;
            ResourceIds.rcXsfltkzxhzc = 1056;
            ResourceIds.rcLtggzxhzc = 1063;
            ResourceIds.rcTzhfzxhzc = 1057;
            ResourceIds.rcXxtzzxhzc = 1064;
            ResourceIds.rcSyggzxhzcOne = 1062;
            ResourceIds.rcYdyggzxhzc = 1058;
            ResourceIds.rcSyggzxhzcTwo = 1059;
            ResourceIds.rcTkggzxhzc = 1060;
            ResourceIds.rcWdyggzxhzc = 1061;
            ResourceIds.rcTkztbgzxhzc = 1065;
        }
    }
}
