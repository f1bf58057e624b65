/*
 * One no-argument callback, QuestionPostsClose, supplied by an implementer.
 */
package duia.living.sdk.core.view.control.living;

public interface LivingQuestionCloseCallBack {
    void QuestionPostsClose();
}
