/*
 * Shows a two-step privacy consent dialog whose current page is held in step: 0 is the first page
 * with agree/decline, and 1 is the second page with agree/exit. onActivityCreated restores the
 * step, draws that page and fills the texts with links that open the user agreement or the privacy
 * policy in a web view. Declining on the first page moves to the second page with a scale
 * animation. Declining there posts a sticky GuideFinishEvent. Agreeing on either page stores
 * consent, posts a sticky GuideAgreedEvent and closes the dialog after a shrink animation.
 */
package duia.duiaapp.login.core.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.config.AppConfig;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;

import duia.duiaapp.login.LoginResource;

/**
 * 类描述：APP隐私引导对话框
 */
public class PrivacyGuideDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {

    /**
     * 创建实例
     */
    public static PrivacyGuideDialog newInstance() {
        PrivacyGuideDialog dialog = new PrivacyGuideDialog();
        // Neither a back press nor a touch outside closes the dialog, so it is ended through the
        // button handling.
        dialog.setCanceledBack(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    // 数据相关
    private int step;
    // 视图相关
    private View firstGuideView;
    private View secondGuideView;

    private TextView leftButton;
    private TextView rightButton;

    private View rootView;
    /**
     * Built lazily in playScaleAnimation and reused for every page change.
     */
    private ObjectAnimator scaleAnimator;

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(LoginResource.LayoutRes.dialog_privacy_guide, container, false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getInt returns 0 for a missing key, so a state saved on step 0, which writes nothing,
        // also restores to step 0.
        if (savedInstanceState != null) {
            this.step = savedInstanceState.getInt("type");
        }

        rootView = getView();
        firstGuideView = rootView.findViewById(LoginResource.IdRes2.nsv_guide_1);
        secondGuideView = rootView.findViewById(LoginResource.IdRes2.nsv_guide_2);

        leftButton = (TextView) rootView.findViewById(LoginResource.IdRes2.tv_guide_left);
        rightButton = (TextView) rootView.findViewById(LoginResource.IdRes2.tv_guide_right);

        BindingClickHelper.bindClickDefault(leftButton, this);
        BindingClickHelper.bindClickDefault(rightButton, this);

        // 初始化界面
        switch (step) {
            // Step 0 shows the first page with the decline label. Step 1 shows the second page
            // with the exit label. Any other value leaves the layout's defaults.
            case 0:
                firstGuideView.setVisibility(View.VISIBLE);
                secondGuideView.setVisibility(View.GONE);
                rightButton.setText("同意");
                leftButton.setText("不同意");
                break;
            case 1:
                firstGuideView.setVisibility(View.GONE);
                secondGuideView.setVisibility(View.VISIBLE);
                leftButton.setText("退出应用");
                rightButton.setText("同意");
                break;
            default:
                break;
        }

        // 给相关文字添加链接
        SpannableString spannableStr = new SpannableString("感谢您一直以来信任并使用本公司即上海样例学堂文化传播服务社及旗下各分支机构(“样例站”)提供的各项产品和服务！在您使用样例站产品及服务前，请认真阅读并了解我们的《用户注册协议》和《隐私条款》，它们将主要向您阐述如下关键信息：");
        // The span ranges are fixed character offsets into this literal. Rewording the text means
        // recomputing them, or the links cover the wrong characters. An end past the text length
        // makes setSpan throw.
        spannableStr.setSpan(new LinkClickSpan() {
            @Override
            public void onClick(View view) {
                openUserAgreement();
            }
        }, 80, 88, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(new LinkClickSpan() {
            @Override
            public void onClick(View view) {
                openPrivacyPolicy();
            }
        }, 89, 95, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        TextView firstTextView = (TextView) rootView.findViewById(LoginResource.IdRes2.tv_first_1);
        firstTextView.setText(spannableStr);
        // LinkMovementMethod is what lets taps on the clickable spans reach their onClick; without
        // it the text shows but does not react.
        firstTextView.setMovementMethod(LinkMovementMethod.getInstance());

        ((TextView) rootView.findViewById(LoginResource.IdRes2.tv_first_2)).setText("我们可能收集哪些信息\n我们如何收集和使用信息\n我们可能共享、转让或披露的信息\n我们如何保留、储存和保护信息\n您如何管理个人信息");

        TextView thirdTextView = (TextView) rootView.findViewById(LoginResource.IdRes2.tv_first_3);
        SpannableString thirdStr = new SpannableString("请您确保在完全理解并确认接受上述《用户注册协议》和《隐私条款》的前提下继续使用我们提供的各项服务，否则，您的体验可能会受到影响和限制。");
        thirdStr.setSpan(new LinkClickSpan() {
            @Override
            public void onClick(View view) {
                openUserAgreement();
            }
        }, 16, 24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        thirdStr.setSpan(new LinkClickSpan() {
            @Override
            public void onClick(View view) {
                openPrivacyPolicy();
            }
        }, 25, 31, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        thirdTextView.setText(thirdStr);
        thirdTextView.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString secondStr = new SpannableString("您的信任对我们非常重要！请您查看完整版《用户注册协议》和《隐私条款》，您需要同意我们的用户注册协议、隐私条款后才能继续使用我们提供的产品及服务，否则，我们将无法继续为您提供相关服务。");
        secondStr.setSpan(new LinkClickSpan() {
            @Override
            public void onClick(View view) {
                openUserAgreement();
            }
        }, 19, 27, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        secondStr.setSpan(new LinkClickSpan() {
            @Override
            public void onClick(View view) {
                openPrivacyPolicy();
            }
        }, 28, 34, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        TextView secondTextView = (TextView) rootView.findViewById(LoginResource.IdRes2.tv_second_1);
        secondTextView.setText(secondStr);
        secondTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 打开用户协议
    private void openUserAgreement() {
        String url = "https://list.sample.example/userAgreement";
        // Two environment codes select alternate hosts; any other value keeps the default URL. The
        // page opens in NormalWebViewActivity, which receives the address in the "url" extra.
        if (AppConfig.getEnvironment() == 127474) {
            url = "https://list.test.sample.example/userAgreement";
        } else if (AppConfig.getEnvironment() == 193010) {
            url = "https://list.rd.sample.example/userAgreement";
        }
        Intent intent = new Intent(getContext(), NormalWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    // 打开隐私政策
    private void openPrivacyPolicy() {
        // Same environment selection as openUserAgreement, pointing to the policy page.
        String url = "https://list.sample.example/policy";
        if (AppConfig.getEnvironment() == 127474) {
            url = "https://list.test.sample.example/policy";
        } else if (AppConfig.getEnvironment() == 193010) {
            url = "https://list.rd.sample.example/policy";
        }
        Intent intent = new Intent(getContext(), NormalWebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    // 切换引导步骤时的缩放动画
    private void playScaleAnimation() {
        if (scaleAnimator == null) {
            // Shrinks the whole dialog view to zero and grows it back to full size. The 600 ms set
            // on the AnimatorSet below overrides this animator's own duration.
            scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(rootView,
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f, 1.0f)
            );
        }
        AnimatorSet set = new AnimatorSet();
        set.play(scaleAnimator);
        set.setDuration(600);
        set.start();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == LoginResource.IdRes2.tv_guide_left) {
            // On the second page the left button only posts the sticky event; the dialog does not
            // dismiss itself here.
            if (step == 1) { // 二级引导
                EventBusHelper.postStickyEvent(new GuideFinishEvent());
            } else {
                // From step 0 this becomes 1, so the case 1 branch shows the second page and
                // relabels the left button to exit.
                step++;
                switch (step) {
                    case 0:
                        firstGuideView.setVisibility(View.VISIBLE);
                        secondGuideView.setVisibility(View.GONE);
                        rightButton.setText("同意");
                        leftButton.setText("不同意");
                        playScaleAnimation();
                        break;
                    case 1:
                        firstGuideView.setVisibility(View.GONE);
                        secondGuideView.setVisibility(View.VISIBLE);
                        leftButton.setText("退出应用");
                        rightButton.setText("同意");
                        playScaleAnimation();
                        break;
                    default:
                        break;
                }
            }
        } else if (vId == LoginResource.IdRes2.tv_guide_right) {
            // Consent is stored and announced before the shrink starts, so it is recorded whether
            // or not the animation completes.
            PrefsHelper.setAppPrivateGuide(true); // 设为已经引导过
            EventBusHelper.postStickyEvent(new GuideAgreedEvent());

            // 对话框缩小的动画
            ObjectAnimator dismissAnimator =  ObjectAnimator.ofPropertyValuesHolder(rootView,
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f),
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f)
            );
            // The dialog is dismissed when the 300 ms shrink ends, and also when it is cancelled,
            // so it does not stay open at zero scale.
            dismissAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) { }

                @Override
                public void onAnimationEnd(Animator animator) {
                    dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animator animator) { }

            });
            AnimatorSet set = new AnimatorSet();
            set.play(dismissAnimator);
            set.setDuration(300);
            set.start();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Step 0 is not written because a missing key already reads back as 0.
        if (step != 0) {
            outState.putInt("type", step);
        }
    }

}
