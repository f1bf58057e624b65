package duia.duiaapp.login.core.manager;

/**
 * Environment of the login module: "rdtest", "test" or "release".
 */
public class EnvConfig {
    public static String environment = "release";
}
