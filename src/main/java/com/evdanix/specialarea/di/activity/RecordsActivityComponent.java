/*
 * Declares the activity-scoped graph for RecordsActivity, which depends on AppComponent for its
 * ServiceLocator and uses SpecialAreaModule.
 */
package com.evdanix.specialarea.di.activity;

import com.evdanix.specialarea.di.app.AppComponent;
import com.evdanix.specialarea.di.SpecialAreaModule;
import com.evdanix.specialarea.scope.ActivityScope;
import com.evdanix.specialarea.view.activity.RecordsActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = {AppComponent.class}, modules = {SpecialAreaModule.class})

public interface RecordsActivityComponent {
    void inject(RecordsActivity activity);
}
