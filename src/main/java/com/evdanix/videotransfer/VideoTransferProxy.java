/*
 * Method-less interface that VideoViewTransferHelper builds a dynamic proxy for.
 */
package com.evdanix.videotransfer;

public interface VideoTransferProxy {

}
