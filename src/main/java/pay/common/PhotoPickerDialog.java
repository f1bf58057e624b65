/*
 * Shows a dialog with three buttons and reports the choice through an optional listener as an
 * index: 0 for the camera view, 1 for the picture view, and 2 for the cancel view. Each click
 * notifies the listener if one is set and then dismisses the dialog.
 */
package pay.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pay.common.dialog.BaseDialog;
import pay.clientZfb.ResourceIds;

public class PhotoPickerDialog extends BaseDialog {
	private View cameraButton, pictureButton, cancelButton;
	private PhotoSourceListener listener;

	public PhotoPickerDialog(Context context, int style) {
		super(context, ResourceIds.Style.UIKit_Dialog_Fixed);

	}

	@Override
	public View createContentView(ViewGroup parent) {
		// With attachToRoot set to true, inflate adds the layout to parent and returns parent
		// itself rather than the layout's root view.
		return LayoutInflater.from(getDialogContext()).inflate(ResourceIds.Layout.duiaapp_view_edit_user_photo,parent,true);
	}

	@Override
	public void bindViews(View content) {
		cameraButton = content.findViewById(ResourceIds.Id.view_camero);
		pictureButton = content.findViewById(ResourceIds.Id.view_picture);
		cancelButton = content.findViewById(ResourceIds.Id.view_cancel);

		cameraButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Index 0 comes from the camera view; the listener runs before dismissDialog,
					// so it still executes while the dialog is showing.
					listener.onSourceSelected(0);
				}
				dismissDialog();
			}
		});

		pictureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSourceSelected(1);
				}
				dismissDialog();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Cancel still reports index 2, so the listener sees every way the dialog
					// closes through these buttons.
					listener.onSourceSelected(2);
				}
				dismissDialog();
			}
		});
	}

	/**
	 * Can be set or replaced any time before a click; with null, clicks only dismiss the dialog.
	 */
	public void setListener(PhotoSourceListener _listener) {
		listener = _listener;
	}

	public interface PhotoSourceListener {
		void onSourceSelected(int index);
	}



}
