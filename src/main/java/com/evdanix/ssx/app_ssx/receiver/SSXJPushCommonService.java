/*
 * Subclasses JPush's JCommonService without adding behaviour.
 */
package com.evdanix.ssx.app_ssx.receiver;

import cn.jpush.android.service.JCommonService;

public class SSXJPushCommonService extends JCommonService {
}
