/*
 * Builds the Retrofit instance from a Retrofit.Builder and an OkHttpClient, both read from their
 * providers only when get() runs.
 */
package com.evdanix.specialarea.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public RetrofitFactory(
      NetworkModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are evaluated left to right, so the builder provider is asked before the client
    // provider. With the cached providers in DaggerAppComponent, each of them yields its single
    // instance, so repeated calls would reuse the same builder.
    return Preconditions.checkNotNull(module.provideRetrofit(retrofitBuilderProvider.get(), clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitFactory create(
      NetworkModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider,
      Provider<OkHttpClient> clientProvider) {
    return new RetrofitFactory(module, retrofitBuilderProvider, clientProvider);
  }
}
