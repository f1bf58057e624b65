package com.evdanix.user.session;

/**
 * Session-wide switches read by the offline-cache screens. The host may change them; the textbook
 * switch is on unless the host turns it off.
 */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    private final Config config = new Config();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private boolean textbookEnabled = true;

        public boolean isTextbookEnabled() {
            return textbookEnabled;
        }

        public void setTextbookEnabled(boolean textbookEnabled) {
            this.textbookEnabled = textbookEnabled;
        }
    }
}
