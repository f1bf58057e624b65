package com.just.agentweb;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Stand-in for AgentWeb's WebChromeClient: the android client plus the old file-chooser hooks
 * that pages override.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
    }
}
