/*
 * Reports a share image's saved path or its failure.
 */
package com.evdanix.ai_class.ui.queryresult;

public interface QueryResultCallback {

    void onImageSaved(String absolutePath);

    void onError();

}
