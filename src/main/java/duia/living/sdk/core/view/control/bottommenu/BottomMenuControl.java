/*
 * A LinearLayout that inflates a bottom bar with a chat input, emoji and send buttons, a left
 * icon, two right icons and an expandable button, then fills the right side from a comma-separated
 * function string. initMenu splits and filters that string, and addFunctionMenu decides which
 * function each icon shows and which ones go into the expandable button. Each decision is stored
 * on the view as a keyed function tag plus an unkeyed show/hide tag. Clicks from every icon end in
 * compareDrawable, which maps the icon or tag to a numeric code for the pop callback or, for mic
 * entries, the mic callback. Mic changes swap icons in place, and a share guide spins the view
 * holding share and spins it back after 30 seconds.
 */
package duia.living.sdk.core.view.control.bottommenu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;

import duia.living.sdk.R;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.helper.common.livingSharePreHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.menu.AllAngleExpandableButton;
import duia.living.sdk.core.menu.ButtonData;
import duia.living.sdk.core.menu.ButtonEventListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Registered as click listener for the five fixed icons in build; the expandable button reports
 * through its own ButtonEventListener instead.
 */
public class BottomMenuControl extends LinearLayout implements ActivityCallbacks.ClickListener {



    /**
     * Function names used both as entries of the action string and as keyed tag values;
     * setFuntionIcon, setAction, replaceMicIcon and compareDrawable all compare against these
     * fields, so changing one changes matching everywhere.
     */
    public String HANDSUP = "handsup";

    public String MICING = "micing";

    private ImageView mIv_left_menu;

    private ImageView mIv_right_menu;

    private ImageView mIv_best_right_menu;

    private AllAngleExpandableButton mAllExpandButton;

    /**
     * Key for the function-name tag on each icon, kept apart from the unkeyed tag that
     * setViewState writes as show or hide, so both live on the same view without clashing.
     */
    public int VIEW_FUNTION_TAG = R.id.bottom_function;

    /**
     * Tag value given to a view when a share spin finishes; compareDrawable maps it to code 19.
     */
    public String VIEW_FUNTION_SHARE_PYQ = "sharepyq";


    private EditText mEv_input_chat;

    private ImageView iv_right_upemoji;//表情按钮

    private ImageView iv_right_upsend;//发送消息按钮

    /**
     * Shown or hidden by addFunctionMenu together with the right icons, and set gone when no
     * function remains or, outside the consult/datum scheme, when only one remains.
     */
    private FrameLayout mF_morefunction;


    private Context mContext;

    /**
     * Kept in step by onExpand and onCollapse; startRotation collapses an open menu before
     * spinning it, and replaceMicIcon calls startRotateAnimator only while this is true.
     */
    private boolean mIsExpand;

    /**
     * Functions left after initMenu filters actionMenu; rebuilt on every initMenu and read by
     * startRotation to find which view holds share.
     */
    private List<String> mFuntionList;
    /**
     * Raw comma-separated function string; it starts as share unless action 131072 is present, and
     * setActionData replaces it with any non-empty string.
     */
    String actionMenu = LVDataTransfer.getInstance().getLvData().containAction(131072)?
            "":"share";

    /**
     * Defaults to 0, which matches none of the three types, so showDownInput may show the
     * expandable button until a share spin on that button records SHARE.
     */
    private int CURRENT_ANIM_TYPE;//当前旋转的类型

    /**
     * Types for startRotationAnim: SHARE turns share into its sharepyq form, RECOVER turns it back
     * in place, and MENURECOVER hides the top icon again and returns the expandable button.
     */
    public static int SHARE = 1;
    public static int RECOVER = 2;
    private static int MENURECOVER = 3;


    /**
     * Upper bound on share guides, compared with the count kept by livingSharePreHelper; with the
     * default 0, any stored count of zero or more blocks every SHARE spin until setRotationCount
     * raises it.
     */
    public int ROTATION_SUM_COUNT;

    public void setRotationCount(int ROTATION_SUM_COUNT) {
        this.ROTATION_SUM_COUNT = ROTATION_SUM_COUNT;
    }


