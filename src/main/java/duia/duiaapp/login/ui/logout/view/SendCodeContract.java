package duia.duiaapp.login.ui.logout.view;

import com.evdanix.tool_core.base.mvp.BaseView;

/**
 * Views that send a code to the account's phone, or hand on a third-party credential.
 */
public interface SendCodeContract {

    interface CodeView extends BaseView {
        String getPhone();

        void onSendCodeError();

        void onSendCodeSuccess(int type);
    }

    interface CredentialView extends BaseView {
        String getThirdPartyInfo();

        void sendThirdPartyCredential(String thirdId, String unionId, String nickName);

        void onThirdPartyCredentialSent();
    }
}
