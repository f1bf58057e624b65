/*
 * Builds the replay control layer in code: a black background, a back icon at the top, a centred
 * state text, and a bottom bar. The bar holds play/pause, two seek bars of which one is visible,
 * the played time, speed, ratio and share buttons, and full screen. Taps that control playback are
 * sent to actionCallBack only when it is a RecordControlCallBack. Speed, ratio and share create a
 * new panel view on each tap and place it in the function layout of the RecordViewBuilder set with
 * setViewBuilder. Panels do nothing until that builder and its layout exist. destroy drops both
 * callbacks.
 */
package duia.living.sdk.core.view.control.record;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import duia.living.sdk.core.functionview.LivingShareView;
import duia.living.sdk.core.functionview.RatioView;
import duia.living.sdk.core.functionview.RecordBeisuView;
import duia.living.sdk.core.helper.common.TimeUtils;
import duia.living.sdk.core.view.control.ControlView;
import duia.living.sdk.core.view.control.living.ContorlBackActionCallBack;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;

/**
 * The replay's control layer: back, title bar, play/pause, a seek bar for portrait and one for
 * landscape, played time, speed, picture ratio, share, full screen, and a line of text for the
 * player's state (loading, net error...). Play/pause, seeking, speed and ratio are handed to the
 * RecordControlCallBack the player set; speed, ratio and share open their panel over the page.
 */
public class RecordControlView extends ControlView {

    private final ImageView iv_back;
    private final ImageView iv_play;
    private final ImageView record_full_screen;
    private final SeekBar sb_portrait;
    private final SeekBar sb_landscape;
    private final TextView tv_time;
    private final TextView tv_state;
    private final TextView tv_speed;
    private final TextView tv_ratio;
    private final TextView tv_share;
    private ContorlBackActionCallBack backActionCallBack;
    /**
     * Stays null until setViewBuilder is called. Until then, showing and hiding function panels
     * does nothing.
     */
    private RecordViewBuilder viewBuilder;

    public RecordControlView(Context context) {
        this(context, null);
    }

    public RecordControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        iv_back = new ImageView(context);
        iv_back.setImageResource(android.R.drawable.ic_media_previous);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.addRule(ALIGN_PARENT_TOP);
        addView(iv_back, backParams);

