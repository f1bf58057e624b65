package duia.living.sdk.core.helper.init;

/**
 * The live module's setup by the host app: the app type used in default nick names.
 */
public class LivingCreater {

    private static volatile LivingCreater instance;

    public String appType = "";

    public static LivingCreater getInstance() {
        if (instance == null) {
            synchronized (LivingCreater.class) {
                if (instance == null) {
                    instance = new LivingCreater();
                }
            }
        }
        return instance;
    }
}
