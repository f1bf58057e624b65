/*
 * Holds twenty numeric ids, 1046 through 1065 with none repeated, which match the keys of
 * ResourceNameMaps.primaryResourceNames. The fields are static but not final, so any code can
 * reassign them at runtime.
 */
package com.evdanix.ssx.lib_common.ssx;

/**
 * rc资源ids
 */
public class ResourceIds {
    public static int rcZjsyysjzxhzc = 1046;

    public static int rcLtsyzxhzc = 1051;

    public static int rcTzxqyzxhzc = 1052;

    public static int rcWdlzlzxhzc = 1054;

    public static int rcTkdltkzxhzc = 1053;

    public static int rcTkviptkzxhzc = 1055;

    public static int rcSpkzxhzc = 1049;

    public static int rcSpxqyzxhzc = 1048;

    public static int rcSpxqylzlzxhzc = 1047;

    public static int rcZbkzxhzc = 1050;

    public static int rcXsfltkzxhzc = 1056;

    public static int rcLtggzxhzc = 1063;

    public static int rcTzhfzxhzc = 1057;

    public static int rcXxtzzxhzc = 1064;

    /**
     * rcSyggzxhzcOne (1062) and rcSyggzxhzcTwo (1059) have different ids but map to the same name,
     * rc_syggzxhzc_fcrc, in the primary map.
     */
    public static int rcSyggzxhzcOne = 1062;

    public static int rcYdyggzxhzc = 1058;

    public static int rcSyggzxhzcTwo = 1059;

    public static int rcTkggzxhzc = 1060;

    public static int rcWdyggzxhzc = 1061;

    public static int rcTkztbgzxhzc = 1065;
}
