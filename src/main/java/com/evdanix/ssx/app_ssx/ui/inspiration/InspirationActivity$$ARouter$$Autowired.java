/*
 * Fills InspirationActivity.currentIndex from the launching intent's "extra_current_index" integer
 * extra when an activity is passed to ARouter.getInstance().inject. If the extra is absent, the
 * field keeps its current value.
 */
package com.evdanix.ssx.app_ssx.ui.inspiration;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InspirationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InspirationActivity substitute = (InspirationActivity)target;
    substitute.currentIndex = substitute.getIntent().getIntExtra("extra_current_index", substitute.currentIndex);
  }
}