        tv_state = new TextView(context);
        tv_state.setTextColor(Color.WHITE);
        LayoutParams stateParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        stateParams.addRule(CENTER_IN_PARENT);
        addView(tv_state, stateParams);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        iv_play = new ImageView(context);
        iv_play.setImageResource(android.R.drawable.ic_media_play);
        bar.addView(iv_play);
        sb_portrait = new SeekBar(context);
        // Both seek bars carry weight 1 in the same bar, and only one is visible at a time, so the
        // visible one takes the free width.
        bar.addView(sb_portrait, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sb_landscape = new SeekBar(context);
        // Only the portrait bar shows at first; FullScreen swaps them to match the orientation.
        sb_landscape.setVisibility(GONE);
        bar.addView(sb_landscape, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tv_time = new TextView(context);
        tv_time.setTextColor(Color.WHITE);
        tv_time.setText(TimeUtils.getTime(0));
        bar.addView(tv_time);
        tv_speed = functionButton(context, bar, "倍速");
        tv_ratio = functionButton(context, bar, "画面");
        tv_share = functionButton(context, bar, "分享");
        record_full_screen = new ImageView(context);
        record_full_screen.setImageResource(android.R.drawable.ic_menu_crop);
        bar.addView(record_full_screen);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bar, barParams);

        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoBackAciton();
            }
        });
        iv_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of currentPlayState, so any state other than
                // "play" leads to play. The icon changes at once, before the player is told.
                boolean play = !"play".equals(currentPlayState);
                setPlayStateIcon(play ? "play" : "pause");
                // The base type ControlActionCallBack has only onRatio, so play and pause reach
                // the player only when the callback is a RecordControlCallBack. With a null or
                // plain callback only the icon changes.
                if (actionCallBack instanceof RecordControlCallBack) {
                    if (play) {
                        ((RecordControlCallBack) actionCallBack).onPlay();
                    } else {
                        ((RecordControlCallBack) actionCallBack).onPause();
                    }
                }
            }
        });
        record_full_screen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requesting the opposite orientation flips the screen; when the context is not an
                // Activity the tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).setRequestedOrientation(isPortrait()
                            ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        tv_speed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new panel and gives it this view, so the panel can reach the
                // control layer.
                RecordBeisuView beisuView = new RecordBeisuView(getContext());
                beisuView.setRecordControlView(RecordControlView.this);
                showFunctionLayout(beisuView);
            }
        });
        tv_ratio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RatioView ratioView = new RatioView(getContext());
                ratioView.setRecordControlView(RecordControlView.this);
                showFunctionLayout(ratioView);
            }
        });
        tv_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFunctionShare();
            }
        });
        // One listener serves both seek bars, so the time text and seeking work the same in either
        // orientation.
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds and the time text takes seconds; for example, 75000
                // ms gives 75.
                tv_time.setText(TimeUtils.getTime(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking is sent once, when the finger lifts, not on every progress change while
                // dragging.
                if (actionCallBack instanceof RecordControlCallBack) {
                    ((RecordControlCallBack) actionCallBack).onSeekTo(seekBar.getProgress());
                }
            }
        };
        sb_portrait.setOnSeekBarChangeListener(seekListener);
        sb_landscape.setOnSeekBarChangeListener(seekListener);
    }

    private static TextView functionButton(Context context, LinearLayout bar, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        // The padding is in raw pixels, not dp.
        button.setPadding(12, 0, 12, 0);
        bar.addView(button);
        return button;
    }

    /**
     * Puts a function panel over the page.
     */
    private void showFunctionLayout(View functionView) {
        if (viewBuilder != null && viewBuilder.getRecordPFunctionLayout() != null) {
            viewBuilder.getRecordPFunctionLayout().showFunctionLayout(functionView);
        }
    }

    private boolean isPortrait() {
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        return getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setViewBuilder(RecordViewBuilder viewBuilder) {
        this.viewBuilder = viewBuilder;
    }

    public void setBackActionCallBack(ContorlBackActionCallBack callBack) {
        this.backActionCallBack = callBack;
    }

    public SeekBar get_P_SeekBarView() {
        return sb_portrait;
    }

    public SeekBar get_L_SeekBarView() {
        return sb_landscape;
    }

    public ImageView getRecord_full_screen() {
        return record_full_screen;
    }

    public TextView getStateView() {
        return tv_state;
    }

    /**
     * Shows the player's position and length on both seek bars (milliseconds).
     */
    public void setProgress(int position, int duration) {
        // The max is set before the progress because SeekBar clamps progress to the current max.
        // Otherwise a position of 90000 against an old max of 100 would stop at 100.
        sb_portrait.setMax(duration);
        sb_landscape.setMax(duration);
        sb_portrait.setProgress(position);
        sb_landscape.setProgress(position);
    }

    /**
     * Back leaves landscape first; in portrait it goes to the screen's back action.
     */
    public void onGoBackAciton() {
        // In landscape, back only returns the screen to portrait and stops there; the back
        // callback runs only in portrait or when the context is not an Activity.
        if (!isPortrait() && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        if (backActionCallBack != null) {
            backActionCallBack.onBack();
        }
    }

    /**
     * Shows the seek bar of the orientation the screen is in now.
     */
    public void FullScreen() {
        // Reads the current configuration, so it is meant to run after the orientation has
        // changed.
        boolean portrait = isPortrait();
        sb_portrait.setVisibility(portrait ? VISIBLE : GONE);
        sb_landscape.setVisibility(portrait ? GONE : VISIBLE);
    }

    /**
     * A touch on the big picture shows or hides the control bar.
     */
    public void exchangeOnTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The play icon's alpha stands for the bar's shown state. Only the play and back icons
            // are faded; the other controls keep their alpha.
            float alpha = iv_play.getAlpha() > 0 ? 0f : 1f;
            iv_play.setAlpha(alpha);
            iv_back.setAlpha(alpha);
        }
    }

    @Override
    public void setPlayStateIcon(String state) {
        super.setPlayStateIcon(state);
        // The icon shows the next action: while playing, it shows pause.
        iv_play.setImageResource("play".equals(state) ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void setStateText(String text) {
        tv_state.setText(text);
        // A null or empty text hides the state line; any other text shows it.
        tv_state.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void showContent() {
        // Passing empty text hides the state line.
        setStateText("");
    }

    @Override
    public void showNetError() {
        setStateText("网络异常，请检查网络");
    }

    @Override
    public void setToggleTypeView(int type) {
    }

    @Override
    public void hideFunctionConsultOrData() {
    }

    @Override
    public void hideFunctionLayout() {
        // Clears and hides the builder's function layout, if there is one.
        if (viewBuilder != null && viewBuilder.getRecordPFunctionLayout() != null) {
            viewBuilder.getRecordPFunctionLayout().hideFunctionLayout();
        }
    }

    @Override
    public void showFunctionShare() {
        // The share panel gets this view and, when a builder is set, the same function layout it
        // is shown in.
        LivingShareView shareView = new LivingShareView(getContext());
        shareView.setControlView(this);
        if (viewBuilder != null) {
            shareView.setLivingFunctionLayout(viewBuilder.getRecordPFunctionLayout());
        }
        showFunctionLayout(shareView);
    }

    public void destroy() {
        // After destroy, play, seek and back taps reach no listener. The speed, ratio and share
        // panels still open.
        actionCallBack = null;
        backActionCallBack = null;
    }
}
