/*
 * Builds the application-wide graph, made of network objects from NetworkModule, a cache stack
 * rooted in the Application's cache directory, and a ServiceLocatorImpl that combines a
 * Retrofit-backed source with an RxCache-backed one. The builder requires an Application and falls
 * back to a new NetworkModule. initialize creates providers in dependency order and wraps most of
 * them in DoubleCheck, so each such object is built lazily on first use and then shared. No
 * network or cache object is built until getSpecialAreaModel is first called.
 */
package com.evdanix.specialarea.di.app;

import android.app.Application;

import com.evdanix.specialarea.SpecialAreaApp;
import com.evdanix.specialarea.di.module.CacheDirectoryFactory;
import com.evdanix.specialarea.di.module.HttpClientBuilderFactory;
import com.evdanix.specialarea.di.module.HttpClientFactory;
import com.evdanix.specialarea.di.module.NetworkModule;
import com.evdanix.specialarea.di.module.RetrofitBuilderFactory;
import com.evdanix.specialarea.di.module.RetrofitFactory;
import com.evdanix.specialarea.di.module.RxCacheDirectoryFactory;
import com.evdanix.specialarea.di.module.RxCacheFactory;
import com.evdanix.specialarea.model.ServiceLocator;
import com.evdanix.specialarea.model.ServiceLocatorImpl;
import com.evdanix.specialarea.model.ServiceLocatorImplFactory;
import com.evdanix.specialarea.model.cache.DataCacheFactory;
import com.evdanix.specialarea.model.service.ServiceLocatorFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import io.rx_cache2.internal.RxCache;

import java.io.File;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private Provider<OkHttpClient> httpClientProvider;

  private Provider<Retrofit.Builder> retrofitBuilderProvider;

  private Provider<Retrofit> retrofitProvider;

  /**
   * Unlike its neighbours, this is not wrapped in DoubleCheck here; it reads Retrofit through the
   * cached retrofitProvider.
   */
  private ServiceLocatorFactory remoteDataSource;

  private Provider<Application> applicationProvider;

  private Provider<File> cacheDirProvider;

  private Provider<File> rxCacheDirProvider;

  private Provider<RxCache> rxCacheProvider;

  private DataCacheFactory localDataSource;

  private Provider<ServiceLocatorImpl> modelProvider;

  @SuppressWarnings("unchecked")
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.application = builder.application;
    this.retrofitBuilderProvider = DoubleCheck.provider(RetrofitBuilderFactory.create(builder.appModule));

    this.httpClientBuilderProvider = DoubleCheck.provider(HttpClientBuilderFactory.create(builder.appModule));

    // Depends on the builder provider, so it is created after it. Because that builder is a
    // singleton, the timeouts and interceptor are applied to the one shared builder.
    this.httpClientProvider =
        DoubleCheck.provider(HttpClientFactory.create(builder.appModule, httpClientBuilderProvider));

    // Takes both cached builders; its first get() pulls the OkHttpClient, which in turn pulls its
    // builder.
    this.retrofitProvider =
        DoubleCheck.provider(
            RetrofitFactory.create(builder.appModule, retrofitBuilderProvider, httpClientProvider));

    this.remoteDataSource = ServiceLocatorFactory.create(retrofitProvider);

    // Wraps the Application bound through the builder so the cache factories can take it as a
    // Provider.
    this.applicationProvider = InstanceFactory.create(builder.application);

    this.cacheDirProvider =
        DoubleCheck.provider(CacheDirectoryFactory.create(builder.appModule, applicationProvider));

    // The application's cache directory feeds the RxCache subdirectory, which in turn feeds
    // RxCache; for a cache directory <cache>, the RxCache directory is <cache>/RxCache.
    this.rxCacheDirProvider =
        DoubleCheck.provider(RxCacheDirectoryFactory.create(builder.appModule, cacheDirProvider));

    this.rxCacheProvider =
        DoubleCheck.provider(
            RxCacheFactory.create(builder.appModule, applicationProvider, rxCacheDirProvider));

    this.localDataSource = DataCacheFactory.create(rxCacheProvider);

    // Created last, after both sources exist; DoubleCheck makes one ServiceLocatorImpl per
    // component, and getSpecialAreaModel returns it on every call.
    this.modelProvider =
        DoubleCheck.provider(ServiceLocatorImplFactory.create(remoteDataSource, localDataSource));
  }

  private Application application;

  @Override
  public ServiceLocator getSpecialAreaModel() {
    return modelProvider.get();
  }

  @Override
  public void inject(SpecialAreaApp app) {
  }

  private static final class Builder implements AppComponent.Builder {
    private NetworkModule appModule;

    private Application application;

    @Override
    public AppComponent.Builder setApplication(Application app) {
      return bindApplication(app);
    }

    @Override
    public AppComponent build() {
      // NetworkModule has a public no-arg constructor, so it is created on demand; the Application
      // has no default and must be supplied.
      if (appModule == null) {
        this.appModule = new NetworkModule();
      }
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null with NullPointerException at binding time; setApplication delegates here.
     */
    public Builder bindApplication(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
