/*
 * Groups resource ids in nested classes by resource type: colors, drawables, view ids, layouts,
 * one raw file and strings. Every value comes straight from the package's R class. A renamed or
 * removed resource therefore stops this class from compiling instead of failing at run time.
 * Within each group the fields are kept in case-sensitive ASCII order, so a new entry goes in at
 * its sorted place.
 */
package duia.duiaapp.login;

/**
 * Resource ids the duia.duiaapp.login code reads through LoginResource, each the R value of the same name.
 */
public final class LoginResource {

    /**
     * These are color resource ids, not ARGB values. Resolve them through Resources or
     * ContextCompat.getColor; passing one where a color int is expected shows a wrong color.
     */
    public static final class ColorRes2 {
        public static final int cl_333333 = duia.duiaapp.login.R.color.cl_333333;
        public static final int cl_47c88a = duia.duiaapp.login.R.color.cl_47c88a;
        public static final int cl_999999 = duia.duiaapp.login.R.color.cl_999999;
        public static final int cl_ffffff = duia.duiaapp.login.R.color.cl_ffffff;
        /**
         * white and cl_ffffff are separate R entries whose colors live in the resource files, so
         * changing one leaves the other as it is.
         */
        public static final int white = duia.duiaapp.login.R.color.white;
    }

    /**
     * Drawable ids, for setImageResource, setBackgroundResource or ContextCompat.getDrawable,
     * which resolve them against the current theme and density at that call.
     */
    public static final class DrawableRes2 {
        /**
         * login_edit_delete_selector is a drawable id like the rest; any states it reacts to are
         * defined in its resource file.
         */
        public static final int login_edit_delete_selector = duia.duiaapp.login.R.drawable.login_edit_delete_selector;
        public static final int shape_login_corner = duia.duiaapp.login.R.drawable.shape_login_corner;
        public static final int shape_login_corner_point = duia.duiaapp.login.R.drawable.shape_login_corner_point;
        /**
         * tc_v3_0_title_back_img_black and v3_0_title_back_img_black are two distinct drawables
         * with their own R ids, not aliases.
         */
        public static final int tc_v3_0_title_back_img_black = duia.duiaapp.login.R.drawable.tc_v3_0_title_back_img_black;
        public static final int v3_0_login_icon_eye_normal = duia.duiaapp.login.R.drawable.v3_0_login_icon_eye_normal;
        public static final int v3_0_login_icon_eye_pressed = duia.duiaapp.login.R.drawable.v3_0_login_icon_eye_pressed;
        public static final int v3_0_title_back_img_black = duia.duiaapp.login.R.drawable.v3_0_title_back_img_black;
        /**
         * The error and ok drawables are two separate ids; nothing here ties either one to a
         * result value.
         */
        public static final int v4_2_face_check_error = duia.duiaapp.login.R.drawable.v4_2_face_check_error;
        public static final int v4_2_face_check_ok = duia.duiaapp.login.R.drawable.v4_2_face_check_ok;
    }

