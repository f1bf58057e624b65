/*
 * Sets ServiceLocator's package-private retrofitProvider field directly, once the object has been
 * constructed.
 */
package com.evdanix.specialarea.model.service;

import retrofit2.Retrofit;

import dagger.Lazy;

public final class ServiceLocatorMembersInjector {
  public static void injectRetrofitProvider(
      ServiceLocator instance, Lazy<Retrofit> retrofitProvider) {
    instance.retrofitProvider = retrofitProvider;
  }
}