    /**
     * Finds the view that currently holds share, using the same layout rules as addFunctionMenu,
     * and spins it. Nothing happens unless action 1 or 4 is present and share survived filtering.
     * In the consult/datum scheme the right icon is taken, so share is the top icon when it is the
     * only function and sits in the expandable button otherwise. Without that scheme share is the
     * right icon when it comes first, in the expandable button when there are more than two
     * functions, and the top icon when there are exactly two.
     */
    public void startRotation(int type) {

        // Once the delayed recover has run, isRotation stays true and later SHARE requests return
        // here; RECOVER still passes.
        if(isRotation && type == SHARE) return;

        if (LVDataTransfer.getInstance().getLvData().containAction(1)
                || LVDataTransfer.getInstance().getLvData().containAction(4)) {
            if (mFuntionList != null && mFuntionList.size() > 0) {
                if (mFuntionList.contains("share")) {
                    if (((actionMenu.contains("consult") && LVDataTransfer.getInstance().getLvData().containAction(2048))
                            || actionMenu.contains("datum"))
                            && !LVDataTransfer.getInstance().getLvData().containAction(512)) {
                        // More than one function means share went into the expandable button, so
                        // the button itself spins for SHARE, and on the way back the top icon
                        // spins with MENURECOVER to hand its place back to the button.
                        if(mFuntionList.size()>1){
                            if (mIsExpand) mAllExpandButton.collapse();
                            if (type == SHARE) {
                                mIv_best_right_menu.setVisibility(View.GONE);//把分享靠顶部的图标隐藏，旋转到展开菜单里面
                                mIv_best_right_menu.setImageDrawable(null);//并且把图标设置为空
                                startRotationAnim(mAllExpandButton, type);
                            }else{
                                startRotationAnim(mIv_best_right_menu, MENURECOVER);
                            }
                        }else{
                            //直接旋转最顶部的图标
                            startRotationAnim(mIv_best_right_menu, type);
                        }
                    } else {
                        // Outside the consult/datum scheme the first function owns the right icon
                        // (setAction at index 0), so a leading share spins that icon alone.
                        if (mFuntionList.get(0).equalsIgnoreCase("share")) {
                            //直接旋转第一个图标
                            startRotationAnim(mIv_right_menu, type);
                        } else {
                            // With more than two functions, entries from index 1 live in the
                            // expandable button; with exactly two, the second one is the top icon.
                            if (mFuntionList.size() > 2) {
                                if (mIsExpand) mAllExpandButton.collapse();
                                if (type == SHARE) {
                                    mIv_best_right_menu.setVisibility(View.GONE);//把分享靠顶部的图标隐藏，旋转到展开菜单里面
                                    mIv_best_right_menu.setImageDrawable(null);
                                    startRotationAnim(mAllExpandButton, type);
                                } else {
                                    startRotationAnim(mIv_best_right_menu, MENURECOVER);
                                }
                            } else {
                                //直接旋转最顶部的图标
                                startRotationAnim(mIv_best_right_menu, type);
                            }
                        }

                    }
                }

            }

        }

    }

    /**
     * Set only inside the delayed recover callback, not when the first SHARE spin starts, so each
     * SHARE spin before that callback runs schedules its own delayed recover.
     */
    boolean isRotation;

    /**
     * Handle of the most recently scheduled 30-second recover, replaced on each scheduling and
     * disposed in onDetachedFromWindow.
     */
    private Disposable mRecoverDisposable;

    /**
     * Spins mView once around its Y axis over 800 ms, then swaps icons and tags according to type
     * and the kind of view. A SHARE spin first checks the stored guide count against
     * ROTATION_SUM_COUNT, raises that count, and while isRotation is false schedules
     * startRotation(RECOVER) 30 seconds later. Example: with a cap of 3 and a stored count of 2
     * the spin runs and the count becomes 3, so the next SHARE request returns at once.
     */
    private void startRotationAnim(final View mView, final int type) {

        if (livingSharePreHelper.getShowShareGuideCount() >= ROTATION_SUM_COUNT && type == SHARE) return;
        if(type == SHARE) {
            if(!isRotation) {
                BindingClickHelper.runDelayed(TimeUnit.SECONDS, 30, new BindingClickHelper.DisposableCallback() {
                    @Override
                    public void getDisposable(Disposable disposable) {
                        mRecoverDisposable = disposable;
                    }
                }, new ActivityCallbacks.DelayListener() {
                    @Override
                    public void onDelay(Long aLong) {
                        startRotation(RECOVER);
                        isRotation = true;
                    }
                });
            }
          // The stored count grows on every SHARE spin that passes the cap check, whether or not a
          // recover was scheduled this time.
          livingSharePreHelper.setShowShareGuideCount(livingSharePreHelper.getShowShareGuideCount()+1);
        }
        // Stored per instance, and a share spin is recorded only when it replaces the expandable
        // button. showDownInput reads it to keep the expandable button hidden while share has replaced it.
        if (mView == mAllExpandButton || type != SHARE) CURRENT_ANIM_TYPE = type;
        // Turning from 0 to 360 degrees ends at the starting angle, so only the icon swapped in at
        // the end changes what the user sees.
        ObjectAnimator mRotationAnimator = ObjectAnimator.ofFloat(mView, "rotationY", 0, 360F);
        mRotationAnimator.setDuration(800);
        mRotationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mRotationAnimator.start();
        mRotationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The expandable button cannot show a single icon, so for SHARE it is hidden and
                // the top icon takes its place with the sharepyq icon and tag; any other type puts
                // the button back and hides the top icon.
                if (mView instanceof AllAngleExpandableButton) {
                    if (type == SHARE) {
                        setViewState(mView,View.GONE);
                        setViewState(mIv_best_right_menu, View.VISIBLE);
                        mIv_best_right_menu.setImageResource(R.drawable.lv_icon_living_menu_sharepyq);
                        mIv_best_right_menu.setTag(VIEW_FUNTION_TAG, VIEW_FUNTION_SHARE_PYQ);
                    } else {
                        setViewState(mView,View.VISIBLE);
                        setViewState(mIv_best_right_menu, View.GONE);
                    }
                } else if (mView instanceof ImageView) {
                    // Image views change icon in place: SHARE installs sharepyq, MENURECOVER hides
                    // this icon and returns the expandable button, and any other type restores the
                    // plain share icon and tag.
                    if (type == SHARE) {
                        ((ImageView) mView).setImageResource(R.drawable.lv_icon_living_menu_sharepyq);
                        mView.setTag(VIEW_FUNTION_TAG, VIEW_FUNTION_SHARE_PYQ);
                    }else if(type == MENURECOVER){
                        setViewState(mView, View.GONE);
                        setViewState(mAllExpandButton, View.VISIBLE);
                    } else {
                        ((ImageView) mView).setImageResource(R.drawable.lv_icon_living_menu_share);
                        mView.setTag(VIEW_FUNTION_TAG, "share");
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending recover so startRotation is not reached after the view leaves the
        // window.
        if (mRecoverDisposable != null && !mRecoverDisposable.isDisposed()) mRecoverDisposable.dispose();
    }

    /**
     * Receives mic codes from compareDrawable: 18 for the micing entry, 12 for handsup and 17 for
     * communication.
     */
    public interface onMicCallBack {
        void onUpMic(int courseEventType);
    }


    public ImageView getIv_right_upemoji() {
        return iv_right_upemoji;
    }



    public EditText getmEv_input_chat() {
        return mEv_input_chat;
    }


    /**
     * Every constructor keeps the context for drawable lookups and runs build, so the layout and
     * default menu exist as soon as the view is created.
     */
    public BottomMenuControl(Context context) {
        super(context);
        this.mContext = context;
        build();
    }

    public BottomMenuControl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        build();
    }

    public BottomMenuControl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        build();
    }


