/*
 * Shows three picture-ratio options for recorded playback and remembers the choice. The selected
 * ratio is stored as an int under ppt_stretch_ratio in the duia_living_markTime preferences. That
 * stored value drives both the highlight in updataView and the onRatio callback, and it persists
 * across instances. A click saves the value, forwards it to the injected ControlView's action
 * callback, redraws the highlight and hides the function layout; setRecordControlView has to be
 * called before any option is tapped.
 */
package duia.living.sdk.core.functionview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.SpHelper;
import com.gyf.immersionbar.ImmersionBar;

import duia.living.sdk.R;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.view.control.ControlView;

public class RatioView extends FrameLayout implements View.OnClickListener{
    private TextView mTv_record_l_allScreen;
    private TextView tv_record_l_stretch;
    private TextView tv_record_l_defult;

    private ControlView mRecordControlView;

    SpHelper spUtils;
    private Context context;
    /**
     * 沉浸式
     */
    protected ImmersionBar mImmersionBar;

    public RatioView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RatioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RatioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context){
        this.context = context;
        spUtils = new SpHelper(context, "duia_living_markTime");
        View view = LayoutInflater.from(context).inflate(R.layout.lv_layout_record_l_ratio, this);
        mTv_record_l_allScreen = view.findViewById(R.id.tv_record_l_allScreen);
        tv_record_l_stretch = view.findViewById(R.id.tv_record_l_stretch);
        tv_record_l_defult = view.findViewById(R.id.tv_record_l_defult);
        mTv_record_l_allScreen.setOnClickListener(this);
        tv_record_l_stretch.setOnClickListener(this);
        tv_record_l_defult.setOnClickListener(this);
        updataView();
    }

    public void updataView(){
        // All three are cleared first, so exactly one option is highlighted after the call.
        resetDrawable(tv_record_l_stretch);
        resetDrawable(mTv_record_l_allScreen);
        resetDrawable(tv_record_l_defult);
        // Mapping: 1 default, 2 stretch, 3 all-screen; the -1 returned for a missing key, and any
        // other value, highlights default.
        int ration_type = spUtils.getInt("ppt_stretch_ratio", -1);
        if (ration_type == 1) {
            setDrawable(tv_record_l_defult);
        } else if (ration_type == 2) {
            setDrawable(tv_record_l_stretch);
        } else if (ration_type == 3) {
            setDrawable(mTv_record_l_allScreen);
        }else{
            setDrawable(tv_record_l_defult);
        }
    }

    private void resetDrawable(TextView textView){
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        textView.setTextColor(CommonUtils2.getResColor(R.color.cl_ffffff));
    }
    public void setRecordControlView(ControlView mRecordControlView) {
        this.mRecordControlView = mRecordControlView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Recreates the preferences helper if it is null, so the write below has somewhere to go.
        if(!ToolUtils.NonNull(spUtils)){
            spUtils = new SpHelper(context, "duia_living_markTime");
        }
        // Each branch saves the value before calling onRatio with the same number, so the
        // updataView call below reads the choice just made. An id outside the three only refreshes
        // the highlight and hides the panel.
        if (R.id.tv_record_l_defult == id) {
            if(ToolUtils.NonNull(spUtils)) {
                spUtils.putInt("ppt_stretch_ratio", 1);
            }
            mRecordControlView.getActionCallBack().onRatio(1);

        } else if (R.id.tv_record_l_stretch == id) {
            if(ToolUtils.NonNull(spUtils)) {
                spUtils.putInt("ppt_stretch_ratio", 2);
            }
            mRecordControlView.getActionCallBack().onRatio(2);

        } else if (R.id.tv_record_l_allScreen == id) {
            if(ToolUtils.NonNull(spUtils)) {
                spUtils.putInt("ppt_stretch_ratio", 3);
            }
            mRecordControlView.getActionCallBack().onRatio(3);

        }
        updataView();
        if(mRecordControlView != null){
            mRecordControlView.hideFunctionLayout();
        }
    }
    /**
     * Marks the chosen option with green text and a point drawable below it; resetDrawable undoes
     * both.
     */
    private void setDrawable(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(AppContext.getApplication(), R.color.lv_cl_47c88a));
        Drawable drawable = AppContext.getApplication().getResources().getDrawable(R.drawable.ly_drawble_beisu_point);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
    }
}
