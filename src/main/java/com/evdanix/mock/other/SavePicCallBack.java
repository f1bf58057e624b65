package com.evdanix.mock.other;

/**
 * Result of saving a view as a picture: the file's path, or an error.
 */
public interface SavePicCallBack {

    void onSuccess(String fileName);

    void onError();
}
