/*
 * Holds the replay screen's views in one place, so the player kits, presenters and chat page can
 * reach them without looking them up. Every field starts null and is filled only by its setter,
 * and the shown readers check for null before use. DuiaRecordChatView fills otherAnimView and
 * vodBottomMenu itself when it is built, so those stay null until that page exists.
 */
package duia.living.sdk.record.play.playerkit;

import android.widget.RelativeLayout;
import android.widget.TextView;

import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;
import duia.living.sdk.core.view.control.record.RecordControlView;
import duia.living.sdk.core.widget.LivingFunctionLayout;
import duia.living.sdk.core.widget.LivingOtherAnimView;
import duia.living.sdk.core.widget.LivingSideViewPager;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.LvRootStateLayout;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.core.widget.RecordMainContainerView;
import duia.living.sdk.core.widget.stk.STKViewVod;
import duia.living.sdk.living.play.adapter.LivingBottomPageAdapter;
import duia.living.sdk.record.dg.widget.RecordDGView;

/**
 * The replay screen's views, handed to the player kits and the presenters.
 */
public class RecordViewBuilder {

    private RecordMainContainerView record_topContain;
    private LivingSubContainerView record_secondaryContain;
    /**
     * The control bar the kits drive. bind makes the kit its action callback, onPrepared shows it
     * and sets progress to 0 of the duration, and onOpenFailed puts the pause icon and error text
     * on it.
     */
    private RecordControlView controlView;
    /**
     * A second control view, returned by both getRecordContainerControl and getContainerControl.
     */
    private RecordControlView recordContainerControl;
    /**
     * The kits call showContent on it when the recording opens or fails, leaving the loading state
     * either way.
     */
    private LvRootStateLayout root;
    private RelativeLayout teacherInfoView;
    private RelativeLayout mRlRoomInfo;
    private QuestionPostsView questionPostsView;
    private RelativeLayout recordScoreRl;
    /**
     * The chat page's outline item (type 15) calls showDG on it.
     */
    private RecordDGView dgView;
    private TextView tv_online_count;
    private TextView tv_stk_view;
    /**
     * The chat page's chat and score items (types 11 and 16) switch it to page 1.
     */
    private LivingSideViewPager recordSideViewPager;
    private LivingFunctionLayout recordPFunctionLayout;
    private STKViewVod vod_stk_rl;
    /**
     * Set by the DuiaRecordChatView constructor to that page's new-message layer.
     */
    private LivingOtherAnimView otherAnimView;
    /**
     * Set by the DuiaRecordChatView constructor to that page's bottom menu.
     */
    private BottomMenuControl vodBottomMenu;
    private LivingBottomPageAdapter adapter;

    public RecordMainContainerView getRecord_topContain() {
        return record_topContain;
    }

    /**
     * The setter's name ends in an extra "l", but it sets record_topContain.
     */
    public void setRecord_topContainl(RecordMainContainerView record_topContain) {
        this.record_topContain = record_topContain;
    }

    public LivingSubContainerView getRecord_secondaryContain() {
        return record_secondaryContain;
    }

    public void setRecord_secondaryContain(LivingSubContainerView record_secondaryContain) {
        this.record_secondaryContain = record_secondaryContain;
    }

    /**
     * Must be set before a kit's bind, which registers the kit as action callback only if this is
     * non-null at that moment. If it is set later, the bar still gets progress updates but its
     * taps reach no kit.
     */
    public RecordControlView getControlView() {
        return controlView;
    }

    public void setControlView(RecordControlView controlView) {
        this.controlView = controlView;
    }

    public RecordControlView getRecordContainerControl() {
        return recordContainerControl;
    }

    public void setRecordContainerControl(RecordControlView recordContainerControl) {
        this.recordContainerControl = recordContainerControl;
    }

    /**
     * Reads the same field as getRecordContainerControl.
     */
    public RecordControlView getContainerControl() {
        return recordContainerControl;
    }

    public LvRootStateLayout getRoot() {
        return root;
    }

    public void setRoot(LvRootStateLayout root) {
        this.root = root;
    }

    public RelativeLayout getTeacherInfoView() {
        return teacherInfoView;
    }

    public void setTeacherInfoView(RelativeLayout teacherInfoView) {
        this.teacherInfoView = teacherInfoView;
    }

    public RelativeLayout getmRlRoomInfo() {
        return mRlRoomInfo;
    }

    public void setmRlRoomInfo(RelativeLayout mRlRoomInfo) {
        this.mRlRoomInfo = mRlRoomInfo;
    }

    public QuestionPostsView getQuestionPostsView() {
        return questionPostsView;
    }

    public void setQuestionPostsView(QuestionPostsView questionPostsView) {
        this.questionPostsView = questionPostsView;
    }

    public RelativeLayout getRecordScoreRl() {
        return recordScoreRl;
    }

    public void setRecordScoreRl(RelativeLayout recordScoreRl) {
        this.recordScoreRl = recordScoreRl;
    }

    public RecordDGView getDGView() {
        return dgView;
    }

    public void setDGView(RecordDGView dgView) {
        this.dgView = dgView;
    }

    public TextView gettv_online_count() {
        return tv_online_count;
    }

    public void settv_online_count(TextView tv_online_count) {
        this.tv_online_count = tv_online_count;
    }

    public TextView getTv_stk_view() {
        return tv_stk_view;
    }

    public void setTv_stk_view(TextView tv_stk_view) {
        this.tv_stk_view = tv_stk_view;
    }

    public LivingSideViewPager getRecordSideViewPager() {
        return recordSideViewPager;
    }

    public void setRecordSideViewPager(LivingSideViewPager recordSideViewPager) {
        this.recordSideViewPager = recordSideViewPager;
    }

    public LivingFunctionLayout getRecordPFunctionLayout() {
        return recordPFunctionLayout;
    }

    public void setRecordPFunctionLayout(LivingFunctionLayout recordPFunctionLayout) {
        this.recordPFunctionLayout = recordPFunctionLayout;
    }

    public STKViewVod getVod_stk_rl() {
        return vod_stk_rl;
    }

    public void setVod_stk_rl(STKViewVod vod_stk_rl) {
        this.vod_stk_rl = vod_stk_rl;
    }

    public LivingOtherAnimView getOtherAnimView() {
        return otherAnimView;
    }

    public void setOtherAnimView(LivingOtherAnimView otherAnimView) {
        this.otherAnimView = otherAnimView;
    }

    public BottomMenuControl getVodBottomMenu() {
        return vodBottomMenu;
    }

    public void setVodBottomMenu(BottomMenuControl vodBottomMenu) {
        this.vodBottomMenu = vodBottomMenu;
    }

    public LivingBottomPageAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(LivingBottomPageAdapter adapter) {
        this.adapter = adapter;
    }
}
