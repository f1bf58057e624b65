/*
 * Creates the RxCache by giving NetworkModule the Application and the RxCache directory, each read
 * from its provider when get() runs.
 */
package com.evdanix.specialarea.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.rx_cache2.internal.RxCache;

import java.io.File;

import javax.inject.Provider;

public final class RxCacheFactory implements Factory<RxCache> {
  private final NetworkModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<File> fileProvider;

  public RxCacheFactory(
      NetworkModule module,
      Provider<Application> applicationProvider,
      Provider<File> fileProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.fileProvider = fileProvider;
  }

  @Override
  public RxCache get() {
    // The Application is fetched before the directory, following argument order. In
    // DaggerAppComponent the directory provider is cached, so the subdirectory check runs once. A
    // null RxCache throws NullPointerException.
    return Preconditions.checkNotNull(module.provideRxCache(applicationProvider.get(), fileProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RxCacheFactory create(
      NetworkModule module,
      Provider<Application> applicationProvider,
      Provider<File> fileProvider) {
    return new RxCacheFactory(module, applicationProvider, fileProvider);
  }
}
