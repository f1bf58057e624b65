/*
 * Declares the callbacks a home content view implements for page selection and reloading.
 */
package com.evdanix.ssx.app_ssx.ui.home.contract;

public interface HomeContentContract {

    interface HomeContentView {
        void onPageSelected(int position);
        void onReload();
    }

}
