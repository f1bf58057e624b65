// Stand-in for com.bokecc.sskt.base.exception.StreamException (CC interactive-classroom SDK, not
// served): the error of attaching or detaching a media stream.
package com.bokecc.sskt.base.exception;

public class StreamException extends Exception {

    public StreamException(String message) {
        super(message);
    }
}
