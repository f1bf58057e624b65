/*
 * Supplies a new OkHttpClient.Builder from NetworkModule on each get(), and a null result fails
 * with NullPointerException; callers that need one shared builder wrap this factory in
 * DoubleCheck.
 */
package com.evdanix.specialarea.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class HttpClientBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final NetworkModule module;

  public HttpClientBuilderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient.Builder get() {
    return Preconditions.checkNotNull(module.provideHttpClientBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HttpClientBuilderFactory create(NetworkModule module) {
    return new HttpClientBuilderFactory(module);
  }
}
