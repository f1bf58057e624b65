package duia.duiaapp.login.core.model;

/**
 * VIP state of the user for one sku.
 */
public class UserVipEntity {

    private long skuId;
    private boolean vip;

    public long getSkuId() {
        return skuId;
    }

    public boolean isVip() {
        return vip;
    }
}
