package com.evdanix.ai_class.ui.mycertificate.adapter;

import android.content.Context;

import com.evdanix.ai_class.ui.mycertificate.bean.CertificateInfo;
import com.evdanix.ai_class.ui.mycertificate.bean.CertificateItemListener;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

/**
 * Adapter for the certificate list; each row is inflated from the layout id passed in by the
 * caller.
 */
public class CertificateAdapter extends CommonAdapter<CertificateInfo> {

    private CertificateItemListener listener;
    /**
     * The listener is only stored here, to be handed item actions from rows.
     */
    public CertificateAdapter(Context context, int layoutId, List<CertificateInfo> datas, CertificateItemListener listener) {
        super(context, layoutId, datas);
        this.listener = listener;
    }


}
