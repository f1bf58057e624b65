/*
 * Copies four string extras of the launching intent into a WebViewActivity's fields when ARouter
 * injects it; any missing extra leaves its field null.
 */
package com.evdanix.ssx.app_ssx.ui.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Any target other than a WebViewActivity makes this cast throw.
    WebViewActivity substitute = (WebViewActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("extra_url");
    substitute.imageUrl = substitute.getIntent().getStringExtra("extra_image_url");
    substitute.title = substitute.getIntent().getStringExtra("extra_title");
    substitute.optionText = substitute.getIntent().getStringExtra("extra_option_text");
  }
}
