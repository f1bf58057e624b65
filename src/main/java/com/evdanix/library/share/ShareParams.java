/*
 * Holds the content for ShareHelper.share(Context, ShareParams). Title, text, url and image are
 * set only by the constructor; the icon and the platform names have setters.
 */
package com.evdanix.library.share;

/**
 * What to share: title, text, link and image, the launcher icon, and the platforms to offer.
 */
public class ShareParams {
    private String title;
    private String text;
    private String url;
    private String imageUrl;
    /**
     * Resource id passed to the builder as the launcher icon; it is 0 unless setIcon is called.
     */
    private int icon;
    /**
     * When this is null, the default, the builder's platform list stays unchanged; otherwise
     * ShareHelper keeps only the configured platforms with these names.
     */
    private String[] platformNames;

    public ShareParams(String title, String text, String url, String imageUrl) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public String getTitle() { return title; }
    public String getText() { return text; }
    public String getUrl() { return url; }
    public String getImageUrl() { return imageUrl; }
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }
    public String[] getPlatformNames() { return platformNames; }
    public void setPlatformNames(String[] platformNames) { this.platformNames = platformNames; }
}
