package duia.living.sdk.core.model;

/**
 * A gift sent in the live room: which gift and how many (1, 5 or 10).
 */
public class LivingSendGiftEntity {

    public String giftName;
    private int giftNum;
    /** The gift's picture, the sender's head image (path on the image server) and name. */
    public android.graphics.drawable.Drawable giftDrawable;
    public String headImg;
    private String username;

    public LivingSendGiftEntity(String giftName, int giftNum) {
        this.giftName = giftName;
        this.giftNum = giftNum;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
