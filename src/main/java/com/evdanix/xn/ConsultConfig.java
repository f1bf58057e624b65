/*
 * Collects customer-service options through a chained Builder and writes them all to XnPrefs in
 * one start() call. Each setter only stores its value in the Builder and returns it, so nothing is
 * saved until start() runs. Setters called afterwards do not change the stored settings unless
 * start() is called again.
 */
package com.evdanix.xn;

import android.content.Context;

/**
 * The customer-service settings that the app sets once at start (app type, group, environment,
 * keys, channel, look). start() keeps them in the customer-service settings (XnPrefs).
 */
public class ConsultConfig {

    /**
     * Each call returns a new Builder bound to the given context, so values set on one Builder are
     * not seen by another.
     */
    public static Builder getBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private int appType;
        private String groupId;
        private int env;
        private String xnKey;
        private String channel;
        private boolean showSuggestion;
        private String accountKey;
        private String companyId;
        private int skinStyle;
        private boolean showTitle;
        private boolean enablePush;
        private int itemHeight;

        /**
         * Package-private, so code outside com.evdanix.xn gets a Builder only through getBuilder.
         */
        Builder(Context context) {
            this.context = context;
        }

        public Builder setAppType(int appType) {
            this.appType = appType;
            return this;
        }

        public Builder setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setEnv(int env) {
            this.env = env;
            return this;
        }

        public Builder setXnKey(String xnKey) {
            this.xnKey = xnKey;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setShowSuggestion(boolean showSuggestion) {
            this.showSuggestion = showSuggestion;
            return this;
        }

        public Builder setAccountKey(String accountKey) {
            this.accountKey = accountKey;
            return this;
        }

        public Builder setCompanyId(String companyId) {
            this.companyId = companyId;
            return this;
        }

        public Builder setSkinStyle(int skinStyle) {
            this.skinStyle = skinStyle;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder setEnablePush(boolean enablePush) {
            this.enablePush = enablePush;
            return this;
        }

        public Builder setItemHeight(int itemHeight) {
            this.itemHeight = itemHeight;
            return this;
        }

        /**
         * Writes all twelve keys even when a setter was never called: ints go in as 0, the three
         * booleans as the string "false", and unset strings as null, which SharedPreferences
         * treats as removing the key. For example, a Builder with only setAppType(2) stores
         * appType 2, env 0 and showTitle "false", and clears groupId.
         */
        public void start() {
            XnPrefs.putInt(context, "appType", appType);
            XnPrefs.putString(context, "groupId", groupId);
            XnPrefs.putInt(context, "env", env);
            XnPrefs.putString(context, "xnKey", xnKey);
            XnPrefs.putString(context, "channel", channel);
            // Boolean options are stored as "true" or "false" strings, so readers must use
            // getString and compare the text rather than read a boolean.
            XnPrefs.putString(context, "showSuggestion", String.valueOf(showSuggestion));
            XnPrefs.putString(context, "accountKey", accountKey);
            XnPrefs.putString(context, "companyId", companyId);
            XnPrefs.putInt(context, "skinStyle", skinStyle);
            XnPrefs.putString(context, "showTitle", String.valueOf(showTitle));
            XnPrefs.putString(context, "enablePush", String.valueOf(enablePush));
            XnPrefs.putInt(context, "itemHeight", itemHeight);
        }
    }
}
