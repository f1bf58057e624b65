/*
 * Empty app-level Glide module that lets Glide's annotation processor generate its API.
 */
package com.evdanix.ssx.app_ssx;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class GlideAppModule extends AppGlideModule {
}
