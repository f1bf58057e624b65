/*
 * Shows one pushed message as a dialog image with a close button, set up through newInstance or
 * the chained setters before it is shown. A GIF image URL plays the local file from setFilePath
 * through a Fresco controller at a fixed 180 by 249.33 dp. Any other image uses the supplied
 * bitmap, laid out two thirds of the screen wide. The dialog closes itself as soon as the entity,
 * file or bitmap it needs is missing. Tapping the image reports the entity to the listener and
 * then dismisses, and every dismissal recycles the held bitmap.
 */
package com.evdanix.notice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdanix.notice.R;
import com.evdanix.notice.api.MessageClickListener;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.FileUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class JpushMessageDialog extends BaseDialogHelper implements ActivityCallbacks.ClickListener {
    private SimpleDraweeView imageView;
    private MessageClickListener listener;
    private JpushMessageEntity entity;
    /**
     * Dismissal recycles this bitmap, so it belongs to the dialog once set and the caller should
     * not draw it afterwards.
     */
    private Bitmap bitmap;
    private String filePath;

    /**
     * The entity must not be null, because onActivityCreated reads its image URL. The bitmap is
     * only needed for non-GIF messages; a GIF message needs its local file set with setFilePath.
     */
    public static JpushMessageDialog newInstance(boolean canceledBack, boolean canceledOnTouchOutside, int gravity, JpushMessageEntity entity, Bitmap bitmap) {
        JpushMessageDialog fragment = new JpushMessageDialog();
        fragment.setCanceledBack(canceledBack);
        fragment.setCanceledOnTouchOutside(canceledOnTouchOutside);
        fragment.setGravity(gravity);
        fragment.setEntity(entity);
        fragment.setBitmap(bitmap);
        return fragment;
    }


    public JpushMessageDialog setListener(MessageClickListener listener) {
        this.listener = listener;
        return this;
    }

    public JpushMessageDialog setEntity(JpushMessageEntity entity) {
        this.entity = entity;
        return this;
    }

    public JpushMessageDialog setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public JpushMessageDialog setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.notice_dialog_jpush_message, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (entity == null) {
            dismissAllowingStateLoss();
            return;
        }
        View parentView = getView();
        imageView = parentView.findViewById(R.id.dv_message);
        // Only the image URL picks the path, so a GIF message ignores any bitmap it was given.
        if (CommonUtils2.isGifUrl(entity.getImage())) {
            // GIF messages are played from the local file
            if (FileUtils.isFileExists(filePath)) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = CommonUtils2.dp2px(180f);
                layoutParams.height = CommonUtils2.dp2px(249.33f);
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse("file://" + filePath))
                        .setAutoPlayAnimations(true)
                        .build();
                imageView.setController(controller);
            } else {
                dismissAllowingStateLoss();
            }
        } else {
            if (bitmap == null || bitmap.isRecycled()) {
                dismissAllowingStateLoss();
            } else {
                int width = CommonUtils2.getScreenWidth();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = (int) (width * (2.0f / 3.0f));
                // Height in dp keeps the bitmap's aspect ratio at a 250 dp width, using integer
                // division: a 600 by 400 bitmap gives 400*250/600 = 166.
                int height = (bitmap.getHeight() * 250) / bitmap.getWidth();
                // The scaled result replaces the field, so the scaled bitmap is the one that
                // dismissal recycles.
                bitmap = NoticeManager.scaleBitmap(bitmap, CommonUtils2.dp2px(250), CommonUtils2.dp2px(height));
                imageView.setImageBitmap(bitmap);
            }
        }
        // Clicks are bound even on the paths that have already dismissed the dialog.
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
                // The listener runs before dismissal, so the entity and the displayed bitmap are
                // still intact while it handles the click.
                listener.onMessageClick(v, entity);
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Super runs first, then the bitmap is recycled and cleared, so a later dismissal skips
        // the recycle.
        super.dismissAllowingStateLoss();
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
