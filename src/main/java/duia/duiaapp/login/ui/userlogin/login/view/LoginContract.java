/*
 * Collects the view interfaces of the login module's MVP screens in one holder class, so that each
 * screen implements the nested interface for its flow: navigation, page switching, third-party
 * login, code login, registration, user info, profile or binding. Most extend BaseView, but two do
 * not. Methods named show or update push results into a screen. The String getters let the other
 * side read what the user typed, such as a phone, account, password or bind code.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import com.evdanix.tool_core.base.mvp.BaseView;

import duia.duiaapp.login.core.model.StudentIEntity;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.model.UserVipEntity;

/**
 * 登录模块契约类
 */
public class LoginContract {

    /**
     * Unlike most interfaces here, NavigationView2 and PageView do not extend BaseView, so an
     * implementer needs only these plain methods.
     */
    public interface NavigationView2 {
        void navigateToMain();

        void navigateToBind();

        void finish();
    }

    public interface PageView {

        void showLoginPage();

        void showRegisterPage();

        void showBindPage();

        void showVerifyPage();

        void finish();
    }

    /**
     * 登录页面View
     */
    public interface LoginView extends BaseView {
    }

    /**
     * 第三方登录View
     */
    public interface ThirdPartyLoginView extends BaseView {
        /**
         * 显示第三方登录结果
         */
        void showThirdPartyResult(int type, UserInfoEntity userInfo, String accessToken, String openId);

        /**
         * 显示第三方登录用户信息
         */
        void showThirdPartyUser(UserInfoEntity userInfo);

        /**
         * These getters return the third-party identifiers, access token and nickname that the
         * screen holds.
         */
        String getOpenId();

        String getUnionId();

        void cancelThirdParty();

        String getAccessToken();

        String getNickName();
    }


    /**
     * 验证码登录View
     */
    public interface VerifyView extends BaseView {

        /**
         * 开始倒计时
         */
        void startCountdown();

        /**
         * 倒计时更新
         */
        void showCountdown(int remainingSeconds, int totalSeconds);

        /**
         * 验证码登录结果
         */
        void showVerifyResult(int type, UserInfoEntity userInfo);

        /**
         * 显示用户信息
         */
        void showUserInfo(UserInfoEntity userInfo);

        String getPhone();

        void bindUserInfo(UserInfoEntity userInfoEntity);

        int getCountdown();

        void clearCode();

        void onVerifyFinished();

    }

    /**
     * 注册页面View
     */
    public interface RegisterView extends BaseView {

        /**
         * 倒计时更新
         */
        void showCountdown(int remainingSeconds, int totalSeconds);

        /**
         * 注册结果
         */
        void showRegisterResult(UserInfoEntity userInfo);

        void clearInputs();
    }

    public interface UserInfoView extends BaseView {

        /**
         * 显示用户信息
         */
        void showUserInfo(UserInfoEntity userInfo);

        /**
         * 显示用户信息及学员信息
         */
        void showUserInfoAndStudent(UserInfoEntity userInfo, StudentIEntity studentIEntity);

        /**
         * 显示用户信息及VIP信息
         */
        void showUserInfoAndVip(UserInfoEntity userInfo, UserVipEntity userVipEntity);

        void setLoadingVisible(boolean visible);
    }

    /**
     * Adds no methods to BaseView, so any BaseView implementation can also declare this type
     * without writing more code.
     */
    public interface BaseLoginView extends BaseView {


    }


    public interface ProfileView extends BaseView {
        /**
         * 显示用户信息
         */
        void showProfile(UserInfoEntity userInfo);


        void setVipLevel(int level);


        /**
         * getAccount and getPassword let a caller read the credentials entered in the profile
         * form, and clearPassword resets that field.
         */
        String getAccount();

        String getPassword();

        void refreshProfile();

        void clearPassword();
    }

    /**
     * 绑定View
     */
    public interface BindView extends BaseView {
        /**
         * 显示用户信息
         */
        void showBindUser(UserInfoEntity userInfo);

        /**
         * 更新倒计时
         */
        void updateBindCount(int resId, int count);

        void updateBindState(int type, int code);

        /**
         * 显示绑定结果
         */
        void showBindResult(String nickName, String headerImg);

        /**
         * getBindPhone and getBindCode return the phone number and code the user entered on the
         * bind screen.
         */
        String getBindPhone();

        String getBindCode();

        void clearBindInput();
    }
}
