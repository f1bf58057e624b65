package duia.living.sdk.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's configuration: which functions its pages and menu offer ("course", "score",
 * "consult", "datum", "share"...) and the consult/share settings.
 */
public class LivingConfigEntity {

    private List<AppLiveConfig> appLiveConfigs = new ArrayList<>();
    private List<AppLiveConsultConfig> appLiveConsultConfigs = new ArrayList<>();

    public List<AppLiveConfig> getAppLiveConfigs() {
        return appLiveConfigs;
    }

    public void setAppLiveConfigs(List<AppLiveConfig> appLiveConfigs) {
        this.appLiveConfigs = appLiveConfigs;
    }

    public List<AppLiveConsultConfig> getAppLiveConsultConfigs() {
        return appLiveConsultConfigs;
    }

    public void setAppLiveConsultConfigs(List<AppLiveConsultConfig> appLiveConsultConfigs) {
        this.appLiveConsultConfigs = appLiveConsultConfigs;
    }

    public static class AppLiveConfig {
        private String function = "";

        public String getFunction() {
            return function;
        }

        public void setFunction(String function) {
            this.function = function;
        }
    }

    public static class AppLiveConsultConfig {
        /** How many times the share button turns to draw the eye. */
        private int shareCount;
        /** Seconds after start before it turns. */
        private long shareTime;

        public int getShareCount() {
            return shareCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public long getShareTime() {
            return shareTime;
        }

        public void setShareTime(long shareTime) {
            this.shareTime = shareTime;
        }
    }
}
