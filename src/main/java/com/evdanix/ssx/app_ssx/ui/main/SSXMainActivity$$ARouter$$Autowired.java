/*
 * Copies the "extra_entry_type" and "extra_select_index" int extras from the launching intent into
 * SSXMainActivity's fields when ARouter injection runs. A missing extra leaves the field's current
 * value unchanged.
 */
package com.evdanix.ssx.app_ssx.ui.main;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SSXMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SSXMainActivity substitute = (SSXMainActivity)target;
    substitute.entryType = substitute.getIntent().getIntExtra("extra_entry_type", substitute.entryType);
    substitute.selectIndex = substitute.getIntent().getIntExtra("extra_select_index", substitute.selectIndex);
  }
}
