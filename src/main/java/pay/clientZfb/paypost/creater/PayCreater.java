/*
 * Holds the pay pages' set-up in one lazily made instance. init copies a PayBuilder's company,
 * flags, WeChat app id, share type and CallBack into it, so init must run before code reads those
 * fields. The page state (book pay, book shop, scene, source position) is not held here; each call
 * reads or writes PayPreferences. setOrderId keeps the order id both in the field and there. init
 * does not set appType, api_env, channal, isSpecial or orderId.
 */
package pay.clientZfb.paypost.creater;

import pay.clientZfb.CompanyInfo;
import pay.common.PayPreferences;

/**
 * Set-up of the pay pages (made once by init from a PayBuilder): the app's CallBack, app type,
 * WeChat app id, environment; plus the state of the page in use (book pay, book shop, scene,
 * order), which is kept in PayPreferences.
 */
public class PayCreater {
    private static PayCreater instance;

    public CallBack callBack;
    public CompanyInfo.Company company;
    public int appType;
    public String APPID;
    public boolean isSSX;
    /** test / rdtest / release: which web hosts the pages use. */
    public String api_env = "release";
    public String channal = "";
    public int shareTypeId;
    public boolean isSpecial;
    public String orderId;
    private boolean clearCache;

    /**
     * Made on first use and then kept in the static field.
     */
    public static PayCreater getInstance() {
        if (instance == null) {
            instance = new PayCreater();
        }
        return instance;
    }

    /**
     * Every call overwrites these six fields, including with null or false from builder setters
     * that were never called.
     */
    public static void init(PayBuilder builder) {
        PayCreater creater = getInstance();
        creater.company = builder.company;
        creater.isSSX = builder.isSSX;
        creater.clearCache = builder.clearCache;
        creater.APPID = builder.appId;
        creater.shareTypeId = builder.shareTypeId;
        creater.callBack = builder.callBack;
    }

    public boolean isClearCache() {
        return clearCache;
    }

    /**
     * These accessors hold no value themselves: each get reads PayPreferences and each set writes
     * it.
     */
    public boolean isBookPay() {
        return PayPreferences.isBookPay();
    }

    public void setBookPay(boolean bookPay) {
        PayPreferences.setBookPay(bookPay);
    }

    public boolean isBookShop() {
        return PayPreferences.isBookShop();
    }

    public void setBookShop(boolean bookShop) {
        PayPreferences.setBookShop(bookShop);
    }

    public String getScene() {
        return PayPreferences.getScene();
    }

    public void setScene(String scene) {
        PayPreferences.setScene(scene);
    }

    public String getSourcePosition() {
        return PayPreferences.getSourcePosition();
    }

    public void setSourcePosition(String sourcePosition) {
        PayPreferences.setSourcePosition(sourcePosition);
    }

    /**
     * The order id is kept twice: in the public field for direct reads, and in PayPreferences for
     * readers of the preferences.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
        PayPreferences.setOrderId(orderId);
    }

    /**
     * Collects set-up values for init. build returns the same builder without a copy, so later
     * setter calls still change what a later init reads.
     */
    public static class PayBuilder {
        private CompanyInfo.Company company;
        private boolean isSSX;
        private boolean clearCache;
        private String appId;
        private int shareTypeId;
        private CallBack callBack;

        public PayBuilder setCompany(CompanyInfo.Company company) {
            this.company = company;
            return this;
        }

        public PayBuilder setIsSSX(boolean isSSX) {
            this.isSSX = isSSX;
            return this;
        }

        public PayBuilder clearCache(boolean clearCache) {
            this.clearCache = clearCache;
            return this;
        }

        public PayBuilder setAppID(String appId) {
            this.appId = appId;
            return this;
        }

        public PayBuilder setShareTypeId(int shareTypeId) {
            this.shareTypeId = shareTypeId;
            return this;
        }

        public PayBuilder setCallBack(CallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public PayBuilder build() {
            return this;
        }
    }
}