    /**
     * Inflates the layout into this view, binds the five fixed icons to onClick, then runs
     * initMenu with the default actionMenu.
     */
    private void build() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lv_layout_bottom_menu, this);

        iv_right_upemoji = (ImageView) view.findViewById(R.id.iv_right_upemoji);

        mIv_left_menu = (ImageView) view.findViewById(R.id.iv_left_menu);

        mIv_right_menu = (ImageView) view.findViewById(R.id.iv_right_menu);

        mIv_best_right_menu = (ImageView) view.findViewById(R.id.iv_best_right_menu);

        mEv_input_chat = (EditText) view.findViewById(R.id.ev_input_chat);

        iv_right_upsend = (ImageView) view.findViewById(R.id.iv_right_upsend);


        // Looked up on this rather than on view; inflate with a root returns that root, so both
        // find the same child.
        mAllExpandButton = (AllAngleExpandableButton) findViewById(R.id.living_function_menu);

        mF_morefunction = (FrameLayout) view.findViewById(R.id.f_morefunction);


        BindingClickHelper.bindClickDefault(mIv_left_menu, this);
        BindingClickHelper.bindClickDefault(mIv_right_menu, this);
        BindingClickHelper.bindClickDefault(mIv_best_right_menu, this);
        BindingClickHelper.bindClickDefault(iv_right_upemoji, this);
        BindingClickHelper.bindClickDefault(iv_right_upsend, this);

        initMenu();

    }

    /**
     * 设置举手状态icon
     */

    public void setMicHandsup() {


        // Two passes so that either earlier state, communication or micing, ends as handsup; each
        // pass changes at most one expandable-button entry but checks both right icons.
        replaceMicIcon(R.drawable.lv_icon_living_menu_communication, R.drawable.lv_icon_living_menu_handsup, "communication", HANDSUP);

        replaceMicIcon(R.drawable.lv_icon_living_menu_micing, R.drawable.lv_icon_living_menu_handsup, MICING, HANDSUP);


    }

    /**
     * 设置正在上麦或者即将上麦状态icon
     */

    public void setMicINGIcon() {
        //设置上麦icon
        replaceMicIcon(R.drawable.lv_icon_living_menu_handsup, R.drawable.lv_icon_living_menu_micing, HANDSUP, MICING);

        // Second pass catches the communication state, so either handsup or communication ends as
        // micing.
        replaceMicIcon(R.drawable.lv_icon_living_menu_communication, R.drawable.lv_icon_living_menu_micing, "communication", MICING);

    }


    /**
     * Restores the communication icon from whichever of micing or handsup is showing, in two
     * passes like the other mic setters.
     */
    public void setMicDownIcon() {

        //设置下麦图标
        replaceMicIcon(R.drawable.lv_icon_living_menu_micing, R.drawable.lv_icon_living_menu_communication, MICING, "communication");

        replaceMicIcon(R.drawable.lv_icon_living_menu_handsup,R.drawable.lv_icon_living_menu_communication,HANDSUP,"communication");

    }

   /**
    * A non-empty string replaces actionMenu and rebuilds the whole menu; null or empty hides the
    * top icon, the expandable button and the right icon through setViewState, leaving the left
    * icon and actionMenu unchanged.
    */
   public void setActionData(String data){
        Log.e("底部功能菜单" ,"initMenu: 接口返回 " + data);
       if(!TextUtils.isEmpty(data)){
           actionMenu = new String(data);
           initMenu();
       }else{
            setViewState(mIv_best_right_menu,View.GONE);
            setViewState(mAllExpandButton,View.GONE);
            setViewState(mIv_right_menu,View.GONE);
       }

   }

    /**
     * Rebuilds mFuntionList from actionMenu, sets the left icon, lets addFunctionMenu fill the
     * right icons and the expandable button, then hands the collected entries to the button.
     * Example: with quiz allowed, no action 131072 and no consult or datum, share,quiz,outline
     * keeps all three; share becomes the right icon and the button gets menu_open, outline, quiz
     * in that order.
     */
    private void initMenu() {
        // LinkedHashMap keeps insertion order, so menu_open comes first and the functions follow
        // in reverse list order; entries are keyed by name, so a repeated function appears once.
        Map<String, Integer> mDatas = new LinkedHashMap<>();

         mFuntionList = new ArrayList<>(Arrays.asList(actionMenu.split(",")));

        List<ButtonData> buttonDatas = new ArrayList<>();

        //去掉无用的功能
        List<String> deleteList = new ArrayList<>();

        // Names removed before layout: course and score are handled by the left icon, and consult
        // and datum by the right icon in addFunctionMenu, all read from the raw actionMenu.
        deleteList.add("courseClose");
        deleteList.add("gradeClose");
        deleteList.add("gift");
        deleteList.add("score");
        deleteList.add("course");
        deleteList.add("grade");

        deleteList.add("consult");
        deleteList.add("datum");

        // quiz is kept only when the data bean allows it.
        if(!LVDataTransfer.getInstance().getDataBean().isShowQuiz) {
            deleteList.add("quiz");
        }

        // With action 131072 share is dropped here, which also leaves startRotation nothing to
        // spin.
        if(LVDataTransfer.getInstance().getLvData().containAction(131072)) {
            deleteList.add("share");
        }
        mFuntionList.removeAll(deleteList);



        Log.e("底部功能菜单" ,"initMenu:去除无用的功能后的功能 " + mFuntionList.toString());



        //可根据传入的actionMenu 动态去设置

        if (actionMenu.contains("course")) {
            // contains is a substring test on the raw actionMenu, so course and score still choose
            // the left icon after being removed from the list; course wins when both appear.
            setViewState(mIv_left_menu,View.VISIBLE);
            mIv_left_menu.setTag(VIEW_FUNTION_TAG, "course");
            mIv_left_menu.setImageResource(R.drawable.lv_icon_living_menu_course);
        } else if (actionMenu.contains("score")) {
            setViewState(mIv_left_menu,View.VISIBLE);
            mIv_left_menu.setTag(VIEW_FUNTION_TAG, "score");
            mIv_left_menu.setImageResource(R.drawable.lv_icon_living_menu_grade);
        } else {
            setViewState(mIv_left_menu,View.GONE);
        }

        addFunctionMenu(mDatas, mFuntionList);


        // Names that setFuntionIcon does not recognise never reach mDatas, so the button can hold
        // fewer entries than the list.
        for (Map.Entry<String, Integer> entry : mDatas.entrySet()) {
            buttonDatas.add(ButtonData.buildIconButton(mContext, entry.getValue(), entry.getKey()));
        }

        mAllExpandButton.setButtonDatas(buttonDatas);
        // onButtonClicked reads the entry at the clicked index from the list built in this call
        // and resolves it through compareDrawable, passing the empty string when the entry has no
        // function name.
        mAllExpandButton.setButtonEventListener(new ButtonEventListener() {
            @Override
            public void onButtonClicked(int index) {
                //处理点击事件

                compareDrawable(buttonDatas.get(index).getIcon(), TextUtils.isEmpty(buttonDatas.get(index).getStrFuction()) ? "" : buttonDatas.get(index).getStrFuction());
            }

            @Override
            public void onExpand() {

                // Before the menu opens, mic entries follow LivingConstant.MIC_CURRENT_TYPE: 20
                // selects communication, 22 handsup and 21 micing; any other value leaves the
                // icons as they are.
                if (LivingConstant.MIC_CURRENT_TYPE == 20) {
                    setMicDownIcon();
                } else if (LivingConstant.MIC_CURRENT_TYPE == 22) {
                    setMicHandsup();
                } else if (LivingConstant.MIC_CURRENT_TYPE == 21) {
                    setMicINGIcon();
                }
                mIsExpand = true;


            }

            @Override
            public void onCollapse() {
                mIsExpand = false;
            }
        });
    }

    /**
     * Swaps one mic state for another in three places: the first expandable-button entry whose
     * icon matches oldIcon or whose name matches oldFuntion, then the right icon and the top icon,
     * each tested by drawable or keyed tag. Views in another state are left alone; while expanded,
     * startRotateAnimator is called whether or not an entry matched.
     */
    private void replaceMicIcon(int oldIcon, int newIcon, String oldFuntion, String newFuntion) {

        List<ButtonData> newData = mAllExpandButton.getButtonDatas();

        if (newData != null && newData.size() > 0) {

            for (int i = 0; i < newData.size(); i++) {
                // Compares ConstantState rather than the Drawable objects, because each
                // getDrawable call returns a new Drawable; the name check covers entries whose
                // icon does not match.
                if (newData.get(i).getIcon().getConstantState().equals(ContextCompat.getDrawable(mContext, oldIcon).getConstantState()) || newData.get(i).getStrFuction().equals(oldFuntion)) {

                    newData.get(i).setIcon(ContextCompat.getDrawable(mContext, newIcon));
                    newData.get(i).setStrFuction(newFuntion);

                    // Only the first match is replaced, so a second entry in the old state keeps
                    // it.
                    break;
                }

            }
            if (mIsExpand){
                mAllExpandButton.startRotateAnimator(true);
            }

        }

        if (isDrawableFuntion(mIv_right_menu.getDrawable(), oldIcon) || (mIv_right_menu.getTag(VIEW_FUNTION_TAG) != null && mIv_right_menu.getTag(VIEW_FUNTION_TAG).toString().equals(oldFuntion))) {
            mIv_right_menu.setImageDrawable(ContextCompat.getDrawable(mContext, newIcon));
            mIv_right_menu.setTag(VIEW_FUNTION_TAG, newFuntion);
        }

        if (isDrawableFuntion(mIv_best_right_menu.getDrawable(), oldIcon) || (mIv_best_right_menu.getTag(VIEW_FUNTION_TAG) != null && mIv_best_right_menu.getTag(VIEW_FUNTION_TAG).toString().equals(oldFuntion))) {
            mIv_best_right_menu.setImageDrawable(ContextCompat.getDrawable(mContext, newIcon));
            mIv_best_right_menu.setTag(VIEW_FUNTION_TAG, newFuntion);
        }

    }

    /**
     * Lays out the right side in one of two schemes. When consult (with action 2048) or datum is
     * offered and action 512 is absent, the right icon shows consult or datum, and the filtered
     * list goes to the top icon if it has one entry or entirely into the expandable button if it
     * has more. Otherwise the right icon takes the first function, the top icon takes the second
     * when there are exactly two, and entries from index 1 go into the button when there are more
     * than two.
     */
    private void addFunctionMenu(Map<String, Integer> mDatas, List<String> mFuntionList) {


        //如果服务器传的有课程咨询 并且 登录信息中有课程咨讯的功能
        if (((actionMenu.contains("consult") && LVDataTransfer.getInstance().getLvData().containAction(2048))
                || actionMenu.contains("datum"))
                && !LVDataTransfer.getInstance().getLvData().containAction(512)) {

            setViewState(mIv_right_menu,View.VISIBLE);

            // consult takes precedence over datum when both appear in actionMenu.
            if (actionMenu.contains("consult")){
                mIv_right_menu.setImageResource(R.drawable.lv_icon_living_menu_consult);
                mIv_right_menu.setTag(VIEW_FUNTION_TAG, "consult");
            }else{
                mIv_right_menu.setImageResource(R.drawable.dialog_new_comming_zl);
                mIv_right_menu.setTag(VIEW_FUNTION_TAG, "datum");
            }

            setViewState(mF_morefunction,View.VISIBLE);

            // Example: consult,share with action 2048 and without 512 leaves [share] after
            // filtering, so share becomes the top icon and the expandable button is set gone.
            if ((mFuntionList.size() == 1)) {
                    //只有一个功能时 设置右侧第二个按钮 删除更多按钮
                    setViewState(mIv_best_right_menu,View.VISIBLE);
                    setAction(mIv_best_right_menu, mFuntionList, 0);
                    setViewState(mAllExpandButton,View.GONE);
            } else if ((mFuntionList.size() > 1)) {
                //方法扩展两个以上功能 设置右侧更多按钮
                    setViewState(mAllExpandButton,View.VISIBLE);
                    setViewState(mIv_best_right_menu,View.GONE);
                    mDatas.put("menu_open", R.drawable.lv_icon_living_menu_open);
                    // Every filtered function goes into the button here, index 0 included, because
                    // the right icon already holds consult or datum; walking from the end puts
                    // later functions right after menu_open.
                    for (int i = mFuntionList.size() - 1; i >= 0; i--) {
                        setFuntionIcon(mDatas, mFuntionList, i);
                    }


            } else {//啥功能都没有 一个都不显示 删除更多按钮
                // With an empty list only the top icon and the container are set gone; the
                // expandable button keeps the visibility it already had.
                setViewState(mIv_best_right_menu,View.GONE);
                setViewState(mF_morefunction,View.GONE);
            }

        } else {//如果服务器传的没有有课程咨讯

            // An empty list hides all four right-side views and returns early; mDatas stays empty,
            // so the button receives no entries.
            if(mFuntionList.size() == 0){
                setViewState(mIv_right_menu,View.GONE);
                setViewState(mIv_best_right_menu,View.GONE);
                setViewState(mAllExpandButton,View.GONE);
                setViewState(mF_morefunction,View.GONE);
                return;
            }
            setAction(mIv_right_menu, mFuntionList, 0);
            setViewState(mIv_right_menu,View.VISIBLE);

            setViewState(mF_morefunction,View.VISIBLE);

            // A single function appears in the right icon alone; the top icon, the expandable
            // button and the container are all set gone.
            if ((mFuntionList.size() == 1) ) {
                setViewState(mIv_best_right_menu,View.GONE);
                setViewState(mAllExpandButton,View.GONE);
                setViewState(mF_morefunction,View.GONE);

            } else if (mFuntionList.size() > 2) {
                //如果是>2个功能 删除掉第一个功能 方到更多处理
                setViewState(mAllExpandButton,View.VISIBLE);
                setViewState(mIv_best_right_menu,View.GONE);
                mDatas.put("menu_open", R.drawable.lv_icon_living_menu_open);
                // Stops at index 1 because the first function is already the right icon.
                for (int i = mFuntionList.size() - 1; i >= 1; i--) {
                    setFuntionIcon(mDatas, mFuntionList, i);
                }


            } else {
                //两个

                setViewState(mAllExpandButton,View.GONE);
                setViewState(mIv_best_right_menu,View.VISIBLE);
                // With exactly two functions, size - 1 is index 1, the second function.
                setAction(mIv_best_right_menu, mFuntionList, mFuntionList.size() - 1);
            }
        }

    }

    /**
     * Every layout decision goes through here so the unkeyed tag records show or hide;
     * showDownInput restores visibility from that tag, so a view changed with setVisibility
     * directly keeps its older recorded state.
     */
    private void setViewState(View mView, int visibility) {

        if(visibility == View.GONE){
            mView.setTag("hide");
        }else{
            mView.setTag("show");
        }
        mView.setVisibility(visibility);
    }

    /**
     * Adds the entry at index i to mDatas under its fixed name and icon; matching ignores case,
     * and names that match nothing add no entry.
     */
    private void setFuntionIcon(Map<String, Integer> mDatas, List<String> mFuntionList, int i) {
        if (mFuntionList.get(i).equalsIgnoreCase("consult"))
            mDatas.put("consult", R.drawable.lv_icon_living_menu_consult);
        else if (mFuntionList.get(i).equalsIgnoreCase("share"))
            mDatas.put("share", R.drawable.lv_icon_living_menu_share);
        else if (mFuntionList.get(i).equalsIgnoreCase("score"))
            mDatas.put("score", R.drawable.lv_icon_living_menu_grade);
        else if (mFuntionList.get(i).equalsIgnoreCase("quiz"))
            mDatas.put("quiz", R.drawable.lv_icon_living_menu_quiz);
        else if (mFuntionList.get(i).equalsIgnoreCase("outline"))
            mDatas.put("outline", R.drawable.lv_icon_living_menu_outline);
        else if (mFuntionList.get(i).equalsIgnoreCase(HANDSUP)) {
            mDatas.put(HANDSUP, R.drawable.lv_icon_living_menu_handsup);
        } else if (mFuntionList.get(i).equalsIgnoreCase(MICING)) {
            mDatas.put(MICING, R.drawable.lv_icon_living_menu_micing);
        } else if (mFuntionList.get(i).equalsIgnoreCase("communication")) {
            mDatas.put("communication", R.drawable.lv_icon_living_menu_communication);
        }
    }


    /**
     * 设置功能图标
     * @param iconView 要设置的图标控件
     * @param mFuntionList 功能列表
     * @param i 功能在列表中的位置
     */
    public void setAction(ImageView iconView, List<String> mFuntionList, int i) {

        // Unlike setFuntionIcon this writes straight to an image view and sets the keyed tag that
        // onClick later reads; a name that matches nothing leaves the view's icon and tag
        // unchanged.
        if (mFuntionList.get(i).equalsIgnoreCase("consult")){
            iconView.setTag(VIEW_FUNTION_TAG, "consult");
            iconView.setImageResource(R.drawable.lv_icon_living_menu_consult);
            }
        else if (mFuntionList.get(i).equalsIgnoreCase("share")){
            iconView.setTag(VIEW_FUNTION_TAG, "share");
            iconView.setImageResource(R.drawable.lv_icon_living_menu_share);
        }  else if (mFuntionList.get(i).equalsIgnoreCase("score")){
            iconView.setTag(VIEW_FUNTION_TAG, "score");
            iconView.setImageResource(R.drawable.lv_icon_living_menu_grade);
        }  else if (mFuntionList.get(i).equalsIgnoreCase("quiz")){
            iconView.setTag(VIEW_FUNTION_TAG, "quiz");
            iconView.setImageResource(R.drawable.lv_icon_living_menu_quiz);
        }  else if (mFuntionList.get(i).equalsIgnoreCase("outline")){
            iconView.setTag(VIEW_FUNTION_TAG, "outline");
            iconView.setImageResource(R.drawable.lv_icon_living_menu_outline);
        }  else if (mFuntionList.get(i).equalsIgnoreCase(HANDSUP)){
            iconView.setTag(VIEW_FUNTION_TAG, HANDSUP);
            iconView.setImageResource(R.drawable.lv_icon_living_menu_handsup);
        }  else if (mFuntionList.get(i).equalsIgnoreCase(MICING)){
            iconView.setTag(VIEW_FUNTION_TAG,MICING);
            iconView.setImageResource(R.drawable.lv_icon_living_menu_micing);
        }  else if (mFuntionList.get(i).equalsIgnoreCase("communication")){
            iconView.setTag(VIEW_FUNTION_TAG,"communication");
            iconView.setImageResource(R.drawable.lv_icon_living_menu_communication);
        }

    }

    @Override
    public void onClick(View v) {

         // The three menu icons pass their drawable and keyed function tag to compareDrawable,
         // with the empty string when the tag is missing; emoji and send only notify mMenuCallBack
         // when one is set.
         int id = v.getId();
         if (id == R.id.iv_left_menu) {
             compareDrawable(mIv_left_menu.getDrawable(), mIv_left_menu.getTag(VIEW_FUNTION_TAG) != null && !TextUtils.isEmpty(mIv_left_menu.getTag(VIEW_FUNTION_TAG).toString()) ? mIv_left_menu.getTag(VIEW_FUNTION_TAG).toString() : "");
         } else if (id == R.id.iv_right_menu) {
             compareDrawable(mIv_right_menu.getDrawable(), mIv_right_menu.getTag(VIEW_FUNTION_TAG) != null && !TextUtils.isEmpty(mIv_right_menu.getTag(VIEW_FUNTION_TAG).toString()) ? mIv_right_menu.getTag(VIEW_FUNTION_TAG).toString() : "");
         } else if (id == R.id.iv_best_right_menu) {
             compareDrawable(mIv_best_right_menu.getDrawable(), mIv_best_right_menu.getTag(VIEW_FUNTION_TAG) != null && !TextUtils.isEmpty(mIv_best_right_menu.getTag(VIEW_FUNTION_TAG).toString()) ? mIv_best_right_menu.getTag(VIEW_FUNTION_TAG).toString() : "");
         } else if (id == R.id.iv_right_upemoji) {
             if (mMenuCallBack != null) {
                 //更新表情ICON
                 mMenuCallBack.upEmojiViewChange(iv_right_upemoji);
             }
         } else if (id == R.id.iv_right_upsend) {
             if (mMenuCallBack != null) {
                 //发送文字
                 mMenuCallBack.upSendMessage(iv_right_upsend);
             }
         }


    }


    /**
     * @description 课程菜单点亮动画
     */
    public void startCourseMenuAnim() {
        // Records the start before animating; the left icon rises 30 pixels from its current
        // translation and returns there over 500 ms.
        livingSharePreHelper.setCourseMenuAnimIsStart(true);
        float curTranslationY = mIv_left_menu.getTranslationY();
        ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(mIv_left_menu, "translationY", curTranslationY, curTranslationY - 30, curTranslationY);
        mAnimatorTranslateY.setDuration(500);
        mAnimatorTranslateY.start();
    }

    public void setOnMicCallBack(onMicCallBack onUpMicCallBack) {
        this.mOnUpMicCallBack = onUpMicCallBack;
    }

    /**
     * Set through setOnMicCallBack; compareDrawable skips mic codes while this is null.
     */
    private onMicCallBack mOnUpMicCallBack;


    /**
     * Resolves a click to one action by testing each known icon in turn against the drawable, or
     * its function name against strMenu; the first match wins. consult 10, course 11, quiz 13,
     * share 14, outline 15, score 16, sharepyq 19 and datum 23 go to iBottomPopCallBack, while
     * micing 18, handsup 12 and communication 17 go to mOnUpMicCallBack. strMenu must not be null.
     */
    private void compareDrawable(Drawable mAppDrawable, String strMenu) {

        // Returns before any test when no pop callback is set, so mic clicks are dropped as well
        // in that case.
        if (iBottomPopCallBack == null) return;

        if (isDrawableFuntion(mAppDrawable, R.drawable.lv_icon_living_menu_consult)  || strMenu.equals("consult")) {
             iBottomPopCallBack.function(10);

        } else if (isDrawableFuntion(mAppDrawable, R.drawable.lv_icon_living_menu_share) || strMenu.equals("share")) {
            iBottomPopCallBack.function(14);

        } else if (isDrawableFuntion(mAppDrawable, R.drawable.lv_icon_living_menu_grade) || strMenu.equals("score")) {
            iBottomPopCallBack.function(16);

        } else if (isDrawableFuntion(mAppDrawable, R.drawable.lv_icon_living_menu_quiz) || strMenu.equals("quiz")) {
            iBottomPopCallBack.function(13);
        } else if (isDrawableFuntion(mAppDrawable, R.drawable.lv_icon_living_menu_outline)|| strMenu.equals("outline")) {
            iBottomPopCallBack.function(15);
        } else if (isDrawableFuntion(mAppDrawable, R.drawable.lv_icon_living_menu_course) || strMenu.equals("course")) {
            iBottomPopCallBack.function(11);
        } else if (isDrawableFuntion(mAppDrawable, R.drawable.lv_icon_living_menu_sharepyq)|| strMenu.equals(VIEW_FUNTION_SHARE_PYQ)) {
            iBottomPopCallBack.function(19);
        } else if (isDrawableFuntion(mAppDrawable, R.drawable.lv_icon_living_menu_micing)|| strMenu.equals(MICING)) {
            if(mOnUpMicCallBack != null) mOnUpMicCallBack.onUpMic(18);
        } else if (isDrawableFuntion(mAppDrawable, R.drawable.lv_icon_living_menu_handsup) || strMenu.equals(HANDSUP)) {

            if(mOnUpMicCallBack != null) mOnUpMicCallBack.onUpMic(12);

        } else if (isDrawableFuntion(mAppDrawable, R.drawable.lv_icon_living_menu_communication) || strMenu.equals("communication")) {//未上麦
            if(mOnUpMicCallBack != null) mOnUpMicCallBack.onUpMic(17);

        } else if (isDrawableFuntion(mAppDrawable, R.drawable.dialog_new_comming_zl) || strMenu.equals("datum")) {//资料
                iBottomPopCallBack.function(23);
        }



    }

    /**
     * True when the drawable shares a ConstantState with the resource as loaded by either loader
     * through the view's context, the application context or the stored context; a null drawable
     * or null state gives false. Trying every combination lets icons loaded through any of these
     * routes match.
     */
    public boolean isDrawableFuntion(Drawable mAppDrawable, int mDrawable) {
        if (mAppDrawable == null || mAppDrawable.getConstantState() == null)
            return false;
        return mAppDrawable.getConstantState().equals(getDrawableOther(getContext(),mDrawable).getConstantState())
                || mAppDrawable.getConstantState().equals(getDrawable(getContext(),mDrawable).getConstantState())
                || mAppDrawable.getConstantState().equals(getDrawable(AppContext.getApplication(),mDrawable).getConstantState())
                || mAppDrawable.getConstantState().equals(getDrawableOther(AppContext.getApplication(),mDrawable).getConstantState())
                || mAppDrawable.getConstantState().equals(getDrawable(mContext,mDrawable).getConstantState())
                || mAppDrawable.getConstantState().equals(getDrawableOther(mContext,mDrawable).getConstantState());
    }

    private Drawable getDrawable(Context mContext , @DrawableRes int mDrawable){
      return ContextCompat.getDrawable(mContext, mDrawable);

    }

    /**
     * Loads through Resources.getDrawable without a theme, unlike ContextCompat, giving
     * isDrawableFuntion a second form of each resource to compare against.
     */
    private Drawable getDrawableOther(Context mContext , @DrawableRes int mDrawable){
        return mContext.getResources().getDrawable(mDrawable);
    }





    /**
     * Receives the emoji and send buttons from onClick; both clicks are ignored while this is
     * null.
     */
    IBottomMenulCallBack mMenuCallBack;

    public void setBottomMenuCallBack(IBottomMenulCallBack mMenuCallBack) {
        this.mMenuCallBack = mMenuCallBack;
    }

    /**
     * Target of every non-mic code from compareDrawable; while it is null no menu icon click has
     * any effect.
     */
    IBottomPopCallBack iBottomPopCallBack;

    public void setBottomPopCallBack(IBottomPopCallBack iBottomPopCallBack) {
        this.iBottomPopCallBack = iBottomPopCallBack;
    }


    /**
     * Switches to typing mode with setVisibility only, leaving the show/hide tags untouched so
     * showDownInput can bring back the menu as it was.
     */
    public void showUpInput() {
        mEv_input_chat.setCursorVisible(true);
        mIv_left_menu.setVisibility(GONE);
        mIv_right_menu.setVisibility(GONE);
        iv_right_upemoji.setVisibility(VISIBLE);
        mIv_best_right_menu.setVisibility(GONE);
        iv_right_upsend.setVisibility(VISIBLE);
        mAllExpandButton.setVisibility(GONE);
    }

    /**
     * Restores each menu view from the show/hide tag written by setViewState and hides emoji and
     * send again. Example: after the consult scheme with one function, the right and top icons are
     * tagged show and the expandable button hide, so those two icons return and the button stays
     * gone.
     */
    public void showDownInput() {
        mEv_input_chat.setCursorVisible(false);

        if(mIv_left_menu.getTag() != null && !TextUtils.isEmpty(mIv_left_menu.getTag().toString()) && mIv_left_menu.getTag().toString().equals("show")){
            mIv_left_menu.setVisibility(VISIBLE);
        }else{
            mIv_left_menu.setVisibility(GONE);
        }

        if(mIv_right_menu.getTag() != null && !TextUtils.isEmpty(mIv_right_menu.getTag().toString()) && mIv_right_menu.getTag().toString().equals("show")){
            mIv_right_menu.setVisibility(VISIBLE);
        }else{
            mIv_right_menu.setVisibility(GONE);
        }

        if(mIv_best_right_menu.getTag() != null && !TextUtils.isEmpty(mIv_best_right_menu.getTag().toString()) && mIv_best_right_menu.getTag().toString().equals("show")){
            mIv_best_right_menu.setVisibility(VISIBLE);
        }else{
            mIv_best_right_menu.setVisibility(GONE);
        }

        if (iv_right_upemoji.getVisibility() == VISIBLE) {
            iv_right_upemoji.setVisibility(GONE);
        }

        if (iv_right_upsend.getVisibility() == VISIBLE) {
            iv_right_upsend.setVisibility(GONE);
        }

        if(mAllExpandButton.getTag() != null && !TextUtils.isEmpty(mAllExpandButton.getTag().toString()) && mAllExpandButton.getTag().toString().equals("show")){
            if(CURRENT_ANIM_TYPE != SHARE) {
                mAllExpandButton.setVisibility(VISIBLE);
            }
        }else{
            mAllExpandButton.setVisibility(GONE);
        }
    }


    /**
     * 控件隐藏的动画
     *
     * @param v 需要执行动画的控件
     */
    public void setHideAnimation(View v) {
        if (null == v) {
            return;
        }
        // Fades from full to zero alpha over 800 ms, but the view is set gone at once rather than
        // after the fade; the show/hide tag is not changed.
        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(800);
        anim.setFillAfter(true);
        v.startAnimation(anim);
        v.setVisibility(GONE);
    }

    /**
     * 控件显示的动画
     *
     * @param v 需要执行动画的控件
     */
    public void setShowAnimation(View v) {
        if (null == v) {
            return;
        }
        // Fades in over 500 ms with the view made visible at the start; fillAfter keeps the final
        // alpha once the animation ends.
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(500);
        anim.setFillAfter(true);
        v.startAnimation(anim);
        v.setVisibility(VISIBLE);
    }


    /**
     * 和外部交互的回调
     */
    public interface IBottomPopCallBack {
        /**
         * Receives the function code chosen in compareDrawable.
         */
        void function(int visibility);
    }

    /**
     * 向外辐射的接口
     */
    public interface IBottomMenulCallBack {


        /**
         * Passed the emoji button itself, so the listener can change its icon.
         */
        void upEmojiViewChange(ImageView mView);

        void upSendMessage(ImageView mView);


    }




}
