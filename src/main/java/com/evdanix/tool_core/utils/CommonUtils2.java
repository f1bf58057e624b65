/*
 * Stateless static helpers used across the app. Most read the application context from AppContext,
 * so sizes, colours and strings follow the app's configuration rather than any one activity.
 * Several methods are plain aliases that forward to another, such as hasText, dip2px, getColor and
 * hasNetwork. The rest are independent and may be called in any order.
 */
package com.evdanix.tool_core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.evdanix.frame_impl.prefs.SharedPrefsSkuInfoStore;
import com.evdanix.tool_core.helper.AppContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Small shared helpers: string/list checks, sizes, resources, network, keyboard.
 */
public class CommonUtils2 {

    /**
     * Application context, not an activity, so it is safe to hold across screens.
     */
    private static Context app() {
        return AppContext.getApplication();
    }

    // ---- strings and lists ----

    public static boolean isValidString(String s) {
        // null, "", "   " and " NULL " all give false, while " a " gives true.
        return s != null && s.trim().length() > 0 && !"null".equalsIgnoreCase(s.trim());
    }

    public static boolean hasText(String s) {
        return isValidString(s);
    }

    /**
     * Text made only of spaces counts as non-empty, unlike isValidString. Any object that is
     * neither text nor a Collection, an empty Map included, counts as non-empty.
     */
    public static boolean isNotEmpty(Object o) {
        if (o == null) return false;
        if (o instanceof CharSequence) return ((CharSequence) o).length() > 0;
        if (o instanceof Collection) return !((Collection<?>) o).isEmpty();
        return true;
    }

    public static boolean isListNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean hasItems(Collection<?> list) {
        return isListNotEmpty(list);
    }

    public static <T> List<T> safeList(List<T> list) {
        // Returns the caller's own list when it is not null, so edits reach it. toList returns a
        // copy instead.
        return list == null ? new ArrayList<T>() : list;
    }

    /** A new list holding the items of list (empty for null). */
    public static <T> List<T> toList(List<T> list) {
        // Shallow copy: the new list holds the same item objects.
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    public static String removeNullText(String s) {
        // Only null or the text "null", in any case and with surrounding spaces, becomes "". Other
        // strings come back untrimmed.
        return (s == null || "null".equalsIgnoreCase(s.trim())) ? "" : s;
    }

    /**
     * Copies the list and its items through JSON, so the copy shares no object with the source.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopyList(List<T> list) {
        List<T> copy = new ArrayList<>();
        if (list == null) return copy;
        Gson gson = new Gson();
        for (T item : list) {
            // Each item is rebuilt as its own runtime class, so subclass items stay subclasses and
            // null items stay null. Fields Gson skips, such as transient ones, come back at their
            // defaults.
            copy.add(item == null ? null : (T) gson.fromJson(gson.toJson(item), item.getClass()));
        }
        return copy;
    }

    public static String encodeUrl(String url) {
        if (url == null) return null;
        StringBuilder sb = new StringBuilder();
        for (char c : url.toCharArray()) {
            // Only non-ASCII characters and spaces are encoded, so "a b" becomes "a%20b" and "é"
            // becomes "%C3%A9". Reserved ASCII characters such as "?" and "&" pass through
            // unchanged.
            if (c > 0x7f || c == ' ') {
                try {
                    sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static boolean isGifUrl(String url) {
        // The query is cut off before the suffix check, so "X.GIF?w=1" gives true.
        return url != null && url.toLowerCase().split("\\?")[0].endsWith(".gif");
    }

    public static boolean isEmail(String s) {
        return s != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", s);
    }

    /** Letters and digits only, at least one of each. */
    public static boolean isValidPassword(String s) {
        // "abc123" gives true. "abcdef" gives false because it has no digit, and "abc_12" gives
        // false because of the underscore.
        return s != null && Pattern.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]+$", s);
    }

