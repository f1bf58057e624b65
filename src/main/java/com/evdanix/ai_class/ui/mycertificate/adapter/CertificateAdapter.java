/*
 * Binds each CertificateInfo to a recycler row through the CommonAdapter base, which calls convert
 * for every row it shows. The row's text view gets the certificate content. A tap on its share
 * view reports the position, the certificate and action code 1 to the listener passed in at
 * construction, and the activity uses that report to start sharing.
 */
package com.evdanix.ai_class.ui.mycertificate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdanix.ai_class.ui.mycertificate.bean.CertificateInfo;
import com.evdanix.ai_class.ui.mycertificate.bean.CertificateItemListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CertificateAdapter extends CommonAdapter<CertificateInfo> {

    /**
     * Receives every share tap. It is called without a null check, so it must be set for taps to
     * work.
     */
    private CertificateItemListener listener;
    /**
     * The listener is handed the rows' share taps (action 1).
     */
    public CertificateAdapter(Context context, int layoutId, List<CertificateInfo> datas, CertificateItemListener listener) {
        super(context, layoutId, datas);
        this.listener = listener;
    }

    /** A row shows the certificate's text; its share button hands the certificate on. */
    @Override
    protected void convert(ViewHolder holder, final CertificateInfo certificate, final int position) {
        ((TextView) holder.getView(com.evdanix.ai_class.R.id.tv_content)).setText(certificate.getContent());
        holder.getView(com.evdanix.ai_class.R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position and certificate are the values captured when this row was bound.
                listener.onItemAction(position, certificate, 1);
            }
        });
    }
}
