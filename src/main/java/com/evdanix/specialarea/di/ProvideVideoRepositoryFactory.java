package com.evdanix.specialarea.di;

import com.evdanix.specialarea.model.ServiceLocator;
import com.evdanix.specialarea.model.service.impl.AreaModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for AreaModel. Each get() calls the module method, so caching, if any, comes from the
 * component's scoping.
 */
public final class ProvideVideoRepositoryFactory implements Factory<AreaModel> {
    private final SpecialAreaModule module;

    private final Provider<ServiceLocator> apiProvider;

    public ProvideVideoRepositoryFactory(SpecialAreaModule module, Provider<ServiceLocator> apiProvider) {
        this.module = module;

        this.apiProvider = apiProvider;
    }

    @Override
    public AreaModel get() {
        return provide();
    }

    public AreaModel provide() {
        // A null from the @Provides method fails here straight away, not later at the injection
        // site.
        return Preconditions.checkNotNull(module.provideVideoRepository(apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProvideVideoRepositoryFactory create(SpecialAreaModule module, Provider<ServiceLocator> apiProvider) {
        return new ProvideVideoRepositoryFactory(module, apiProvider);
    }


}
