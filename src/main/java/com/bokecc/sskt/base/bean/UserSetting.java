package com.bokecc.sskt.base.bean;

import java.io.Serializable;

/**
 * The classroom settings of a CC user (camera, microphone, drawing rights) as the room reports
 * them.
 */
public class UserSetting implements Serializable {
}
