/*
 * Declares what RetrieveVcodePresenter needs from its view: the typed code, the phone, and two
 * outcome callbacks.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.view;

import com.evdanix.tool_core.base.mvp.BaseView;

/**
 * View of the password-retrieval code step.
 */
public interface RetrieveVcodeContract {

    interface View2 extends BaseView {
        String getInputCode();

        String getPhone();

        void resetLoading();

        void submitVcodeCheck(String code);
    }
}
