/*
 * Shows an in-class quiz panel for recorded playback, layered over the player. It has a list of
 * past quiz items and shows one question at a time as true/false, single-choice or multi-choice,
 * followed by the answer statistics. A history-row tap, or linkSTKItem with a matching play time,
 * calls practicePublish. That method stores the question, sets stkstatus to STK_PUBLISH and picks
 * a layout through resetSTKUI or setSelectorData. Judge taps, single-choice taps and the
 * multi-choice submit button each record the choice with STKCoreHelper, show the loading overlay
 * and send the answer. The success callback passes the returned statistics to practicStatis. The
 * fields stkstatus, voteType, practice, selectorOption and optionsList are shared by all of these
 * paths.
 */
package duia.living.sdk.core.widget.stk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.user.UserSession;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;

import duia.living.sdk.R;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.commonadapter.CommonAdapter;
import duia.living.sdk.core.commonadapter.OnItemClickListener;
import duia.living.sdk.core.commonadapter.ViewHolder;
import duia.living.sdk.core.guide.util.ViewUtils;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.common.TimeUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.model.VodSTKEntity;
import duia.living.sdk.core.model.VodSTKInfoEntity;
import duia.living.sdk.core.utils.LivingDialogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click target for the five controls bound in setListener, so every button press in
 * the panel arrives at the single onClick below and is routed by view id.
 */
public class STKViewVod extends RelativeLayout implements ActivityCallbacks.ClickListener {
    /**
     * Kept for inflation, animation loading and the DActivity cast that opens the login dialog.
     * The view must therefore be created with a DActivity context for those dialogs to work.
     */
    private Context context;
    /**
     * Root of the inflated quiz layout. Its visibility, not this RelativeLayout's, is what shows
     * or hides the panel, and it is mirrored into STKCoreHelper through setSTKShowState.
     */
    View parenView;
    private TextView tv_stk_info;
    private TextView tv_stk_info_allInfo;
    private TextView tv_stk_info_status;
    private ImageView iv_skt_title;
    private ImageView iv_leftbotton;
    private ImageView iv_rightbotton;
    private ImageView iv_stk_judge_one;
    private ImageView iv_stk_judge_two;
    private TextView tv_skt_judgetj_one;
    private TextView tv_skt_judgetj_two;
    private RecyclerView rv_stk_selector;
    private RecyclerView r_historys;
    private RelativeLayout lv_include_stk_info;
    private RelativeLayout lv_include_stk_judge;
    private TextView tv_submit;
    private RelativeLayout r_stk_judge_one;
    private RelativeLayout r_stk_judge_two;
    /**
     * Semi-transparent overlay shown with pro while an answer is being sent. It is hidden again by
     * dismissLoadingDialog, which resetSTKUI also calls.
     */
    private View r_progress;
    private ProgressBar pro;

    //题目的状态
    STKContract.STKSTATUS stkstatus;

    /**
     * For judge and single-choice submissions this holds the indexes flagged isCorrect == 1. For
     * the multi-choice submit it holds the indexes the user selected. It is cleared before each
     * fill.
     */
    ArrayList<Integer> selectorOption = new ArrayList<>();//服务端需要的追加到直播间的正确答案
    /**
     * Filled with every option index of the current question, in option order, before each
     * submission.
     */
    List<Integer> optionsList = new ArrayList<>();//服务端需要的追加到直播间的选项
    //选择题选项
    List<VodSelectorOptionEntity> selectorOptionList = new ArrayList<>();
    CommonAdapter<VodSelectorOptionEntity> selectorAdapter;
    /**
     * Layout mode most recently passed to setSelectorData. The adapter's convert reads it on each
     * bind to choose between plain answer rows and rows showing statistics.
     */
    STKContract.STKShowStatus stkSelector;
    //统计的信息
    VodSTKInfoEntity practiceStatisInfo;
    //当前题目
    VodSTKEntity.Practice practice;
    /**
     * Stored by practicePublish as the option count of the current question.
     */
    int voteCount;
    /**
     * Stays 0 until a question is published. practicStatis returns early on 0, so statistics are
     * not drawn before a question is shown.
     */
    int voteType;//1 、判断或单选  2 多选
    /**
     * Float, so option counts divided by it give fractions instead of integer division; for
     * example 3 / 8f * 100 = 37.5.
     */
    private float answerNum;//总答题人数

    public STKViewVod(@NonNull Context context) {
        super(context);
        init(context);
    }

