/*
 * Sends the user centre's face requests. checkFace, checkFaceLogout and registerFace turn their
 * arguments into multipart parts and pass the FaceService call to deploy, which LoginApi also
 * uses. deploy applies RxSchedulers.compose, subscribes a BaseObserver, and forwards its success,
 * exception and error to the given MVPModelCallbacks.
 */
package duia.duiaapp.login.api;

import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Face verification: check a liveness result against the registered face (at login or for account
 * deletion), or register the face. Images that are null are left out.
 */
public class FaceApi {

    public static FaceService service() {
        return ServiceGenerator.getCustomService(ApiUrls.getUcApiUrl(), FaceService.class);
    }

    public static void checkFace(long userId, int status, String delta, File bestImage, File envImage, File actionImage,
                                 MVPModelCallbacks callbacks) {
        // userId and status go as plain-text parts, so 42 and 1 become "42" and "1". A null delta
        // is sent as an empty part, and null images are left out of the array.
        deploy(service().checkFace(text(String.valueOf(userId)), text(String.valueOf(status)), text(delta),
                images(bestImage, envImage, actionImage)), callbacks);
    }

    public static void checkFaceLogout(long userId, int status, String delta, File bestImage, File envImage, File actionImage,
                                       MVPModelCallbacks callbacks) {
        deploy(service().checkFaceLogout(text(String.valueOf(userId)), text(String.valueOf(status)), text(delta),
                images(bestImage, envImage, actionImage)), callbacks);
    }

    public static void registerFace(long userId, File bestImage, MVPModelCallbacks callbacks) {
        // bestImage must not be null, because image() reads its name and, unlike images(), nothing
        // filters it out here.
        deploy(service().registerFace(text(String.valueOf(userId)), image("image_best", bestImage)), callbacks);
    }

    /**
     * callbacks is raw, so the data reaches callbacks.onSuccess without a type check.
     */
    public static <T> void deploy(Observable<BaseModel<T>> observable, final MVPModelCallbacks callbacks) {
        observable.compose(RxSchedulers.<BaseModel<T>>compose()).subscribe(new BaseObserver<T>() {
            @Override
            protected void onSuccess(T data) {
                callbacks.onSuccess(data);
            }

            @Override
            protected void onException(BaseModel model) {
                // super runs first, so BaseObserver handles a failed BaseModel before the caller's
                // callback does.
                super.onException(model);
                callbacks.onException(model);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callbacks.onError(e);
            }
        });
    }

    private static RequestBody text(String value) {
        // Null becomes the empty string, so the part is always present in the request.
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    private static MultipartBody.Part image(String name, File file) {
        // The form name picks the server field and the file's own name is sent as the filename.
        // Every image is labelled image/jpeg.
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
    }

    private static MultipartBody.Part[] images(File bestImage, File envImage, File actionImage) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (bestImage != null) {
            parts.add(image("image_best", bestImage));
        }
        if (envImage != null) {
            parts.add(image("image_env", envImage));
        }
        if (actionImage != null) {
            parts.add(image("image_action1", actionImage));
        }
        // Parts keep the order best, env, action1. With all three null the array is empty and only
        // the text parts are sent.
        return parts.toArray(new MultipartBody.Part[0]);
    }
}
