package com.evdanix.qbank;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.frame_impl.prefs.SharedPrefsSkuInfoStore;
import com.evdanix.qbank.bean.answer.PaperEntity;
import com.evdanix.qbank.bean.answer.SubmitEntity;
import com.evdanix.qbank.bean.answer.TitleEntity;
import com.evdanix.qbank.bean.answer.TitleTypeEntity;
import com.evdanix.qbank.network.ApiResponse;
import com.evdanix.qbank.network.ResultObserver;
import com.evdanix.qbank.ui.answer.request.PaperApi;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import duia.duiaapp.login.SignedInUser;
import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the tests of the question bank, mock exams, clock-in and open classes, which load from the backend
 * stand-in: waits for the server's answer on the main looper, chooses the exam (SKU 1, 初级会计, whose subjects
 * 201 and 202 data/qbank.json serves) and signs a user in.
 */
public final class Served {

    public static final int SKU = 1;

    private Served() {
    }

    /** Runs the main looper until the condition holds (the answer arrived and was shown); fails after 15 s. */
    public static void until(BooleanSupplier done) {
        shadowOf(Looper.getMainLooper()).idle();
        SignedInUser.waitFor(done);
    }

    /** The exam the user studies, in each store the app's modules read it from. */
    public static void chooseExam(Context context) {
        com.evdanix.common.CommonUtils2.setSkuId(context, SKU);
        SsxPreferences.setCurrentSku(context, SKU);
        SharedPrefsSkuInfoStore.getInstance(context).setSkuId(SKU);
        com.evdanix.common.CommonUtils2.setTikuSubjectId(context, SKU, 201);
    }

    /** The next exam of the SKU's first subject (201) as data/qbank.json dates it: 北京, every year on 05-16. */
    public static LocalDate examDate() {
        LocalDate thisYear = LocalDate.now().withMonth(5).withDayOfMonth(16);
        return thisYear.isBefore(LocalDate.now()) ? thisYear.plusYears(1) : thisYear;
    }

    /** A new user, registered and signed in through the login module; returns the id. */
    public static int signIn() {
        return SignedInUser.signIn().getId();
    }

    /**
     * Signs in one of the clock-in users that data/qbank.json seeds (90001 to 90003, with clock-in days and gifts
     * before today) through the login module's session: they have no account to sign in with.
     */
    public static int signIn(int id) {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(id);
        user.setUsername("学员" + id % 10000);
        user.setMobile("138" + String.format("%08d", id));
        UserInfoHelper.getInstance().saveUserInfo(user);
        return id;
    }

    /**
     * Does a paper as the answer page does, through the question bank's PaperApi: asks for it (a new user paper of
     * the source), answers its questions in their order (each answer its letters, "" for none) and hands it in.
     * Returns the user paper's id, which opens its report.
     */
    public static String handIn(int source, String paperId, String... answers) {
        return answer(3, source, paperId, answers);
    }

    /** As handIn, but saves the answers to go on later (the paper stays unfinished, status 2). */
    public static String save(int source, String paperId, String... answers) {
        return answer(2, source, paperId, answers);
    }

    private static String answer(int examType, int source, String paperId, String... answers) {
        PaperApi api = new PaperApi();
        PaperEntity[] paper = new PaperEntity[1];
        api.fetchPaper(source, paperId, -1, 2, -1, null, null, 1, -1, -1, new ResultObserver<PaperEntity>() {
            @Override
            public void onResult(ApiResponse<PaperEntity> response) {
                if (response.getState() == ApiResponse.STATE_SUCCESS) {
                    paper[0] = response.getData();
                }
            }
        });
        until(() -> paper[0] != null);
        SubmitEntity submit = new SubmitEntity();
        submit.setType(source);
        submit.setExamType(examType);
        submit.setUserPaperId(paper[0].getUserPaperId());
        List<SubmitEntity.TitleEntity> titles = new ArrayList<>();
        for (TitleTypeEntity type : paper[0].getTitleTypes()) {
            for (TitleEntity title : type.getTitles()) {
                SubmitEntity.TitleEntity answered = new SubmitEntity.TitleEntity();
                answered.setTitleId(title.getTitleId());
                List<String> letters = new ArrayList<>();
                for (char letter : answers[titles.size()].toCharArray()) {
                    letters.add(String.valueOf(letter));
                }
                answered.setAnswers(letters);
                titles.add(answered);
            }
        }
        submit.setTitles(titles);
        boolean[] done = new boolean[1];
        api.submitPaper(submit, new ResultObserver<PaperEntity>() {
            @Override
            public void onResult(ApiResponse<PaperEntity> response) {
                done[0] = response.getState() == ApiResponse.STATE_SUCCESS && response.getData().getStatus() == (examType == 3 ? 100 : 2);
            }
        });
        until(() -> done[0]);
        return paper[0].getUserPaperId();
    }

    /** Whether a view, or a view below it, shows the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
