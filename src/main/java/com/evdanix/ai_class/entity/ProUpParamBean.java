/*
 * Holds two string values in package-private fields with public accessors. Both getters turn a
 * null field into "", so callers of the getters never receive null, though same-package code
 * reading a field directly can.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

/**
 * 云通信消息提升上报参数
 */

public class ProUpParamBean implements Serializable {

     String noOpenProPu;//未打开视频前上报云通信参数
     String openProPu;//打开视频后上报云通信参数

    public String getNoOpenProPu() {
        return noOpenProPu == null ? "" : noOpenProPu;
    }

    public void setNoOpenProPu(String noOpenProPu) {
        this.noOpenProPu = noOpenProPu;
    }

    public String getOpenProPu() {
        return openProPu == null ? "" : openProPu;
    }

    public void setOpenProPu(String openProPu) {
        this.openProPu = openProPu;
    }
}
