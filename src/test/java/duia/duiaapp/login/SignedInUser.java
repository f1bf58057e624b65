package duia.duiaapp.login;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evdanix.tool_core.Tap;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginModel;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

/**
 * A new user for tests that need one, made through the login module's own requests against the stand-in server:
 * a code is sent to a fresh phone, read off the server's log (target/server.log) and used to register.
 */
public final class SignedInUser {

    public static final String PASSWORD = "abc12345";

    private SignedInUser() {
    }

    /** A fresh eleven-digit phone. */
    public static String newPhone() {
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Registers the phone with {@link #PASSWORD} and the nickname; the user is not signed in yet. */
    public static UserInfoEntity register(String phone, String nickName) {
        LoginModel model = new LoginModel();
        SignedInUser.<String>await(cb -> model.sendCode(phone, 1, 6, cb));
        return SignedInUser.<UserInfoEntity>await(cb -> model.register(phone, codeFor(phone), PASSWORD, nickName, cb));
    }

    /** Registers a new user and signs it in, as the login pages do on success. */
    public static UserInfoEntity signIn() {
        UserInfoEntity user = register(newPhone(), null);
        UserInfoHelper.getInstance().saveUserInfo(user);
        return user;
    }

    /** Signs in an existing account with its password, as the password page does. */
    public static UserInfoEntity signIn(String phone, String password) {
        LoginModel model = new LoginModel();
        UserInfoEntity user = SignedInUser.<UserInfoEntity>await(cb -> model.loginByPassword(phone, password, cb));
        UserInfoHelper.getInstance().saveUserInfo(user);
        return user;
    }

    /**
     * Signs in on the login page's password form, as a user does, and hands the page's
     * "&lt;package&gt;.loginSuccess" broadcast to the receiver the manifest names for it, as the system
     * does: Robolectric, given the resource apk alone, registers no manifest receivers.
     */
    public static void signInOnLoginPage(String phone, String password) {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).create().start().visible().get();
        page.getSupportFragmentManager().executePendingTransactions();
        ((CheckBox) page.findViewById(R.id.cb_login_agreement)).setChecked(true);
        ((EditText) page.findViewById(R.id.act_pwlogin_inputacount)).setText(phone);
        ((EditText) page.findViewById(R.id.act_pwlogin_inputpw)).setText(password);
        Tap.on(page.findViewById(R.id.tv_login_pwlogin_login));
        waitFor(() -> UserInfoHelper.getInstance().isLogin());
        Application app = RuntimeEnvironment.getApplication();
        Intent broadcast = null;
        for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + ".loginSuccess").equals(sent.getAction())) {
                broadcast = sent;
            }
        }
        deliver(broadcast);
    }

    /**
     * Hands a package broadcast to each receiver that the manifest names for it, as the system does
     * (Robolectric, given the resource apk alone, registers no manifest receivers); returns their classes.
     */
    public static List<String> deliver(Intent broadcast) {
        Application app = RuntimeEnvironment.getApplication();
        List<String> receivers = new ArrayList<>();
        try {
            for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(broadcast, 0)) {
                receivers.add(receiver.activityInfo.name);
                ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, broadcast);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return receivers;
    }

    /** What the server has logged so far (target/server.log): its requests and the codes it printed. */
    public static String serverLog() {
        try {
            return new String(Files.readAllBytes(new File("target/server.log").toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError("no server log", e);
        }
    }

    /** The requests that reached the server after {@code mark} (a length of its log) and name {@code key}: some, none twice. */
    public static void assertEachRequestOnce(int mark, String key) {
        List<String> requests = new ArrayList<>();
        for (String line : serverLog().substring(mark).split("\n")) {
            if (line.contains(key)) {
                requests.add(line);
            }
        }
        if (requests.isEmpty() || new HashSet<>(requests).size() < requests.size()) {
            throw new AssertionError("requests of " + key + ": " + requests);
        }
    }

    /** The last code the server printed for the phone. */
    public static String codeFor(String phone) {
        Matcher m = Pattern.compile("code for " + phone + ": (\\d+)").matcher(serverLog());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        if (code == null) {
            throw new AssertionError("no code for " + phone + " in target/server.log");
        }
        return code;
    }

    interface Call<T> {
        void send(MVPModelCallbacks<T> callbacks);
    }

    /** Sends the request and idles the main looper until its answer arrives; a failed answer fails the test. */
    static <T> T await(Call<T> call) {
        final Object[] result = new Object[2];
        call.send(new MVPModelCallbacks<T>() {
            @Override
            public void onSuccess(T data) {
                result[0] = data;
                result[1] = "ok";
            }

            @Override
            public void onException(BaseModel model) {
                result[1] = "state " + model.getState() + " " + model.getStateInfo();
            }

            @Override
            public void onError(Throwable e) {
                result[1] = String.valueOf(e);
            }
        });
        waitFor(() -> result[1] != null);
        if (!"ok".equals(result[1])) {
            throw new AssertionError(String.valueOf(result[1]));
        }
        @SuppressWarnings("unchecked") T data = (T) result[0];
        return data;
    }

    /** All texts that the view and the views below it show, added to {@code out} in their order. */
    public static java.util.List<String> texts(android.view.View view, java.util.List<String> out) {
        if (view instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Idles the main looper until the condition holds (at most 15 s). */
    public static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the server");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
