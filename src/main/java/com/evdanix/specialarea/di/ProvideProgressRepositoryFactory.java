/*
 * Dagger-style factory that builds a DefaultModel on each get() by taking a ServiceLocator from
 * its provider and passing it to SpecialAreaModule.provideProgressRepository. No instance is kept
 * here, so any reuse must come from whatever wraps this factory.
 */
package com.evdanix.specialarea.di;

import com.evdanix.specialarea.model.ServiceLocator;
import com.evdanix.specialarea.model.service.impl.DefaultModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideProgressRepositoryFactory implements Factory<DefaultModel> {
    private final SpecialAreaModule module;
    private final Provider<ServiceLocator> apiProvider;
    public ProvideProgressRepositoryFactory(SpecialAreaModule module, Provider<ServiceLocator> apiProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
    }

    @Override
    public DefaultModel get() {
        return provide();
    }

    public DefaultModel provide() {
        // A null from the module method makes checkNotNull throw with this message rather than
        // return null.
        return Preconditions.checkNotNull(module.provideProgressRepository(apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProvideProgressRepositoryFactory create(SpecialAreaModule module, Provider<ServiceLocator> apiProvider) {
        return new ProvideProgressRepositoryFactory(module, apiProvider);
    }

}