    public STKViewVod(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public STKViewVod(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout, caches its child views and sets up both lists. It attaches the root
     * hidden, reports GONE to STKCoreHelper and finally binds the click handlers.
     */
    private void init(Context context) {
        this.context = context;
        parenView = LayoutInflater.from(context).inflate(R.layout.lv_view_stk, null);
        tv_submit = parenView.findViewById(R.id.tv_submit);
        iv_leftbotton = parenView.findViewById(R.id.iv_leftbotton);
        iv_skt_title = parenView.findViewById(R.id.iv_skt_title);
        iv_rightbotton = parenView.findViewById(R.id.iv_rightbotton);
        lv_include_stk_info = parenView.findViewById(R.id.r_info);
        tv_stk_info_status = parenView.findViewById(R.id.tv_stk_info_status);
        tv_stk_info_allInfo = parenView.findViewById(R.id.tv_stk_info_allInfo);
        tv_stk_info = parenView.findViewById(R.id.tv_stk_info);
        rv_stk_selector = parenView.findViewById(R.id.rv_stk_selector);
        r_historys = parenView.findViewById(R.id.r_historys);
        lv_include_stk_judge = parenView.findViewById(R.id.r_judge);
        iv_stk_judge_one = parenView.findViewById(R.id.iv_stk_judge_one);
        tv_skt_judgetj_one = parenView.findViewById(R.id.tv_skt_judgetj_one);
        iv_stk_judge_two = parenView.findViewById(R.id.iv_stk_judge_two);
        tv_skt_judgetj_two = parenView.findViewById(R.id.tv_skt_judgetj_two);
        r_stk_judge_one = parenView.findViewById(R.id.r_stk_judge_one);
        r_stk_judge_two = parenView.findViewById(R.id.r_stk_judge_two);
        r_progress = parenView.findViewById(R.id.r_progress);
        // Makes the loading overlay 60% opaque so the question stays faintly visible behind the
        // spinner.
        r_progress.setAlpha(0.6f);
        pro = parenView.findViewById(R.id.pro);
        rv_stk_selector.setHasFixedSize(true);
        r_historys.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv_stk_selector.setLayoutManager(linearLayoutManager);
        // Adds 15 dp of spacing between option rows. It is converted to pixels with the
        // application context.
        rv_stk_selector.addItemDecoration(new STKSpacesItemDecoration(0, LivingUtils.dip2px(AppContext.getApplication(), 15)));
        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        r_historys.setLayoutManager(historyLayoutManager);
        addView(parenView);
        // The panel starts hidden. Only resetSTKUI or onPracticeShowHistory make it visible.
        parenView.setVisibility(View.GONE);
        // Keeps the helper's record of panel visibility in step with parenView. The close button
        // and resetSTKUI update it the same way.
        STKCoreHelper.getInstance().setSTKShowState(View.GONE);
        setListener();
    }

    /**
     * Binds the two judge buttons, the close button, the history button and the submit button to
     * this view's onClick through the shared click helper.
     */
    private void setListener() {
        BindingClickHelper.bindClickDefault(r_stk_judge_one, this);
        BindingClickHelper.bindClickDefault(r_stk_judge_two, this);
        BindingClickHelper.bindClickDefault(iv_rightbotton, this);
        BindingClickHelper.bindClickDefault(iv_leftbotton, this);
        BindingClickHelper.bindClickDefault(tv_submit, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // First judge button, which answers with option index 0. It works only while the question
        // is open and the button has not been tagged as answered by an earlier successful
        // submission.
        if (id == R.id.r_stk_judge_one) {//随堂测
            if (stkstatus == STKContract.STKSTATUS.STK_PUBLISH) {
                if (r_stk_judge_one.getTag() == null || !r_stk_judge_one.getTag().equals("STK_JUDGE_SELECTED")) {
                    // 如果没点击过
                    if (!UserSession.isLogin()) {
                        // The context cast to DActivity supplies the fragment manager for the
                        // login dialog, and the click stops there. No answer state has been
                        // changed at this point.
                        LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");
                        return;
                    }
                    if (!LivingUtils.hasNetWorkConection(AppContext.getApplication())) {
                        ToastUtils.showToast("请检查网络");
                        return;
                    }
                    selectorOption.clear();
                    optionsList.clear();
                    for (VodSTKEntity.Option entity : practice.getOptions()) {
                        optionsList.add(entity.getIndex());
                        if (entity.getIsCorrect() == 1) {
                            selectorOption.add(entity.getIndex());
                        }
                    }
                    // Records locally that option 0 was chosen before the request starts.
                    // practicStatis later reads it back through getVodYchoose.
                    STKCoreHelper.getInstance().stkVodOneChooseAnswer(0, practice);
                    showLoadingDialog();
                    // Submits with type 1 for the live id taken from LVDataTransfer. On success
                    // the statistics screen replaces the judge screen, and on failure only the
                    // overlay is removed, so the user can tap again.
                    STKCoreHelper.getInstance().vodPracticeSubmitInfo(LVDataTransfer.getInstance().getLvData().vodccLiveId, practice.getId(), 1, selectorOption, optionsList, new STKContract.STKVodDataPostCallBack() {
                        @Override
                        public void backVodSTKInfo(VodSTKInfoEntity vodSTKInfoEntity) {
                            // Both buttons are tagged, so neither can submit again for this
                            // question. resetData clears the tags when a new question is
                            // published.
                            r_stk_judge_one.setTag("STK_JUDGE_SELECTED");
                            r_stk_judge_two.setTag("STK_JUDGE_SELECTED");
                            stkstatus = STKContract.STKSTATUS.STK_END_ANSWER;
                            lv_include_stk_info.setVisibility(View.VISIBLE);
                            // Highlights the chosen first button. practicStatis, called next, then
                            // redraws both buttons according to the correct answer.
                            r_stk_judge_one.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_select));
                            r_stk_judge_two.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));
                            practicStatis(vodSTKInfoEntity);
                            dismissLoadingDialog();
                        }

                        @Override
                        public void backVodSTKErro() {
                            dismissLoadingDialog();
                        }
                    });

                }

            }
        } else if (id == R.id.r_stk_judge_two) {//随堂测
            // Second judge button, which mirrors the first but records option index 1 and
            // highlights the second button on success.
            if (stkstatus == STKContract.STKSTATUS.STK_PUBLISH) {
                if (r_stk_judge_one.getTag() == null || !r_stk_judge_two.getTag().equals("STK_JUDGE_SELECTED")) {
                    if (!UserSession.isLogin()) {
                        // 未登录
                        LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");

                        return;
                    }
                    if (!LivingUtils.hasNetWorkConection(AppContext.getApplication())) {
                        ToastUtils.showToast("请检查网络");
                        return;
                    }
                    selectorOption.clear();
                    optionsList.clear();
                    for (VodSTKEntity.Option entity : practice.getOptions()) {
                        optionsList.add(entity.getIndex());
                        if (entity.getIsCorrect() == 1) {
                            selectorOption.add(entity.getIndex());
                        }
                    }
                    // Index 1 is recorded as this user's choice for the question.
                    STKCoreHelper.getInstance().stkVodOneChooseAnswer(1, practice);
                    showLoadingDialog();
                    STKCoreHelper.getInstance().vodPracticeSubmitInfo(LVDataTransfer.getInstance().getLvData().vodccLiveId, practice.getId(), 1, selectorOption, optionsList, new STKContract.STKVodDataPostCallBack() {
                        @Override
                        public void backVodSTKInfo(VodSTKInfoEntity vodSTKInfoEntity) {
                            // Tags both buttons as answered and ends the answering state before
                            // the statistics are drawn.
                            r_stk_judge_one.setTag("STK_JUDGE_SELECTED");
                            r_stk_judge_two.setTag("STK_JUDGE_SELECTED");
                            stkstatus = STKContract.STKSTATUS.STK_END_ANSWER;
                            lv_include_stk_info.setVisibility(View.VISIBLE);
                            r_stk_judge_one.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));
                            r_stk_judge_two.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_select));
                            practicStatis(vodSTKInfoEntity);
                            dismissLoadingDialog();
                        }

                        @Override
                        public void backVodSTKErro() {
                            dismissLoadingDialog();
                        }
                    });
                }

            }
        } else if (id == R.id.iv_rightbotton) {
            //关闭弹窗
            if (null != parenView && parenView.getVisibility() == VISIBLE) {
                ViewUtils.fadeOut(parenView, 0);
            }
            parenView.setVisibility(View.GONE);
            dismissLoadingDialog();
            STKCoreHelper.getInstance().setSTKShowState(View.GONE);
        } else if (id == R.id.iv_leftbotton) {//随堂测列表
            // Switches the panel to the history list. The list contents come from the last
            // onPracticeShowHistory call.
            resetSTKUI(STKContract.STKShowStatus.STK_VOD_HISTORY);

        } else if (id == R.id.tv_submit) {//题目提交
            if (!UserSession.isLogin()) {
                LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");
                return;
            }
            if (!LivingUtils.hasNetWorkConection(AppContext.getApplication())) {
                ToastUtils.showToast("请检查网络");
                return;
            }
            selectorOption.clear();
            optionsList.clear();

            // Walks the option wrappers in display order. Every index goes into optionsList and
            // only the indexes with the selected flag go into selectorOption, for example
            // [0,1,2,3] and [1,3] when the second and fourth rows are ticked.
            for (VodSelectorOptionEntity entity : selectorOptionList) {
                optionsList.add(entity.getOption().getIndex());
                if (entity.selected == true) {
                    selectorOption.add(entity.getOption().getIndex());//答案
                }
            }

            // Records the selected index list as this user's multi-choice answer before sending,
            // with type 2.
            STKCoreHelper.getInstance().stkVodMoreOneChooseAnswer(selectorOption, practice);
            showLoadingDialog();
            STKCoreHelper.getInstance().vodPracticeSubmitInfo(LVDataTransfer.getInstance().getLvData().vodccLiveId, practice.getId(), 2, selectorOption, optionsList, new STKContract.STKVodDataPostCallBack() {
                @Override
                public void backVodSTKInfo(VodSTKInfoEntity vodSTKInfoEntity) {
                    // On success the statistics view is shown. This path does not set the
                    // answering state itself; practicStatis sets stkstatus to STK_END_ANSWER.
                    practicStatis(vodSTKInfoEntity);
                    dismissLoadingDialog();
                }

                @Override
                public void backVodSTKErro() {
                    dismissLoadingDialog();
                }
            });
        }
    }


    /**
     * 题目统计
     *
     * @param practiceStatisInfo 统计的信息
     */
    public void practicStatis(VodSTKInfoEntity practiceStatisInfo) {

        // Passes the end-of-quiz prompt texts to STKCoreHelper's landscape check before the result
        // is drawn.
        STKCoreHelper.getInstance().checkLandScreen(context, "随堂测已经结束了！", "查看答案需要回到竖屏模式哦", "取消", "看答案");
        this.practiceStatisInfo = practiceStatisInfo;
        stkstatus = STKContract.STKSTATUS.STK_END_ANSWER;
        // Total number of people who answered, used as the denominator for every percentage label.
        answerNum = practiceStatisInfo.getCount();
        // The user's recorded choice and the correct choice for the current question come back as
        // strings from the helper. In the judge case they are compared as "A" and "B".
        String yourAnswer = STKCoreHelper.getInstance().getVodYchoose(practice);
        String rightAnswer = STKCoreHelper.getInstance().getVodRchoose(practice);

        // Clears the summary text first. With voteType 0 the method returns here, leaving it
        // empty.
        tv_stk_info.setText(""); //分析的中间

        if (voteType == 0) {
            return;
        } else if (voteType == 1) {
            // A single-choice question with exactly two entries in the statistics map is drawn as
            // true/false. Any other size is drawn as single-choice.
            if (practiceStatisInfo.getOptionsInfo() != null && practiceStatisInfo.getOptionsInfo().size() == 2) {
                //判断
                resetSTKUI(STKContract.STKShowStatus.STK_JUDGE_INFOEND);

                int right;
                int iyour;

                // rightAnswer is the answer with the correct option and yourAnswer is the user's own
                // answer. Only "A" and "B" are handled. For any other value both icons are 0 and
                // showAnswer gets no drawable.
                if (StringUtils.subStrNull(rightAnswer).equals("A")) {
                    // With A correct, the first button is highlighted with white text and a white
                    // tick, and the second is left normal with black text.
                    r_stk_judge_one.setBackgroundResource(R.drawable.lv_stk_bt_select);
                    r_stk_judge_two.setBackgroundResource(R.drawable.lv_stk_bt_normal);
                    iv_stk_judge_one.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_right_white));
                    iv_stk_judge_two.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_false));
                    tv_skt_judgetj_one.setTextColor(getResources().getColor(R.color.cl_ffffff));
                    tv_skt_judgetj_two.setTextColor(getResources().getColor(R.color.cl_000000));

                    // The icons stand for the options, not for correctness: the tick icon means
                    // option A and the cross means option B. When A is correct, a matching answer
                    // gives the tick, any other non-empty answer gives the cross, and an empty
                    // answer gives 0.
                    right = R.drawable.lv_icon_stk_right;
                    iyour = StringUtils.subStrNull(yourAnswer).equals("") ? 0 : StringUtils.subStrNull(yourAnswer).equals(rightAnswer) ? R.drawable.lv_icon_stk_right : R.drawable.lv_icon_stk_wrong;
                } else if (StringUtils.subStrNull(rightAnswer).equals("B")) {
                    iv_stk_judge_one.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_right_green));
                    iv_stk_judge_two.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_false_white));
                    r_stk_judge_one.setBackgroundResource(R.drawable.lv_stk_bt_normal);
                    r_stk_judge_two.setBackgroundResource(R.drawable.lv_stk_bt_select);
                    tv_skt_judgetj_one.setTextColor(getResources().getColor(R.color.cl_000000));
                    tv_skt_judgetj_two.setTextColor(getResources().getColor(R.color.cl_ffffff));

                    // With B correct, the correct icon is the cross. A matching answer gives the
                    // cross, a different one gives the tick, and an empty answer gives 0.
                    right = R.drawable.lv_icon_stk_wrong;
                    iyour = StringUtils.subStrNull(yourAnswer).equals("") ? 0 : StringUtils.subStrNull(yourAnswer).equals(rightAnswer) ? R.drawable.lv_icon_stk_wrong : R.drawable.lv_icon_stk_right;
                } else {
                    right = 0;
                    iyour = 0;
                }

                // The zero check avoids dividing by zero. The map must hold Integer counts under
                // keys "0" and "1", otherwise the cast unboxes null. For example, 3 of 8 answers
                // gives 3 / 8 * 100 = 37.5, shown as "37.5%选择".
                if (answerNum > 0) {
                    tv_skt_judgetj_one.setText(formatNum((Integer) practiceStatisInfo.getOptionsInfo().get("0") / answerNum * 100) + "%选择");//格式化
                    tv_skt_judgetj_two.setText(formatNum((Integer) practiceStatisInfo.getOptionsInfo().get("1") / answerNum * 100) + "%选择");//格式化
                } else {
                    tv_skt_judgetj_one.setText("0%选择");//格式化
                    tv_skt_judgetj_two.setText("0%选择");//格式化
                }


                // Fills the summary text with the two icon resources, where 0 means that side has
                // no icon.
                STKCoreHelper.showAnswer(tv_stk_info, iyour, right);
            } else {
                //单选
                resetSTKUI(STKContract.STKShowStatus.STK_SELECTOR_O_INFOEND);
                // Single-choice statistics: the summary is written from the answer strings, then
                // setSelectorData copies the per-option counts and redraws the rows in statistics
                // mode.
                STKCoreHelper.showAnswer(tv_stk_info, yourAnswer, rightAnswer);
                setSelectorData(STKContract.STKShowStatus.STK_SELECTOR_O_INFOEND);
            }
        } else if (voteType == 2) {
            //多选
            resetSTKUI(STKContract.STKShowStatus.STK_SELECTOR_M_INFOEND);
            STKCoreHelper.showAnswer(tv_stk_info, yourAnswer, rightAnswer);
            setSelectorData(STKContract.STKShowStatus.STK_SELECTOR_M_INFOEND);

        }
    }

    /**
     * Called on publish. It clears both judge tags so the judge buttons accept a tap again for the
     * new question. For any other status it does nothing.
     */
    private void resetData(STKContract.STKSTATUS stkstatus) {
        //需要重置下状态
        if (stkstatus == STKContract.STKSTATUS.STK_PUBLISH) {
            r_stk_judge_one.setTag("");
            r_stk_judge_two.setTag("");
            tv_stk_info_status.setText("答题结束");
        }
    }

    /**
     * 重置题目UI
     *
     * @param status
     */
    public void resetSTKUI(STKContract.STKShowStatus status) {

        // Shows the panel if it is hidden and reports VISIBLE to the helper. It then hides every
        // section, clears the title and resets both judge backgrounds, so each status below only
        // turns on what it needs.
        if (null != parenView && parenView.getVisibility() != VISIBLE) {
            parenView.setVisibility(View.VISIBLE);
        }
        STKCoreHelper.getInstance().setSTKShowState(View.VISIBLE);
        // Marks the root clickable so the panel takes taps itself while it is shown.
        parenView.setClickable(true);
        lv_include_stk_info.setVisibility(View.GONE);
        rv_stk_selector.setVisibility(View.GONE);
        r_historys.setVisibility(View.GONE);
        lv_include_stk_judge.setVisibility(View.GONE);
        tv_submit.setVisibility(View.GONE);
        iv_skt_title.setImageDrawable(null);
        iv_leftbotton.setVisibility(View.VISIBLE);
        iv_rightbotton.setVisibility(VISIBLE);
        // Any layout switch also removes the loading overlay, including the switch made from a
        // success callback.
        dismissLoadingDialog();
        r_stk_judge_one.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));
        r_stk_judge_two.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));

        if (status == STKContract.STKShowStatus.STK_SELECTOR_O) {
            //单选题
            rv_stk_selector.setVisibility(View.VISIBLE);
            // This cast assumes the parent of rv_stk_selector in lv_view_stk is a LinearLayout.
            // With any other parent it throws ClassCastException. The margin is changed in place,
            // and the following setVisibility call triggers a new layout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams();
            layoutParams.bottomMargin = (int) Math.ceil(CommonUtils2.dp2px(0));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_one));

            rv_stk_selector.setVisibility(View.VISIBLE);
        } else if (status == STKContract.STKShowStatus.STK_SELECTOR_O_INFOEND) {
            //单选题统计
            rv_stk_selector.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams();
            layoutParams.bottomMargin = (int) Math.ceil(CommonUtils2.dp2px(0));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_one));

            rv_stk_selector.setVisibility(View.VISIBLE);
            lv_include_stk_info.setVisibility(View.VISIBLE);
        } else if (status == STKContract.STKShowStatus.STK_SELECTOR_M) {
            rv_stk_selector.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams();
            layoutParams.bottomMargin = (int) Math.ceil(CommonUtils2.dp2px(50));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_more));

            rv_stk_selector.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.VISIBLE);
        } else if (status == STKContract.STKShowStatus.STK_SELECTOR_M_INFOEND) {
            //多选题统计
            rv_stk_selector.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams();
            layoutParams.bottomMargin = (int) Math.ceil(CommonUtils2.dp2px(0));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_more));

            rv_stk_selector.setVisibility(View.VISIBLE);
            lv_include_stk_info.setVisibility(View.VISIBLE);
        } else if (status == STKContract.STKShowStatus.STK_JUDGE) {
            //判断题需要重置状态
            tv_skt_judgetj_one.setTextColor(getResources().getColor(R.color.cl_ffffff));
            // Resets both percentage labels to white, because practicStatis may have set one of
            // them to black for the previous question.
            tv_skt_judgetj_two.setTextColor(getResources().getColor(R.color.cl_ffffff));

            lv_include_stk_judge.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lv_include_stk_judge.getLayoutParams();
            // The judge buttons sit 86 dp from the top while answering. In statistics mode they
            // sit 40 dp down, which makes room for the info section.
            layoutParams.topMargin = (int) Math.ceil(CommonUtils2.dp2px(86));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_judge));

            r_stk_judge_one.setVisibility(View.VISIBLE);
            r_stk_judge_two.setVisibility(View.VISIBLE);
            // Restores the answering icons, because practicStatis replaced them with white or
            // green versions depending on the correct answer.
            iv_stk_judge_one.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_right_green));
            r_stk_judge_one.setBackgroundResource(R.drawable.lv_stk_bt_normal);
            iv_stk_judge_two.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_false));
            r_stk_judge_two.setBackgroundResource(R.drawable.lv_stk_bt_normal);


        } else if (status == STKContract.STKShowStatus.STK_JUDGE_INFOEND) {
            //判断题统计
            lv_include_stk_judge.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lv_include_stk_judge.getLayoutParams();
            // The judge statistics layout only arranges sections. The icons, colours and
            // percentages are drawn by practicStatis after this call.
            layoutParams.topMargin = (int) Math.ceil(CommonUtils2.dp2px(40));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_judge));


            lv_include_stk_info.setVisibility(View.VISIBLE);
            r_stk_judge_one.setVisibility(View.VISIBLE);
            r_stk_judge_two.setVisibility(View.VISIBLE);
        } else if (status == STKContract.STKShowStatus.STK_VOD_HISTORY) {
            // History mode hides the history button itself and shows only the list, the close
            // button and the list title.
            r_historys.setVisibility(View.VISIBLE);
            iv_leftbotton.setVisibility(GONE);
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title));
        }
    }


    /**
     * 设置选择题数据
     *
     * @param stkSelector
     */
    private void setSelectorData(STKContract.STKShowStatus stkSelector) {
        // Stored before the list is rebuilt, because the adapter's convert reads this field on
        // every bind.
        this.stkSelector = stkSelector;
        selectorOptionList.clear();
        // With no current question the list is left empty, and no adapter or layout change
        // happens.
        if (practice == null) {
            return;
        }
        if (stkSelector == STKContract.STKShowStatus.STK_SELECTOR_O || stkSelector == STKContract.STKShowStatus.STK_SELECTOR_M
                || stkSelector == STKContract.STKShowStatus.STK_SELECTOR_O_INFOEND || stkSelector == STKContract.STKShowStatus.STK_SELECTOR_M_INFOEND) {
            if (practice != null && practice.getOptions() != null) {
                // The slide-in layout animation and a zero change duration are set on every
                // rebuild. A zero change duration makes selection redraws from
                // notifyDataSetChanged appear without a cross-fade.
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context,
                        R.anim.layout_animation_right_comming);
                RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
                itemAnimator.setChangeDuration(0);
                itemAnimator.setMoveDuration(100);
                rv_stk_selector.setItemAnimator(itemAnimator);
                rv_stk_selector.setLayoutAnimation(controller);
                for (VodSTKEntity.Option option : practice.getOptions()) {
                    if (stkSelector == STKContract.STKShowStatus.STK_SELECTOR_O_INFOEND || stkSelector == STKContract.STKShowStatus.STK_SELECTOR_M_INFOEND) {
                        //统计模式需要设置值
                        if (practiceStatisInfo != null && practiceStatisInfo.getOptionsInfo() != null) {
                            // In statistics mode each option's count is looked up under its index
                            // as a string, for example index 2 reads key "2". The count is then
                            // written onto the option object before it is wrapped.
                            option.setNumPerson((Integer) practiceStatisInfo.getOptionsInfo().get(option.getIndex() + ""));
                        }
                    }
                    VodSelectorOptionEntity optionEntity = new VodSelectorOptionEntity(option);
                    selectorOptionList.add(optionEntity);
                }
            }
        }

        // The adapter is created once over selectorOptionList. Later calls only notify it, because
        // the same list object has been refilled in place.
        if (selectorAdapter == null) {

            selectorAdapter = new CommonAdapter<VodSelectorOptionEntity>(AppContext.getApplication(), selectorOptionList, R.layout.lv_stk_selector_item) {
                @Override
                public void convert(ViewHolder holder, VodSelectorOptionEntity optionEntity, int position) {
                    // Answering modes show only the option letter from indexTranslate and hide the
                    // percentage. Selected rows get the highlight background and white text, and
                    // unselected rows get the normal background and black text.
                    if (STKViewVod.this.stkSelector == STKContract.STKShowStatus.STK_SELECTOR_O || STKViewVod.this.stkSelector == STKContract.STKShowStatus.STK_SELECTOR_M) {
                        if (optionEntity.getOption() == null) {
                            return;
                        }
                        ((TextView) holder.getView(R.id.tv_stk_question_one)).setText(STKCoreHelper.getInstance().indexTranslate(optionEntity.getOption().getIndex()));
                        holder.getView(R.id.tv_skt_tj_one).setVisibility(View.GONE);
                        if (optionEntity.selected == true) {
                            holder.getView(R.id.r_stk_select_one).setBackgroundResource(R.drawable.lv_stk_bt_select);
                            ((TextView) holder.getView(R.id.tv_skt_tj_one)).setTextColor(getResources().getColor(R.color.cl_ffffff));
                            ((TextView) holder.getView(R.id.tv_stk_question_one)).setTextColor(getResources().getColor(R.color.cl_ffffff));
                        } else {
                            holder.getView(R.id.r_stk_select_one).setBackgroundResource(R.drawable.lv_stk_bt_normal);
                            ((TextView) holder.getView(R.id.tv_skt_tj_one)).setTextColor(getResources().getColor(R.color.cl_000000));
                            ((TextView) holder.getView(R.id.tv_stk_question_one)).setTextColor(getResources().getColor(R.color.cl_000000));
                        }
                    } else if (STKViewVod.this.stkSelector == STKContract.STKShowStatus.STK_SELECTOR_O_INFOEND || STKViewVod.this.stkSelector == STKContract.STKShowStatus.STK_SELECTOR_M_INFOEND) {
                        // Statistics modes show the percentage of answerNum that picked this
                        // option. They highlight the options flagged correct, regardless of what
                        // the user chose.
                        holder.getView(R.id.tv_skt_tj_one).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.tv_stk_question_one)).setText(STKCoreHelper.getInstance().indexTranslate(optionEntity.getOption().getIndex()));
                        if (answerNum > 0) {
                            ((TextView) holder.getView(R.id.tv_skt_tj_one)).setText(formatNum(optionEntity.getOption().getNumPerson() / answerNum * 100) + "%选择");//格式化
                        } else {
                            ((TextView) holder.getView(R.id.tv_skt_tj_one)).setText("0%选择");//格式化
                        }
                        if (1 == optionEntity.getOption().getIsCorrect()) {
                            holder.getView(R.id.r_stk_select_one).setBackgroundResource(R.drawable.lv_stk_bt_select);
                            ((TextView) holder.getView(R.id.tv_skt_tj_one)).setTextColor(getResources().getColor(R.color.cl_ffffff));
                            ((TextView) holder.getView(R.id.tv_stk_question_one)).setTextColor(getResources().getColor(R.color.cl_ffffff));
                        } else {
                            holder.getView(R.id.r_stk_select_one).setBackgroundResource(R.drawable.lv_stk_bt_normal);
                            ((TextView) holder.getView(R.id.tv_skt_tj_one)).setTextColor(getResources().getColor(R.color.cl_000000));
                            ((TextView) holder.getView(R.id.tv_stk_question_one)).setTextColor(getResources().getColor(R.color.cl_000000));
                        }
                    }

                }
            };
            // Taps only act while the question is open. After a submission returns, stkstatus is
            // STK_END_ANSWER and taps are ignored.
            selectorAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup viewGroup, View view, Object o, int pos) {
                    // 点击事件
                    if (stkstatus == STKContract.STKSTATUS.STK_PUBLISH) {
                        // A single-choice tap submits at once. Tapping an option that is already
                        // selected does nothing beyond clearing the two answer lists.
                        if (voteType == 1) {
                            //单选题点击事件

                            selectorOption.clear();
                            optionsList.clear();
                            if (selectorOptionList.get(pos).selected == false) {
                                // 该item是可点击状态 未选中
                                if (!UserSession.isLogin()) {
                                    // 未登录
                                    LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");

                                    return;
                                }
                                if (!LivingUtils.hasNetWorkConection(AppContext.getApplication())) {
                                    ToastUtils.showToast("请检查网络");
                                    return;
                                }

                                // Clears every other selection so that only the tapped row is
                                // marked. The row is redrawn before the request goes out.
                                if (practice != null && practice.getOptions() != null) {
                                    for (VodSelectorOptionEntity entity : selectorOptionList) {
                                        entity.selected = false;
                                    }
                                }
                                selectorOptionList.get(pos).selected = true;
                                for (VodSelectorOptionEntity entity : selectorOptionList) {
                                    optionsList.add(entity.getOption().getIndex());
                                    if (entity.getOption().getIsCorrect() == 1) {
                                        selectorOption.add(entity.getOption().getIndex());
                                    }
                                }
                                selectorAdapter.notifyDataSetChanged();
                                STKCoreHelper.getInstance().stkVodOneChooseAnswer(pos, practice);
                                showLoadingDialog();
                                // The callback removes the overlay before drawing statistics.
                                // resetSTKUI, reached through practicStatis, would also remove it.
                                STKCoreHelper.getInstance().vodPracticeSubmitInfo(LVDataTransfer.getInstance().getLvData().vodccLiveId, practice.getId(), 1, selectorOption, optionsList, new STKContract.STKVodDataPostCallBack() {
                                    @Override
                                    public void backVodSTKInfo(VodSTKInfoEntity vodSTKInfoEntity) {
                                        dismissLoadingDialog();
                                        practicStatis(vodSTKInfoEntity);
                                    }

                                    @Override
                                    public void backVodSTKErro() {
                                        dismissLoadingDialog();
                                    }
                                });

                            }

                        } else if (voteType == 2) {
                            //多选题点击事件

                            if (selectorOptionList.get(pos).selected == true) {
                                selectorOptionList.get(pos).selected = false;
                            } else {
                                selectorOptionList.get(pos).selected = true;
                            }

                            selectorAdapter.notifyDataSetChanged();
                        }
                    }


                }

                @Override
                public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int pos) {
                    return false;
                }
            });
            // The layout animation is scheduled only on the first attachment. Later rebuilds rely
            // on the animation controller set earlier in this method.
            rv_stk_selector.setAdapter(selectorAdapter);
            rv_stk_selector.scheduleLayoutAnimation();
        } else {
            selectorAdapter.notifyDataSetChanged();
        }

        // Called last, so the selector list is made visible after its data is ready. It also sets
        // the title and the margins for this mode.
        resetSTKUI(stkSelector);

    }

    /**
     * 展示回放的随堂测列表
     */
    public void onPracticeShowHistory(List<VodSTKEntity.Practice> vodSTKEntities, STKContract.STKVodItemClickListener stkItemClickListener) {
        // Keeps the list and the listener in fields, because history-row taps and linkSTKItem read
        // them later.
        stkVodSTKEntity = vodSTKEntities;
        stkVodItemClickListener = stkItemClickListener;
        ViewUtils.fadeIn(parenView, 0);
        resetSTKUI(STKContract.STKShowStatus.STK_VOD_HISTORY);
        resetVodSTKData();
    }

    /**
     * Whole values are printed without decimals, for example 50.0 becomes "50". Other values keep
     * one decimal using DecimalFormat's default rounding, for example 66.666 becomes "66.7".
     */
    private String formatNum(float num) {
        // Compares the value truncated to long with the value itself, both widened to double, to
        // test whether the percentage has no fractional part.
        if (0.0 + (long) num == 0.0 + num) {
            return "" + (int) num;
        } else {
            return new DecimalFormat("#.0").format(num) + "";
        }
    }

    List<VodSTKEntity.Practice> stkVodSTKEntity;
    CommonAdapter<VodSTKEntity.Practice> vodSTKEntityCommonAdapter;
    STKContract.STKVodItemClickListener stkVodItemClickListener;

    /**
     * A null or empty list returns before any adapter is created. Otherwise the adapter is built
     * on the first call and only notified on later calls.
     */
    private void resetVodSTKData() {
        if (stkVodSTKEntity == null) {
            return;
        }
        if (stkVodSTKEntity.size() == 0) {
            return;
        }
        if (vodSTKEntityCommonAdapter == null) {
            vodSTKEntityCommonAdapter = new CommonAdapter<VodSTKEntity.Practice>(AppContext.getApplication(), stkVodSTKEntity, R.layout.item_vod_stk) {
                @Override
                public void convert(ViewHolder holder, VodSTKEntity.Practice vodSTKEntity, final int position) {
                    ((TextView) holder.getView(R.id.v_stkvod_round)).setText(position + 1 + "");
                    ((TextView) holder.getView(R.id.tv_time)).setText(TimeUtils.getTime(new Long(vodSTKEntity.getTime()).intValue()));

                    // The label follows the question shape: type 1 with two options is a judge
                    // question, type 1 with more than two is single-choice, and type 2 is
                    // multi-choice.
                    if (vodSTKEntity.getOptions() != null) {
                        //判断
                        if (vodSTKEntity.getType() == 1 && vodSTKEntity.getOptions().size() == 2) {
                            ((TextView) holder.getView(R.id.tv_stkvod)).setText("判断题");

                            //单选
                        } else if (vodSTKEntity.getType() == 1 && vodSTKEntity.getOptions().size() > 2) {
                            ((TextView) holder.getView(R.id.tv_stkvod)).setText("单选题");
                        }
                        //多选
                        if (vodSTKEntity.getType() == 2) {
                            ((TextView) holder.getView(R.id.tv_stkvod)).setText("多选题");
                        }
                    }

                    // The connecting line is hidden under the last row, and under the only row
                    // when the list has one item, so it only joins consecutive rounds.
                    if (stkVodSTKEntity.size() > 1) {
                        if (position == stkVodSTKEntity.size() - 1) {
                            // Logs the row position, the list size and the caller's line number
                            // taken from the current stack trace.
                            LoggerHelper.e("convert>>position:位置：" + position + ">>stkVodSTKEntity：" + stkVodSTKEntity.size(), "", false, "回放随堂考>>行数:" + (Thread.currentThread().getStackTrace()[2].getLineNumber()));
                            holder.getView(R.id.v_stkvod_line).setVisibility(INVISIBLE);
                        } else {
                            holder.getView(R.id.v_stkvod_line).setVisibility(VISIBLE);
                        }
                    } else {
                        holder.getView(R.id.v_stkvod_line).setVisibility(INVISIBLE);
                    }
                }
            };
            vodSTKEntityCommonAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup viewGroup, View view, Object o, int i) {
                    // Rows whose question has no options list do nothing. Other rows publish the
                    // question in the panel first and then notify the listener.
                    if (stkVodSTKEntity.get(i).getOptions() != null) {
                        practicePublish(stkVodSTKEntity.get(i));
                        if (stkVodItemClickListener != null) {
                            stkVodItemClickListener.stkItemClick(stkVodSTKEntity.get(i));
                        }
                    }

                }

                @Override
                public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int i) {
                    return false;
                }
            });
            r_historys.setAdapter(vodSTKEntityCommonAdapter);
            r_historys.scheduleLayoutAnimation();
        } else {
            vodSTKEntityCommonAdapter.notifyDataSetChanged();
        }
        r_historys.setVisibility(VISIBLE);
    }


    /**
     * 发布题目
     *
     * @param practiceInfo 要发布的题目
     */
    public void practicePublish(VodSTKEntity.Practice practiceInfo) {
        // Passes the start-of-quiz prompt texts to STKCoreHelper's landscape check before the
        // question is validated.
        STKCoreHelper.getInstance().checkLandScreen(context, "老师开始随堂考测验啦！", "做测验需要回到竖屏模式哦", "取消", "做测验");
        if (practiceInfo != null && practiceInfo.getOptions() != null) {
            LoggerHelper.e("onPracticePublish>>[practiceInfo]>>选项个数：" + practiceInfo.getOptions().size(), "", false, "直播STKView>>行数:" + (Thread.currentThread().getStackTrace()[2].getLineNumber()));
            // A question with zero options is ignored and the current state is kept. A null
            // options list is ignored in the same way.
            if (practiceInfo.getOptions().size() == 0) {
                return;
            }
        } else {
            return;
        }
        // From here on the new question replaces the old one. The status opens for answering, both
        // answer lists are emptied and the judge tags are cleared before practice is reassigned.
        stkstatus = STKContract.STKSTATUS.STK_PUBLISH;
        selectorOption.clear();
        optionsList.clear();
        resetData(stkstatus);
        practice = practiceInfo;
        voteCount = practiceInfo.getOptions().size();
        voteType = practiceInfo.getType();
        // Type 1 with two options shows the judge buttons directly. Other type 1 questions and all
        // type 2 questions go through setSelectorData, which rebuilds the option rows. Any other
        // type leaves the layout unchanged.
        if (voteType == 1) {
            //判断
            if (practiceInfo.getOptions() != null) {
                if (practiceInfo.getOptions().size() == 2) {
                    resetSTKUI(STKContract.STKShowStatus.STK_JUDGE);

                } else {
                    //单选
                    setSelectorData(STKContract.STKShowStatus.STK_SELECTOR_O);
                }
            }
        } else if (voteType == 2) {
            //多选
            setSelectorData(STKContract.STKShowStatus.STK_SELECTOR_M);
        }
    }

    /**
     * 发布出题时间与播放时间相同的随堂考
     *
     * @param time 播放时间
     */
    public void linkSTKItem(int time) {
        // Publishes each history item whose time equals the given play time exactly, so time must
        // use the same unit as the items. If several items match, each is published in turn and
        // the last one stays on screen.
        if (null != stkVodSTKEntity) {
            for (VodSTKEntity.Practice item : stkVodSTKEntity) {
                if (item.getTime() == time) {
                    practicePublish(item);
                    LoggerHelper.e("linkSTKItem>>[currentPos]>>随堂考自动", "", false, "直播STKViewVod>>行数:" + (Thread.currentThread().getStackTrace()[2].getLineNumber()));
                }
            }
        }

    }


    /**
     * Shows the overlay and spinner while a submission is in flight. Each callback path, success
     * or error, hides them again.
     */
    public void showLoadingDialog() {
        r_progress.setVisibility(VISIBLE);
        pro.setVisibility(VISIBLE);
    }

    public void dismissLoadingDialog() {
        r_progress.setVisibility(GONE);
        pro.setVisibility(GONE);
    }


}
