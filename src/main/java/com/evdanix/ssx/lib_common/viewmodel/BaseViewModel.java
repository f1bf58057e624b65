package com.evdanix.ssx.lib_common.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Base of the ssx view-models and repositories.
 */
public class BaseViewModel extends ViewModel {
}
