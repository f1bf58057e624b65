// Stand-in for com.bokecc.ccdocview.DocView (CC document SDK, not served): the document view
// whose visibility follows the document WebView.
package com.bokecc.ccdocview;

import android.content.Context;
import android.widget.FrameLayout;

public class DocView extends FrameLayout {

    public DocView(Context context) {
        super(context);
    }
}
