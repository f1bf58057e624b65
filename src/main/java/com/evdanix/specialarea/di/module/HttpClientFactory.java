/*
 * Produces the OkHttpClient by passing the builder from its provider to
 * NetworkModule.provideHttpClient, which configures and builds it.
 */
package com.evdanix.specialarea.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> builderProvider;

  public HttpClientFactory(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public OkHttpClient get() {
    // The builder is fetched at call time, not at construction, so the factory can be created
    // before any builder exists; a null client throws NullPointerException.
    return Preconditions.checkNotNull(module.provideHttpClient(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HttpClientFactory create(NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
    return new HttpClientFactory(module, builderProvider);
  }
}
