package com.bokecc.sskt.base.bean;

import java.io.Serializable;

/**
 * The speaking-rotation setting of a CC classroom.
 */
public class SpeakRotate implements Serializable {
}
