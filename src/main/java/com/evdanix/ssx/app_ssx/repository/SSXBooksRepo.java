/*
 * Declares a class extending BaseViewModel that adds no members of its own.
 */
package com.evdanix.ssx.app_ssx.repository;

import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel;

public class SSXBooksRepo extends BaseViewModel {
}
