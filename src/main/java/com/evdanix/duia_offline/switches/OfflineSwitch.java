/*
 * Holds one package-visible boolean flag, false until set, with a getter and setter.
 */
package com.evdanix.duia_offline.switches;

public class OfflineSwitch {
    /**开关是否开启*/
    boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
