/*
 * Supplies a Retrofit.Builder from NetworkModule.provideRetrofitBuilder each time get() is called,
 * and throws NullPointerException if the module returns null.
 */
package com.evdanix.specialarea.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class RetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final NetworkModule module;

  public RetrofitBuilderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Retrofit.Builder get() {
    return Preconditions.checkNotNull(module.provideRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * DaggerAppComponent calls this and wraps the result in DoubleCheck.
   */
  public static RetrofitBuilderFactory create(NetworkModule module) {
    return new RetrofitBuilderFactory(module);
  }
}
