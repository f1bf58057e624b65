/*
 * Dagger-style factory that builds a UserModel on each get() by taking a ServiceLocator from its
 * provider and passing it to SpecialAreaModule.provideRankRepository. It holds no built instance,
 * so any reuse must come from whatever wraps it.
 */
package com.evdanix.specialarea.di;

import com.evdanix.specialarea.model.ServiceLocator;
import com.evdanix.specialarea.model.service.impl.UserModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideRankRepositoryFactory implements Factory<UserModel> {
    private final SpecialAreaModule module;

    private final Provider<ServiceLocator> apiProvider;

    public ProvideRankRepositoryFactory(SpecialAreaModule module, Provider<ServiceLocator> apiProvider) {
        this.module = module;

        this.apiProvider = apiProvider;
    }

    @Override
    public UserModel get() {
        return provide();
    }

    public UserModel provide() {
        // checkNotNull turns a null from the module method into an exception with this message.
        return Preconditions.checkNotNull(module.provideRankRepository(apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProvideRankRepositoryFactory create(SpecialAreaModule module, Provider<ServiceLocator> apiProvider) {
        return new ProvideRankRepositoryFactory(module, apiProvider);
    }


}
