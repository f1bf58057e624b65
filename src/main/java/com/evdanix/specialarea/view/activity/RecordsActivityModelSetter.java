package com.evdanix.specialarea.view.activity;

import com.evdanix.specialarea.ViewModel.SpecialAreaModel;

/**
 * Members injector of {@link RecordsActivity}: hands it its view model.
 */
public final class RecordsActivityModelSetter {
    public static void setSpecialAreaModel(RecordsActivity instance, SpecialAreaModel viewModel) {
        instance.viewModel = viewModel;
    }
}
