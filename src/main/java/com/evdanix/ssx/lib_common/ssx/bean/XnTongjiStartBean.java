package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;

/**
 * The profile survey sent with the start-up statistics: gender, age group, occupation and the
 * province, city and district codes; town and whether it is the user's first exam (1 yes, 2 no).
 */
public class XnTongjiStartBean implements Serializable {
    public String gender;
    public String age_group;
    public String occupation;
    public String provinces;
    public String city;
    public String zone;
    public String town;
    public String is_first_examination;
}
