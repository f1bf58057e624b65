package com.evdanix.duiba.duiabang_core.view.PhotoVraiewDraweeview;

/** Listeners of PhotoDraweeView. */
public class PhotoDraweeViewListeners {

    /** A single tap on the picture. */
    public interface OnPhotoClickListener {
        void onPhotoClick();
    }
}
