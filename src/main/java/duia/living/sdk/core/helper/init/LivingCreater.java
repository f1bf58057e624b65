package duia.living.sdk.core.helper.init;

/**
 * The live module's setup by the host app: the app type used in default nick names, and the
 * host's hook run when the live room's float window is tapped (before the room reopens).
 */
public class LivingCreater {

    private static volatile LivingCreater instance;

    public String appType = "";

    public FloatViewClickCallBack floatViewClickCallBack;

    public interface FloatViewClickCallBack {
        void onFloatViewClickCallback();
    }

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
