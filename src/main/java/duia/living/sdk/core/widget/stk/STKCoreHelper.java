package duia.living.sdk.core.widget.stk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.model.VodSTKEntity;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogRightBtnCallBack;

/**
 * The in-class practice's rules: the student's choices per practice, option letters, the answer
 * texts, and sending an answer. Answers and their statistics belong to the CC room service, which
 * this app cannot reach, so a sent answer always comes back as an error.
 */
public class STKCoreHelper {

    private static volatile STKCoreHelper instance;
    private final Map<String, List<Integer>> chosen = new HashMap<>();
    private int stkShowState;

    public static STKCoreHelper getInstance() {
        if (instance == null) {
            synchronized (STKCoreHelper.class) {
                if (instance == null) {
                    instance = new STKCoreHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Option index 0, 1, 2... as A, B, C...
     */
    public String indexTranslate(int index) {
        if (index < 0 || index >= 26) {
            return "";
        }
        return String.valueOf((char) ('A' + index));
    }

    /**
     * Judge or single choice: the option at pos is the student's answer.
     */
    public void stkVodOneChooseAnswer(int pos, VodSTKEntity.Practice practice) {
        List<Integer> answer = new ArrayList<>();
        if (practice.getOptions() != null && pos >= 0 && pos < practice.getOptions().size()) {
            answer.add(practice.getOptions().get(pos).getIndex());
        }
        chosen.put(practice.getId(), answer);
    }

    /**
     * Multiple choice: the given option indexes are the student's answer.
     */
    public void stkVodMoreOneChooseAnswer(List<Integer> selected, VodSTKEntity.Practice practice) {
        chosen.put(practice.getId(), new ArrayList<>(selected));
    }

    /**
     * The student's answer as letters, e.g. "AC"; "" before answering.
     */
    public String getVodYchoose(VodSTKEntity.Practice practice) {
        List<Integer> answer = chosen.get(practice.getId());
        StringBuilder builder = new StringBuilder();
        if (answer != null) {
            for (Integer index : answer) {
                builder.append(indexTranslate(index));
            }
        }
        return builder.toString();
    }

    /**
     * The right answer as letters: the options marked correct.
     */
    public String getVodRchoose(VodSTKEntity.Practice practice) {
        StringBuilder builder = new StringBuilder();
        if (practice.getOptions() != null) {
            for (VodSTKEntity.Option option : practice.getOptions()) {
                if (option.getIsCorrect() == 1) {
                    builder.append(indexTranslate(option.getIndex()));
                }
            }
        }
        return builder.toString();
    }

    /**
     * "你的答案 X  正确答案 Y" under the question.
     */
    public static void showAnswer(TextView textView, String yourAnswer, String rightAnswer) {
        if (textView == null) {
            return;
        }
        textView.setText("你的答案：" + yourAnswer + "    正确答案：" + rightAnswer);
    }

    /**
     * Judge question: a tick or cross before the student's answer and before the right one (0 for
     * none).
     */
    public static void showAnswer(TextView textView, int yourIcon, int rightIcon) {
        if (textView == null) {
            return;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(yourIcon, 0, rightIcon, 0);
    }

    /**
     * In landscape asks to turn back to portrait for the practice.
     */
    public void checkLandScreen(final Context context, String title, String content, String left, String right) {
        if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
                || !(context instanceof FragmentActivity)) {
            return;
        }
        LivingPublicDialog.getInstance()
                .setTitle(title)
                .setContent(content)
                .setLeftButton(left, null)
                .setRightButton(right, new PublicDialogRightBtnCallBack() {
                    @Override
                    public void rightButtonClick() {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                })
                .show(((FragmentActivity) context).getSupportFragmentManager(), null);
    }

    public void setSTKShowState(int visibility) {
        stkShowState = visibility;
    }

    public int getSTKShowState() {
        return stkShowState;
    }

    /**
     * Sends the student's answer (type 1 judge/single, 2 multiple) and gets the statistics back.
     */
    public void vodPracticeSubmitInfo(String liveId, String practiceId, int type, List<Integer> rightOptions,
                                      List<Integer> options, STKContract.STKVodDataPostCallBack callBack) {
        if (callBack != null) {
            callBack.backVodSTKErro();
        }
    }
}
