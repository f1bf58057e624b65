/*
 * Shows a message image from a ready bitmap in a dialog with a close button, configured through
 * the chained setters before it is shown. It does no sizing or GIF handling and sets the bitmap as
 * is. A missing or recycled bitmap dismisses at once, and tapping the image reports the entity to
 * the listener. Every dismissal recycles the bitmap.
 */
package com.evdanix.notice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdanix.notice.R;
import com.evdanix.notice.api.MessageClickListener;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class OtherMessageDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {
    private ImageView imageView;
    private MessageClickListener listener;
    private JpushMessageEntity entity;
    /**
     * Dismissal recycles this bitmap, so it belongs to the dialog once set and the caller should
     * not draw it afterwards.
     */
    private Bitmap bitmap;

    public OtherMessageDialog setListener(MessageClickListener listener) {
        this.listener = listener;
        return this;
    }

    public OtherMessageDialog setEntity(JpushMessageEntity entity) {
        this.entity = entity;
        return this;
    }

    public OtherMessageDialog setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.notice_dialog_other_message, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View parentView = getView();
        imageView = parentView.findViewById(R.id.dv_message);
        // A recycled bitmap cannot be drawn, so it is treated like a missing one.
        if (bitmap == null || bitmap.isRecycled()) {
            dismissAllowingStateLoss();
        } else {
            imageView.setImageBitmap(bitmap);
        }
        BindingClickHelper.bindClickDefault(parentView.findViewById(R.id.iv_close), this);
        BindingClickHelper.bindClickDefault(imageView, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.dv_message) {
            if (listener != null) {
                // The listener runs before dismissal, while the bitmap on screen is still valid.
                listener.onMessageClick(v, entity);
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // Clearing the field makes a later dismissal skip the recycle.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
