/*
 * Declares the activity-scoped graph for SpecialAreaMainFragment, built on AppComponent's
 * ServiceLocator and SpecialAreaModule; inject fills the fragment's SpecialAreaModel.
 */
package com.evdanix.specialarea.di.activity;

import com.evdanix.specialarea.di.app.AppComponent;
import com.evdanix.specialarea.di.SpecialAreaModule;
import com.evdanix.specialarea.scope.ActivityScope;
import com.evdanix.specialarea.view.fragment.SpecialAreaMainFragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = {AppComponent.class}, modules = {SpecialAreaModule.class})
public interface SpecialAreaFragmentComponent {
    void inject(SpecialAreaMainFragment fragment);
}