    /**
     * View ids, for findViewById on a view tree inflated from a layout that declares them; in a
     * tree without the id the lookup returns null.
     */
    public static final class IdRes2 {
        /**
         * In ASCII order the prefixes run act_, cb_, et_, fl_, iv_, login_, logout_, nsv_, rl_,
         * state_, title, tv_, user_.
         */
        public static final int act_bindvcode_inputvcode = duia.duiaapp.login.R.id.act_bindvcode_inputvcode;
        public static final int act_pwlogin_inputacount = duia.duiaapp.login.R.id.act_pwlogin_inputacount;
        public static final int act_pwlogin_inputpw = duia.duiaapp.login.R.id.act_pwlogin_inputpw;
        public static final int act_registersetnick_inputnick = duia.duiaapp.login.R.id.act_registersetnick_inputnick;
        public static final int act_registersetpw_inputpw = duia.duiaapp.login.R.id.act_registersetpw_inputpw;
        public static final int act_vcodelogin_inputvcode = duia.duiaapp.login.R.id.act_vcodelogin_inputvcode;
        public static final int act_verifyvcode_inputvcode = duia.duiaapp.login.R.id.act_verifyvcode_inputvcode;
        /**
         * The generic findViewById casts to whatever type the caller asks for, so asking for the
         * wrong type with this or any id throws ClassCastException at that call.
         */
        public static final int cb_login_agreement = duia.duiaapp.login.R.id.cb_login_agreement;
        public static final int et_getWeixin_number = duia.duiaapp.login.R.id.et_getWeixin_number;
        public static final int fl_bindvcode_loading = duia.duiaapp.login.R.id.fl_bindvcode_loading;
        public static final int fl_pw_loading = duia.duiaapp.login.R.id.fl_pw_loading;
        public static final int fl_registercode_loading = duia.duiaapp.login.R.id.fl_registercode_loading;
        public static final int fl_registersetnick_loading = duia.duiaapp.login.R.id.fl_registersetnick_loading;
        public static final int fl_registersetpw_loading = duia.duiaapp.login.R.id.fl_registersetpw_loading;
        public static final int fl_verifyvcode_loading = duia.duiaapp.login.R.id.fl_verifyvcode_loading;
        public static final int iv_bindphone_title = duia.duiaapp.login.R.id.iv_bindphone_title;
        public static final int iv_bindvcode_title = duia.duiaapp.login.R.id.iv_bindvcode_title;
        public static final int iv_face_result_icon = duia.duiaapp.login.R.id.iv_face_result_icon;
        public static final int iv_login_toseepw = duia.duiaapp.login.R.id.iv_login_toseepw;
        public static final int iv_register_unlock_close = duia.duiaapp.login.R.id.iv_register_unlock_close;
        public static final int iv_xyguide = duia.duiaapp.login.R.id.iv_xyguide;
        /**
         * The current_bind and current_login ids here and in the login_tv_current_* group below
         * differ only in that word. All of them are plain ints, so mixing them up still compiles.
         */
        public static final int login_cl_current_bind = duia.duiaapp.login.R.id.login_cl_current_bind;
        public static final int login_cl_current_login = duia.duiaapp.login.R.id.login_cl_current_login;
        public static final int login_ll_change_bind_tip = duia.duiaapp.login.R.id.login_ll_change_bind_tip;
        /**
         * login_title_wechat_bind_report sorts before login_titleview_wechat_bind_report because
         * '_' (0x5F) comes before 'v'; they are two separate ids.
         */
        public static final int login_title_wechat_bind_report = duia.duiaapp.login.R.id.login_title_wechat_bind_report;
        public static final int login_titleview_wechat_bind_report = duia.duiaapp.login.R.id.login_titleview_wechat_bind_report;
        public static final int login_tv_bind_info_subtitle = duia.duiaapp.login.R.id.login_tv_bind_info_subtitle;
        public static final int login_tv_bind_report_back = duia.duiaapp.login.R.id.login_tv_bind_report_back;
        public static final int login_tv_bind_report_change_bind = duia.duiaapp.login.R.id.login_tv_bind_report_change_bind;
        public static final int login_tv_bind_report_not_change = duia.duiaapp.login.R.id.login_tv_bind_report_not_change;
        public static final int login_tv_bind_report_success_tip = duia.duiaapp.login.R.id.login_tv_bind_report_success_tip;
        public static final int login_tv_current_bind_login_account = duia.duiaapp.login.R.id.login_tv_current_bind_login_account;
        public static final int login_tv_current_bind_nick_name = duia.duiaapp.login.R.id.login_tv_current_bind_nick_name;
        public static final int login_tv_current_login_login_account = duia.duiaapp.login.R.id.login_tv_current_login_login_account;
        public static final int login_tv_current_login_nick_name = duia.duiaapp.login.R.id.login_tv_current_login_nick_name;
        public static final int logout_result_title = duia.duiaapp.login.R.id.logout_result_title;
        /**
         * Numbered names such as nsv_guide_1 and nsv_guide_2 don't make numbered values: the build
         * assigns ids, and nothing here promises they are consecutive.
         */
        public static final int nsv_guide_1 = duia.duiaapp.login.R.id.nsv_guide_1;
        public static final int nsv_guide_2 = duia.duiaapp.login.R.id.nsv_guide_2;
        public static final int rl_pwlogin_other = duia.duiaapp.login.R.id.rl_pwlogin_other;
        public static final int state_layout = duia.duiaapp.login.R.id.state_layout;
        /**
         * title_line precedes titleview by the same rule: underscore sorts before lowercase
         * letters.
         */
        public static final int title_line = duia.duiaapp.login.R.id.title_line;
        public static final int titleview = duia.duiaapp.login.R.id.titleview;
        public static final int tv_bindvcode_next = duia.duiaapp.login.R.id.tv_bindvcode_next;
        public static final int tv_bindvcode_showp = duia.duiaapp.login.R.id.tv_bindvcode_showp;
        public static final int tv_bindvcode_vcodeobtain = duia.duiaapp.login.R.id.tv_bindvcode_vcodeobtain;
        public static final int tv_confirm_login = duia.duiaapp.login.R.id.tv_confirm_login;
        public static final int tv_face_check_title = duia.duiaapp.login.R.id.tv_face_check_title;
        public static final int tv_face_content = duia.duiaapp.login.R.id.tv_face_content;
        public static final int tv_finish_register = duia.duiaapp.login.R.id.tv_finish_register;
        /**
         * Compute no id from a neighbour, as in tv_first_1 + 1 for tv_first_2; reference each
         * field by name.
         */
        public static final int tv_first_1 = duia.duiaapp.login.R.id.tv_first_1;
        public static final int tv_first_2 = duia.duiaapp.login.R.id.tv_first_2;
        public static final int tv_first_3 = duia.duiaapp.login.R.id.tv_first_3;
        public static final int tv_guide_left = duia.duiaapp.login.R.id.tv_guide_left;
        public static final int tv_guide_right = duia.duiaapp.login.R.id.tv_guide_right;
        public static final int tv_login_pwlogin_login = duia.duiaapp.login.R.id.tv_login_pwlogin_login;
        /**
         * tv_login_repetition_hint and hint1 to hint3 are four distinct ids; the unnumbered one is
         * not the same view as hint1.
         */
        public static final int tv_login_repetition_hint = duia.duiaapp.login.R.id.tv_login_repetition_hint;
        public static final int tv_login_repetition_hint1 = duia.duiaapp.login.R.id.tv_login_repetition_hint1;
        public static final int tv_login_repetition_hint2 = duia.duiaapp.login.R.id.tv_login_repetition_hint2;
        public static final int tv_login_repetition_hint3 = duia.duiaapp.login.R.id.tv_login_repetition_hint3;
        public static final int tv_over_login = duia.duiaapp.login.R.id.tv_over_login;
        public static final int tv_pwlogin_forgetpw = duia.duiaapp.login.R.id.tv_pwlogin_forgetpw;
        public static final int tv_pwlogin_phoneregister = duia.duiaapp.login.R.id.tv_pwlogin_phoneregister;
        public static final int tv_recommend_donot = duia.duiaapp.login.R.id.tv_recommend_donot;
        public static final int tv_recommend_ok = duia.duiaapp.login.R.id.tv_recommend_ok;
        public static final int tv_registersetnick_finish = duia.duiaapp.login.R.id.tv_registersetnick_finish;
        public static final int tv_registersetpw_filterhint = duia.duiaapp.login.R.id.tv_registersetpw_filterhint;
        public static final int tv_registersetpw_next = duia.duiaapp.login.R.id.tv_registersetpw_next;
        public static final int tv_registersetpw_showp = duia.duiaapp.login.R.id.tv_registersetpw_showp;
        public static final int tv_registervcode_next = duia.duiaapp.login.R.id.tv_registervcode_next;
        public static final int tv_registervcode_showp = duia.duiaapp.login.R.id.tv_registervcode_showp;
        public static final int tv_registervcode_title = duia.duiaapp.login.R.id.tv_registervcode_title;
        public static final int tv_second_1 = duia.duiaapp.login.R.id.tv_second_1;
        public static final int tv_start_register = duia.duiaapp.login.R.id.tv_start_register;
        public static final int tv_vcodelogin_vcodeobtain = duia.duiaapp.login.R.id.tv_vcodelogin_vcodeobtain;
        public static final int tv_verifyvcode_next = duia.duiaapp.login.R.id.tv_verifyvcode_next;
        public static final int tv_verifyvcode_showp = duia.duiaapp.login.R.id.tv_verifyvcode_showp;
        public static final int tv_verifyvcode_vcodeobtain = duia.duiaapp.login.R.id.tv_verifyvcode_vcodeobtain;
        /**
         * user_Privacy keeps its capital P exactly as in R. It sorts before user_affair because
         * uppercase letters come before lowercase in ASCII.
         */
        public static final int user_Privacy = duia.duiaapp.login.R.id.user_Privacy;
        public static final int user_affair = duia.duiaapp.login.R.id.user_affair;
    }

