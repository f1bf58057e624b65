package com.bokecc.sskt.base.bean;

import java.io.Serializable;

/**
 * The classroom a CC user is in, as the room reports it.
 */
public class Room implements Serializable {
}
