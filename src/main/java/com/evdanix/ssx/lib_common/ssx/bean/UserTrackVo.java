package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;

/**
 * A goods item in the "Me" tab's footprints strip.
 */
public class UserTrackVo implements Serializable {
    public int id;
    public int comType;
    public String name;
    public String coverUrl;
}
