package com.evdanix.ssx.app_ssx.ui.video;

import com.alibaba.android.arouter.d.a_2;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the "ExternalSku" int extra into the field; the current field value is kept when the
 * extra is missing.
 */
public class VideoListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = a_2.a().a(SerializationService.class);
    VideoListActivity substitute = (VideoListActivity)target;
    substitute.externalSku = substitute.getIntent().getIntExtra("ExternalSku", substitute.externalSku);
  }
}
