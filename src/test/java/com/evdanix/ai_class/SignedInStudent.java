package com.evdanix.ai_class;

import android.os.Looper;

import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.AiClassListHelper;
import com.evdanix.tool_core.Tap;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.BaseModel;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import duia.duiaapp.login.SignedInUser;
import duia.duiaapp.login.core.model.UserInfoEntity;

import static org.robolectric.Shadows.shadowOf;

/**
 * A new user signed in through the login module, whose classes the AI class loaded from the server (as the
 * courses tab does with AiClassFrameHelper.getClassListByNet).
 */
final class SignedInStudent {

    final UserInfoEntity user;

    private SignedInStudent(UserInfoEntity user) {
        this.user = user;
    }

    static SignedInStudent signIn() {
        SignedInStudent student = new SignedInStudent(SignedInUser.signIn());
        final boolean[] done = new boolean[1];
        AiClassFrameHelper.getClassListByNet(new MVPModelCallbacks<Object>() {
            @Override
            public void onSuccess(Object data) {
                done[0] = true;
            }

            @Override
            public void onException(BaseModel model) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        waitFor(() -> done[0]);
        return student;
    }

    /** Signs the user out again: the login keeps him in a static across the tests of a class. */
    static void signOut() {
        duia.duiaapp.login.core.manager.UserInfoHelper.getInstance().logout();
    }

    /** One of the user's classes as the class list brought it. */
    ClassListBean classBean(int classId) {
        return AiClassListHelper.findClassById(classId);
    }

    /** The player's progress broadcast for a lesson of class 301: its length and the share watched, in seconds. */
    void watch(int courseId, int length, int watched) {
        watch(301, courseId, length, watched, null, null);
    }

    /** The same broadcast for a lesson of any class, with the lesson and chapter names the player sends. */
    void watch(int classId, int courseId, int length, int watched, String courseName, String chapterName) {
        android.content.Intent progress = new android.content.Intent();
        progress.putExtra("studentId", user.getStudentId());
        progress.putExtra("userId", user.getId());
        progress.putExtra("classId", classId);
        progress.putExtra("courseName", courseName);
        progress.putExtra("chapterName", chapterName);
        progress.putExtra("courseId", courseId);
        progress.putExtra("lastVideoLength", length);
        progress.putExtra("watchProgress", watched);
        progress.putExtra("lastMaxProgress", watched);
        new com.evdanix.ai_class.receiver.CourseRecordReceiver().onReceive(org.robolectric.RuntimeEnvironment.getApplication(), progress);
    }

    /** The texts the screen shows, laid out on a phone-sized window. */
    static java.util.List<String> texts(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(root, out);
        return out;
    }

    /** Taps the row that shows the text: its nearest ancestor that takes taps. */
    static void tapRowWith(android.app.Activity activity, String text) {
        texts(activity);
        android.view.View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = (android.view.View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("no row shows " + text);
        }
        Tap.on(view);
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(android.view.View view, java.util.List<String> out) {
        if (view instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Lets the main looper run until the condition holds (at most 15 s), as replies arrive. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the server");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
