/*
 * Fills InspirationDetailActivity from its launching intent. The serializable
 * "extra_inspiration_detail" extra is cast to ArrayList and becomes null when absent. The
 * "extra_inspiration_detail_index" integer keeps the field's current value when absent.
 */
package com.evdanix.ssx.app_ssx.ui.inspiration;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class InspirationDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InspirationDetailActivity substitute = (InspirationDetailActivity)target;
    substitute.inspirations = (ArrayList)substitute.getIntent().getSerializableExtra("extra_inspiration_detail");
    substitute.currentIndex = substitute.getIntent().getIntExtra("extra_inspiration_detail_index", substitute.currentIndex);
  }
}
