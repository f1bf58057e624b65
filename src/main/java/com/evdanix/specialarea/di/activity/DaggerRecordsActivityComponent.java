/*
 * Builds the object graph for a RecordsActivity and injects its SpecialAreaModel. The builder
 * collects a SpecialAreaModule and an AppComponent. initialize then wires four repository
 * providers into one provider for the model, and each repository provider is fed by the module and
 * by the app component's ServiceLocator. Every provider is wrapped in DoubleCheck, so within one
 * component instance each object is created on first request and reused after that.
 */
package com.evdanix.specialarea.di.activity;

import com.evdanix.specialarea.ViewModel.SpecialAreaModel;
import com.evdanix.specialarea.di.app.AppComponent;
import com.evdanix.specialarea.di.ProvideLiveRepositoryFactory;
import com.evdanix.specialarea.di.ProvideProgressRepositoryFactory;
import com.evdanix.specialarea.di.ProvideRankRepositoryFactory;
import com.evdanix.specialarea.di.ProvideSpecialAreaModelFactory;
import com.evdanix.specialarea.di.ProvideVideoRepositoryFactory;
import com.evdanix.specialarea.di.SpecialAreaModule;
import com.evdanix.specialarea.model.ServiceLocator;
import com.evdanix.specialarea.model.service.impl.AreaModel;
import com.evdanix.specialarea.model.service.impl.BookMailModel;
import com.evdanix.specialarea.model.service.impl.DefaultModel;
import com.evdanix.specialarea.model.service.impl.UserModel;
import com.evdanix.specialarea.view.activity.RecordsActivity;
import com.evdanix.specialarea.view.activity.RecordsActivityModelSetter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRecordsActivityComponent implements RecordsActivityComponent {
  /**
   * Adapter around the app component; it is created first because each repository factory takes it
   * as its ServiceLocator source.
   */
  private ComponentProvider appComponent;

  private Provider<UserModel> apiProvider;

  private Provider<DefaultModel> dataSourceProvider;

  private Provider<AreaModel> localDataSourceProvider;

  private Provider<BookMailModel> repositoryProvider;

  /**
   * Memoized model handed to the activity; repeated inject calls on the same component pass the
   * same instance.
   */
  private Provider<SpecialAreaModel> specialAreaModelProvider;

  private DaggerRecordsActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Must run before the factories below, because they receive this field's current value;
    // assigning it later would leave them holding null.
    this.appComponent = new ComponentProvider(builder.appComponent);

    this.apiProvider =
        DoubleCheck.provider(ProvideRankRepositoryFactory.create(builder.activityModule, appComponent));

    this.dataSourceProvider =
        DoubleCheck.provider(ProvideProgressRepositoryFactory.create(builder.activityModule, appComponent));

    this.localDataSourceProvider =
        DoubleCheck.provider(
            ProvideVideoRepositoryFactory.create(builder.activityModule, appComponent));

    this.repositoryProvider =
        DoubleCheck.provider(
            ProvideLiveRepositoryFactory.create(builder.activityModule, appComponent));

    // Created last so the four repository providers it captures are already assigned.
    this.specialAreaModelProvider =
        DoubleCheck.provider(
            ProvideSpecialAreaModelFactory.create(
                builder.activityModule,
                apiProvider,
                dataSourceProvider,
                localDataSourceProvider,
                repositoryProvider));
  }

  @Override
  public void inject(RecordsActivity activity) {
    injectActivity(activity);
  }

  private RecordsActivity injectActivity(RecordsActivity activity) {
    // The first get() builds the model through ProvideSpecialAreaModelFactory, and the value is
    // stored through RecordsActivityModelSetter rather than by direct field access.
    RecordsActivityModelSetter.setSpecialAreaModel(activity, specialAreaModelProvider.get());
    return activity;
  }

  public static final class Builder {
    private SpecialAreaModule activityModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both inputs are required and there is no default module, so a missing setter call fails here
     * with IllegalStateException naming the absent type.
     */
    public RecordsActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(SpecialAreaModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRecordsActivityComponent(this);
    }

    /**
     * Null is rejected at once with NullPointerException, so build never sees a null that was set
     * explicitly.
     */
    public Builder setActivityModule(SpecialAreaModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  // Exposes the app component's model as a provider for this component's factories.
  private static class ComponentProvider
      implements
          Provider<ServiceLocator> {
    private final AppComponent appComponent;

    ComponentProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ServiceLocator get() {
      return getSpecialAreaModel();
    }

    public ServiceLocator getSpecialAreaModel() {
      // Fails with NullPointerException if the app component returns null, rather than letting
      // null reach the repository factories.
      return Preconditions.checkNotNull(appComponent.getSpecialAreaModel(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
