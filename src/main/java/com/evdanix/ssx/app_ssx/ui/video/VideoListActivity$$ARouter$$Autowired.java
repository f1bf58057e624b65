/*
 * ARouter uses this injector to fill a VideoListActivity's externalSku from the launch intent's
 * int extra "ExternalSku". When the extra is absent, the field keeps its current value, which is 0
 * by default.
 */
package com.evdanix.ssx.app_ssx.ui.video;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoListActivity substitute = (VideoListActivity)target;
    substitute.externalSku = substitute.getIntent().getIntExtra("ExternalSku", substitute.externalSku);
  }
}
