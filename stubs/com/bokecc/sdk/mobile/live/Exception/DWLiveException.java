// Stand-in for the CC live SDK (not served): the SDK's error type.
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {

    public DWLiveException(String message) {
        super(message);
    }
}