    /**
     * Layout ids, for setContentView or LayoutInflater.inflate; they name only the file, and the
     * views inside it are reached through the IdRes2 ids.
     */
    public static final class LayoutRes {
        public static final int activity_certification_result = duia.duiaapp.login.R.layout.activity_certification_result;
        public static final int activity_login_verify_code = duia.duiaapp.login.R.layout.activity_login_verify_code;
        public static final int activity_login_wechat_bind_report = duia.duiaapp.login.R.layout.activity_login_wechat_bind_report;
        public static final int dialog_perfect_weixin = duia.duiaapp.login.R.layout.dialog_perfect_weixin;
        public static final int dialog_privacy_guide = duia.duiaapp.login.R.layout.dialog_privacy_guide;
        public static final int dialog_recommend = duia.duiaapp.login.R.layout.dialog_recommend;
        public static final int dialog_register_unlock_layout = duia.duiaapp.login.R.layout.dialog_register_unlock_layout;
        public static final int fragment_login_bindvcode = duia.duiaapp.login.R.layout.fragment_login_bindvcode;
        public static final int fragment_login_pwlogin = duia.duiaapp.login.R.layout.fragment_login_pwlogin;
        public static final int fragment_login_registersetnick = duia.duiaapp.login.R.layout.fragment_login_registersetnick;
        public static final int fragment_login_registersetpw = duia.duiaapp.login.R.layout.fragment_login_registersetpw;
        public static final int fragment_login_registervcode = duia.duiaapp.login.R.layout.fragment_login_registervcode;
    }

