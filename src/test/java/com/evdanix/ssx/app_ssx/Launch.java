/*
 * Finds the manifest's MAIN/LAUNCHER activity through the package manager, builds it with
 * Robolectric and idles the main looper. If that activity is already finishing and has started
 * another one, it builds that screen instead. It follows only one such hop. It then prints the
 * visible views that have an id name or text, indented by depth. Last, it lays the window out at
 * 1080x1920, draws it into a bitmap and writes it as a PNG.
 */
package com.evdanix.ssx.app_ssx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: `mvn -q test -Dtest=Launch`. Starts the manifest's MAIN/LAUNCHER activity as
 * the system would (for a user who accepted the privacy guide before), follows it to the screen it
 * opens, idles the main looper, prints what the screen shows and saves it as target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Returns null when the manifest names no launcher activity, and the next line would then
        // throw.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("launcher: " + intent.getComponent().getClassName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs the tasks that setup posted to the main looper, so work queued during creation has
        // happened before the next start is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The launcher goes on at once when it has no splash ad: show the screen that it opened.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next start is followed only while the launcher is finishing. A launcher that stays
        // open is printed and drawn itself.
        if (activity.isFinishing() && next != null && next.getComponent() != null) {
            System.out.println("went on to: " + next.getComponent().getClassName());
            cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View decor = activity.getWindow().getDecorView();
        print(decor, "");
        // EXACTLY specs force a 1080x1920 size whatever the window reports. The layout call then
        // gives the views their bounds so that draw paints at that size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        // Creates target/ under the working directory when it is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // View.NO_ID is -1, so views without an id get no name lookup.
        String id = view.getId() > 0 ? idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Views with neither an id name nor text are not printed, but their children are still
        // visited.
        if (!id.isEmpty() || !text.isEmpty()) System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View view) {
        try {
            // getResourceEntryName throws for an id that no resource defines; that view prints
            // without a name.
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
