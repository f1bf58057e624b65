/*
 * Shows a dialog whose body text is fetched by compensation id and shown as HTML. The caller sets
 * the id through the chained setCompensationId before showing the dialog. onActivityCreated then
 * starts ReuseCoreApi.getInsuranceCompensation, and on success puts the returned text into
 * tv_content, while the tv_know button only closes the dialog.
 */
package com.evdanix.tool_core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.base.ActivityCallbacks.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.CommonUtils2;

public class InsuranceCompensationDialog extends BaseDialogHelper{

    private String compensationId;

    public InsuranceCompensationDialog setCompensationId(String compensationId) {
        this.compensationId = compensationId;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflates without attaching to viewGroup, so the returned view is the layout root itself.
        return layoutInflater.inflate(R.layout.kb_dialog_insurance_compensation,viewGroup,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View view = getView();
        final TextView titleView =(TextView)view.findViewById(R.id.tv_title);
        final TextView contentView =(TextView)view.findViewById(R.id.tv_content);
        BindingClickHelper.bindClickDefault( (TextView)view.findViewById(R.id.tv_know), new ClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // compensationId is the one setCompensationId gave before the dialog was shown.
        ReuseCoreApi.getInsuranceCompensation(compensationId, new MVPModelCallbacks() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(Object data) {
                // The result is cast to String, so the request must deliver the body as text.
                showContent((String) data);
            }

            public void showContent(String data) {
                // Text that CommonUtils2.isValidString rejects, and any onError or onException
                // call, leave tv_content with whatever the layout holds.
                if (CommonUtils2.isValidString(data)){
                    // Html.fromHtml turns the markup into styled text, so tags in the reply show
                    // as formatting rather than as raw characters.
                    contentView.setText(Html.fromHtml(data));
                }
            }

            @Override
            public void onException(BaseModel errorMsg) {

            }
        });
    }
}
