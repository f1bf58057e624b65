/*
 * Supplies the cache directory File by asking NetworkModule for it, using the Application taken
 * from the provider on each get().
 */
package com.evdanix.specialarea.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class CacheDirectoryFactory implements Factory<File> {
  private final NetworkModule module;

  private final Provider<Application> applicationProvider;

  public CacheDirectoryFactory(NetworkModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public File get() {
    // Calls the provider on every invocation, but DaggerAppComponent wraps this factory in
    // DoubleCheck, so there it runs once. A null directory raises NullPointerException.
    return Preconditions.checkNotNull(module.provideCacheDirectory(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CacheDirectoryFactory create(NetworkModule module, Provider<Application> applicationProvider) {
    return new CacheDirectoryFactory(module, applicationProvider);
  }
}
