/*
 * Event that BigMainBean.setSelected(true) posts on the default EventBus, carrying the selected
 * bean.
 */
package com.evdanix.ssx.lib_common.ssx.holder;

import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;

public class BigMainEvent {
    BigMainBean bigMain;

    public BigMainEvent(BigMainBean bigMain) {
        this.bigMain = bigMain;
    }

    public BigMainBean getBigMain() {
        return bigMain;
    }

}
