/*
 * Turns the base cache directory from its provider into the RxCache subdirectory through
 * NetworkModule, which creates it if needed.
 */
package com.evdanix.specialarea.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class RxCacheDirectoryFactory implements Factory<File> {
  private final NetworkModule module;

  private final Provider<File> fileProvider;

  public RxCacheDirectoryFactory(NetworkModule module, Provider<File> fileProvider) {
    this.module = module;
    this.fileProvider = fileProvider;
  }

  @Override
  public File get() {
    // The incoming File is the unqualified cache directory and the result is its RxCache child,
    // for example <cache>/RxCache; a null result fails with NullPointerException.
    return Preconditions.checkNotNull(module.provideRxCacheDirectory(fileProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RxCacheDirectoryFactory create(NetworkModule module, Provider<File> fileProvider) {
    return new RxCacheDirectoryFactory(module, fileProvider);
  }
}
