/*
 * Serves a WebView file input. chooseImage asks for camera or album, checks the runtime permission
 * and starts the matching activity. The page's upload callbacks and the capture and crop uris are
 * kept as fields for the activity to read when results return. The activity receives the results
 * of requests 50, 60, 70 and of startCrop's request code, and the permission answers 10001 and
 * 10002. It then calls back into this helper (openCamera, openAlbum, startCrop, decodeBitmap,
 * cancelUpload). cancelUpload answers null and clears the callbacks, so none is answered twice.
 */
package pay.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.evdanix.onlineconfig.service.DownLoadService;

import java.io.File;

/**
 * Picks a file for a web page's file input: a photo from the camera (request 50) or the album
 * (60), cropped (5003), or a recorded video (70). The activity hands the results back in
 * onActivityResult; camera/album permissions come back as requests 10001/10002.
 */
public class FileChooserHelper {
    public static final int REQUEST_CAMERA = 50;
    public static final int REQUEST_ALBUM = 60;
    public static final int REQUEST_VIDEO = 70;
    public static final int PERMISSION_CAMERA = 10001;
    public static final int PERMISSION_ALBUM = 10002;

    private final Activity activity;
    /**
     * Single-uri and uri-array callbacks of the page; either may be null.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessages;
    /**
     * Each camera shot sets only one of the two capture uris, chosen by SDK 21; the other keeps
     * any earlier value.
     */
    private Uri captureUri;
    private Uri captureUriV21;
    private Uri cropUri;
    /**
     * Number in the crop file name; the caller sets it, so crops with different indexes go to
     * different files.
     */
    private int tempIndex;

    public FileChooserHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks camera or album; cancelling the choice cancels the upload.
     */
    public void chooseImage() {
        // When a permission is missing, the request is only started; after the grant arrives as
        // 10001 or 10002, the activity must call openCamera or openAlbum itself.
        PhotoPickerDialog dialog = new PhotoPickerDialog(activity, 0);
        dialog.setListener(new PhotoPickerDialog.PhotoSourceListener() {
            @Override
            public void onSourceSelected(int index) {
                if (index == 0) {
                    if (hasPermission(Manifest.permission.CAMERA)) {
                        openCamera();
                    } else {
                        requestPermission(Manifest.permission.CAMERA, PERMISSION_CAMERA);
                    }
                } else if (index == 1) {
                    if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        openAlbum();
                    } else {
                        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_ALBUM);
                    }
                } else {
                    cancelUpload();
                }
            }
        });
        dialog.showDialog();
    }

    private boolean hasPermission(String permission) {
        // Below API 23 runtime permissions don't exist, so the check passes.
        return Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(String permission, int requestCode) {
        // Below 23 nothing is requested, but there hasPermission has already returned true, so
        // this path is not reached.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }

    public void openCamera() {
        // A timestamped name gives each shot its own file in the external cache.
        File file = new File(activity.getExternalCacheDir(), "capture" + System.currentTimeMillis() + ".jpg");
        // the camera app gets the file through the app's file provider, whose external root holds the external cache
        Uri uri = DownLoadService.getFileProviderUri(activity, file);
        // The uri goes to captureUri below API 21 and to captureUriV21 from 21 on, so the activity
        // must read the field that matches the SDK.
        if (Build.VERSION.SDK_INT < 21) {
            captureUri = uri;
        } else {
            captureUriV21 = uri;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grants let the camera app write the photo through the provider uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void recordVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 is MediaStore's high video quality.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        activity.startActivityForResult(intent, REQUEST_VIDEO);
    }

    /**
     * Crops uri into "temporary<tempIndex>.png" of the external cache; the result comes back as
     * requestCode, the crop is then at getCropUri().
     */
    public void startCrop(Uri uri, int aspectX, int aspectY, int requestCode) {
        // Each call replaces cropUri, so the activity must read getCropUri before the next crop
        // starts.
        cropUri = Uri.fromFile(new File(activity.getExternalCacheDir(), "temporary" + tempIndex + ".png"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // With return-data false and EXTRA_OUTPUT set, the crop is written to cropUri instead of
        // being returned as a bitmap in the intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Decodes the picture at path scaled down to about width x height.
     */
    public Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture size, not its pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while the halved picture still covers both targets. For example,
        // 4000x3000 to 1000x750: sample 1 to 2 (2000x1500), 2 to 4 (1000x750), then 8 would give
        // 500x375, so it stops at 4.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Tells the page no file was chosen.
     */
    public void cancelUpload() {
        // Null tells the page that no file was chosen; clearing the field keeps a later call from
        // answering the same callback again.
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMessages != null) {
            uploadMessages.onReceiveValue(null);
            uploadMessages = null;
        }
    }

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public ValueCallback<Uri[]> getUploadMessages() {
        return uploadMessages;
    }

    public void setUploadMessages(ValueCallback<Uri[]> uploadMessages) {
        this.uploadMessages = uploadMessages;
    }

    public Uri getCaptureUri() {
        return captureUri;
    }

    public Uri getCaptureUriV21() {
        return captureUriV21;
    }

    public Uri getCropUri() {
        return cropUri;
    }

    public int getTempIndex() {
        return tempIndex;
    }

    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }
}
