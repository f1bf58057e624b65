/*
 * Shows four playback-speed options for recorded classes and keeps the highlight in step with the
 * speed. The current speed lives in the static LivingConstant.current_speed, shared across the
 * process; updataView reads it and onClick writes it. A tap passes the new speed to the injected
 * RecordControlView's callback, cast to RecordControlCallBack, then stores it, redraws and hides
 * the function layout. setRecordControlView has to be called before any option is tapped.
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
import com.gyf.immersionbar.ImmersionBar;

import duia.living.sdk.R;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.view.control.record.RecordControlCallBack;
import duia.living.sdk.core.view.control.record.RecordControlView;

public class RecordBeisuView extends FrameLayout implements View.OnClickListener{
    private TextView mTv_record_l_normal_speed;
    private TextView mTv_record_l_200_speed;
    private TextView mTv_record_l_150_speed;
    private TextView mTv_record_l_125_speed;

    private RecordControlView mRecordControlView;
    /**
     * 沉浸式
     */
    protected ImmersionBar mImmersionBar;

    public RecordBeisuView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RecordBeisuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecordBeisuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.lv_layout_record_l_beisu, this);
        mTv_record_l_normal_speed = view.findViewById(R.id.tv_record_l_normal_speed);
        mTv_record_l_125_speed = view.findViewById(R.id.tv_record_l_125_speed);
        mTv_record_l_150_speed = view.findViewById(R.id.tv_record_l_150_speed);
        mTv_record_l_200_speed = view.findViewById(R.id.tv_record_l_200_speed);
        mTv_record_l_normal_speed.setOnClickListener(this);
        mTv_record_l_125_speed.setOnClickListener(this);
        mTv_record_l_150_speed.setOnClickListener(this);
        mTv_record_l_200_speed.setOnClickListener(this);
        updataView();
    }

    public void updataView(){
        // All four are cleared first, so at most one option is highlighted afterwards.
        resetDrawable(mTv_record_l_normal_speed);
        resetDrawable(mTv_record_l_125_speed);
        resetDrawable(mTv_record_l_150_speed);
        resetDrawable(mTv_record_l_200_speed);
        // Exact comparisons; 1.25, 1.5 and 2 are exactly representable as floats, so the values
        // onClick stores match. A speed outside these four leaves every option plain.
        if (LivingConstant.current_speed == 1f) {
            setDrawable(mTv_record_l_normal_speed);
        } else if (LivingConstant.current_speed == 1.25) {
            setDrawable(mTv_record_l_125_speed);;
        } else if (LivingConstant.current_speed == 1.5) {
            setDrawable(mTv_record_l_150_speed);
        } else if (LivingConstant.current_speed == 2) {
            setDrawable(mTv_record_l_200_speed);
        }
    }

    /**
     * Restores the plain look: no compound drawables and white text.
     */
    private void resetDrawable(TextView textView){
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        textView.setTextColor(CommonUtils2.getResColor(R.color.cl_ffffff));
    }
    public void setRecordControlView(RecordControlView mRecordControlView) {
        this.mRecordControlView = mRecordControlView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // changeBeisu runs before the static field changes; the field is set before updataView, so
        // the highlight moves to the tapped option.
        if (R.id.tv_record_l_normal_speed == id) {
            ((RecordControlCallBack)mRecordControlView.getActionCallBack()).changeBeisu(1f);
            LivingConstant.current_speed = 1f;
        } else if (R.id.tv_record_l_125_speed == id) {
            ((RecordControlCallBack)mRecordControlView.getActionCallBack()).changeBeisu(1.25f);
            LivingConstant.current_speed = 1.25f;
        } else if (R.id.tv_record_l_150_speed == id) {
            ((RecordControlCallBack)mRecordControlView.getActionCallBack()).changeBeisu(1.5f);
            LivingConstant.current_speed = 1.5f;
        } else if (R.id.tv_record_l_200_speed == id) {
            ((RecordControlCallBack)mRecordControlView.getActionCallBack()).changeBeisu(2f);
            LivingConstant.current_speed = 2f;
        }
        updataView();
        if(mRecordControlView != null){
            mRecordControlView.hideFunctionLayout();
        }
    }
    /**
     * Highlights the option with green text and the point drawable below it, the same look
     * RatioView uses for its selection.
     */
    private void setDrawable(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(AppContext.getApplication(), R.color.lv_cl_47c88a));
        Drawable drawable = AppContext.getApplication().getResources().getDrawable(R.drawable.ly_drawble_beisu_point);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
    }
}