    /**
     * The only raw resource; Resources.openRawResource returns its bytes as an InputStream that
     * the caller must close.
     */
    public static final class RawRes {
        public static final int meglive_failed = duia.duiaapp.login.R.raw.meglive_failed;
    }

    /**
     * String ids, resolved with getString or overloads such as Toast.makeText(context, resId,
     * duration); turning the int itself into text shows a number.
     */
    public static final class StringRes2 {
        public static final int me_setting_bind_wechat_fail = duia.duiaapp.login.R.string.me_setting_bind_wechat_fail;
        public static final int me_setting_bind_wechat_success = duia.duiaapp.login.R.string.me_setting_bind_wechat_success;
        /**
         * Fail and success texts for the same report are separate ids, so the caller picks one per
         * outcome; nothing here maps a result to a string.
         */
        public static final int me_wechat_bind_report_bind_fail_subtitle = duia.duiaapp.login.R.string.me_wechat_bind_report_bind_fail_subtitle;
        public static final int me_wechat_bind_report_bind_fail_title = duia.duiaapp.login.R.string.me_wechat_bind_report_bind_fail_title;
        public static final int me_wechat_bind_report_bind_success_subtitle = duia.duiaapp.login.R.string.me_wechat_bind_report_bind_success_subtitle;
        public static final int me_wechat_bind_report_bind_success_tip_new = duia.duiaapp.login.R.string.me_wechat_bind_report_bind_success_tip_new;
        public static final int me_wechat_bind_report_change_bind_success_title = duia.duiaapp.login.R.string.me_wechat_bind_report_change_bind_success_title;
        /**
         * Names must match R exactly, spelling and case included (for example
         * str_duia_d_erroinfo), or compilation fails.
         */
        public static final int str_duia_d_erroinfo = duia.duiaapp.login.R.string.str_duia_d_erroinfo;
        public static final int str_duia_d_erronlength = duia.duiaapp.login.R.string.str_duia_d_erronlength;
        public static final int str_duia_d_net_error_tip = duia.duiaapp.login.R.string.str_duia_d_net_error_tip;
        public static final int str_face_again_check = duia.duiaapp.login.R.string.str_face_again_check;
        public static final int str_face_contact = duia.duiaapp.login.R.string.str_face_contact;
        public static final int str_face_count_over = duia.duiaapp.login.R.string.str_face_count_over;
        public static final int str_face_end_check = duia.duiaapp.login.R.string.str_face_end_check;
        public static final int str_face_error_count = duia.duiaapp.login.R.string.str_face_error_count;
        public static final int str_face_error_title = duia.duiaapp.login.R.string.str_face_error_title;
        /**
         * The str_face_successLogout_* entries come ahead of str_face_success_* because uppercase
         * L (0x4C) sorts before underscore (0x5F).
         */
        public static final int str_face_successLogout_content = duia.duiaapp.login.R.string.str_face_successLogout_content;
        public static final int str_face_successLogout_title = duia.duiaapp.login.R.string.str_face_successLogout_title;
        public static final int str_face_success_content = duia.duiaapp.login.R.string.str_face_success_content;
        public static final int str_face_success_title = duia.duiaapp.login.R.string.str_face_success_title;
        public static final int str_login_e_changepw = duia.duiaapp.login.R.string.str_login_e_changepw;
        public static final int str_login_e_findpw = duia.duiaapp.login.R.string.str_login_e_findpw;
        public static final int str_login_e_setnick = duia.duiaapp.login.R.string.str_login_e_setnick;
        public static final int str_login_e_setpw = duia.duiaapp.login.R.string.str_login_e_setpw;
        public static final int str_login_e_showphone = duia.duiaapp.login.R.string.str_login_e_showphone;
        public static final int toast_d_login_nonetwork = duia.duiaapp.login.R.string.toast_d_login_nonetwork;
        /**
         * toast_d_sucessToObtainVCode and toast_d_sucessVoiceCode keep R's spelling and case; T
         * before V sets their order.
         */
        public static final int toast_d_sucessToObtainVCode = duia.duiaapp.login.R.string.toast_d_sucessToObtainVCode;
        public static final int toast_d_sucessVoiceCode = duia.duiaapp.login.R.string.toast_d_sucessVoiceCode;
        public static final int verify_success = duia.duiaapp.login.R.string.verify_success;
    }
}
