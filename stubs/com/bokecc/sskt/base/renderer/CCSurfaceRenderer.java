// Stand-in for com.bokecc.sskt.base.renderer.CCSurfaceRenderer (CC interactive-classroom SDK, not
// served): the view a media stream is drawn on. No stream ever reaches it here.
package com.bokecc.sskt.base.renderer;

import android.content.Context;
import android.view.SurfaceView;

public class CCSurfaceRenderer extends SurfaceView {

    public CCSurfaceRenderer(Context context) {
        super(context);
    }
}
