/*
 * Dagger-style factory that assembles the SpecialAreaModel from four repository providers, passing
 * what they return to SpecialAreaModule.provideSpecialAreaModel. Each get() calls every provider
 * again; whether that yields fresh repositories depends on how those providers are wrapped. The
 * object returned is the view model the module already holds, so repeated calls hand back that
 * same instance with its repository fields reassigned.
 */
package com.evdanix.specialarea.di;

import com.evdanix.specialarea.ViewModel.SpecialAreaModel;
import com.evdanix.specialarea.model.service.impl.AreaModel;
import com.evdanix.specialarea.model.service.impl.BookMailModel;
import com.evdanix.specialarea.model.service.impl.DefaultModel;
import com.evdanix.specialarea.model.service.impl.UserModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideSpecialAreaModelFactory implements Factory<SpecialAreaModel> {
    private final SpecialAreaModule module;

    private final Provider<UserModel> rankProvider;
    private final Provider<DefaultModel> progressProvider;

    private final Provider<AreaModel> videoProvider;

    private final Provider<BookMailModel> liveProvider;

    public ProvideSpecialAreaModelFactory(SpecialAreaModule module, Provider<UserModel> rankProvider, Provider<DefaultModel> progressProvider, Provider<AreaModel> videoProvider, Provider<BookMailModel> liveProvider) {
        this.module = module;

        this.rankProvider = rankProvider;
        this.progressProvider = progressProvider;
        this.videoProvider = videoProvider;
        this.liveProvider = liveProvider;
    }

    @Override
    public SpecialAreaModel get() {
        return provide();
    }

    public SpecialAreaModel provide() {
        // Providers are resolved in rank, progress, video, live order to match the module method's
        // parameters; a null result makes checkNotNull throw with this message.
        return Preconditions.checkNotNull(module.provideSpecialAreaModel(rankProvider.get(),progressProvider.get(),videoProvider.get(), liveProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProvideSpecialAreaModelFactory create(SpecialAreaModule module, Provider<UserModel> rankProvider, Provider<DefaultModel> progressProvider, Provider<AreaModel> videoProvider, Provider<BookMailModel> liveProvider) {
        return new ProvideSpecialAreaModelFactory(module, rankProvider,progressProvider, videoProvider, liveProvider);
    }

}
