package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;

/**
 * The profile survey sent with the start-up statistics: gender, age group, occupation and the
 * province, city and district codes.
 */
public class XnTongjiStartBean implements Serializable {
    public String gender;
    public String age_group;
    public String occupation;
    public String provinces;
    public String city;
    public String zone;
}
