// Stand-in for ShareSDK / MobSDK (mob.com, not served).
// A platform of this stand-in has no client app to hand the content to: isClientValid() is false and
// share() reports an error to the listener.
package cn.sharesdk.framework;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_WXMINIPROGRAM = 11;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public abstract String getName();

    public abstract int getSortId();

    /**
     * ShareSDK answers whether the platform's client app is installed; this stub returns false
     * whatever is installed.
     */
    public boolean isClientValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /**
     * ShareSDK passes the params on to the client; this stub ignores them, and with no listener
     * set it does nothing.
     */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(getName() + " client is not available"));
        }
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String titleUrl;
        private String imagePath;
        private String imageUrl;
        private int shareType;
        private int wxMiniProgramType;
        private String wxUserName;
        private String wxPath;

        public void setTitle(String title) { this.title = title; }
        public String getTitle() { return title; }
        public void setText(String text) { this.text = text; }
        public String getText() { return text; }
        public void setUrl(String url) { this.url = url; }
        public String getUrl() { return url; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public String getTitleUrl() { return titleUrl; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public String getImagePath() { return imagePath; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public String getImageUrl() { return imageUrl; }
        public void setShareType(int shareType) { this.shareType = shareType; }
        public int getShareType() { return shareType; }
        public void setWxMiniProgramType(int type) { this.wxMiniProgramType = type; }
        public int getWxMiniProgramType() { return wxMiniProgramType; }
        public void setWxUserName(String wxUserName) { this.wxUserName = wxUserName; }
        public String getWxUserName() { return wxUserName; }
        public void setWxPath(String wxPath) { this.wxPath = wxPath; }
        public String getWxPath() { return wxPath; }
    }
}
