package duia.duiaapp.login.core.storage;

/**
 * App level (app type) the login pages pass on in their web links.
 */
public class StorageConfig {
    public static int level;
}
