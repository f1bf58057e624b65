/*
 * Copies the launching intent's extras into a WebMessageShowActivity's fields when ARouter injects
 * it, using the key named in each field's Autowired annotation.
 */
package com.evdanix.ssx.app_ssx.ui.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebMessageShowActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a WebMessageShowActivity; any other object makes this cast throw.
    WebMessageShowActivity substitute = (WebMessageShowActivity)target;
    // Primitive extras fall back to the field's current value when the key is absent, so
    // initializers such as showConsult = false survive; absent string extras become null.
    substitute.htmlId = substitute.getIntent().getIntExtra("htmlID", substitute.htmlId);
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.sku = substitute.getIntent().getIntExtra("sku", substitute.sku);
    substitute.publishTime = substitute.getIntent().getLongExtra("publishtime", substitute.publishTime);
    substitute.imageUrl = substitute.getIntent().getStringExtra("imgurl");
    substitute.htmlUrl = substitute.getIntent().getStringExtra("htmlUrl");
    substitute.msgType = substitute.getIntent().getStringExtra("msgType");
    substitute.wxPath = substitute.getIntent().getStringExtra("wxPath");
    substitute.wxOriginId = substitute.getIntent().getStringExtra("wxOriginId");
    substitute.showConsult = substitute.getIntent().getBooleanExtra("showConsult", substitute.showConsult);
  }
}
