/*
 * Creates ServiceLocator instances for Dagger: get builds a new locator each time and then fills
 * its retrofitProvider field, wrapping the Provider in DoubleCheck.lazy so the Retrofit is fetched
 * on the first get of that Lazy and reused afterwards.
 */
package com.evdanix.specialarea.model.service;

import retrofit2.Retrofit;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

public final class ServiceLocatorFactory implements Factory<ServiceLocator> {
  private final Provider<Retrofit> retrofitProvider;

  public ServiceLocatorFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ServiceLocator get() {
    ServiceLocator instance = new ServiceLocator();
    ServiceLocatorMembersInjector.injectRetrofitProvider(instance, DoubleCheck.lazy(retrofitProvider));
    return instance;
  }

  public static ServiceLocatorFactory create(Provider<Retrofit> retrofitProvider) {
    return new ServiceLocatorFactory(retrofitProvider);
  }
}
