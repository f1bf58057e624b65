package com.evdanix.guide.base;

import androidx.lifecycle.ViewModel;

/**
 * Base of the guide's view models.
 */
public class BaseViewModel extends ViewModel {
}
