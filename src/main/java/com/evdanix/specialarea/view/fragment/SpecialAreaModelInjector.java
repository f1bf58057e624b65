package com.evdanix.specialarea.view.fragment;

import com.evdanix.specialarea.ViewModel.SpecialAreaModel;

/**
 * Members injector of {@link SpecialAreaMainFragment}: hands it its view model.
 */
public final class SpecialAreaModelInjector {
    public static void injectViewModel(SpecialAreaMainFragment instance, SpecialAreaModel viewModel) {
        instance.viewModel = viewModel;
    }
}
