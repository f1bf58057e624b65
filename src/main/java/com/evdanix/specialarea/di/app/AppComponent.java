/*
 * Declares the application-wide singleton graph built from EmptyModule and NetworkModule, which
 * exposes one ServiceLocator to the activity and fragment components.
 */
package com.evdanix.specialarea.di.app;

import android.app.Application;

import com.evdanix.specialarea.SpecialAreaApp;
import com.evdanix.specialarea.di.module.EmptyModule;
import com.evdanix.specialarea.di.module.NetworkModule;
import com.evdanix.specialarea.model.ServiceLocator;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { EmptyModule.class, NetworkModule.class })
public interface AppComponent {
    ServiceLocator getSpecialAreaModel();

    void inject(SpecialAreaApp app);

    @Component.Builder
    interface Builder {

        AppComponent build();

        /**
         * The Application must be bound before build, and bindings such as the cache directory
         * then receive it.
         */
        @BindsInstance
        Builder setApplication(Application app);
    }
}
