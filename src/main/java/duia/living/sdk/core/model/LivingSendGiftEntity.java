package duia.living.sdk.core.model;

/**
 * A gift sent in the live room: which gift and how many (1, 5 or 10).
 */
public class LivingSendGiftEntity {

    public String giftName;
    private int giftNum;

    public LivingSendGiftEntity(String giftName, int giftNum) {
        this.giftName = giftName;
        this.giftNum = giftNum;
    }

    public int getGiftNum() {
        return giftNum;
    }
}
