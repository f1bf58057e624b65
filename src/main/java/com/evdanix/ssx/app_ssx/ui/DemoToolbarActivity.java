/*
 * Activity that only supplies a layout id to BaseActivity and adds no behaviour of its own beyond
 * the default onCreate.
 */
package com.evdanix.ssx.app_ssx.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;

public class DemoToolbarActivity extends BaseActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected int getLayoutId() {
    return AppResources.LayoutIds.ssx_user_center_fragment;
  }
}
