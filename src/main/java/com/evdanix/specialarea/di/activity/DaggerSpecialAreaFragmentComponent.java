/*
 * Wires a SpecialAreaModel for a SpecialAreaMainFragment from a SpecialAreaModule and an
 * AppComponent. Callers set both on the Builder and call build. initialize then creates a
 * ServiceLocator adapter, four repository providers that read from it, and a model provider that
 * takes all four. DoubleCheck caches each of these for the lifetime of the component, so one
 * instance passes the same model to the fragment across inject calls, while a new component builds
 * a new one.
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
import com.evdanix.specialarea.view.fragment.SpecialAreaMainFragment;
import com.evdanix.specialarea.view.fragment.SpecialAreaModelInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSpecialAreaFragmentComponent implements SpecialAreaFragmentComponent {
  /**
   * Bridges the app component's ServiceLocator into the repository factories; each get() asks the
   * app component again.
   */
  private ComponentProvider appComponent;

  private Provider<UserModel> apiProvider;

  private Provider<DefaultModel> dataSourceProvider;

  private Provider<AreaModel> localDataSourceProvider;

  private Provider<BookMailModel> repositoryProvider;

  private Provider<SpecialAreaModel> specialAreaModelProvider;

  private DaggerSpecialAreaFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Ordering matters: the factories copy the provider references when they are created, so this
    // adapter and the four repository providers must exist before the model provider.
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

    // Takes the module plus the four cached repository providers; wrapping it in DoubleCheck makes
    // the model a single instance per component.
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
  public void inject(SpecialAreaMainFragment fragment) {
    injectFragment(fragment);
  }

  private SpecialAreaMainFragment injectFragment(SpecialAreaMainFragment fragment) {
    // The model is delivered through SpecialAreaModelInjector.injectViewModel, and the first call
    // here is what actually constructs it.
    SpecialAreaModelInjector.injectViewModel(fragment, specialAreaModelProvider.get());
    return fragment;
  }

  public static final class Builder {
    private SpecialAreaModule activityModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Checks the module first, then the app component; if either is missing, build throws
     * IllegalStateException with that type's canonical name. For example, a builder with only the
     * module set fails on the AppComponent check.
     */
    public SpecialAreaFragmentComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(SpecialAreaModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSpecialAreaFragmentComponent(this);
    }

    public Builder setActivityModule(SpecialAreaModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Rejects null immediately with NullPointerException instead of deferring the failure to
     * build.
     */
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
      // A null ServiceLocator from the app component stops here with NullPointerException and the
      // message shown.
      return Preconditions.checkNotNull(appComponent.getSpecialAreaModel(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
