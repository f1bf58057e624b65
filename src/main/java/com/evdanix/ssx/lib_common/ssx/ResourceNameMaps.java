/*
 * Keeps three lookup tables from an integer id to a resource name string. Each table holds twenty
 * entries and the same nineteen names, with rc_syggzxhzc_fcrc under two ids. Each table uses its
 * own contiguous id range: primary 1046–1065, secondary 1030–1049 and tertiary 1013–1032. The
 * ranges overlap, so a caller must know which table an id belongs to before looking it up.
 */
package com.evdanix.ssx.lib_common.ssx;

import java.util.HashMap;
import java.util.Map;

/**
 * rc资源名称
 */
public interface ResourceNameMaps {

    /**
     * As interface fields, the references are implicitly public, static and final. Each map,
     * though, is a plain HashMap filled in an anonymous subclass's initializer, so its contents
     * can still be changed. The keys here are exactly the values in ResourceIds.
     */
    Map<Integer, String> primaryResourceNames = new HashMap<Integer, String>() {
        {
            put(1058, "rc_ydyggzxhzc_fcrc");
            put(1064, "rc_xxtzzxhzc_fcrc");
            put(1059, "rc_syggzxhzc_fcrc");
            put(1060, "rc_tkggzxhzc_fcrc");
            put(1063, "rc_ltggzxhzc_fcrc");
            put(1061, "rc_wdyggzxhzc_fcrc");
            put(1056, "rc_xsfltkzxhzc_fcrc");

            // Together with 1059 above, 1062 also yields rc_syggzxhzc_fcrc.
            put(1062, "rc_syggzxhzc_fcrc");
            put(1046, "rc_zjsyysjzxhzc_fcrc");
            put(1049, "rc_spkzxhzc_fcrc");
            put(1048, "rc_spxqyzxhzc_fcrc");
            put(1047, "rc_spxqylzlzxhzc_fcrc");
            put(1050, "rc_zbkzxhzc_fcrc");
            put(1053, "rc_tkdltkzxhzc_fcrc");
            put(1055, "rc_tkviptkzxhzc_fcrc");
            put(1065, "rc_tkztbgzxhzc_fcrc");
            put(1051, "rc_ltsyzxhzc_fcrc");
            put(1052, "rc_tzxqyzxhzc_fcrc");
            put(1057, "rc_tzhfzxhzc_fcrc");
            put(1054, "rc_wdlzlzxhzc_fcrc");
        }
    };


    /**
     * Some ids here clash with primary ones under other names: 1048 means rc_xxtzzxhzc_fcrc here
     * but rc_spxqyzxhzc_fcrc in primaryResourceNames, so looking up in the wrong table returns the
     * wrong name.
     */
    Map<Integer, String> secondaryResourceNames = new HashMap<Integer, String>() {
        {
            put(1034, "rc_ydyggzxhzc_fcrc");
            put(1048, "rc_xxtzzxhzc_fcrc");
            put(1030, "rc_syggzxhzc_fcrc");
            put(1045, "rc_tkggzxhzc_fcrc");
            put(1044, "rc_ltggzxhzc_fcrc");
            put(1046, "rc_wdyggzxhzc_fcrc");
            put(1033, "rc_xsfltkzxhzc_fcrc");

            put(1047, "rc_zjsyysjzxhzc_fcrc");
            put(1032, "rc_syggzxhzc_fcrc");
            put(1038, "rc_spkzxhzc_fcrc");
            put(1040, "rc_spxqyzxhzc_fcrc");
            put(1036, "rc_spxqylzlzxhzc_fcrc");
            put(1049, "rc_zbkzxhzc_fcrc");
            put(1042, "rc_tkdltkzxhzc_fcrc");
            put(1041, "rc_tkviptkzxhzc_fcrc");
            put(1031, "rc_tkztbgzxhzc_fcrc");
            put(1039, "rc_ltsyzxhzc_fcrc");
            put(1035, "rc_tzxqyzxhzc_fcrc");
            put(1043, "rc_tzhfzxhzc_fcrc");
            put(1037, "rc_wdlzlzxhzc_fcrc");
        }
    };


    /**
     * Three ids, 1030, 1031 and 1032, also appear in secondaryResourceNames, and both tables give
     * the same names for them.
     */
    Map<Integer, String> tertiaryResourceNames = new HashMap<Integer, String>() {
        {
            put(1019, "rc_ydyggzxhzc_fcrc");
            put(1015, "rc_xxtzzxhzc_fcrc");
            put(1032, "rc_syggzxhzc_fcrc");
            put(1018, "rc_tkggzxhzc_fcrc");
            put(1014, "rc_ltggzxhzc_fcrc");
            put(1017, "rc_wdyggzxhzc_fcrc");
            put(1029, "rc_xsfltkzxhzc_fcrc");

            put(1016, "rc_zjsyysjzxhzc_fcrc");
            put(1030, "rc_syggzxhzc_fcrc");
            put(1028, "rc_spkzxhzc_fcrc");
            put(1026, "rc_spxqyzxhzc_fcrc");
            put(1025, "rc_spxqylzlzxhzc_fcrc");
            put(1013, "rc_zbkzxhzc_fcrc");
            put(1022, "rc_tkdltkzxhzc_fcrc");
            put(1023, "rc_tkviptkzxhzc_fcrc");
            put(1031, "rc_tkztbgzxhzc_fcrc");
            put(1027, "rc_ltsyzxhzc_fcrc");
            put(1024, "rc_tzxqyzxhzc_fcrc");
            put(1021, "rc_tzhfzxhzc_fcrc");
            put(1020, "rc_wdlzlzxhzc_fcrc");
        }
    };


}
