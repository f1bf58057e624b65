package duia.living.sdk.core.view.control.living;

/**
 * Result of the class-score comment dialog: cancelled, or closed with the text and its length.
 */
public interface LivingScoreDialogCallBack {
    void ScoreCancel();

    void ScoreDialogClose(String content, int length);
}
