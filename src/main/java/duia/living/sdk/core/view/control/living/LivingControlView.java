package duia.living.sdk.core.view.control.living;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import duia.living.sdk.R;
import duia.living.sdk.core.view.control.ControlView;

/**
 * The live room's control layer over the player: back, the class title, a state line (entering,
 * cannot be watched, paused for a call, network error), the float window button and the mic
 * button. The mic button keeps its state in the R.id.mic_type tag: 20 idle, 21 speaking, 22 hand
 * raised. The share panel tells live from replay by this class.
 */
public class LivingControlView extends ControlView {

    private ImageView iv_living_back;
    private TextView tv_living_title;
    private TextView tv_living_state;
    private ImageView iv_living_float;
    private ImageView iv_living_upmic;
    private ContorlBackActionCallBack backActionCallBack;

    public LivingControlView(Context context) {
        super(context);
        init(context);
    }

    public LivingControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lv_view_living_control, this);
        iv_living_back = (ImageView) findViewById(R.id.iv_living_back);
        tv_living_title = (TextView) findViewById(R.id.tv_living_title);
        tv_living_state = (TextView) findViewById(R.id.tv_living_state);
        iv_living_float = (ImageView) findViewById(R.id.iv_living_float);
        iv_living_upmic = (ImageView) findViewById(R.id.iv_living_upmic);
        setMicIcon(20);
        iv_living_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoBackAciton();
            }
        });
    }

    public void setTitle(String title) {
        tv_living_title.setText(title);
    }

    public ImageView getUpMic() {
        return iv_living_upmic;
    }

    public ImageView getFloatButton() {
        return iv_living_float;
    }

    public TextView getStateView() {
        return tv_living_state;
    }

    /**
     * 20 idle (raise hand), 21 speaking, 22 hand raised.
     */
    public void setMicIcon(int type) {
        iv_living_upmic.setTag(R.id.mic_type, type);
        if (type == 21) {
            iv_living_upmic.setImageResource(R.drawable.lv_icon_living_menu_micing);
        } else if (type == 22) {
            iv_living_upmic.setImageResource(R.drawable.lv_icon_living_menu_handsup);
        } else {
            iv_living_upmic.setImageResource(R.drawable.lv_icon_living_menu_communication);
        }
    }

    public void showState(String text) {
        tv_living_state.setText(text);
        tv_living_state.setVisibility(VISIBLE);
    }

    @Override
    public void showContent() {
        tv_living_state.setVisibility(GONE);
    }

    @Override
    public void showNetError() {
        showState(getResources().getString(R.string.lv_living_net_error));
    }

    /**
     * The live room has no small second window to toggle.
     */
    @Override
    public void setToggleTypeView(int type) {
    }

    /**
     * This control layer has no consult or data button; the bottom menu carries them.
     */
    @Override
    public void hideFunctionConsultOrData() {
    }

    @Override
    public void hideFunctionLayout() {
    }

    @Override
    public void showFunctionShare() {
    }

    public void setBackActionCallBack(ContorlBackActionCallBack callBack) {
        this.backActionCallBack = callBack;
    }

    public void onGoBackAciton() {
        if (backActionCallBack != null) {
            backActionCallBack.onBack();
        }
    }
}
