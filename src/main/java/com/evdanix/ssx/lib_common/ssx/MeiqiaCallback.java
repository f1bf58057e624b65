package com.evdanix.ssx.lib_common.ssx;

import com.meiqia.meiqiasdk.callback.MQSimpleActivityLifecyleCallback;

/**
 * The app's callback for the Meiqia chat screen's lifecycle.
 */
public class MeiqiaCallback extends MQSimpleActivityLifecyleCallback {
}