    /** Mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNumber(String phone) {
        // The number is trimmed first, so " 12345678901 " gives true.
        return phone != null && Pattern.matches("^1\\d{10}$", phone.trim());
    }

    /**
     * Lets only letters and digits into the field; a refused character shows filterHint.
     */
    public static void setEditTextFilter(EditText editText, final View filterHint) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean refused = false;
                // Looks only at the inserted range. A deletion has an empty range and leaves
                // refused false.
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                        kept.append(c);
                    } else {
                        refused = true;
                    }
                }
                if (filterHint != null) {
                    // The hint hides on any fully accepted change, deletions included, so it shows
                    // only right after a refusal.
                    filterHint.setVisibility(refused ? View.VISIBLE : View.GONE);
                }
                // Returning null keeps the input as typed. Returning the kept text replaces it:
                // "a-b" is inserted as "ab".
                return refused ? kept.toString() : null;
            }
        }});
    }

    /**
     * "number_position" becomes {number, position}; with no separator the second is defaultPosition.
     */
    public static String[] getStatisticsPosition(String entPosiNu, String defaultPosition) {
        if (entPosiNu != null && entPosiNu.contains("_")) {
            // The split limit of 2 keeps later underscores in the position. "12_a_b" gives {"12",
            // "a_b"}, and "_x" gives {"", "x"}.
            String[] parts = entPosiNu.split("_", 2);
            return new String[]{parts[0], parts[1]};
        }
        // null gives {"", defaultPosition}. Text without "_" keeps the whole text as the number.
        return new String[]{entPosiNu == null ? "" : entPosiNu, defaultPosition};
    }

    // ---- sizes ----

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5, giving 28.
        return (int) (dp * app().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return app().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return app().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getRealScreenWidth() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return getScreenWidth();
        Point point = new Point();
        // getRealSize includes the system bars, unlike getScreenWidth.
        wm.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    public static boolean hasNavigationBar() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return false;
        Display display = wm.getDefaultDisplay();
        Point real = new Point();
        display.getRealSize(real);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // True when the usable area is smaller than the physical display in either direction.
        return real.x > metrics.widthPixels || real.y > metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no such dimen.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    // ---- resources ----

    public static int getResColor(int colorRes) {
        return ContextCompat.getColor(app(), colorRes);
    }

    public static int getColor(int colorRes) {
        return getResColor(colorRes);
    }

    public static String getResString(int stringRes) {
        return app().getString(stringRes);
    }

    public static String getString(int stringRes) {
        return getResString(stringRes);
    }

    /**
     * Rounded rectangle: radius in dp, stroke width in dp, fill and stroke colour resources.
     */
    public static GradientDrawable createStrokedRoundDrawable(float radiusDp, float strokeDp, int fillColorRes, int strokeColorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The radius in dp is turned into pixels through dp2px.
        drawable.setCornerRadius(dp2px(radiusDp));
        drawable.setColor(getResColor(fillColorRes));
        drawable.setStroke(dp2px(strokeDp), getResColor(strokeColorRes));
        return drawable;
    }

    /**
     * As createStrokedRoundDrawable, with only the top corners rounded.
     */
    public static GradientDrawable createStrokedPartialRoundDrawable(float radiusDp, float strokeDp, int fillColorRes, int strokeColorRes) {
        GradientDrawable drawable = createStrokedRoundDrawable(radiusDp, strokeDp, fillColorRes, strokeColorRes);
        float r = dp2px(radiusDp);
        // The radii come in x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
        // Only the first two pairs are non-zero.
        drawable.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        return drawable;
    }

    // ---- device and app ----

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Schedules the class-reminder job (tag "time_job_tag") to run after delayMillis; the entity's
     * real time goes along as an extra. A delay below one second runs it at once.
     */
    public static void scheduleTimeJob(com.evdanix.tool_core.entity.TimeMangerEntity entity, long delayMillis) {
        com.evernote.android.job.util.support.PersistableBundleCompat extras = new com.evernote.android.job.util.support.PersistableBundleCompat();
        // A null entity schedules the job with empty extras. The id goes along as well as the real
        // time.
        if (entity != null) {
            extras.putLong("realTime", entity.getRealTime());
            extras.putString("id", entity.getId());
        }
        // A delay below 1000 ms, zero or negative included, runs the job now. Otherwise the job is
        // set to run exactly after delayMillis.
        if (delayMillis < 1000) {
            new com.evernote.android.job.JobRequest.Builder("time_job_tag").setExtras(extras).startNow().build().schedule();
        } else {
            new com.evernote.android.job.JobRequest.Builder("time_job_tag").setExtras(extras).setExact(delayMillis).build().schedule();
        }
    }

    public static boolean hasNetwork() {
        return isNetworkAvailable();
    }

    public static void hideKeyboard(Context context) {
        // A context that is not an activity does nothing, since only an activity can report the
        // focused view.
        if (!(context instanceof Activity)) return;
        View focus = ((Activity) context).getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Returns "" instead of null when the setting is absent.
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Any failure, such as the package not being found, gives "".
            return "";
        }
    }

    public static long getSkuId(Context context) {
        // Read from the shared SKU store each call.
        return SharedPrefsSkuInfoStore.getInstance(context).getSkuId();
    }

    public static String getClassifyName(Context context) {
        String name = SharedPrefsSkuInfoStore.getInstance(context).getSkuName();
        // A missing name gives "".
        return name == null ? "" : name;
    }

    public static boolean writeBytesToFile(byte[] bytes, File file) {
        File parent = file.getParentFile();
        // The mkdirs result is not checked. A failure there shows up as false when the file is
        // opened.
        if (parent != null && !parent.exists()) parent.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Replaces any existing content of the file.
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
