/*
 * Dagger-style factory that builds a BookMailModel on each get() by taking a ServiceLocator from
 * its provider and passing it to SpecialAreaModule.provideLiveRepository. It keeps no instance
 * itself, so any reuse must come from whatever wraps it.
 */
package com.evdanix.specialarea.di;

import com.evdanix.specialarea.model.ServiceLocator;
import com.evdanix.specialarea.model.service.impl.BookMailModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideLiveRepositoryFactory implements Factory<BookMailModel> {
    private final SpecialAreaModule module;

    private final Provider<ServiceLocator> apiProvider;

    public ProvideLiveRepositoryFactory(SpecialAreaModule module, Provider<ServiceLocator> apiProvider) {
        this.module = module;

        this.apiProvider = apiProvider;
    }

    @Override
    public BookMailModel get() {
        return provide();
    }

    public BookMailModel provide() {
        // checkNotNull throws with this message when the module returns null, so callers never
        // receive null.
        return Preconditions.checkNotNull(module.provideLiveRepository(apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProvideLiveRepositoryFactory create(SpecialAreaModule module, Provider<ServiceLocator> apiProvider) {
        return new ProvideLiveRepositoryFactory(module, apiProvider);
    }


}
